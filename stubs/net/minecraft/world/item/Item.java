// Stand-in for Minecraft's Item: max damage and default components.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.component.DataComponentType;

public class Item {
    final int maxDamage;
    final Map<DataComponentType<?>, Object> components;

    public Item() {
        this(0, Map.of());
    }

    public Item(int maxDamage, Map<DataComponentType<?>, Object> components) {
        this.maxDamage = maxDamage;
        this.components = components;
    }
}
