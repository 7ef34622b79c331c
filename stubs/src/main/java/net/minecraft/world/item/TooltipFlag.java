// Stand-in for Minecraft 1.20.1: whether tooltips show advanced details.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean isAdvanced();

    record Default(boolean isAdvanced) implements TooltipFlag {
        public static final Default NORMAL = new Default(false);
    }
}
