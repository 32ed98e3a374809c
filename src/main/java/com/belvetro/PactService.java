/*
 * Runs each player's pact life: drawing an offer, choosing or rerolling from it, losing pacts at
 * death, and reporting status in chat. All state lives in the player's PactData attachment.
 * tryOffer stores a drawn offer and presents it. choose and reroll then act on that pending offer:
 * choose appends one pact, clears the offer and restarts the timer, while reroll replaces the
 * offer. Most state changes are followed by PactNetwork.sendState so the client stays in step, and
 * chat text is built from "belvetro."-prefixed translation keys with fallbacks.
 */
package com.belvetro;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/** The offer/choice/death life of the pacts, independent from the command DSL. */
public final class PactService {
    private PactService() {}

    /**
     * Every public entry point reads and writes state through this attachment, so changes made
     * here persist with the player.
     */
    public static PactData data(ServerPlayer player) {
        return player.getData(BelveTro.PACT_DATA);
    }

    /** Offers a pact unless the whole pool is owned, in which case timers are suspended. */
    public static boolean tryOffer(ServerPlayer player, PactData data) {
        // An empty draw means nothing can be offered. suspendedNotified then limits the gray
        // message and the state update to the first failed draw, and the reset below lets a later
        // suspension notify again.
        List<Pact> offer = PactLogic.drawOffer(data.pacts(), ThreadLocalRandom.current());
        if (offer.isEmpty()) {
            if (!data.suspendedNotified) {
                send(player, tr("msg.suspended", "Plus aucun pacte ne peut être proposé : tirages suspendus.").withStyle(ChatFormatting.GRAY));
                data.suspendedNotified = true;
                PactNetwork.sendState(player, data, false);
            }
            return false;
        }
        data.suspendedNotified = false;
        data.setOffer(offer);
        presentOffer(player, data);
        return true;
    }

    public static int choose(ServerPlayer player, int choice) {
        PactData data = data(player);
        if (data.offer().isEmpty()) return fail(player, tr("msg.no_offer", "Aucun pacte à choisir pour le moment."));
        // choice is 1-based, matching the chat buttons built in showOffer; it must lie within
        // 1..offer size, since List.get throws for anything else.
        Pact pact = data.offer().get(choice - 1);
        data.pacts().add(pact);
        // An empty offer is what status reads as "timer running" and what reroll and debugAdvance
        // test for a pending selection.
        data.setOffer(List.of());
        data.setTimer(0); // restart the countdown to the next pact
        // Effects are synced before the state is sent, so the client receives the state after the
        // pact list already includes the new pact.
        PactEffects.sync(player, data);
        PactNetwork.sendState(player, data, false);
        send(player, tr("msg.sealed", "Pacte scellé : ").withStyle(ChatFormatting.GREEN).append(describe(pact)));
        return 1;
    }

    public static int reroll(ServerPlayer player) {
        PactData data = data(player);
        // The checks run in order: pending offer, then rerolls left, then a successful draw. A
        // reroll is only spent once a non-empty replacement exists.
        if (data.offer().isEmpty()) return fail(player, tr("msg.no_offer_reroll", "Aucune proposition en cours à relancer."));
        if (data.rerolls() <= 0) return fail(player, tr("msg.no_rerolls", "Vous n'avez plus de reroll."));
        List<Pact> offer = PactLogic.drawReroll(data.pacts(), data.offer(), ThreadLocalRandom.current());
        if (offer.isEmpty()) return fail(player, tr("msg.reroll_impossible", "Aucune nouvelle proposition possible : reroll non consommé."));
        data.useReroll();
        data.setOffer(offer);
        presentOffer(player, data);
        return 1;
    }

    /** Debug helper: makes the next draw happen immediately, honoring the normal suspension state. */
    public static int debugAdvance(ServerPlayer player) {
        // Refuses while an offer is pending so a pending selection is never overwritten.
        PactData data = data(player);
        if (!data.offer().isEmpty()) {
            return fail(player, tr("msg.already_pending", "Une sélection est déjà en cours."));
        }
        // Putting the timer at the full interval makes status show the draw as due or suspended
        // rather than counting down. Clearing suspendedNotified lets the suspension message show
        // again if the pool is still exhausted.
        data.setTimer(PactLogic.OFFER_INTERVAL_TICKS);
        data.suspendedNotified = false;
        return tryOffer(player, data) ? 1 : 0;
    }

    /** At death, removes the pacts picked by PactLogic and lists what is lost. */
    public static void onDeath(ServerPlayer player) {
        PactData data = data(player);
        // Death also resets the transient pact state.
        data.applied.clear();
        data.legacyEffects = false;
        data.pendingToolWear = 0;
        data.lastExhaustion = Float.NaN;
        List<Pact> lost = PactLogic.pickLosses(data.pacts(), ThreadLocalRandom.current());
        data.pacts().removeAll(lost);
        // State is sent before the early return, so the client learns of the reset even when
        // nothing was lost.
        PactNetwork.sendState(player, data, false);
        if (lost.isEmpty()) return;
        data.suspendedNotified = false; // a slot opened up, draws can resume
        // lost.size() fills the %s, so losing two pacts reads as a count of 2 followed by one
        // bulleted line per pact.
        MutableComponent msg = tr("msg.death", "La mort vous arrache %s pacte(s) :", lost.size()).withStyle(ChatFormatting.RED);
        for (Pact pact : lost) {
            msg.append(Component.literal("\n • ").withStyle(ChatFormatting.DARK_GRAY)).append(describe(pact));
        }
        send(player, msg);
    }

