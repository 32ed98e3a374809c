// Stand-in for Minecraft's Options: the vanilla key bound to P.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping keySocialInteractions = new KeyMapping("key.socialInteractions",
            KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, InputConstants.KEY_P, "key.categories.multiplayer");

    Options() {
        KeyMapping.ALL.add(keySocialInteractions);
    }
}
