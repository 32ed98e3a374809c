/*
 * Drives the /belvetro commands through HostTest's run helper, which returns only the chat lines
 * that one command produced, and checks that text against the player's PactData afterwards. Offers
 * are created with "debug advance" and then rerolled or chosen. The refusal test runs each command
 * in the wrong state and then without operator rights. The last three tests call PactLogic
 * directly, with seeded Random instances, so that draws, rerolls and death losses repeat from run
 * to run.
 */
package com.belvetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvetro.client.BelveTroClient;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Loading (J1), the /belvetro commands (J3 to J6) and PactLogic's rules. */
class CommandsTest extends HostTest {

    /** The commands that the buttons of the last chat message run. */
    private List<String> chatButtons() {
        // The last chat line's first sibling holds the message parts. Only parts with a click
        // event count as buttons, and the result keeps their display order.
        List<Component> chat = player().connection.chat;
        return chat.get(chat.size() - 1).getSiblings().get(0).getSiblings().stream()
                .map(c -> c.getStyle().getClickEvent()).filter(Objects::nonNull).map(ClickEvent::getValue).toList();
    }

    @Test
    void loaderFindsTheModAndWiresIt() {
        // A fresh player reads 3 rerolls only if the pact_data attachment is registered and
        // created with its default.
        assertEquals(3, data().rerolls()); // the pact_data attachment exists
        assertTrue(PayloadRegistrar.HANDLERS.containsKey(BelveTro.id("state")));
        assertTrue(PayloadRegistrar.HANDLERS.containsKey(BelveTro.id("action")));
        assertTrue(KeyMapping.ALL.contains(BelveTroClient.MY_PACTS_KEY));
        assertTrue(run("/belvetro status").contains("Statut"));
    }

    @Test
    void statusOfANewPlayer() {
        String status = run("/belvetro status");
        assertTrue(status.contains("Pactes (0) : aucun"), status);
        assertTrue(status.contains("Rerolls : 3/3"), status);
        // 5:00 is 6000 ticks at 20 ticks per second, the same wait GameplayTest.offerTimer sits
        // through.
        assertTrue(status.contains("Prochain pacte : dans 5:00"), status);
    }

    @Test
    void advanceRerollAndChoose() {
        String offer = run("/belvetro debug advance");
        assertTrue(offer.contains("[1] ") && offer.contains("[2] ") && offer.contains("[Reroll : 3 restant(s)]"), offer);
        assertEquals(List.of("/belvetro choose 1", "/belvetro choose 2", "/belvetro reroll"), chatButtons());
        // The offer is copied before the reroll, so the comparison further down is made against
        // the earlier pair.
        List<Pact> first = List.copyOf(data().offer());
        String status = run("/belvetro status");
        assertTrue(status.contains("sélection en cours") && status.contains("Un pacte vous est proposé"), status);

        assertTrue(run("/belvetro reroll").contains("[Reroll : 2 restant(s)]"));
        // Compared as sets, so a reroll that only swaps the order of the same two pacts still
        // fails.
        assertNotEquals(Set.copyOf(first), Set.copyOf(data().offer()));
        Pact chosen = data().offer().get(0);

        String sealed = run("/belvetro choose 1");
        assertTrue(sealed.contains("Pacte scellé : " + chosen.bonus().displayName), sealed);
        assertEquals(List.of(chosen), data().pacts());
        assertTrue(data().offer().isEmpty());
        // Sealing a pact clears the offer and restarts the draw timer from zero.
        assertEquals(0, data().timer());
        status = run("/belvetro status");
        // A reroll spent during an offer is not given back when a pact is chosen.
        assertTrue(status.contains("Pactes (1)") && status.contains("Rerolls : 2/3"), status);
    }

