// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Long> longs = new HashMap<>();

    public void putLong(String key, long value) {
        longs.put(key, value);
    }

    public long getLong(String key) {
        return longs.getOrDefault(key, 0L);
    }

    public boolean contains(String key) {
        return longs.containsKey(key);
    }
}
