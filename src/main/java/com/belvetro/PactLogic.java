package com.belvetro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.random.RandomGenerator;

/**
 * Logique pure des pactes : compatibilites et tirage de propositions.
 * Aucune dependance a Minecraft, testable directement.
 */
public final class PactLogic {

    /** Delai entre deux propositions : 5 minutes de jeu. */
    public static final int OFFER_INTERVAL_TICKS = 6000;
    /** Nombre de refus accordes a chaque joueur. */
    public static final int MAX_REROLLS = 3;

    /** Paires de pouvoirs qui ne peuvent pas coexister. */
    private static final Set<Set<Enum<?>>> INCOMPATIBLE = Set.of(
            Set.of(Bonus.ESTOMAC_INFINI, Malus.GLOUTON),
            Set.of(Bonus.ESTOMAC_INFINI, Malus.CHASSEUR_AFFAME),
            Set.of(Bonus.ESTOMAC_INFINI, Bonus.REPAS_DE_ROI),
            Set.of(Bonus.POIDS_PLUME, Malus.OS_FRAGILES),
            Set.of(Bonus.GROS_COEUR, Malus.COEUR_FRAGILE),
            Set.of(Bonus.BLINDE, Malus.PEAU_FRAGILE),
            Set.of(Malus.ESCARGOT, Malus.CLAUSTROPHOBIE),
            Set.of(Malus.ESCARGOT, Malus.MAUVAIS_TEMPS),
            Set.of(Malus.ESCARGOT, Malus.ARMURE_LOURDE),
            Set.of(Malus.FAIBLARD, Malus.SOLEIL_CRUEL),
            Set.of(Malus.FAIBLARD, Malus.PANIQUE)
    );

    private PactLogic() {}

    /** Deux pouvoirs sont incompatibles s'ils forment une paire interdite. */
    static boolean incompatible(Enum<?> a, Enum<?> b) {
        // Pairs are stored as two-element sets, so the lookup ignores order. The a != b guard
        // matters because Set.of(a, a) throws on a duplicate element.
        return a != b && INCOMPATIBLE.contains(Set.of(a, b));
    }

    /** Un pouvoir est proposable s'il est absent des pactes et compatible avec eux. */
    static boolean available(Enum<?> trait, List<Pact> owned) {
        for (Pact p : owned) {
            // A trait already held in either role is never offered again.
            if (p.bonus() == trait || p.malus() == trait) return false;
            if (incompatible(trait, p.bonus()) || incompatible(trait, p.malus())) return false;
        }
        return true;
    }

    /** Toutes les propositions valides (paire de bonus, paire de maluses). */
    static List<List<Pact>> possibleOffers(List<Pact> owned) {
        List<Bonus> bonuses = availableBonuses(owned);
        List<Malus> maluses = availableMaluses(owned);
        List<List<Pact>> offers = new ArrayList<>();
        for (int i = 0; i < bonuses.size(); i++) {
            // j > i and l > k list each unordered pair once. The two calls below then cover both
            // ways of matching them. With 3 bonuses and 3 maluses that is 3 × 3 × 2 = 18
            // candidates before the compatibility filter.
            for (int j = i + 1; j < bonuses.size(); j++) {
                for (int k = 0; k < maluses.size(); k++) {
                    for (int l = k + 1; l < maluses.size(); l++) {
                        // les deux facons d'apparier les malus aux bonus
                        addIfCompatible(offers, new Pact(bonuses.get(i), maluses.get(k)),
                                new Pact(bonuses.get(j), maluses.get(l)));
                        addIfCompatible(offers, new Pact(bonuses.get(i), maluses.get(l)),
                                new Pact(bonuses.get(j), maluses.get(k)));
                    }
                }
            }
        }
        return offers;
    }

    private static List<Bonus> availableBonuses(List<Pact> owned) {
        return Arrays.stream(Bonus.values()).filter(b -> available(b, owned)).toList();
    }

