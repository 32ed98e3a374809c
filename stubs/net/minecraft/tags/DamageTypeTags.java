// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_EXPLOSION =
            new TagKey<>("is_explosion", Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION));
}
