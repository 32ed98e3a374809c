/*
 * Applies each bonus and malus by listening to game events and through the per-tick and per-second
 * callbacks. Every handler looks up the player's PactData and acts only if the matching pact is
 * held. State lives in PactData: cooldowns keyed by the enum constant's name, the last exhaustion
 * sample and the pending tool wear. Wear from OUTILS_FRAGILES is added up in the block-break and
 * attack handlers and then charged on the next everyTick. Drops and experience are cancelled for
 * entities carrying the summon tag.
 */
package com.belvetro;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Application concrete de chaque pouvoir, sur les evenements du jeu.
 * N'agit que sur les joueurs ayant le pacte : pour les entites, elle
 * retourne {@code null} et tout l'effet passe a cote.
 */
@EventBusSubscriber(modid = BelveTro.MOD_ID)
public final class PactPowers {

    /** Facteur commun aux bonus et malus de degats. */
    private static final float DAMAGE_FACTOR = 1.25f;
    /** Delai de recharge d'INSTINCT_SURVIE. */
    private static final int INSTINCT_COOLDOWN = 120;
    /** Delai de recharge de SANGSUE. */
    private static final int LEECH_COOLDOWN = 5;
    /** Intervalle, en secondes, entre deux applications de l'effet de ténèbres. */
    private static final int DARKNESS_INTERVAL = 90;
    /** Intervalle, en secondes, entre deux applications de l'effet de dégâts de l'eau. */
    private static final int WATER_INTERVAL = 3;

    private PactPowers() {}

    /**
     * Returns null for anything that is not a ServerPlayer, including a null entity, so every
     * caller must check for null before using the result.
     */
    private static PactData data(Entity entity) {
        return entity instanceof ServerPlayer player ? PactService.data(player) : null;
    }

    // ---------------------------------------------------------- boucle

    /** Appele a chaque tick par {@link PactEvents}. */
    static void everyTick(ServerPlayer player, PactData data) {
        FoodData food = player.getFoodData();
        // The else-if makes ESTOMAC_INFINI win over GLOUTON, a pair that PactLogic already marks
        // as incompatible. Exhaustion is reset to zero on every tick, and any positive saturation
        // is cleared.
        if (data.has(Bonus.ESTOMAC_INFINI)) {
            food.setExhaustion(0f);
            if (food.getSaturationLevel() > 0f) food.setSaturation(0f);
        } else if (data.has(Malus.GLOUTON)) {
            // GLOUTON counts the exhaustion gained since the last tick and adds that amount again,
            // which doubles every gain.
            float current = food.getExhaustionLevel();
            // NaN means there is no earlier sample yet, so the first tick only records the current
            // value.
            if (!Float.isNaN(data.lastExhaustion)) {
                // A value below the last sample means vanilla removed 4 at its threshold. For
                // example, last 3.5 and now 0.3 give a delta of 0.3 + 4 - 3.5 = 0.8, so exhaustion
                // becomes 1.1.
                float delta = current >= data.lastExhaustion
                        ? current - data.lastExhaustion
                        : current + 4f - data.lastExhaustion;
                if (delta > 0f) {
                    // Capped at 40, which is vanilla's exhaustion ceiling.
                    current = Math.min(40f, current + delta);
                    food.setExhaustion(current);
                }
            }
            // Stores the value after doubling, so the added amount is not counted as a new gain on
            // the next tick.
            data.lastExhaustion = current;
        }
        // Usure accumulee par OUTILS_FRAGILES, appliquee en une fois a l'objet en main
        if (data.pendingToolWear > 0) {
            // The wear goes to whatever is in the main hand at tick time.
            ItemStack tool = player.getMainHandItem();
            if (tool.isDamageableItem() && !(tool.getItem() instanceof ArmorItem)) {
                tool.hurtAndBreak(data.pendingToolWear, player, EquipmentSlot.MAINHAND);
            }
            // Reset even when the held item cannot take damage, so that wear is discarded.
            data.pendingToolWear = 0;
        }
    }