    private static List<Malus> availableMaluses(List<Pact> owned) {
        return Arrays.stream(Malus.values()).filter(m -> available(m, owned)).toList();
    }

    private static boolean compatible(Pact pact) {
        return !incompatible(pact.bonus(), pact.malus());
    }

    private static void addIfCompatible(List<List<Pact>> offers, Pact a, Pact b) {
        if (compatible(a) && compatible(b)) offers.add(List.of(a, b));
    }

    /** Tire une offre valide et aleatoire. */
    public static List<Pact> drawOffer(List<Pact> owned, RandomGenerator rng) {
        return draw(owned, Set.of(), rng);
    }

    /**
     * Tire une nouvelle offre pour un refus. Reste valide mais distincte de la precedente.
     */
    public static List<Pact> drawReroll(List<Pact> owned, List<Pact> current, RandomGenerator rng) {
        return draw(owned, Set.copyOf(current), rng);
    }

    private static List<Pact> draw(List<Pact> owned, Set<Pact> exclude, RandomGenerator rng) {
        List<Bonus> bonuses = availableBonuses(owned);
        List<Malus> maluses = availableMaluses(owned);
        // An offer needs two distinct bonuses and two distinct maluses. With fewer there is no
        // offer, and an empty list is returned.
        if (bonuses.size() < 2 || maluses.size() < 2) return List.of();

        // Tirage aleatoire rapide, avec un nombre d'essais borne
        for (int attempt = 0; attempt < 16; attempt++) {
            int[] b = twoDistinct(bonuses.size(), rng);
            for (int malusAttempts = 0; malusAttempts < 8; malusAttempts++) {
                int[] m = twoDistinct(maluses.size(), rng);
                for (int swap = 0; swap < 2; swap++) { // essaie les deux appariements des malus
                    Pact first = new Pact(bonuses.get(b[0]), maluses.get(m[swap]));
                    Pact second = new Pact(bonuses.get(b[1]), maluses.get(m[1 - swap]));
                    if (compatible(first) && compatible(second)
                            && !Set.of(first, second).equals(exclude)) {
                        return List.of(first, second);
                    }
                }
            }
        }

        // Repli : enumeration complete des offres possibles
        List<List<Pact>> offers = possibleOffers(owned).stream()
                .filter(offer -> !Set.copyOf(offer).equals(exclude))
                .toList();
        // This is empty when no valid offer exists or the only one is the excluded one.
        if (offers.isEmpty()) return List.of();
        List<Pact> offer = new ArrayList<>(offers.get(rng.nextInt(offers.size())));
        // The enumeration always lists pacts in index order. A random reverse keeps the first slot
        // unbiased.
        if (rng.nextBoolean()) Collections.reverse(offer);
        return List.copyOf(offer);
    }

    /** Deux index distincts, uniformement repartis sur {@code size} valeurs. */
    private static int[] twoDistinct(int size, RandomGenerator rng) {
        int first = rng.nextInt(size);
        // Drawing from size - 1 and skipping past first gives a uniform distinct pair without
        // retries. For example, size 4, first 1, drawn 1 gives second 2. This requires size >= 2.
        int second = rng.nextInt(size - 1);
        if (second >= first) second++;
        return new int[] { first, second };
    }

    /**
     * Tire au sort la moitie des pactes, arrondi en bas : 3 sur 6, 2 sur 5.
     */
    public static List<Pact> pickLosses(List<Pact> owned, RandomGenerator rng) {
        List<Pact> pool = new ArrayList<>(owned);
        List<Pact> lost = new ArrayList<>();
        // The count is fixed from owned.size() with integer division, so 0 or 1 pacts lose
        // nothing. Each loss is removed from pool, so no pact is picked twice.
        for (int i = 0; i < owned.size() / 2; i++) {
            lost.add(pool.remove(rng.nextInt(pool.size())));
        }
        return lost;
    }
}
