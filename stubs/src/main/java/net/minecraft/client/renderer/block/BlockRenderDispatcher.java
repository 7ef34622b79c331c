// Stand-in for Minecraft 1.20.1: block models by state and drawing a single block.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    private static final Direction[] SIDES = Arrays.copyOf(Direction.values(), 7);
    private static final float[][] CORNERS = {
        {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
        {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
        {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
        {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
        {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
        {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0}
    };

    private final ModelManager modelManager;
    private final BlockColors blockColors;

    public BlockRenderDispatcher(ModelManager modelManager, BlockColors blockColors) {
        this.modelManager = modelManager;
        this.blockColors = blockColors;
    }

    public BakedModel m_110910_(BlockState state) {
        return modelManager.getModel(state);
    }

    /**
     * Unlike Minecraft's renderSingleBlock, this makes no render shape check, so every state is
     * drawn from its model.
     */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            int packedOverlay) {
        BakedModel model = m_110910_(state);
        for (RenderType type : model.getRenderTypes(state, RandomSource.m_216335_(42L), ModelData.EMPTY)) {
            VertexConsumer consumer = bufferSource.m_6299_(type);
            for (Direction side : SIDES) {
                for (BakedQuad quad : model.getQuads(state, side, RandomSource.m_216335_(42L), ModelData.EMPTY, type)) {
                    putQuad(consumer, poseStack.m_85850_(), state, quad, packedLight, packedOverlay);
                }
            }
        }
    }

    private void putQuad(VertexConsumer consumer, PoseStack.Pose pose, BlockState state, BakedQuad quad, int light,
            int overlay) {
        int tint = quad.m_111305_() == -1 ? -1 : blockColors.m_92577_(state, null, null, quad.m_111305_());
        float r = (tint >> 16 & 255) / 255.0f;
        float g = (tint >> 8 & 255) / 255.0f;
        float b = (tint & 255) / 255.0f;
        Direction face = quad.getDirection();
        // Corners come from a fixed unit-cube table for each face, not from vertex data baked into
        // the quad as in Minecraft.
        float[] corners = CORNERS[face.ordinal()];
        TextureAtlasSprite sprite = quad.m_173410_();
        for (int i = 0; i < 4; i++) {
            consumer.m_252986_(pose.m_252922_(), corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2])
                    .m_85950_(r, g, b, 1.0f)
                    .m_7421_(i < 2 ? sprite.m_118409_() : sprite.m_118410_(),
                            i == 1 || i == 2 ? sprite.m_118412_() : sprite.m_118411_())
                    .m_85969_(light).m_86008_(overlay)
                    .m_252939_(pose.m_252943_(), face.getStepX(), face.getStepY(), face.getStepZ())
                    .m_5752_();
        }
    }
}
