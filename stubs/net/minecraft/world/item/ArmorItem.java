// Stand-in for Minecraft's ArmorItem: an item with its armour material.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Holder;

public class ArmorItem extends Item {
    private final Holder<ArmorMaterial> material;

    public ArmorItem(Holder<ArmorMaterial> material) {
        super(0, Map.of());
        this.material = material;
    }

    public Holder<ArmorMaterial> getMaterial() {
        return material;
    }
}
