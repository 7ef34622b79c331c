/*
 * Client-side setup for the parkour block on the mod event bus. During client setup it lets the
 * block render in every chunk render layer. When block color handlers are registered, it adds one
 * that takes tint colors from the block's disguise. Both handlers find the block by registry name
 * and do nothing if that lookup returns null.
 */
package de.zaltatia.pakourblocks.client.model;

import com.mojang.logging.LogUtils;

import de.zaltatia.pakourblocks.ParkourBlocksMod;
import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = ParkourBlocksMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class RenderTypeHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda later on the main thread, not in the parallel setup phase.
        event.enqueueWork(() -> {
            // Register all render types for the parkour block
            Block parkourBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ParkourBlocksMod.MODID, "parkour_block"));
            if (parkourBlock != null) {
                // Set the block to render in ALL render types
                ItemBlockRenderTypes.setRenderLayer(parkourBlock, renderType -> true);
                LOGGER.info("Set parkour block to render in all render types");
            }
        });
    }
    
    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // Register block color handler to get the correct color from the disguised block
        Block parkourBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(ParkourBlocksMod.MODID, "parkour_block"));
        if (parkourBlock != null) {
            // Returns -1 in every case but one: the DISGUISED property is true, level and position
            // are present, the position holds a ParkourBlockEntity, and its disguise state is
            // non-null.
            event.register((state, level, pos, tintIndex) -> {
                // The property check comes first, so undisguised blocks never look up the block
                // entity.
                if (state == null || !state.m_61143_(ParkourBlock.DISGUISED) || level == null || pos == null) {
                    return -1; // No tint
                }
                
                // Get the block entity to find the disguise state
                BlockEntity blockEntity = level.m_7702_(pos);
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    BlockState disguiseState = parkourBlockEntity.getDisguiseState();
                    if (disguiseState != null) {
                        // Get the color from the disguised block
                        return event.getBlockColors().m_92577_(disguiseState, level, pos, tintIndex);
                    }
                }
                
                return -1; // No tint
            }, parkourBlock);
            LOGGER.info("Registered block color handler for parkour block");
        }
    }
}
