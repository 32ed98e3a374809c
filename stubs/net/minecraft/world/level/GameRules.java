// Stand-in for Minecraft's GameRules: boolean rules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_DOMOBSPAWNING = new Key("doMobSpawning");

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        // Unset rules read true, whatever Minecraft's default is.
        return values.getOrDefault(key, true);
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }

    public record Key(String id) {
    }
}
