// Stand-in for Minecraft's ServerLevel: ticks time and the entities that are not players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public Collection<Entity> getAllEntities() {
        return entities.values();
    }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities.values())) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.values().removeIf(e -> !e.isAlive());
    }

    /** A player breaks a block with the tool in hand: BreakEvent, then BlockDropsEvent. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Player breaker) {
        BlockState state = getBlockState(pos);
        // This method posts BreakEvent itself here; in NeoForge that event comes from the player's
        // game-mode code before the block is destroyed.
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, breaker)).isCanceled()) return false;
        setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        ItemStack tool = breaker.getMainHandItem();
        List<ItemEntity> drops = new ArrayList<>();
        // Each block drops at most one item of its drop type, whatever the tool; the game rolls
        // the block's loot table with the tool instead.
        if (drop && state.getBlock().drop != Items.AIR) {
            drops.add(new ItemEntity(this, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, new ItemStack(state.getBlock().drop)));
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(this, pos, state, drops, breaker, tool));
        if (!event.isCanceled()) event.getDrops().forEach(this::addFreshEntity);
        return true;
    }
}
