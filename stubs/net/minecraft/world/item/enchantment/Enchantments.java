// Stand-in for Minecraft's Enchantments: enchantment keys.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    public static final ResourceKey<Enchantment> SILK_TOUCH = ResourceKey.create("silk_touch");
}
