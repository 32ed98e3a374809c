// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object groupData) {
        return groupData;
    }

    /**
     * Ignores its argument in this stub; Minecraft stores the flag.
     */
    public void setCanPickUpLoot(boolean canPickUpLoot) {
        // nothing here picks up items
    }
}
