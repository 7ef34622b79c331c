// Stand-in for Minecraft 1.20.1: receives the vertices of what is drawn.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /**
     * Abstract here. In Minecraft this is a default method that transforms the point by the matrix
     * before passing it on.
     */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    VertexConsumer m_85950_(float r, float g, float b, float a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_85969_(int packedLight);

    VertexConsumer m_86008_(int overlay);

    VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z);

    void m_5752_();
}
