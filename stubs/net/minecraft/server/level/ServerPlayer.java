// Stand-in for Minecraft's ServerPlayer: its server, connection and commands.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
        setPos(0.5, 64, 0.5);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, server.ops.contains(getUUID()) ? 4 : 0);
    }

    public void sendSystemMessage(Component message) {
        connection.chat.add(message);
    }

    @Override
    public void die(DamageSource source) {
        // A player who dies respawns at once here; in the game the client asks for the respawn
        // from the death screen.
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            server.respawn(this);
        }
    }
}
