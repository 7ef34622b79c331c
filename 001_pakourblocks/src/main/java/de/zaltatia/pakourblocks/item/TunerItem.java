package de.zaltatia.pakourblocks.item;

import net.minecraft.world.item.Item;

/**
 * The tuner: used on a parkour block it opens the settings screen; held in the off hand it lets a
 * block item in the main hand disguise the parkour block. ParkourBlock handles both.
 */
public class TunerItem extends Item {
    public TunerItem(Properties properties) {
        super(properties);
    }
}
