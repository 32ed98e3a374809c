// Stand-in for NeoForge's common tags.
package net.neoforged.neoforge.common;

import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    public static final class Blocks {
        /**
         * Only diamond ore here; NeoForge's tag lists many ores.
         */
        public static final TagKey<Block> ORES = new TagKey<>("c:ores", Set.of(net.minecraft.world.level.block.Blocks.DIAMOND_ORE));
    }
}
