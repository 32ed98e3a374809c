// Stand-in for Minecraft's server: one overworld, its players, operators and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
    private final Commands commands = new Commands();
    public final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Operators are bare UUIDs here, and each one gets level 4 in ServerPlayer; Minecraft's op
     * list keeps a level for each player.
     */
    public final Set<UUID> ops = new HashSet<>();

    public MinecraftServer() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld exists here, while a real server also has the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public Commands getCommands() {
        return commands;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void tick() {
        overworld.tick();
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /** A new player takes the dead one's place, with the attachments kept on death. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(this, overworld);
        player.setUUID(old.getUUID());
        player.connection = old.connection;
        player.connection.player = player;
        player.loadAttachments(old.saveAttachments(true));
        players.set(players.indexOf(old), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, true));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
