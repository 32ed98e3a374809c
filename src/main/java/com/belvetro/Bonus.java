/*
 * Defines the bonus half of a pact as enum constants, each holding a French display name and a
 * short effect description. key() builds a namespaced lowercase key from the constant name. For
 * example, FLASH gives belvetro.bonus.flash.
 */
package com.belvetro;

import java.util.Locale;

/** The 20 bonuses a player can draw. */
public enum Bonus {
    /**
     * PactData's codec saves these constant names, so renaming or removing one makes any saved
     * pact that uses it fail to decode.
     */
    FLASH("Flash", "+40 % vitesse"),
    KANGOUROU("Kangourou", "Saut amélioré I"),
    POIDS_PLUME("Poids plume", "Aucun dégât de chute"),
    HOMME_POISSON("Homme-poisson", "Respiration aquatique"),
    NYCTALOPE("Nyctalope", "Vision nocturne"),
    IGNIFUGE("Ignifugé", "Résistance au feu"),
    BERSERKER("Berserker", "Force I"),
    BLINDE("Blindé", "Résistance I"),
    GROS_COEUR("Gros cœur", "+4 cœurs"),
    FOREUSE("Foreuse", "Hâte II"),
    DAUPHIN("Dauphin", "Nage rapide"),
    ARCHER("Archer", "+25 % dégâts flèches"),
    SANGSUE("Sangsue", "+1 cœur par monstre"),
    ESTOMAC_INFINI("Estomac infini", "Faim figée"),
    REPAS_DE_ROI("Repas de roi", "Manger : +2 cœurs bonus"),
    ALPINISTE("Alpiniste", "Monte 1 bloc"),
    LAME_GLACIALE("Lame glaciale", "Coups : Lenteur 3 s"),
    MINEUR_CHANCEUX("Mineur chanceux", "20 % minerai bonus"),
    INSTINCT_SURVIE("Instinct de survie", "Résistance II sous 3 cœurs"),
    CREATURE_NOCTURNE("Créature nocturne", "Force II la nuit");

    public final String displayName;
    public final String description;

    Bonus(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * Locale.ROOT keeps the lowercasing the same under every JVM locale. For example, GROS_COEUR
     * always becomes belvetro.bonus.gros_coeur.
     */
    public String key() {
        return "belvetro.bonus." + name().toLowerCase(Locale.ROOT);
    }
}
