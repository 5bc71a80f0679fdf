// Stand-in for Minecraft 1.21.3's RenderSystem (Blaze3D).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};

    public static float[] getShaderColor() { return shaderColor; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
}
