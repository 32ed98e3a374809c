// Stand-in for Minecraft's ArmorMaterials.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public final class ArmorMaterials {
    public static final Holder<ArmorMaterial> LEATHER = register("leather");
    public static final Holder<ArmorMaterial> IRON = register("iron");
    public static final Holder<ArmorMaterial> TURTLE = register("turtle");
    public static final Holder<ArmorMaterial> DIAMOND = register("diamond");
    public static final Holder<ArmorMaterial> NETHERITE = register("netherite");

    private static Holder<ArmorMaterial> register(String id) {
        // Unlike Minecraft's materials, these are not registered in any registry.
        return new Holder.Reference<>(ResourceKey.create(id), new ArmorMaterial());
    }
}
