// Stand-in for Minecraft's RegistryAccess: the level's data-driven registries.
package net.minecraft.core;

import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess {
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>();
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    static {
        ENCHANTMENTS.register(Enchantments.SILK_TOUCH, new Enchantment());
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        // An unknown key gives null here, though the real lookupOrThrow throws.
        return (Registry<T>) Map.of(Registries.ENCHANTMENT, ENCHANTMENTS).get(key);
    }
}
