// Stand-in for Minecraft's DamageTypes: the damage type keys.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.create("player_attack");
    public static final ResourceKey<DamageType> ARROW = ResourceKey.create("arrow");
    public static final ResourceKey<DamageType> DROWN = ResourceKey.create("drown");
    public static final ResourceKey<DamageType> GENERIC = ResourceKey.create("generic");
    public static final ResourceKey<DamageType> EXPLOSION = ResourceKey.create("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = ResourceKey.create("player_explosion");
}
