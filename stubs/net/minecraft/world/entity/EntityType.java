// Stand-in for Minecraft's EntityType: factory, size and loot.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class EntityType<T extends Entity> {
    public static final EntityType<Monster> CREEPER = new EntityType<>(Monster::new, 0.6, 1.7, Items.GUNPOWDER);
    public static final EntityType<Monster> ZOMBIE = new EntityType<>(Monster::new, 0.6, 1.95, Items.ROTTEN_FLESH);
    public static final EntityType<Chicken> CHICKEN = new EntityType<>(Chicken::new, 0.4, 0.7, Items.FEATHER);
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, 0.6, 1.8, Items.AIR);
    public static final EntityType<Entity> ITEM = new EntityType<>(null, 0.25, 0.25, Items.AIR);
    public static final EntityType<Entity> ARROW = new EntityType<>(null, 0.5, 0.5, Items.AIR);

    private final BiFunction<EntityType<T>, Level, T> factory;
    final double width;
    final double height;
    /**
     * Each type drops one fixed item here, where Minecraft reads drops from loot tables; AIR means
     * no drop.
     */
    public final Item loot;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, double width, double height, Item loot) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.loot = loot;
    }

    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public AABB getSpawnAABB(double x, double y, double z) {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
}
