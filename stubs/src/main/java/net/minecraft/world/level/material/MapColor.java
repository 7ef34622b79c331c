// Stand-in for Minecraft 1.20.1: map colors of blocks.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283947_ = new MapColor();

    private MapColor() {
    }
}
