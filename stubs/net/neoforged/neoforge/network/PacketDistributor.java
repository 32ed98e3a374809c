// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it on the other side and runs its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * Delivers only when the player is the local client's own connection and otherwise drops the
     * payload; NeoForge sends to any player over the network.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.getConnection() != null && client.getConnection().server == player.connection) {
            deliver(payload, client.player);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, Minecraft.getInstance().getConnection().server.player);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.HANDLERS.get(payload.type().id());
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) registration.codec();
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        ((IPayloadHandler<CustomPacketPayload>) registration.handler()).handle(codec.decode(buffer), () -> receiver);
    }
}
