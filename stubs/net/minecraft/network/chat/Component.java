// Stand-in for Minecraft's Component: text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text, siblings included. */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(key, fallback, args);
    }
}
