/*
 * Drives the server tick by tick with host.tick, plants pacts straight into the player's PactData
 * and then reads the resulting effects, attributes, health, exhaustion, drops and spawned
 * entities. Most checks wait 20 ticks, one second, after a change to the pacts or the
 * surroundings. Summon cooldowns are counted in seconds, and forcing one to 1 makes the summon due
 * on the next check. The save tests round-trip the attachment through JSON and through a new
 * login.
 */
package com.belvetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The server side as the host drives it: timer (J2), effects (J7), powers (J8), summons (J9), death (J10), saves (J11), login (J12). */
class GameplayTest extends HostTest {

    private void give(Bonus bonus, Malus malus) {
        // Unlike "choose", which applies effects at once in effectsOfSealedPact, a pact added here
        // takes effect only once ticks run.
        data().pacts().add(new Pact(bonus, malus));
    }

    private Mob spawn(EntityType<? extends Mob> type) {
        // The mob must be added to the level so that it takes part in kill handling and in count.
        Mob mob = type.create(player().level());
        player().level().addFreshEntity(mob);
        return mob;
    }

    private long count(EntityType<?> type) {
        // Counts only living entities of exactly this type, so killed or discarded ones drop out.
        return host.server.overworld().getAllEntities().stream().filter(e -> e.getType() == type && e.isAlive()).count();
    }

    private boolean has(LivingEntity entity, Holder<MobEffect> effect) {
        return entity.getEffect(effect) != null;
    }

    @Test
    void offerTimer() {
        // 5999 ticks is one short of the 6000-tick draw time.
        host.tick(5999);
        assertTrue(data().offer().isEmpty());
        host.tick(1);
        assertEquals(2, data().offer().size());
        assertTrue(text(player().connection.chat).contains("[Reroll : 3 restant(s)]"));
        List<Pact> offer = List.copyOf(data().offer());
        // While an offer is waiting, the timer stays at 6000 and the offer is not replaced.
        host.tick(200);
        assertEquals(6000, data().timer());
        assertEquals(offer, data().offer());
    }

    @Test
    void drawsSuspendedOnce() {
        // With nothing excluded, this owns as many pacts as the shorter of the two trait lists
        // allows, leaving no offer to draw.
        ownAllBut(data(), List.of(), List.of());
        // The timer is set to the draw time, so each tick over the next 100 tries a draw and
        // fails.
        data().setTimer(6000);
        host.tick(100);
        String chat = text(player().connection.chat);
        // indexOf and lastIndexOf match only when the notice appeared at most once in 100 ticks.
        // The next line makes sure it appeared.
        assertEquals(chat.indexOf("tirages suspendus"), chat.lastIndexOf("tirages suspendus"), chat);
        assertTrue(chat.contains("Plus aucun pacte ne peut être proposé"));
        assertTrue(run("/belvetro status").contains("Prochain pacte : tirages suspendus"));
    }

