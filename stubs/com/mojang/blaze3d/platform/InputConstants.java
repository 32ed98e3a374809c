// Stand-in for blaze3d's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_P = 80;

    public enum Type {
        KEYSYM
    }
}
