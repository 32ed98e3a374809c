// Stand-in for Minecraft's Items: the items the mod names, and a few for play.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Tool;

public final class Items {
    public static final Item AIR = new Item(), STONE = new Item(), DIAMOND_ORE = new Item(), GUNPOWDER = new Item(),
            BOW = new Item(384, Map.of()), GLISTERING_MELON_SLICE = new Item(), RABBIT_FOOT = new Item(),
            LADDER = new Item(), ENDER_EYE = new Item(), MAGMA_CREAM = new Item(), FEATHER = new Item(),
            PHANTOM_MEMBRANE = new Item(), DIAMOND = new Item(), TOTEM_OF_UNDYING = new Item(), CAKE = new Item(),
            PACKED_ICE = new Item(), HEART_OF_THE_SEA = new Item(), LEATHER = new Item(), COBWEB = new Item(),
            FERMENTED_SPIDER_EYE = new Item(), REDSTONE = new Item(), ECHO_SHARD = new Item(), ZOMBIE_HEAD = new Item(),
            BONE = new Item(), SUNFLOWER = new Item(), WATER_BUCKET = new Item(), ANVIL = new Item(),
            LIGHTNING_ROD = new Item(), DEEPSLATE = new Item(), BOWL = new Item(), BELL = new Item(),
            CREEPER_HEAD = new Item(), GRINDSTONE = new Item(), EGG = new Item(), MILK_BUCKET = new Item(),
            CLOCK = new Item(),
            COOKED_BEEF = food(8), GOLDEN_APPLE = food(4), ROTTEN_FLESH = food(4),
            DIAMOND_PICKAXE = tool(1561, 1), WOODEN_PICKAXE = tool(59, 1), IRON_SWORD = tool(250, 2),
            LEATHER_BOOTS = new ArmorItem(ArmorMaterials.LEATHER), TURTLE_HELMET = new ArmorItem(ArmorMaterials.TURTLE),
            IRON_HELMET = new ArmorItem(ArmorMaterials.IRON), IRON_CHESTPLATE = new ArmorItem(ArmorMaterials.IRON),
            IRON_LEGGINGS = new ArmorItem(ArmorMaterials.IRON), IRON_BOOTS = new ArmorItem(ArmorMaterials.IRON);

    /**
     * Saturation is set to half the nutrition, for example 4 for cooked beef, while Minecraft
     * gives each food its own value (12.8 for cooked beef).
     */
    private static Item food(int nutrition) {
        return new Item(0, Map.of(DataComponents.FOOD, new FoodProperties(nutrition, nutrition / 2f)));
    }

    private static Item tool(int maxDamage, int damagePerBlock) {
        return new Item(maxDamage, Map.of(DataComponents.TOOL, new Tool(damagePerBlock)));
    }
}
