// Stand-in for Minecraft's Attributes, with their base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1);
    public static final Holder<Attribute> STEP_HEIGHT = register("step_height", 0.6);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = register("fall_damage_multiplier", 1);

    /**
     * No minimum or maximum here; Minecraft clamps each attribute value to a range.
     */
    private static Holder<Attribute> register(String id, double base) {
        return BuiltInRegistries.ATTRIBUTE.register(id, new Attribute(base));
    }
}
