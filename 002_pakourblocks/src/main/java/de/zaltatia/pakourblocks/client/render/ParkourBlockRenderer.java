package de.zaltatia.pakourblocks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParkourBlockRenderer implements BlockEntityRenderer<ParkourBlockEntity> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParkourBlockRenderer.class);
    private final BlockRenderDispatcher blockRenderer;

    public ParkourBlockRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(ParkourBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Get the current block state
        BlockState currentState = blockEntity.m_58900_();
        int fullBrightness = 15728880; // Packed light value for full brightness
        
        // Always render if disguised, regardless of the received packedLight value
        if (currentState.m_61143_(ParkourBlock.DISGUISED)) {
            // Get the disguise state from the block entity
            BlockState disguiseState = blockEntity.getDisguiseState();
            
            // If disguiseState is null, try to recreate it from the disguise type
            if (disguiseState == null) {
                try {
                    // Try to recreate the disguise state from the disguise type
                    ParkourBlock.DisguiseType disguiseType = currentState.m_61143_(ParkourBlock.DISGUISE_TYPE);
                    String blockId = disguiseType.getBlockId();
                    
                    ResourceLocation blockResLoc = ResourceLocation.m_135820_(blockId);
                    if (blockResLoc != null) {
                        Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                        disguiseState = block.m_49966_();
                        
                        if (ModConfig.debugMode) {
                            LOGGER.info("Recreated disguise state from disguise type: {} -> {}", 
                                disguiseType, disguiseState.m_60734_().m_49954_().getString());
                        }
                        
                        // Set the recreated state back to the block entity
                        blockEntity.setDisguiseState(disguiseState);
                    }
                } catch (Exception e) {
                    if (ModConfig.debugMode) {
                        LOGGER.error("Error recreating disguise state: {}", e.getMessage());
                    }
                }
            }
            
            if (disguiseState != null) {
                try {
                    // Save pose
                    poseStack.m_85836_();
                    
                    // Use appropriate render type depending on block type
                    RenderType renderType = null;
                    
                    // For transparent/translucent blocks, use special render type
                    if (disguiseState.m_60734_() instanceof GlassBlock ||
                        disguiseState.m_60734_() instanceof StainedGlassBlock ||
                        disguiseState.m_60734_() instanceof IceBlock) {
                        renderType = RenderType.m_110466_(); // Special transparent rendering
                    } 
                    // For foliage blocks like leaves
                    else if (disguiseState.m_60734_() instanceof LeavesBlock) {
                        renderType = RenderType.m_110457_(); // Cutout rendering for leaves
                    }
                    // For special blocks like fences
                    else if (disguiseState.m_60734_() instanceof FenceBlock ||
                             disguiseState.m_60734_() instanceof CrossCollisionBlock) {
                        renderType = RenderType.m_110463_(); // Cutout rendering for fences
                    }
                    // For regular blocks
                    else {
                        renderType = RenderType.m_110451_(); // Use standard solid rendering for all blocks
                    }
                    
                    // Render the block with model data and specific render type
                    blockRenderer.renderSingleBlock(
                        disguiseState, 
                        poseStack, 
                        bufferSource, 
                        fullBrightness,
                        OverlayTexture.f_118083_, 
                        ModelData.EMPTY,
                        renderType
                    );
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Rendered block {} with all render types", 
                            disguiseState.m_60734_().m_49954_().getString());
                    }
                    
                    // Restore pose
                    poseStack.m_85849_();
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Rendered disguise block: {}", disguiseState.m_60734_().m_49954_().getString());
                    }
                } catch (Exception e) {
                    if (ModConfig.debugMode) {
                        LOGGER.error("Error rendering disguise block: {}", e.getMessage());
                    }
                }
            }
        }
    }
}
