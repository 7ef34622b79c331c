// Stand-in for Minecraft 1.20.1: vertex buffers per render type; a batch records what it drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();
        private List<String> drawn = List.of();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new Buffer());
        }

        /** Draws what was batched; with nothing batched, the last batch drawn stays on record. */
        public void m_109911_() {
            // Minecraft's endBatch sends the batched vertices to the GPU. This stub instead turns
            // each full group of four vertices into a text line, in render type order. Each line
            // gives the render type, the sprite found at the average UV, the colour multiplied by
            // the shader colour, the normal and the light. Any trailing vertices short of four are
            // discarded when the buffers are cleared.
            if (buffers.isEmpty()) {
                return;
            }
            float[] shader = RenderSystem.getShaderColor();
            List<String> lines = new ArrayList<>();
            buffers.forEach((type, buffer) -> {
                for (int i = 0; i + 4 <= buffer.vertices.size(); i += 4) {
                    lines.add(describe(type, buffer.vertices.subList(i, i + 4), shader));
                }
            });
            buffers.clear();
            drawn = lines;
        }

        /**
         * Minecraft has no such accessor; it returns the lines of the last non-empty batch.
         */
        public List<String> drawn() {
            return drawn;
        }

        private static String describe(RenderType type, List<Vertex> quad, float[] shader) {
            float u = 0;
            float v = 0;
            for (Vertex vertex : quad) {
                u += vertex.u() / 4;
                v += vertex.v() / 4;
            }
            TextureAtlasSprite sprite = TextureAtlasSprite.at(u, v);
            Vector4f c = quad.get(0).color();
            Vector3f n = quad.get(0).normal().normalize(new Vector3f());
            int argb = channel(c.w * shader[3]) << 24 | channel(c.x * shader[0]) << 16
                    | channel(c.y * shader[1]) << 8 | channel(c.z * shader[2]);
            return String.format(Locale.ROOT, "%s %s color=%08x normal=%s,%s,%s light=%x", type,
                    sprite == null ? "none" : sprite.getName(), argb, round(n.x), round(n.y), round(n.z), quad.get(0).light());
        }

        private static int channel(float value) {
            return Math.round(Math.max(0.0f, Math.min(1.0f, value)) * 255);
        }

        private static float round(float value) {
            return Math.round(value * 100) / 100.0f;
        }

        private record Vertex(Vector3f position, Vector4f color, float u, float v, int light, int overlay,
                Vector3f normal) {
        }

        private static final class Buffer implements VertexConsumer {
            private final List<Vertex> vertices = new ArrayList<>();
            private final Vector3f position = new Vector3f();
            private final Vector4f color = new Vector4f(1.0f);
            private final Vector3f normal = new Vector3f();
            private float u;
            private float v;
            private int light;
            private int overlay;

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                matrix.transformPosition(x, y, z, position);
                return this;
            }

            @Override
            public VertexConsumer m_85950_(float r, float g, float b, float a) {
                color.set(r, g, b, a);
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                this.u = u;
                this.v = v;
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int packedLight) {
                light = packedLight;
                return this;
            }

            @Override
            public VertexConsumer m_86008_(int overlay) {
                this.overlay = overlay;
                return this;
            }

            @Override
            public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
                matrix.transform(x, y, z, normal);
                return this;
            }

            @Override
            public void m_5752_() {
                vertices.add(new Vertex(new Vector3f(position), new Vector4f(color), u, v, light, overlay,
                        new Vector3f(normal)));
            }
        }
    }
}
