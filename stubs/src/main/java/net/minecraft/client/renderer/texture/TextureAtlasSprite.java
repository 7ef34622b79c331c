// Stand-in for Minecraft 1.20.1: a block atlas sprite (16x16 cells of a 1024x1024 atlas, given out on first use).
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private static final int CELLS = 64;
    private static final List<TextureAtlasSprite> ATLAS = new ArrayList<>();
    private static final Map<ResourceLocation, TextureAtlasSprite> BY_NAME = new HashMap<>();

    private final ResourceLocation name;
    private final int column;
    private final int row;

    private TextureAtlasSprite(ResourceLocation name, int index) {
        this.name = name;
        this.column = index % CELLS;
        this.row = index / CELLS;
    }

    /**
     * Minecraft takes sprites from a stitched atlas, but here each new name takes the next free
     * 1/64 cell, in the order names are first requested.
     */
    public static TextureAtlasSprite of(ResourceLocation name) {
        return BY_NAME.computeIfAbsent(name, n -> {
            TextureAtlasSprite sprite = new TextureAtlasSprite(n, ATLAS.size());
            ATLAS.add(sprite);
            return sprite;
        });
    }

    /**
     * Minecraft has no such lookup.
     */
    public static TextureAtlasSprite at(float u, float v) {
        if (u < 0 || u >= 1 || v < 0 || v >= 1) {
            return null;
        }
        int index = (int) (v * CELLS) * CELLS + (int) (u * CELLS);
        return index < ATLAS.size() ? ATLAS.get(index) : null;
    }

    public ResourceLocation getName() {
        return name;
    }

    public float m_118409_() {
        return column / (float) CELLS;
    }

    public float m_118410_() {
        return (column + 1) / (float) CELLS;
    }

    public float m_118411_() {
        return row / (float) CELLS;
    }

    public float m_118412_() {
        return (row + 1) / (float) CELLS;
    }
}
