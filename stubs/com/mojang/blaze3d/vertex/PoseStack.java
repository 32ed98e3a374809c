// Stand-in for blaze3d's PoseStack: there is no renderer.
package com.mojang.blaze3d.vertex;

/**
 * Every method here is empty, unlike blaze3d, where these push, pop and transform the top matrix.
 */
public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(double x, double y, double z) {
    }

    public void scale(float x, float y, float z) {
    }
}
