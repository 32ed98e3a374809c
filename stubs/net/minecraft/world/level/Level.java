// Stand-in for Minecraft's Level: a flat world (solid below y=64, sky light from 64 up), time, rain, rules, entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("overworld");

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final WorldBorder worldBorder = new WorldBorder();
    private Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;
    public long dayTime;
    public boolean raining;
    public int droppedExperience;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * This stub always acts as the server side.
     */
    public boolean isClientSide() {
        return false;
    }

    public boolean isDay() {
        return dayTime % 24000 < 13000;
    }

    public boolean isRainingAt(BlockPos pos) {
        return raining && pos.getY() >= 64;
    }

    public long getGameTime() {
        return gameTime;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * The position is ignored here, while Minecraft's local difficulty also grows with world time
     * and time spent in the chunk.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    public WorldBorder getWorldBorder() {
        return worldBorder;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    /**
     * Every position counts as loaded in this stub.
     */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(!getBlockState(pos).is(Blocks.WATER));
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY && pos.getY() >= 64 ? 15 : 0;
    }

    /** No solid block inside the box. */
    public boolean noCollision(AABB box) {
        // Only full blocks flagged solid count, and entities are ignored, while Minecraft tests
        // block collision shapes and entity boxes.
        for (int x = Mth.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    if (getBlockState(new BlockPos(x, y, z)).getBlock().solid) return false;
                }
            }
        }
        return true;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }
}
