// Stand-in for Minecraft's AbstractArrow: an arrow shot by its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Concrete here, while Minecraft's AbstractArrow is abstract.
 */
public class AbstractArrow extends Projectile {
    public AbstractArrow(Level level, Entity owner) {
        super(EntityType.ARROW, level, owner);
    }
}
