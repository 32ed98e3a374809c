// Stand-in for Minecraft's SpawnPlacements: on a solid block, in the air.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class SpawnPlacements {
    public static boolean isSpawnPositionOk(EntityType<?> type, Level level, BlockPos pos) {
        return level.getBlockState(pos.below()).getBlock().solid && level.getBlockState(pos).is(Blocks.AIR);
    }
}
