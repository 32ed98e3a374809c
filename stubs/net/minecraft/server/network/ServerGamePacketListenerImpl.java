// Stand-in for Minecraft's server side of a player's connection: its chat and the channels its client has.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    public final List<Component> chat = new ArrayList<>();
    private final boolean moddedClient;

    public ServerGamePacketListenerImpl(ServerPlayer player, boolean moddedClient) {
        this.player = player;
        this.moddedClient = moddedClient;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return moddedClient && PayloadRegistrar.HANDLERS.containsKey(type.id());
    }
}
