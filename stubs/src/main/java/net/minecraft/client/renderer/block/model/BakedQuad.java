// Stand-in for Minecraft 1.20.1: one face of a baked block model.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final int tintIndex;

    /**
     * Holds no vertex data or shade flag, unlike Minecraft's BakedQuad.
     */
    public BakedQuad(Direction direction, TextureAtlasSprite sprite, int tintIndex) {
        this.direction = direction;
        this.sprite = sprite;
        this.tintIndex = tintIndex;
    }

    public Direction getDirection() {
        return direction;
    }

    public TextureAtlasSprite m_173410_() {
        return sprite;
    }

    public int m_111305_() {
        return tintIndex;
    }
}