    public static int status(ServerPlayer player) {
        PactData data = data(player);
        MutableComponent msg = tr("msg.status", "Statut").withStyle(ChatFormatting.GOLD);
        msg.append("\n").append(tr("msg.pacts", "Pactes (%s) :", data.pacts().size()).withStyle(ChatFormatting.YELLOW));
        if (data.pacts().isEmpty()) msg.append(tr("msg.none", " aucun").withStyle(ChatFormatting.GRAY));
        for (Pact pact : data.pacts()) {
            msg.append(Component.literal("\n • ").withStyle(ChatFormatting.DARK_GRAY)).append(describe(pact));
        }
        msg.append("\n").append(tr("msg.rerolls", "Rerolls : %s/%s", data.rerolls(), PactLogic.MAX_REROLLS)
            .withStyle(ChatFormatting.YELLOW));
        Component next;
        if (!data.offer().isEmpty()) {
            next = tr("msg.next_pending", "sélection en cours (minuteur en pause)");
        } else if (data.timer() >= PactLogic.OFFER_INTERVAL_TICKS) {
            next = tr("msg.next_suspended", "tirages suspendus");
        } else {
            // Remaining ticks are rounded up to whole seconds: 25 ticks left gives (25 + 19) / 20
            // = 2 seconds, and 2500 ticks left gives 125 seconds, shown as 2:05.
            int seconds = (PactLogic.OFFER_INTERVAL_TICKS - data.timer() + 19) / 20;
            next = tr("msg.next_in", "dans %s", String.format("%d:%02d", seconds / 60, seconds % 60));
        }
        msg.append("\n").append(tr("msg.next", "Prochain pacte : %s", next).withStyle(ChatFormatting.YELLOW));
        send(player, msg);
        // Re-sends the clickable choices so a pending offer can be answered straight from the
        // status output.
        if (!data.offer().isEmpty()) showOffer(player, data);
        PactNetwork.sendState(player, data, false);
        return 1;
    }

    /** Modded players get a choice popup; vanilla players keep the classic chat buttons. */
    public static void presentOffer(ServerPlayer player, PactData data) {
        // The true flag passed to sendState is used only here, for players with the client mod;
        // every other sendState call in this class passes false.
        if (PactNetwork.hasClientMod(player)) {
            PactNetwork.sendState(player, data, true);
        } else {
            showOffer(player, data);
        }
    }

    /**
     * Options are numbered from 1, and each button runs the choose command with that same number.
     * The reroll button stays clickable at zero rerolls and is only grayed; reroll then answers
     * with its own failure message.
     */
    public static void showOffer(ServerPlayer player, PactData data) {
        MutableComponent msg = tr("msg.offer", "Un pacte vous est proposé, choisissez :").withStyle(ChatFormatting.LIGHT_PURPLE);
        for (int i = 0; i < data.offer().size(); i++) {
            String command = "/belvetro choose " + (i + 1);
            msg.append("\n").append(button(Component.literal("[" + (i + 1) + "]"), command, ChatFormatting.AQUA))
                    .append(" ").append(describe(data.offer().get(i)));
        }
        msg.append("\n").append(button(tr("msg.reroll_button", "[Reroll : %s restant(s)]", data.rerolls()),
            "/belvetro reroll", data.rerolls() > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
        send(player, msg);
    }

    /**
     * Clicking runs the command as the player, and hovering shows the command text.
     */
    private static Component button(MutableComponent label, String command, ChatFormatting color) {
        return label.withStyle(style -> style
            .withColor(color)
            .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
            .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal(command))));
    }

    /**
     * Builds one line: bonus name in green, its description in gray parentheses, a white plus
     * sign, then the malus name in red with its description. Keys come from key() plus ".name" or
     * ".desc".
     */
    private static Component describe(Pact pact) {
        Bonus bonus = pact.bonus();
        Malus malus = pact.malus();
        return Component.empty()
            .append(effectText(bonus.key() + ".name", bonus.displayName).withStyle(ChatFormatting.GREEN))
            .append(Component.literal(" (").append(effectText(bonus.key() + ".desc", bonus.description)).append(")").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(" + ").withStyle(ChatFormatting.WHITE))
            .append(effectText(malus.key() + ".name", malus.displayName).withStyle(ChatFormatting.RED))
            .append(Component.literal(" (").append(effectText(malus.key() + ".desc", malus.description)).append(")").withStyle(ChatFormatting.GRAY));
    }

    private static MutableComponent text(String key, String fallback, Object... args) {
        // The fallback text is shown when the client has no translation for the key.
        return Component.translatableWithFallback(key, fallback, args);
    }

    /** Effect names and descriptions may contain literal percent signs which must not become format codes. */
    private static MutableComponent effectText(String key, String fallback) {
        // Doubling each sign keeps it literal through formatting, so "+10%" is passed as "+10%%"
        // and displays as "+10%".
        return text(key, fallback.replace("%", "%%"));
    }

    private static MutableComponent tr(String key, String fallback, Object... args) {
        return text("belvetro." + key, fallback, args);
    }

    /**
     * Returns 0 so command handlers can return the failure result in one statement.
     */
    private static int fail(ServerPlayer player, MutableComponent text) {
        send(player, text.withStyle(ChatFormatting.RED));
        return 0;
    }

    private static void send(ServerPlayer player, Component body) {
        // Every message from this class gets the same purple prefix.
        player.sendSystemMessage(Component.literal("[BelveTro] ").withStyle(ChatFormatting.DARK_PURPLE).append(body));
    }
}
