/*
 * Connects pact handling to server events and the /belvetro command. Each live, non-spectator
 * server player tick advances the offer timer while no offer is pending and runs per-tick powers.
 * Every 20th tick it also ticks cooldowns, syncs effects, runs per-second powers and summons, and
 * asks PactService for an offer once the timer reaches its limit. Respawn and login resync effects
 * and send state through PactNetwork. On login, a pending offer is presented again instead.
 */
package com.belvetro;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = BelveTro.MOD_ID)
public final class PactEvents {

    private PactEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client-side, dead and spectator players are skipped, so their timers and cooldowns do
        // not advance.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !player.isAlive() || player.isSpectator()) {
            return;
        }
        PactData data = PactService.data(player);
        // The offer timer pauses while an offer awaits a choice.
        if (data.offer().isEmpty() && data.timer() < PactLogic.OFFER_INTERVAL_TICKS) {
            data.setTimer(data.timer() + 1);
        }
        PactPowers.everyTick(player, data);
        // The per-second work runs once every 20 ticks, phased by the player's own tick count.
        if (player.tickCount % 20 != 0) {
            return;
        }
        data.tickCooldowns();
        PactEffects.sync(player, data);
        PactPowers.everySecond(player, data);
        PactSummons.everySecond(player, data);
        // The timer stops at OFFER_INTERVAL_TICKS, so while the offer stays empty this check
        // repeats every second.
        if (data.offer().isEmpty() && data.timer() >= PactLogic.OFFER_INTERVAL_TICKS) {
            PactService.tryOffer(player, data);
        }
    }

    /**
     * LOW priority lets other Clone handlers run first. isWasDeath excludes returning from the
     * End, so only real deaths reach onDeath.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onClone(PlayerEvent.Clone event) {
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer player) {
            PactService.onDeath(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PactData data = PactService.data(player);
            PactEffects.sync(player, data);
            PactNetwork.sendState(player, data, false);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PactData data = PactService.data(player);
            PactEffects.sync(player, data);
            if (data.offer().isEmpty()) {
                PactNetwork.sendState(player, data, false);
            } else {
                PactService.presentOffer(player, data);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Brigadier limits the choice to 1 or 2, and debug advance needs permission level 2.
        // getPlayerOrException makes these commands fail when not run by a player.
        event.getDispatcher().register(Commands.literal("belvetro")
                .then(Commands.literal("status")
                        .executes(c -> PactService.status(c.getSource().getPlayerOrException())))
                .then(Commands.literal("choose")
                        .then(Commands.argument("choix", IntegerArgumentType.integer(1, 2))
                                .executes(c -> PactService.choose(c.getSource().getPlayerOrException(),
                                        IntegerArgumentType.getInteger(c, "choix")))))
                .then(Commands.literal("reroll")
                        .executes(c -> PactService.reroll(c.getSource().getPlayerOrException())))
                .then(Commands.literal("debug")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("advance")
                                .executes(c -> PactService.debugAdvance(c.getSource().getPlayerOrException())))));
    }
}
