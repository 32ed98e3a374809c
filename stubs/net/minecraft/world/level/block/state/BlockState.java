// Stand-in for Minecraft's BlockState: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean is(TagKey<Block> tag) {
        return tag.values().contains(getBlock);
    }

    public boolean is(Block block) {
        return getBlock == block;
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return getBlock.destroySpeed;
    }
}
