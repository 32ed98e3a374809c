/*
 * Defines the malus half of a pact as enum constants, each holding a French display name and a
 * short effect description. key() turns the constant name into a namespaced lowercase key. For
 * example, ESCARGOT gives belvetro.malus.escargot.
 */
package com.belvetro;

import java.util.Locale;

/** The 20 banes a player can draw. */
public enum Malus {
    /**
     * Saved data stores these constant names, and the decoder matches them exactly. Renaming or
     * dropping one makes stored pacts that use it fail with an unknown-value error.
     */
    ESCARGOT("Escargot", "Lenteur I"),
    MINEUR_FATIGUE("Mineur fatigué", "Fatigue minage I"),
    FAIBLARD("Faiblard", "Faiblesse I"),
    COEUR_FRAGILE("Cœur fragile", "-4 cœurs"),
    GLOUTON("Glouton", "Faim ×2"),
    PEAU_FRAGILE("Peau fragile", "+25 % dégâts reçus"),
    OS_FRAGILES("Os fragiles", "+50 % dégâts de chute"),
    ALLERGIE_EAU("Allergique à l'eau", "Dégâts dans l'eau"),
    SOLEIL_CRUEL("Soleil cruel", "Faiblesse I de jour"),
    MAUVAIS_TEMPS("Mauvais temps", "Lenteur I sous la pluie"),
    AIMANT_CREEPERS("Aimant à creepers", "Un creeper toutes les 3 min"),
    ODEUR_CERVEAU("Odeur de cerveau", "Un zombie toutes les 2 min"),
    MAFIA_POULES("Mafia des poules", "Une poule toutes les 4 min"),
    PEUR_DU_NOIR("Peur du noir", "Ténèbres sous terre"),
    ARMURE_LOURDE("Armure lourde", "Lenteur I en armure lourde"),
    CHASSEUR_AFFAME("Chasseur affamé", "Tuer donne faim"),
    CLAUSTROPHOBIE("Claustrophobie", "Lenteur I sous Y=0"),
    PANIQUE("Panique", "Faiblesse I sous 3 cœurs"),
    OUTILS_FRAGILES("Outils fragiles", "Usure des outils ×2"),
    INTOLERANCE_LAIT("Intolérance au lait", "Lait : Faim 20 s");

    public final String displayName;
    public final String description;

    Malus(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * Locale.ROOT makes the key independent of the server's default locale. For example,
     * OS_FRAGILES yields belvetro.malus.os_fragiles.
     */
    public String key() {
        return "belvetro.malus." + name().toLowerCase(Locale.ROOT);
    }
}