    @Test
    void refusals() {
        assertTrue(run("/belvetro choose 1").contains("Aucun pacte à choisir pour le moment."));
        assertTrue(run("/belvetro reroll").contains("Aucune proposition en cours à relancer."));
        // This refusal comes from the command's integer argument bound of 2, not from PactData.
        assertTrue(run("/belvetro choose 3").contains("Integer must not be more than 2, found 3"));
        run("/belvetro debug advance");
        assertTrue(run("/belvetro debug advance").contains("Une sélection est déjà en cours."));
        // Three rerolls use every one the player has, so the fourth is refused.
        for (int i = 0; i < 3; i++) run("/belvetro reroll");
        assertTrue(run("/belvetro reroll").contains("Vous n'avez plus de reroll."));

        host.server.ops.clear();
        // The offer is emptied first, so an advance that still ran would show up as a non-empty
        // offer below.
        data().setOffer(List.of());
        assertTrue(run("/belvetro debug advance").contains("Unknown or incomplete command"));
        assertTrue(data().offer().isEmpty());
    }

    @Test
    void rerollWithNoOtherOfferIsNotUsed() {
        // Only GROS_COEUR, FLASH, COEUR_FRAGILE and ALLERGIE_EAU are left: one offer can be made.
        ownAllBut(data(), List.of(Bonus.GROS_COEUR, Bonus.FLASH), List.of(Malus.COEUR_FRAGILE, Malus.ALLERGIE_EAU));
        // With two bonuses and two maluses left, only this pair of pacts can be offered, so a
        // reroll cannot change it and is not charged.
        run("/belvetro debug advance");
        assertEquals(Set.of(new Pact(Bonus.GROS_COEUR, Malus.ALLERGIE_EAU), new Pact(Bonus.FLASH, Malus.COEUR_FRAGILE)),
                Set.copyOf(data().offer()));
        assertTrue(run("/belvetro reroll").contains("reroll non consommé"));
        assertEquals(3, data().rerolls());
    }

    @Test
    void offersAreCompatibleAndRerollsDiffer() {
        List<Pact> owned = List.of(new Pact(Bonus.ESTOMAC_INFINI, Malus.ESCARGOT), new Pact(Bonus.BLINDE, Malus.FAIBLARD));
        Random rng = new Random(7);
        // 300 draws from seed 7: each offer must hold two compatible, available pacts sharing no
        // trait, and each reroll must differ from the offer it replaces.
        for (int i = 0; i < 300; i++) {
            List<Pact> offer = PactLogic.drawOffer(owned, rng);
            Set<Enum<?>> traits = new HashSet<>();
            for (Pact p : offer) {
                assertFalse(PactLogic.incompatible(p.bonus(), p.malus()), offer::toString);
                assertTrue(PactLogic.available(p.bonus(), owned) && PactLogic.available(p.malus(), owned), offer::toString);
                traits.add(p.bonus());
                traits.add(p.malus());
            }
            assertEquals(4, traits.size(), offer::toString);
            assertNotEquals(Set.copyOf(offer), Set.copyOf(PactLogic.drawReroll(owned, offer, rng)));
        }
        // Neither malus is owned, yet both count as unavailable next to these owned pacts.
        assertFalse(PactLogic.available(Malus.GLOUTON, owned));
        assertFalse(PactLogic.available(Malus.CLAUSTROPHOBIE, owned));
    }

    @Test
    void deathTakesHalfRoundedDown() {
        List<Pact> five = List.of(new Pact(Bonus.FLASH, Malus.ESCARGOT), new Pact(Bonus.KANGOUROU, Malus.GLOUTON),
                new Pact(Bonus.NYCTALOPE, Malus.OS_FRAGILES), new Pact(Bonus.ARCHER, Malus.PANIQUE),
                new Pact(Bonus.DAUPHIN, Malus.ALLERGIE_EAU));
        // Five pacts lose half rounded down, so 2 distinct ones. A single pact loses 1 / 2 = 0.
        assertEquals(2, Set.copyOf(PactLogic.pickLosses(five, new Random(1))).size());
        assertEquals(0, PactLogic.pickLosses(five.subList(0, 1), new Random(1)).size());
    }
}
