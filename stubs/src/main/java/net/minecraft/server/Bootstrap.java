// Stand-in for Minecraft 1.20.1: registers the vanilla blocks, items, mob effects and building-blocks tab.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Loading each holder class registers its entries.
        Objects.requireNonNull(Blocks.AIR);
        Objects.requireNonNull(Items.AIR);
        Objects.requireNonNull(MobEffects.ALL);
        // Literal title, stone icon and every vanilla block item; Minecraft's tab uses the key
        // itemGroup.buildingBlocks, a bricks icon and a hand-picked item list.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, "building_blocks", CreativeModeTab.builder()
                .m_257941_(Component.m_237113_("Building Blocks"))
                .m_257737_(() -> new ItemStack(Blocks.STONE))
                .m_257501_((parameters, output) -> {
                    for (Item item : BuiltInRegistries.ITEM) {
                        if (item instanceof BlockItem && "minecraft".equals(BuiltInRegistries.ITEM.m_7981_(item).m_135827_())) {
                            output.m_246326_(item);
                        }
                    }
                })
                .m_257652_());
    }
}
