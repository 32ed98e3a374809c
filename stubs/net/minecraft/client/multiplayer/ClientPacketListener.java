// Stand-in for Minecraft's client connection to the integrated server, which runs the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    public final ServerGamePacketListenerImpl server;

    public ClientPacketListener(ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return PayloadRegistrar.HANDLERS.containsKey(type.id());
    }
}
