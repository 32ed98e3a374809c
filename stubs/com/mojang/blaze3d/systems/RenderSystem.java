// Stand-in for blaze3d's RenderSystem: there is no renderer.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
