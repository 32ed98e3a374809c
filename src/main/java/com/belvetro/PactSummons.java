/*
 * Spawns and maintains the creatures tied to three maluses. Each second, everySecond asks summon
 * to act for every malus the player holds whose cooldown has run out. At most one tracked mob
 * exists per malus: its UUID is stored in data.summons under the malus name, and a new mob is
 * spawned only when that one can no longer be found alive. Spawned chickens carry an absolute
 * expiry game time in persistent data, and a per-entity tick handler discards them once that time
 * is reached.
 */
package com.belvetro;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Server mechanics of the three summoning pacts: spawn, cooldown and expiry. */
@EventBusSubscriber(modid = BelveTro.MOD_ID)
public final class PactSummons {
    /** Scoreboard tag identifying our summons across reloads (and to other logic). */
    public static final String TAG = "belvetro.summon";
    /**
     * Persistent-data key holding the absolute game time at which a tagged chicken is discarded.
     */
    static final String EXPIRES = "belvetro.expires";
    /**
     * After a failed position search, the cooldown is set to this value instead of the full
     * interval, so the next attempt comes sooner.
     */
    private static final int RETRY_SECONDS = 10;
    /**
     * 1200 ticks is one minute at 20 ticks per second.
     */
    private static final int CHICKEN_LIFETIME_TICKS = 1200;

    private PactSummons() {}

    /** Called once a second for each player. */
    static void everySecond(ServerPlayer player, PactData data) {
        // Intervals are in the same unit as RETRY_SECONDS. The chicken summon is not hostile, so
        // it still spawns on peaceful difficulty.
        summon(player, data, Malus.AIMANT_CREEPERS, EntityType.CREEPER, 180, true);
        summon(player, data, Malus.ODEUR_CERVEAU, EntityType.ZOMBIE, 120, true);
        summon(player, data, Malus.MAFIA_POULES, EntityType.CHICKEN, 240, false);
    }

    private static void summon(ServerPlayer player, PactData data, Malus malus, EntityType<? extends Mob> type,
            int interval, boolean hostile) {
        String key = malus.name();
        // The cooldown restarts before the alive check, so while a summon lives the search happens
        // at most once per interval.
        if (!data.has(malus) || data.cooldown(key) > 0) return;
        data.setCooldown(key, interval);
        // The previous one is alive: quiet period. Reload/death lost the reference: cleanup.
        Entity previous = find(player.server, data.summons.get(key));
        if (previous != null && previous.isAlive()) return;
        // Drops a UUID whose entity is dead or no longer loaded, so a new summon can be recorded.
        data.summons.remove(key);
        ServerLevel level = player.serverLevel();
        // Summons only happen in the overworld while the mob-spawning game rule is on.
        if (level.dimension() != Level.OVERWORLD
                || !level.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;
        if (hostile && level.getDifficulty() == Difficulty.PEACEFUL) return;
        BlockPos pos = findSpawnPos(level, player, type);
        if (pos == null) {
            data.setCooldown(key, RETRY_SECONDS);
            return;
        }
        Mob mob = type.create(level);
        // If creation fails, the full interval already set above applies before the next try.
        if (mob == null) return;
        // Centres the mob on the block with a random yaw.
        mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getRandom().nextFloat() * 360F, 0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        mob.addTag(TAG);
        mob.setCanPickUpLoot(false); // summons never pick up items
        if (mob instanceof Chicken chicken) {
            chicken.eggTime = Integer.MAX_VALUE; // never lays eggs
            // The expiry time is kept in persistent data so it survives reloads.
            mob.getPersistentData().putLong(EXPIRES, level.getGameTime() + CHICKEN_LIFETIME_TICKS);
        }
        // The UUID is recorded only when the level accepts the entity, so a rejected spawn leaves
        // no stale reference.
        if (level.addFreshEntity(mob)) {
            data.summons.put(key, mob.getUUID());
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Checks each chicken every 20 of its own ticks on the server only, so a summoned chicken
        // can outlive its expiry by up to 19 ticks.
        if (event.getEntity() instanceof Chicken chicken
                && chicken.tickCount % 20 == 0 && !chicken.level().isClientSide()) {
            expireIfDue(chicken);
        }
    }

    /**
     * Only entities with both the tag and the expiry key are affected. For example, a chicken
     * spawned at game time 1000 stores 2200 and is discarded on its first check at or after that
     * time.
     */
    static void expireIfDue(Entity entity) {
        if (entity.getTags().contains(TAG) && entity.getPersistentData().contains(EXPIRES)
                && entity.level().getGameTime() >= entity.getPersistentData().getLong(EXPIRES)) {
            entity.discard();
        }
    }

    /**
     * Searches every loaded level, since the summon may no longer be in the player's level; a null
     * result covers both a missing UUID and an unloaded entity.
     */
    static Entity find(MinecraftServer server, UUID id) {
        if (id == null) return null;
        for (ServerLevel level : server.getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * Makes 16 tries at a random angle and 6 to 10 blocks away. Each try scans heights from 3
     * above to 3 below the player, top down, and returns the first fluid-free spot with valid
     * spawn placement and room for the mob's box. An unloaded position or one outside the world
     * border abandons the rest of that column.
     */
    static BlockPos findSpawnPos(ServerLevel level, ServerPlayer player, EntityType<?> type) {
        RandomSource random = player.getRandom();
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            int distance = 6 + random.nextInt(5);
            int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
            for (int dy = 3; dy >= -3; dy--) {
                BlockPos pos = new BlockPos(x, player.getBlockY() + dy, z);
                if (!level.isLoaded(pos) || !level.getWorldBorder().isWithinBounds(pos)) break; // candidate rejected
                if (level.getFluidState(pos).isEmpty()
                        && SpawnPlacements.isSpawnPositionOk(type, level, pos)
                        && level.noCollision(type.getSpawnAABB(x + 0.5, pos.getY(), z + 0.5))) {
                    return pos;
                }
            }
        }
        return null;
    }
}
