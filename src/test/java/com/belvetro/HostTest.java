package com.belvetro;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/** A fresh integrated server with one operator player on a client without the mod. */
abstract class HostTest {
    Host host;

    @BeforeEach
    void start() throws Exception {
        // false: a client without the mod; true: the player is an operator.
        host = new Host(Dist.CLIENT);
        host.join(false, true, null);
    }

    ServerPlayer player() {
        // After a respawn this is the new player object.
        return host.server.players.get(0);
    }

    PactData data() {
        // Looked up on each call, so it follows the player across a respawn.
        return PactService.data(player());
    }

    /** Runs a command as the player types it; returns the chat it brought. */
    String run(String line) {
        List<Component> chat = player().connection.chat;
        // The size is taken before the command, so only the lines it added are returned.
        int before = chat.size();
        host.command(player(), line);
        return text(chat.subList(before, chat.size()));
    }

    static String text(List<Component> lines) {
        return lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    /** Owns every trait but the given ones, as pacts of one bonus and one malus each. */
    static void ownAllBut(PactData data, List<Bonus> bonuses, List<Malus> maluses) {
        List<Bonus> b = java.util.Arrays.stream(Bonus.values()).filter(x -> !bonuses.contains(x)).toList();
        List<Malus> m = java.util.Arrays.stream(Malus.values()).filter(x -> !maluses.contains(x)).toList();
        // Pairs by index up to the shorter list; the extra traits of the longer list stay unowned.
        for (int i = 0; i < Math.min(b.size(), m.size()); i++) data.pacts().add(new Pact(b.get(i), m.get(i)));
    }
}
