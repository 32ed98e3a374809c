// Stand-in for Minecraft's Block: destroy speed, solidity, its item and its drop.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState state = new BlockState(this);
    public final float destroySpeed;
    public final boolean solid;
    private final Item item;
    /**
     * One fixed drop item in this stub; Minecraft decides drops through loot tables.
     */
    public final Item drop;

    public Block(float destroySpeed, boolean solid, Item item, Item drop) {
        this.destroySpeed = destroySpeed;
        this.solid = solid;
        this.item = item;
        this.drop = drop;
    }

    public Item asItem() {
        return item;
    }

    public BlockState defaultBlockState() {
        return state;
    }
}
