// Stand-in for Minecraft's Projectile: an entity with an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    private final Entity owner;

    public Projectile(EntityType<?> type, Level level, Entity owner) {
        super(type, level);
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
