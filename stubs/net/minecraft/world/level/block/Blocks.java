// Stand-in for Minecraft's Blocks: the few blocks of the flat world.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = register("air", new Block(0, false, Items.AIR, Items.AIR));
    public static final Block WATER = register("water", new Block(100, false, Items.AIR, Items.AIR));
    /**
     * Stone drops stone here; Minecraft's loot table gives cobblestone without silk touch.
     */
    public static final Block STONE = register("stone", new Block(1.5f, true, Items.STONE, Items.STONE));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(3, true, Items.DIAMOND_ORE, Items.DIAMOND));

    private static Block register(String id, Block block) {
        BuiltInRegistries.BLOCK.register(id, block);
        return block;
    }
}
