/*
 * Draws a disguised parkour block as another block. When the state is flagged DISGUISED and the
 * entity holds a disguise state, that state is rendered in the block's place with the light and
 * overlay passed in, always as solid geometry; otherwise nothing extra is drawn.
 */
package de.zaltatia.pakourblocks.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ParkourBlockRenderer implements BlockEntityRenderer<ParkourBlockEntity> {
    /**
     * Taken from the renderer context once and reused for every draw call.
     */
    private final BlockRenderDispatcher blockRenderer;

    public ParkourBlockRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(ParkourBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Get the current block state
        BlockState currentState = blockEntity.m_58900_();
        
        // If we're disguised, render the disguise block instead of the normal block
        if (currentState.m_61143_(ParkourBlock.DISGUISED)) {
            // The block state decides whether to disguise, while the block to show is read from
            // the entity.
            BlockState disguiseState = blockEntity.getDisguiseState();
            // A disguised block whose entity has no disguise state yet draws nothing here.
            if (disguiseState != null) {
                // Save the current pose
                poseStack.m_85836_();
                
                // Render the disguise block
                blockRenderer.renderSingleBlock(
                    disguiseState, 
                    poseStack, 
                    bufferSource, 
                    packedLight, 
                    packedOverlay,
                    ModelData.EMPTY, 
                    RenderType.m_110451_() // For solid blocks
                );
                
                // Restore the pose
                poseStack.m_85849_();
            }
        }
    }
}
