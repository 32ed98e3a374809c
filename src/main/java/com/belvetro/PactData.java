/*
 * Holds one player's pact state, along with a Codec that saves and loads it. The state covers
 * chosen pacts, the pending offer, rerolls left, the offer timer, and bookkeeping maps for granted
 * effects, running cooldowns and summoned entities. Decoding copies every list and map into
 * mutable collections, so callers change state in place through the accessors and the
 * package-visible fields. PactEffects.sync reads and updates the applied map to tell its own
 * effect grants apart. When applied is missing from saved data, legacyEffects makes the next sync
 * adopt matching live effects once.
 */
package com.belvetro;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;

/** Per-player pact state. */
public final class PactData {

    /**
     * A pact is stored as an object whose bonus and malus fields hold enum constant names.
     */
    private static final Codec<Pact> PACT_CODEC = RecordCodecBuilder.create(i -> i.group(
            enumCodec(Bonus.class).fieldOf("bonus").forGetter(Pact::bonus),
            enumCodec(Malus.class).fieldOf("malus").forGetter(Pact::malus))
            .apply(i, Pact::new));

    /**
     * pacts, offer, rerolls and timer are required, so data lacking any of them fails to decode.
     * applied stays an Optional so the constructor can tell an absent map from an empty one.
     */
    public static final Codec<PactData> CODEC = RecordCodecBuilder.create(i -> i.group(
            PACT_CODEC.listOf().fieldOf("pacts").forGetter(d -> d.pacts),
            PACT_CODEC.listOf().fieldOf("offer").forGetter(d -> d.offer),
            Codec.INT.fieldOf("rerolls").forGetter(d -> d.rerolls),
            Codec.INT.fieldOf("timer").forGetter(d -> d.timer),
            // When absent, the player's live effects are adopted instead.
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("applied")
                    .forGetter(d -> Optional.of(d.applied)),
            // When absent, cooldowns start empty.
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("cooldowns", Map.of())
                    .forGetter(d -> d.cooldowns),
            // When absent, there is nothing to dismiss.
            Codec.unboundedMap(Codec.STRING, UUIDUtil.CODEC).optionalFieldOf("summons", Map.of())
                    .forGetter(d -> d.summons))
            .apply(i, (pacts, offer, rerolls, timer, applied, cooldowns, summons) ->
                    new PactData(pacts, offer, rerolls, timer, applied, cooldowns, summons)));

    /**
     * Matches the string exactly and case-sensitively against the constant names, and encodes with
     * name(). An unknown name such as "flash" produces an error result rather than a null
     * constant.
     */
    private static <E extends Enum<E>> Codec<E> enumCodec(Class<E> type) {
        return Codec.STRING.comapFlatMap(
                name -> Arrays.stream(type.getEnumConstants())
                        .filter(e -> e.name().equals(name)).findFirst()
                        .map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Valeur inconnue : " + name)),
                Enum::name);
    }

    private final List<Pact> pacts;
    private final List<Pact> offer;
    private int rerolls;
    private int timer;
    final Map<String, Integer> applied;
    private final Map<String, Integer> cooldowns;
    final Map<String, UUID> summons;
    /**
     * True only when decoded data had no applied map. PactEffects clears it after adopting
     * effects.
     */
    boolean legacyEffects;
    boolean suspendedNotified;
    float lastExhaustion = Float.NaN;
    int pendingToolWear;

    public PactData() {
        // Starts with an empty applied map that is present, so a new player never goes through
        // legacy adoption.
        this(List.of(), List.of(), PactLogic.MAX_REROLLS, 0, Optional.of(Map.of()), Map.of(), Map.of());
    }

    private PactData(List<Pact> pacts, List<Pact> offer, int rerolls, int timer,
                     Optional<Map<String, Integer>> applied, Map<String, Integer> cooldowns,
                     Map<String, UUID> summons) {
        this.pacts = new ArrayList<>(pacts);
        this.offer = new ArrayList<>(offer);
        this.rerolls = rerolls;
        this.timer = timer;
        this.applied = new HashMap<>(applied.orElse(Map.of()));
        // This test must use the Optional, not the copied map. A present but empty map means
        // nothing to adopt.
        this.legacyEffects = applied.isEmpty();
        this.cooldowns = new HashMap<>(cooldowns);
        this.summons = new HashMap<>(summons);
    }

    /**
     * Returns the backing list itself, so changes made by callers become part of the player's
     * state.
     */
    public List<Pact> pacts() {
        return pacts;
    }

    public List<Pact> offer() {
        return offer;
    }

    public void setOffer(List<Pact> newOffer) {
        offer.clear();
        offer.addAll(newOffer);
    }

    public int rerolls() {
        return rerolls;
    }

    public void useReroll() {
        rerolls--;
    }

    public int timer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    /** Remaining cooldown in seconds for a key, 0 when ready. */
    public int cooldown(String key) {
        return cooldowns.getOrDefault(key, 0);
    }

    /**
     * Zero or negative seconds delete the entry, so the map only holds running cooldowns, and
     * cooldown() reports 0 for anything absent.
     */
    public void setCooldown(String key, int seconds) {
        if (seconds <= 0) {
            cooldowns.remove(key);
        } else {
            cooldowns.put(key, seconds);
        }
    }

    /**
     * PactEvents calls this every 20 ticks. A cooldown set to 3 reads 2, then 1, then is removed,
     * reading 0.
     */
    void tickCooldowns() {
        cooldowns.replaceAll((key, seconds) -> seconds - 1);
        cooldowns.values().removeIf(seconds -> seconds <= 0);
    }

    /**
     * A linear scan over the pacts. It is true if any pact carries this constant, whatever its
     * malus.
     */
    public boolean has(Bonus bonus) {
        return pacts.stream().anyMatch(p -> p.bonus() == bonus);
    }

    public boolean has(Malus malus) {
        return pacts.stream().anyMatch(p -> p.malus() == malus);
    }
}
