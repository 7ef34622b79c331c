// Stand-in for Minecraft 1.20.1: a model's item overrides (none in the stand-in).
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
}
