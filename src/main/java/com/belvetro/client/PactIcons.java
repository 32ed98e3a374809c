package com.belvetro.client;

import com.belvetro.Bonus;
import com.belvetro.Malus;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Icons for bonuses and maluses, drawn scaled to a given size. Most icons are a single item.
 */
public final class PactIcons {

	private static final ResourceLocation HEART = ResourceLocation.withDefaultNamespace("hud/heart/full");

	/** Draws one icon in a {@code size}x{@code size} slot whose top-left corner is (x, y). */
	@FunctionalInterface
	public interface Icon {
		void draw(GuiGraphics g, int x, int y, int size);
	}

	private PactIcons() {}

	/** The item icon associated with a bonus (resolved from existing items). */
	public static Icon of(Bonus bonus) {
		return item(icon(bonus));
	}

	/** The icon associated with a malus. */
	public static Icon of(Malus malus) {
		if (malus == Malus.COEUR_FRAGILE) {
			// The vanilla full-heart sprite at its native 9px (or an integer multiple for big
			// icons), centered in the slot.
			return (g, x, y, size) -> {
				// Only whole multiples of 9px keep the sprite crisp. A 16px slot gives 9px offset
				// by 3, and a 24px slot gives 18px offset by 3. Below 9px the sprite stays 9px and
				// spills past the right and bottom edges.
				int scale = Math.max(1, size / 9);
				int s = 9 * scale;
				g.blitSprite(HEART, x + (size - s) / 2, y + (size - s) / 2, s, s);
			};
		}
		// COEUR_FRAGILE never reaches this line, but icon(Malus) still needs an arm for it to stay
		// exhaustive.
		return item(icon(malus));
	}

	private static Icon item(Item item) {
		return (g, x, y, size) -> draw(g, item, x, y, size);
	}

	// Icons resolved from items that already exist in the game, chosen to match each effect.
	// Switch expressions stay exhaustive, so adding a pact without an icon breaks the build
	// instead of failing at runtime.
	static Item icon(Bonus bonus) {
		return switch (bonus) {
			case FLASH -> Items.LEATHER_BOOTS;
			case GROS_COEUR -> Items.GOLDEN_APPLE;
			case ARCHER -> Items.BOW;
			case SANGSUE -> Items.GLISTERING_MELON_SLICE;
			case KANGOUROU -> Items.RABBIT_FOOT;
			case ESTOMAC_INFINI -> Items.COOKED_BEEF;
			case ALPINISTE -> Items.LADDER;
			case HOMME_POISSON -> Items.TURTLE_HELMET;
			case NYCTALOPE -> Items.ENDER_EYE;
			case FOREUSE -> Items.DIAMOND_PICKAXE;
			case IGNIFUGE -> Items.MAGMA_CREAM;
			case POIDS_PLUME -> Items.FEATHER;
			case CREATURE_NOCTURNE -> Items.PHANTOM_MEMBRANE;
			case MINEUR_CHANCEUX -> Items.DIAMOND;
			case BERSERKER -> Items.IRON_SWORD;
			case INSTINCT_SURVIE -> Items.TOTEM_OF_UNDYING;
			case REPAS_DE_ROI -> Items.CAKE;
			case BLINDE -> Items.IRON_CHESTPLATE;
			case LAME_GLACIALE -> Items.PACKED_ICE;
			case DAUPHIN -> Items.HEART_OF_THE_SEA;
		};
	}

	static Item icon(Malus malus) {
		return switch (malus) {
			case PEAU_FRAGILE -> Items.LEATHER;
			case ESCARGOT -> Items.COBWEB;
			case FAIBLARD -> Items.FERMENTED_SPIDER_EYE;
			case COEUR_FRAGILE -> Items.REDSTONE;
			case PEUR_DU_NOIR -> Items.ECHO_SHARD;
			case ODEUR_CERVEAU -> Items.ZOMBIE_HEAD;
			case OS_FRAGILES -> Items.BONE;
			case SOLEIL_CRUEL -> Items.SUNFLOWER;
			case ALLERGIE_EAU -> Items.WATER_BUCKET;
			case MINEUR_FATIGUE -> Items.WOODEN_PICKAXE;
			case ARMURE_LOURDE -> Items.ANVIL;
			case MAUVAIS_TEMPS -> Items.LIGHTNING_ROD;
			case CLAUSTROPHOBIE -> Items.DEEPSLATE;
			case GLOUTON -> Items.ROTTEN_FLESH;
			case CHASSEUR_AFFAME -> Items.BOWL;
			case PANIQUE -> Items.BELL;
			case AIMANT_CREEPERS -> Items.CREEPER_HEAD;
			case OUTILS_FRAGILES -> Items.GRINDSTONE;
			case MAFIA_POULES -> Items.EGG;
			case INTOLERANCE_LAIT -> Items.MILK_BUCKET;
		};
	}

	/** Draws {@code item} as a {@code size}x{@code size} pixel square with its top-left corner at ({@code x}, {@code y}). */
	public static void draw(GuiGraphics g, Item item, int x, int y, int size) {
		// Items render 16px wide natively, so the scale is relative to that. A 24px slot gives
		// 1.5.
		float scale = size / 16f;
		// The push/pop pair keeps this translate and scale from leaking into later drawing.
		g.pose().pushPose();
		g.pose().translate(x, y, 0);
		g.pose().scale(scale, scale, 1f);
		g.renderItem(new ItemStack(item), 0, 0);
		g.pose().popPose();
	}
}