    @Test
    void effectsOfSealedPact() {
        data().setOffer(List.of(new Pact(Bonus.NYCTALOPE, Malus.COEUR_FRAGILE), new Pact(Bonus.FLASH, Malus.ESCARGOT)));
        run("/belvetro choose 1");
        MobEffectInstance vision = player().getEffect(MobEffects.NIGHT_VISION);
        // The pact's effect is infinite, ambient and hidden, which the restore test relies on to
        // recognise it.
        assertTrue(vision.isInfiniteDuration() && vision.isAmbient() && !vision.isVisible());
        // COEUR_FRAGILE leaves 12 of the player's default 20 maximum health.
        assertEquals(12, player().getMaxHealth());
        give(Bonus.FLASH, Malus.ESCARGOT);
        host.tick(20);
        // 0.14 is the base 0.1 raised by FLASH's 40 %.
        assertEquals(0.14, player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        data().pacts().clear();
        give(Bonus.GROS_COEUR, Malus.GLOUTON);
        host.tick(20);
        assertEquals(0.1, player().getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertNull(player().getEffect(MobEffects.NIGHT_VISION));
        assertNull(player().getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // 28 is the default 20 plus the 8 from GROS_COEUR, with COEUR_FRAGILE gone.
        assertEquals(28, player().getMaxHealth());
    }

    @Test
    void conditionalEffectsFollowTheirCondition() {
        give(Bonus.CREATURE_NOCTURNE, Malus.SOLEIL_CRUEL);
        give(Bonus.DAUPHIN, Malus.MAUVAIS_TEMPS);
        host.tick(20);
        // By day, on dry land and without rain, only the daylight malus applies.
        assertTrue(has(player(), MobEffects.WEAKNESS));
        assertFalse(has(player(), MobEffects.DAMAGE_BOOST) || has(player(), MobEffects.MOVEMENT_SLOWDOWN)
                || has(player(), MobEffects.DOLPHINS_GRACE));
        // Time 14000 is night in the day cycle. Rain and a water block at the feet meet the
        // remaining conditions.
        host.server.overworld().dayTime = 14000;
        host.server.overworld().raining = true;
        host.server.overworld().setBlock(player().blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        host.tick(20);
        // Amplifier 1 is Strength II.
        assertEquals(1, player().getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertFalse(has(player(), MobEffects.WEAKNESS));
        assertTrue(has(player(), MobEffects.MOVEMENT_SLOWDOWN) && has(player(), MobEffects.DOLPHINS_GRACE));

        data().pacts().clear();
        give(Bonus.FLASH, Malus.CLAUSTROPHOBIE);
        give(Bonus.KANGOUROU, Malus.ARMURE_LOURDE);
        give(Bonus.ARCHER, Malus.PANIQUE);
        host.server.overworld().raining = false;
        host.tick(20);
        assertFalse(has(player(), MobEffects.MOVEMENT_SLOWDOWN) || has(player(), MobEffects.WEAKNESS));
        // Being deep underground and having low health turn on the two remaining conditions
        // together.
        player().setPos(0.5, -5, 0.5);
        player().setHealth(5);
        host.tick(20);
        assertTrue(has(player(), MobEffects.MOVEMENT_SLOWDOWN) && has(player(), MobEffects.WEAKNESS));
        player().setPos(0.5, 64, 0.5);
        host.tick(20);
        assertFalse(has(player(), MobEffects.MOVEMENT_SLOWDOWN));
        // Three iron pieces with leather boots are not enough to slow the player. Replacing the
        // boots with iron ones is.
        player().setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        player().setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.IRON_LEGGINGS));
        player().setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        host.tick(20);
        assertFalse(has(player(), MobEffects.MOVEMENT_SLOWDOWN));
        player().setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.IRON_BOOTS));
        host.tick(20);
        assertTrue(has(player(), MobEffects.MOVEMENT_SLOWDOWN));
    }

    @Test
    void strongerEffectFromElsewhereIsLeftAlone() {
        // An effect from elsewhere with a higher amplifier must not be overwritten while the pact
        // holds, nor removed when the pact goes.
        player().addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 2));
        give(Bonus.NYCTALOPE, Malus.GLOUTON);
        host.tick(20);
        data().pacts().clear();
        host.tick(20);
        assertEquals(2, player().getEffect(MobEffects.NIGHT_VISION).getAmplifier());
    }

    @Test
    void damagePowers() {
        give(Bonus.ARCHER, Malus.PEAU_FRAGILE);
        give(Bonus.INSTINCT_SURVIE, Malus.GLOUTON);
        give(Bonus.LAME_GLACIALE, Malus.ESCARGOT);
        player().hurt(new DamageSource(DamageTypes.GENERIC, null, null), 4);
        // Both 4-point hits remove 5: one with the player as the victim, the other as the arrow's
        // shooter.
        assertEquals(15, player().getHealth());
        Mob zombie = spawn(EntityType.ZOMBIE);
        zombie.hurt(new DamageSource(DamageTypes.ARROW, new AbstractArrow(zombie.level(), player()), player()), 4);
        assertEquals(15, zombie.getHealth());
        player().attack(zombie);
        assertTrue(has(zombie, MobEffects.MOVEMENT_SLOWDOWN));

        // The heavier hit sets off INSTINCT_SURVIE, giving Resistance II. The next hit falls
        // within its cooldown.
        player().hurt(new DamageSource(DamageTypes.GENERIC, null, null), 8);
        assertEquals(1, player().getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        player().removeEffect(MobEffects.DAMAGE_RESISTANCE);
        player().hurt(new DamageSource(DamageTypes.GENERIC, null, null), 1);
        assertFalse(has(player(), MobEffects.DAMAGE_RESISTANCE)); // 120 s cooldown
    }

    @Test
    void killPowers() {
        give(Bonus.SANGSUE, Malus.CHASSEUR_AFFAME);
        player().setHealth(10);
        spawn(EntityType.ZOMBIE).hurt(player().damageSources().playerAttack(player()), 100);
        // The first kill heals 10 to 12 and adds 3 exhaustion. The second zombie kill falls within
        // the heal cooldown.
        assertEquals(12, player().getHealth());
        assertEquals(3, player().getFoodData().getExhaustionLevel());
        spawn(EntityType.ZOMBIE).hurt(player().damageSources().playerAttack(player()), 100);
        assertEquals(12, player().getHealth()); // leech cooldown
        // An explosion the player caused still counts as the player's kill, unlike the chicken,
        // which is not an enemy.
        spawn(EntityType.CREEPER).hurt(new DamageSource(DamageTypes.PLAYER_EXPLOSION, player(), player()), 100);
        assertEquals(6, player().getFoodData().getExhaustionLevel());
        spawn(EntityType.CHICKEN).hurt(player().damageSources().playerAttack(player()), 100);
        assertEquals(6, player().getFoodData().getExhaustionLevel()); // not an enemy
    }

    @Test
    void foodAndTickPowers() {
        give(Bonus.REPAS_DE_ROI, Malus.INTOLERANCE_LAIT);
        // completeUsingItem runs the eating hooks: beef gives Absorption, and milk then gives
        // Hunger.
        player().completeUsingItem(new ItemStack(Items.COOKED_BEEF));
        assertTrue(has(player(), MobEffects.ABSORPTION) && !has(player(), MobEffects.HUNGER));
        player().completeUsingItem(new ItemStack(Items.MILK_BUCKET));
        assertTrue(has(player(), MobEffects.HUNGER));

        data().pacts().clear();
        give(Bonus.FLASH, Malus.GLOUTON);
        host.tick(1);
        player().causeFoodExhaustion(1);
        host.tick(1);
        // One point of exhaustion is read back as 2 while GLOUTON is held.
        assertEquals(2, player().getFoodData().getExhaustionLevel());
        data().pacts().clear();
        give(Bonus.ESTOMAC_INFINI, Malus.ESCARGOT);
        host.tick(1);
        // ESTOMAC_INFINI zeroes both exhaustion and saturation within one tick.
        assertEquals(0, player().getFoodData().getExhaustionLevel());
        assertEquals(0, player().getFoodData().getSaturationLevel());
    }

    /**
     * Places and breaks diamond ore in a row at y 60 with the player as breaker, counts the
     * dropped item entities, then discards every entity and ticks once, so the next call starts
     * from an empty world.
     */
    private long mine(int ores, ItemStack tool) {
        player().setItemSlot(EquipmentSlot.MAINHAND, tool);
        for (int i = 0; i < ores; i++) {
            BlockPos pos = new BlockPos(i, 60, 5);
            host.server.overworld().setBlock(pos, Blocks.DIAMOND_ORE.defaultBlockState(), 3);
            host.server.overworld().destroyBlock(pos, true, player());
        }
        long drops = count(EntityType.ITEM);
        host.server.overworld().getAllEntities().forEach(Entity::discard);
        host.tick(1);
        return drops;
    }

    @Test
    void luckyMinerAndFragileTools() {
        give(Bonus.MINEUR_CHANCEUX, Malus.OUTILS_FRAGILES);
        // MINEUR_CHANCEUX yields more than one drop per ore on average, but not with Silk Touch or
        // in creative mode.
        assertTrue(mine(100, new ItemStack(Items.DIAMOND_PICKAXE)) > 100);
        ItemStack silk = new ItemStack(Items.DIAMOND_PICKAXE);
        silk.enchant(player().level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH), 1);
        assertEquals(100, mine(100, silk));
        player().setGameMode(GameType.CREATIVE);
        assertEquals(100, mine(100, new ItemStack(Items.DIAMOND_PICKAXE)));
        player().setGameMode(GameType.SURVIVAL);

        ItemStack pickaxe = new ItemStack(Items.WOODEN_PICKAXE);
        mine(1, pickaxe);
        assertEquals(1, pickaxe.getDamageValue());
        player().attack(spawn(EntityType.ZOMBIE));
        host.tick(1);
        // Mining one ore leaves damage 1 on the pickaxe, and hitting a zombie adds another point
        // once a tick has run.
        assertEquals(2, pickaxe.getDamageValue());
    }

    @Test
    void secondPowers() {
        give(Bonus.FLASH, Malus.ALLERGIE_EAU);
        give(Bonus.KANGOUROU, Malus.PEUR_DU_NOIR);
        host.server.overworld().setBlock(player().blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        host.tick(60);
        // Standing in water costs one health per cycle: 20 to 19 by tick 60, then 18 by tick 80.
        assertEquals(19, player().getHealth());
        host.tick(20);
        assertEquals(18, player().getHealth()); // every 3 s
        assertFalse(has(player(), MobEffects.DARKNESS));
        player().setPos(0.5, 10, 0.5);
        host.tick(20);
        // Darkness is given only at this depth. Once removed, it does not return within the next
        // 40 ticks.
        assertTrue(has(player(), MobEffects.DARKNESS));
        player().removeEffect(MobEffects.DARKNESS);
        host.tick(40);
        assertFalse(has(player(), MobEffects.DARKNESS)); // every 90 s
    }

    @Test
    void summons() {
        give(Bonus.FLASH, Malus.AIMANT_CREEPERS);
        host.tick(20);
        // The world starts empty, so the first entity is the summoned creeper. It stands at the
        // player's height, 5 to 12 blocks away horizontally.
        Entity creeper = host.server.overworld().getAllEntities().iterator().next();
        assertEquals(EntityType.CREEPER, creeper.getType());
        assertEquals(64, creeper.getY());
        double distance = Math.hypot(creeper.getX() - player().getX(), creeper.getZ() - player().getZ());
        assertTrue(distance >= 5 && distance <= 12, "distance " + distance);
        data().setCooldown(Malus.AIMANT_CREEPERS.name(), 1);
        host.tick(40);
        assertEquals(1, count(EntityType.CREEPER)); // none while the last one lives
        ((Mob) creeper).hurt(player().damageSources().playerAttack(player()), 100);
        host.tick(1);
        assertEquals(0, count(EntityType.ITEM));
        assertEquals(0, host.server.overworld().droppedExperience);

        // In Peaceful no creeper is summoned.
        host.server.overworld().setDifficulty(Difficulty.PEACEFUL);
        data().setCooldown(Malus.AIMANT_CREEPERS.name(), 1);
        host.tick(40);
        assertEquals(0, count(EntityType.CREEPER));
        host.server.overworld().setDifficulty(Difficulty.NORMAL);
        // With the world border shrunk to 1 there is no spot to use, so the cooldown is set to 10
        // for a retry.
        host.server.overworld().getWorldBorder().setSize(1);
        data().setCooldown(Malus.AIMANT_CREEPERS.name(), 1);
        host.tick(20);
        assertEquals(10, data().cooldown(Malus.AIMANT_CREEPERS.name())); // no spot: retry in 10 s
    }

    @Test
    void chickensExpireAndSpawningRule() {
        give(Bonus.FLASH, Malus.MAFIA_POULES);
        give(Bonus.KANGOUROU, Malus.ODEUR_CERVEAU);
        host.server.overworld().setDifficulty(Difficulty.PEACEFUL);
        host.tick(20);
        // ODEUR_CERVEAU spawns no zombie in Peaceful, but MAFIA_POULES still brings a chicken.
        assertEquals(0, count(EntityType.ZOMBIE));
        Chicken chicken = (Chicken) host.server.overworld().getAllEntities().iterator().next();
        // eggTime at Integer.MAX_VALUE keeps the summoned chicken from laying.
        assertEquals(Integer.MAX_VALUE, chicken.eggTime);
        host.tick(1180);
        assertTrue(chicken.isAlive());
        host.tick(40);
        // The chicken is alive 1200 ticks after the first check and gone 40 ticks later.
        assertFalse(chicken.isAlive());
        host.server.overworld().getGameRules().set(GameRules.RULE_DOMOBSPAWNING, false);
        data().setCooldown(Malus.MAFIA_POULES.name(), 1);
        host.tick(40);
        // With doMobSpawning off, no new chicken replaces the dead one.
        assertEquals(0, count(EntityType.CHICKEN));
    }

    @Test
    void deathTakesHalfThePacts() {
        Map<Bonus, Holder<MobEffect>> effects = Map.of(Bonus.NYCTALOPE, MobEffects.NIGHT_VISION, Bonus.KANGOUROU, MobEffects.JUMP,
                Bonus.IGNIFUGE, MobEffects.FIRE_RESISTANCE, Bonus.HOMME_POISSON, MobEffects.WATER_BREATHING);
        // Four bonuses, each paired with the same malus. give allows repeats.
        effects.keySet().forEach(bonus -> give(bonus, Malus.GLOUTON));
        ServerPlayer dead = player();
        dead.hurt(new DamageSource(DamageTypes.GENERIC, null, null), 100);
        // A lethal hit respawns the player as a new ServerPlayer in the list.
        assertTrue(dead != player() && player().isAlive());
        assertEquals(2, data().pacts().size());
        assertTrue(text(player().connection.chat).contains("La mort vous arrache 2 pacte(s) :"));
        // Each bonus still held has its effect on the new player, and each lost one does not.
        effects.forEach((bonus, effect) -> assertEquals(data().has(bonus), has(player(), effect), bonus::name));
        run("/belvetro debug advance");
        assertEquals(2, data().offer().size()); // still an operator
    }

    @Test
    void savedAndReadBack() {
        give(Bonus.NYCTALOPE, Malus.AIMANT_CREEPERS);
        data().setOffer(List.of(new Pact(Bonus.FLASH, Malus.ESCARGOT), new Pact(Bonus.KANGOUROU, Malus.GLOUTON)));
        host.tick(20); // a creeper is summoned, night vision applied
        Entity creeper = host.server.overworld().getAllEntities().iterator().next();
        data().useReroll();
        data().setTimer(123);
        data().setCooldown("SANGSUE", 4);
        // saveAttachments returns the attachments as JSON, keyed by attachment id.
        JsonObject saved = player().saveAttachments(false);

        ServerPlayer back = new ServerPlayer(host.server, host.server.overworld());
        back.loadAttachments(saved);
        PactData data = PactService.data(back);
        assertEquals(data().pacts(), data.pacts());
        assertEquals(data().offer(), data.offer());
        assertEquals(2, data.rerolls());
        assertEquals(123, data.timer());
        assertEquals(4, data.cooldown("SANGSUE"));
        // summons maps the malus name to the UUID of the living creeper it spawned.
        assertEquals(Map.of(Malus.AIMANT_CREEPERS.name(), creeper.getUUID()), data.summons);
        // applied lists the effect ids the mod put on the player, read back as saved.
        assertEquals(Map.of("minecraft:night_vision", 0), data.applied); // before login syncs it again
        // A connection must exist before placeNewPlayer so that the login chat can be read.
        back.connection = new ServerGamePacketListenerImpl(back, false);
        host.server.placeNewPlayer(back);
        assertTrue(text(back.connection.chat).contains("Un pacte vous est proposé")); // login presents the offer again

        JsonObject json = saved.getAsJsonObject("belvetro:pact_data");
        json.getAsJsonArray("pacts").get(0).getAsJsonObject().addProperty("bonus", "INCONNU");
        // An unknown bonus name makes the whole attachment fail to parse.
        assertTrue(PactData.CODEC.parse(json).isError());
    }

    @Test
    void saveWithoutAppliedAdoptsHiddenInfiniteEffects() {
        give(Bonus.FLASH, Malus.ESCARGOT);
        JsonObject saved = player().saveAttachments(false);
        saved.getAsJsonObject("belvetro:pact_data").remove("applied");
        ServerPlayer player = new ServerPlayer(host.server, host.server.overworld());
        player.connection = new ServerGamePacketListenerImpl(player, false);
        // The arguments after the amplifier are ambient, visible and showIcon; -1 is an infinite
        // duration. Night vision looks like a pact effect, and Weakness does not.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, true, false, true));
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, -1, 0, false, true, true));
        player.loadAttachments(saved);
        host.server.placeNewPlayer(player);
        // With no applied record, the login treats the hidden infinite night vision as the mod's
        // and removes it, since FLASH and ESCARGOT do not grant it. The visible Weakness stays,
        // and ESCARGOT's slowness is applied.
        assertNull(player.getEffect(MobEffects.NIGHT_VISION));
        assertNotNull(player.getEffect(MobEffects.WEAKNESS));
        assertNotNull(player.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
    }
}
