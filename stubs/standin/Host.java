// Stand-in host: the loaded mod, the integrated server and, on the client side, the game client.
package standin;

import com.google.gson.JsonObject;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.api.distmarker.Dist;

public class Host {
    public final MinecraftServer server;

    public Host(Dist side) throws Exception {
        Loader.load(side);
        server = new MinecraftServer();
    }

    /** Logs a player in, with a client that has the mod or not, and the attachments saved last time. */
    public ServerPlayer join(boolean moddedClient, boolean operator, JsonObject saved) {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.connection = new ServerGamePacketListenerImpl(player, moddedClient);
        if (operator) server.ops.add(player.getUUID());
        if (saved != null) player.loadAttachments(saved);
        if (moddedClient && Loader.dist == Dist.CLIENT) Minecraft.getInstance().login(player);
        server.placeNewPlayer(player);
        return player;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (Loader.dist == Dist.CLIENT) Minecraft.getInstance().tick();
        }
    }

    /** Runs a command line as the player types it. */
    public void command(ServerPlayer player, String line) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }
}
