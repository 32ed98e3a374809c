/*
 * Turns a player's pacts and current surroundings into vanilla status effects and attribute
 * modifiers. sync first adopts earlier effects when the record is missing. It then collects, per
 * effect, the highest amplifier any active pact condition wants, and passes each managed effect to
 * apply. apply compares the live instance with the amplifier recorded in PactData.applied.
 * Attribute modifiers use fixed ids and are transient, so every sync re-adds any that are missing.
 * Health is clamped last, after max health may have dropped.
 */
package com.belvetro;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Derives vanilla mob effects and attribute modifiers from the active pacts.
 *
 * {@link #sync} reconciles each managed effect with the highest amplifier
 * wanted by the player's pacts, and only removes or lowers effects that it
 * applied itself.
 */
public final class PactEffects {

    /**
     * Fixed ids let attribute() and fragileHeart() find their own modifier, so repeated syncs
     * never stack duplicates.
     */
    static final ResourceLocation FLASH_ID = BelveTro.id("flash");
    static final ResourceLocation BIG_HEART_ID = BelveTro.id("gros_coeur");
    static final ResourceLocation FRAGILE_HEART_ID = BelveTro.id("coeur_fragile");
    static final ResourceLocation CLIMBER_ID = BelveTro.id("alpiniste");
    static final ResourceLocation FEATHER_ID = BelveTro.id("poids_plume");
    static final ResourceLocation BRITTLE_ID = BelveTro.id("os_fragiles");

    /**
     * Both values are in health points: 8 is four hearts removed, and 2 keeps at least one heart
     * of max health.
     */
    private static final double FRAGILE_HEART_HEALTH = 8;
    private static final double MIN_MAX_HEALTH = 2;
    /**
     * 6 health points is three hearts, the threshold used by PANIQUE below.
     */
    static final float LOW_HEALTH = 6;

    /** Effects whose amplifier is reconciled by {@link #sync}. */
    private static final List<Holder<MobEffect>> MANAGED = List.of(
            MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DIG_SPEED, MobEffects.DIG_SLOWDOWN,
            MobEffects.DAMAGE_BOOST, MobEffects.JUMP, MobEffects.DAMAGE_RESISTANCE,
            MobEffects.FIRE_RESISTANCE, MobEffects.WATER_BREATHING, MobEffects.NIGHT_VISION,
            MobEffects.WEAKNESS, MobEffects.DOLPHINS_GRACE);

    private PactEffects() {}

    public static void sync(ServerPlayer player, PactData data) {
        // Adoption must happen before apply runs, so effects granted before the applied map
        // existed count as ours and can be lowered or removed.
        if (data.legacyEffects) {
            adoptLegacyEffects(player, data);
        }
        Map<Holder<MobEffect>, Integer> wanted = new HashMap<>();
        want(wanted, MobEffects.JUMP, 0, data.has(Bonus.KANGOUROU));
        want(wanted, MobEffects.WATER_BREATHING, 0, data.has(Bonus.HOMME_POISSON));
        want(wanted, MobEffects.NIGHT_VISION, 0, data.has(Bonus.NYCTALOPE));
        want(wanted, MobEffects.FIRE_RESISTANCE, 0, data.has(Bonus.IGNIFUGE));
        want(wanted, MobEffects.DAMAGE_BOOST, 0, data.has(Bonus.BERSERKER));
        // If BERSERKER and CREATURE_NOCTURNE both hold at night, merge keeps amplifier 1, so the
        // player gets one Strength II rather than two effects.
        want(wanted, MobEffects.DAMAGE_BOOST, 1,
                data.has(Bonus.CREATURE_NOCTURNE) && isOverworldNight(player));
        want(wanted, MobEffects.DAMAGE_RESISTANCE, 0, data.has(Bonus.BLINDE));
        want(wanted, MobEffects.DIG_SPEED, 1, data.has(Bonus.FOREUSE));
        want(wanted, MobEffects.DOLPHINS_GRACE, 0,
                data.has(Bonus.DAUPHIN) && player.isInWater());
        // && binds tighter than ||, so each malus is paired with its own condition. Any single
        // true branch wants Slowness I.
        want(wanted, MobEffects.MOVEMENT_SLOWDOWN, 0,
                data.has(Malus.ESCARGOT)
                        || data.has(Malus.CLAUSTROPHOBIE) && player.getY() < 0
                        || data.has(Malus.MAUVAIS_TEMPS) && isInRain(player)
                        || data.has(Malus.ARMURE_LOURDE) && wearsHeavyArmor(player));
        want(wanted, MobEffects.DIG_SLOWDOWN, 0, data.has(Malus.MINEUR_FATIGUE));
        want(wanted, MobEffects.WEAKNESS, 0,
                data.has(Malus.FAIBLARD)
                        || data.has(Malus.SOLEIL_CRUEL) && isOverworldDay(player)
                        || data.has(Malus.PANIQUE) && player.getHealth() < LOW_HEALTH);

        // wanted.get returns null for effects no pact wants, and apply treats null as "remove only
        // if ours".
        for (Holder<MobEffect> effect : MANAGED) {
            apply(player, data, effect, wanted.get(effect));
        }

        // ADD_MULTIPLIED_BASE with 0.4 adds 40% of base speed.
        attribute(player, Attributes.MOVEMENT_SPEED, FLASH_ID, data.has(Bonus.FLASH), 0.4,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        attribute(player, Attributes.MAX_HEALTH, BIG_HEART_ID, data.has(Bonus.GROS_COEUR), 8,
                AttributeModifier.Operation.ADD_VALUE);
        attribute(player, Attributes.STEP_HEIGHT, CLIMBER_ID, data.has(Bonus.ALPINISTE), 0.5,
                AttributeModifier.Operation.ADD_VALUE);
        // ADD_MULTIPLIED_TOTAL is applied after the base multipliers, so -1.0 brings the fall
        // multiplier to zero even with OS_FRAGILES: 1 × 1.5 × (1 − 1) = 0.
        attribute(player, Attributes.FALL_DAMAGE_MULTIPLIER, FEATHER_ID,
                data.has(Bonus.POIDS_PLUME), -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        attribute(player, Attributes.FALL_DAMAGE_MULTIPLIER, BRITTLE_ID,
                data.has(Malus.OS_FRAGILES), 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // Runs after GROS_COEUR's modifier is in place, so the fragile-heart amount is computed
        // from the boosted max.
        fragileHeart(player, data.has(Malus.COEUR_FRAGILE));

        // Example: a player at 28 health whose max drops to 20 ends at 20.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /**
     * Merging with Math::max keeps the strongest amplifier when several conditions target one
     * effect.
     */
    private static void want(Map<Holder<MobEffect>, Integer> wanted, Holder<MobEffect> effect,
                             int amplifier, boolean active) {
        if (active) {
            wanted.merge(effect, amplifier, Math::max);
        }
    }

    /**
     * The registry id string is the key into applied. orElseThrow fails for an effect holder
     * without a registry key.
     */
    private static String key(Holder<MobEffect> effect) {
        return effect.unwrapKey().map(k -> k.location().toString()).orElseThrow();
    }

    /** True when the instance still looks like something we applied and kept. */
    private static boolean isOurs(MobEffectInstance instance, Integer recorded) {
        // A finite-duration instance, such as a potion, or one at a different amplifier is not
        // treated as ours, even if a grant was recorded.
        return recorded != null && instance.isInfiniteDuration()
                && instance.getAmplifier() == recorded;
    }

    /**
     * Example: recorded 1 with live infinite Strength II and want 0 removes it and re-adds it at
     * 0. A live finite Strength III is left untouched and its amplifier is not recorded.
     */
    private static void apply(ServerPlayer player, PactData data,
                              Holder<MobEffect> effect, Integer want) {
        String key = key(effect);
        Integer recorded = data.applied.get(key);
        MobEffectInstance current = player.getEffect(effect);
        if (current == null && recorded != null) {
            // The effect was removed elsewhere: our grant is gone.
            data.applied.remove(key);
            recorded = null;
        }
        // With nothing wanted, only our own instance is removed; an effect from any other source
        // stays.
        if (want == null) {
            if (current != null && isOurs(current, recorded)) {
                player.removeEffect(effect);
                data.applied.remove(key);
            }
            return;
        }
        if (current != null && isOurs(current, recorded) && current.getAmplifier() > want) {
            // Our instance is stronger than wanted: rebuild at the wanted level.
            player.removeEffect(effect);
            current = null;
        }
        // Adds when the effect is missing or weaker, using duration -1 (infinite), ambient true,
        // no particles and a visible icon. Recording want lets isOurs recognise the instance on
        // the next pass.
        if (current == null || current.getAmplifier() < want) {
            player.addEffect(new MobEffectInstance(effect, -1, want, true, false, true));
            data.applied.put(key, want);
        }
    }

    /** One-time adoption of infinite, ambient, hidden effects when no record was saved. */
    private static void adoptLegacyEffects(ServerPlayer player, PactData data) {
        // Matches the exact shape apply creates. Any other source producing an infinite, ambient,
        // particle-free effect would also be adopted.
        for (Holder<MobEffect> effect : MANAGED) {
            MobEffectInstance current = player.getEffect(effect);
            if (current != null && current.isInfiniteDuration()
                    && current.isAmbient() && !current.isVisible()) {
                data.applied.put(key(effect), current.getAmplifier());
            }
        }
        // Cleared even when nothing matched, so adoption happens at most once per load.
        data.legacyEffects = false;
    }

    static boolean isOverworldDay(ServerPlayer player) {
        Level level = player.level();
        // Only the overworld counts, so SOLEIL_CRUEL and CREATURE_NOCTURNE never trigger in other
        // dimensions, since both checks are false there.
        return level.dimension() == Level.OVERWORLD && level.isDay();
    }

    static boolean isOverworldNight(ServerPlayer player) {
        Level level = player.level();
        return level.dimension() == Level.OVERWORLD && !level.isDay();
    }

    /**
     * Checks the feet block and the block at the top of the bounding box, so rain reaching only
     * the head still counts.
     */
    static boolean isInRain(ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        Level level = player.level();
        return level.isRainingAt(pos)
                || level.isRainingAt(BlockPos.containing(pos.getX(), player.getBoundingBox().maxY, pos.getZ()));
    }

    /**
     * Requires no sky light and block light below 5 at the player's block, in the overworld only.
     * A torch-lit spot fails.
     */
    static boolean isInDarkUnderground(ServerPlayer player) {
        Level level = player.level();
        BlockPos pos = player.blockPosition();
        return level.dimension() == Level.OVERWORLD
                && level.getBrightness(LightLayer.SKY, pos) == 0
                && level.getBrightness(LightLayer.BLOCK, pos) < 5;
    }

    /**
     * Every one of the four slots must hold iron, diamond or netherite armour, and mixing those
     * materials is allowed. An empty slot or any other material gives false.
     */
    static boolean wearsHeavyArmor(ServerPlayer player) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!(stack.getItem() instanceof ArmorItem armor)) {
                return false;
            }
            Holder<ArmorMaterial> material = armor.getMaterial();
            if (!material.is(ArmorMaterials.IRON)
                    && !material.is(ArmorMaterials.DIAMOND)
                    && !material.is(ArmorMaterials.NETHERITE)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds only when the modifier is absent and removes only when it is present. Changing amount
     * or operation for an existing id has no effect until that modifier is removed.
     */
    private static void attribute(ServerPlayer player, Holder<Attribute> attribute,
                                  ResourceLocation id, boolean active, double amount,
                                  AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        // Quietly does nothing if the player has no such attribute.
        if (instance == null) {
            return;
        }
        AttributeModifier existing = instance.getModifier(id);
        if (active && existing == null) {
            instance.addTransientModifier(new AttributeModifier(id, amount, operation));
        } else if (!active && existing != null) {
            instance.removeModifier(id);
        }
    }

    private static void fragileHeart(ServerPlayer player, boolean active) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }
        AttributeModifier existing = maxHealth.getModifier(FRAGILE_HEART_ID);
        if (!active) {
            if (existing != null) {
                maxHealth.removeModifier(FRAGILE_HEART_ID);
            }
            return;
        }
        // Compute against max health without this modifier so the malus never feeds back on itself.
        double without = maxHealth.getValue() - (existing == null ? 0 : existing.amount());
        // Example: base 20 plus GROS_COEUR 8 gives without = 28, and min(8, 26) = 8, so the
        // modifier is -8. With without = 6, min(8, 4) = 4, giving -4 and a max of 2.
        double amount = -Math.min(FRAGILE_HEART_HEALTH, Math.max(0, without - MIN_MAX_HEALTH));
        // The 1e-6 tolerance avoids rebuilding over float noise. The modifier is rebuilt only when
        // without changes, such as when GROS_COEUR toggles.
        if (existing == null || Math.abs(existing.amount() - amount) > 1.0e-6) {
            if (existing != null) {
                maxHealth.removeModifier(FRAGILE_HEART_ID);
            }
            // When without is 2 or less, amount is zero and no modifier is added.
            if (amount < 0) {
                maxHealth.addTransientModifier(new AttributeModifier(
                        FRAGILE_HEART_ID, amount, AttributeModifier.Operation.ADD_VALUE));
            }
        }
    }
}
