// Stand-in for Minecraft 1.20.1: render state (the shader color applied when a batch is drawn).
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final float[] shaderColor = {1.0f, 1.0f, 1.0f, 1.0f};

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor.clone();
    }
}