    /** Appele chaque seconde par {@link PactEvents}. */
    static void everySecond(ServerPlayer player, PactData data) {
        // While the player is out of water, the countdown is reset to WATER_INTERVAL. Damage
        // therefore comes only once the cooldown reaches zero while the player stays in water, and
        // it then repeats on each new countdown.
        if (data.has(Malus.ALLERGIE_EAU)) {
            String key = Malus.ALLERGIE_EAU.name();
            if (!player.isInWater()) {
                data.setCooldown(key, WATER_INTERVAL);
            } else if (data.cooldown(key) == 0) {
                player.hurt(player.damageSources().drown(), 1.0f);
                data.setCooldown(key, WATER_INTERVAL);
            }
        }
        // Applies 60 ticks of darkness, then waits DARKNESS_INTERVAL before it can apply again.
        if (data.has(Malus.PEUR_DU_NOIR)
                && data.cooldown(Malus.PEUR_DU_NOIR.name()) == 0
                && PactEffects.isInDarkUnderground(player)) {
            player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0));
            data.setCooldown(Malus.PEUR_DU_NOIR.name(), DARKNESS_INTERVAL);
        }
    }

    // ------------------------------------------------------- evenements

    /** PEAU_FRAGILE et ARCHER. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Multiplies incoming damage by 1.25, so 8 becomes 10.
        PactData target = data(event.getEntity());
        if (target != null && target.has(Malus.PEAU_FRAGILE)) {
            event.setAmount(event.getAmount() * DAMAGE_FACTOR);
        }
        DamageSource source = event.getSource();
        // Applies only when the direct entity is an arrow owned by a player with ARCHER. Both
        // multipliers can stack: an 8-damage arrow from an archer hitting a PEAU_FRAGILE player
        // deals 8 × 1.25 × 1.25 = 12.5.
        if (source.getDirectEntity() instanceof AbstractArrow) {
            PactData shooter = data(source.getEntity());
            if (shooter != null && shooter.has(Bonus.ARCHER)) {
                event.setAmount(event.getAmount() * DAMAGE_FACTOR);
            }
        }
    }

    /** INSTINCT_SURVIE et LAME_GLACIALE. */
    @SubscribeEvent
    public static void onDamageDealt(LivingDamageEvent.Post event) {
        // This is the Post event, so the victim's health already reflects the damage.
        LivingEntity victim = event.getEntity();
        if (victim instanceof ServerPlayer player && player.isAlive()
                && player.getHealth() < PactEffects.LOW_HEALTH) {
            PactData data = PactService.data(player);
            if (data.has(Bonus.INSTINCT_SURVIE)
                    && data.cooldown(Bonus.INSTINCT_SURVIE.name()) == 0) {
                // Resistance amplifier 1 (level II) for 100 ticks, after which the
                // INSTINCT_COOLDOWN cooldown starts.
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 1));
                data.setCooldown(Bonus.INSTINCT_SURVIE.name(), INSTINCT_COOLDOWN);
            }
        }
        DamageSource source = event.getSource();
        // Melee only: the direct entity must be the attacker itself, so projectiles never apply
        // the slowness. The slowness is credited to the attacker.
        if (source.is(DamageTypes.PLAYER_ATTACK)
                && source.getDirectEntity() == source.getEntity()
                && victim.isAlive()) {
            PactData attacker = data(source.getEntity());
            if (attacker != null && attacker.has(Bonus.LAME_GLACIALE)) {
                victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 0),
                        source.getEntity());
            }
        }
    }

    // SANGSUE et CHASSEUR_AFFAME
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onKill(LivingDeathEvent event) {
        // Kills of entities that are not Enemy give nothing.
        if (!(event.getEntity() instanceof Enemy)) return;
        DamageSource source = event.getSource();
        if (!(source.getEntity() instanceof ServerPlayer player)) return;
        Entity direct = source.getDirectEntity();
        // The player must kill directly or with a projectile they own, and explosions are excluded
        // just below.
        if (direct != player && !(direct instanceof Projectile projectile && projectile.getOwner() == player)) return;
        if (source.is(DamageTypeTags.IS_EXPLOSION)) return;
        PactData data = PactService.data(player);
        if (data.has(Bonus.SANGSUE) && data.cooldown(Bonus.SANGSUE.name()) == 0) {
            // 2 health points, one heart.
            player.heal(2.0f);
            data.setCooldown(Bonus.SANGSUE.name(), LEECH_COOLDOWN);
        }
        if (data.has(Malus.CHASSEUR_AFFAME)) {
            // Three exhaustion points. With GLOUTON, everyTick sees them as a gain and adds them a
            // second time.
            player.causeFoodExhaustion(3.0f);
        }
    }

    // REPAS_DE_ROI and INTOLERANCE_LAIT
    @SubscribeEvent
    public static void onItemUsed(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PactData data = PactService.data(player);
        ItemStack used = event.getItem();
        if (data.has(Bonus.REPAS_DE_ROI) && used.has(DataComponents.FOOD)) {
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 600, 0));
        }
        if (data.has(Malus.INTOLERANCE_LAIT) && used.is(Items.MILK_BUCKET)) {
            player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 400, 0));
        }
    }

    /**
     * MINEUR_CHANCEUX : 20 % de chance de doubler un drop d'un minerai vanilla,
     * sauf avec toucher de soie.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockDrops(BlockDropsEvent event) {
        if (!(event.getBreaker() instanceof ServerPlayer player) || player.isCreative()) return;
        PactData data = PactService.data(player);
        if (!data.has(Bonus.MINEUR_CHANCEUX)) return;
        BlockState state = event.getState();
        if (!state.is(Tags.Blocks.ORES)) return;
        // Only blocks in the minecraft namespace qualify, even if other blocks carry the ores tag.
        if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("minecraft")) return;
        // Silk touch is looked up through the level's registry, and getOrThrow fails if it is
        // missing.
        Holder.Reference<Enchantment> silkTouch = event.getLevel().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH);
        if (EnchantmentHelper.getItemEnchantmentLevel(silkTouch, event.getTool()) > 0) return;
        // Continues on 20% of breaks, when nextFloat is below 0.2.
        if (player.getRandom().nextFloat() >= 0.2f) return;
        // duplique un exemplaire du premier drop qui n'est pas le bloc lui-meme
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            // Skips the block's own item. The copy always holds one item, so redstone ore dropping
            // 5 dust gives just 1 more.
            if (stack.isEmpty() || stack.is(state.getBlock().asItem())) continue;
            event.getDrops().add(new ItemEntity(event.getLevel(),
                    drop.getX(), drop.getY(), drop.getZ(), stack.copyWithCount(1)));
            // Returning right after the add also stops the loop from iterating over the list it
            // has just changed.
            return;
        }
    }

    /**
     * OUTILS_FRAGILES accumule l'usure, appliquee dans {@link #everyTick}
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.isCreative()) return;
        PactData data = PactService.data(player);
        if (!data.has(Malus.OUTILS_FRAGILES)) return;
        // Adds the tool's vanilla damagePerBlock a second time, so a pickaxe that takes 1 per
        // block takes 2 in total.
        Tool tool = player.getMainHandItem().get(DataComponents.TOOL);
        if (tool == null || tool.damagePerBlock() <= 0) return;
        // Blocks that break instantly (destroy speed 0) add no wear.
        if (event.getState().getDestroySpeed(event.getLevel(), event.getPos()) == 0f) return;
        data.pendingToolWear += tool.damagePerBlock();
    }

    /**
     * OUTILS_FRAGILES accumule l'usure, appliquee dans {@link #everyTick}
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isCreative()) return;
        PactData data = PactService.data(player);
        if (!data.has(Malus.OUTILS_FRAGILES)) return;
        // Any main-hand item with a tool component counts, and each attack adds one wear point.
        if (!player.getMainHandItem().has(DataComponents.TOOL)) return;
        data.pendingToolWear += 1;
    }

    // permet au summon de ne pas lacher des drops
    @SubscribeEvent
    public static void onSummonDrops(LivingDropsEvent event) {
        // Entities tagged with PactSummons.TAG drop no loot when they die.
        if (event.getEntity().getTags().contains(PactSummons.TAG)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onSummonExperience(LivingExperienceDropEvent event) {
        // Entities tagged with PactSummons.TAG also drop no experience.
        if (event.getEntity().getTags().contains(PactSummons.TAG)) event.setCanceled(true);
    }

}
