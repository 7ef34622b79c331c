package de.zaltatia.pakourblocks.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Draws a block whose state has DISGUISED set as a full one-block cube, using the sprites and tint
 * indices from the disguise block's model. When DISGUISED is false nothing is drawn here.
 */
public class ParkourBlockRenderer implements BlockEntityRenderer<ParkourBlockEntity> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParkourBlockRenderer.class);
    private final BlockRenderDispatcher blockRenderer;

    public ParkourBlockRenderer(BlockEntityRendererProvider.Context context) {
        // The dispatcher is kept so the disguise state's BakedModel can be looked up on every
        // frame.
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(ParkourBlockEntity blockEntity, float partialTick, PoseStack poseStack, 
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Get the block state
        BlockState currentState = blockEntity.m_58900_();
        
        // Check if disguised
        if (!currentState.m_61143_(ParkourBlock.DISGUISED)) {
            return; // Let Minecraft render the block normally
        }

        // Get the disguise block state
        BlockState disguiseState = blockEntity.getDisguiseState();
        // A missing disguise state is rebuilt from the DISGUISE_TYPE property of the block state,
        // so the disguise still shows when the entity holds no state of its own.
        if (disguiseState == null) {
            // Try to recreate the disguise state from the disguise type
            try {
                // Any exception from reading the property, parsing the id or looking up the
                // registry is caught below, leaving disguiseState null.
                ParkourBlock.DisguiseType disguiseType = currentState.m_61143_(ParkourBlock.DISGUISE_TYPE);
                String blockId = disguiseType.getBlockId();
                ResourceLocation blockResLoc = ResourceLocation.m_135820_(blockId);
                if (blockResLoc != null) {
                    Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                    // Only the default state of the looked-up block is used, so properties of the
                    // intended disguise, such as orientation, are not carried over.
                    disguiseState = block.m_49966_(); // Get default state
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Recreated disguise state from disguise type: {} -> {}", disguiseType, disguiseState.m_60734_().m_49954_().getString());
                    }
                    
                    // Store it for future use
                    blockEntity.setDisguiseState(disguiseState);
                }
            } catch (Exception e) {
                // The failure is logged only in debug mode, so otherwise it is silent. Because
                // nothing is cached on failure, the whole lookup is retried on every frame.
                if (ModConfig.debugMode) {
                    LOGGER.error("Error recreating disguise state: {}", e.getMessage());
                }
            }
        }
        
        // This is reached with null when the entity had no state and recreation failed or returned
        // no location. Nothing is drawn by this renderer in that case.
        if (disguiseState == null) {
            return; // Default render if no disguise
        }

        BakedModel model = blockRenderer.m_110910_(disguiseState);

        // Get textures for each face
        TextureAtlasSprite spriteUp = getSprite(model, disguiseState, Direction.UP);
        TextureAtlasSprite spriteDown = getSprite(model, disguiseState, Direction.DOWN);
        TextureAtlasSprite spriteNorth = getSprite(model, disguiseState, Direction.NORTH);
        TextureAtlasSprite spriteSouth = getSprite(model, disguiseState, Direction.SOUTH);
        TextureAtlasSprite spriteWest = getSprite(model, disguiseState, Direction.WEST);
        TextureAtlasSprite spriteEast = getSprite(model, disguiseState, Direction.EAST);

        // Get tint indices for each face (-1 means no tint)
        int tintIndexUp = getTintIndex(model, disguiseState, Direction.UP);
        int tintIndexDown = getTintIndex(model, disguiseState, Direction.DOWN);
        int tintIndexNorth = getTintIndex(model, disguiseState, Direction.NORTH);
        int tintIndexSouth = getTintIndex(model, disguiseState, Direction.SOUTH);
        int tintIndexWest = getTintIndex(model, disguiseState, Direction.WEST);
        int tintIndexEast = getTintIndex(model, disguiseState, Direction.EAST);

        // Get what is needed for color tinting
        Level level = blockEntity.m_58904_();
        BlockPos pos = blockEntity.m_58899_();
        BlockColors blockColors = Minecraft.m_91087_().m_91298_();

        // Calculate tint color for each face
        int tintUp = getTintColor(blockColors, disguiseState, level, pos, tintIndexUp);
        int tintDown = getTintColor(blockColors, disguiseState, level, pos, tintIndexDown);
        int tintNorth = getTintColor(blockColors, disguiseState, level, pos, tintIndexNorth);
        int tintSouth = getTintColor(blockColors, disguiseState, level, pos, tintIndexSouth);
        int tintWest = getTintColor(blockColors, disguiseState, level, pos, tintIndexWest);
        int tintEast = getTintColor(blockColors, disguiseState, level, pos, tintIndexEast);

        // The world light at the block for every face
        int lightUp = packedLight;
        int lightDown = packedLight;
        int lightNorth = packedLight;
        int lightSouth = packedLight;
        int lightWest = packedLight;
        int lightEast = packedLight;

        // Use the solid render type
        RenderType renderType = RenderType.m_110451_();
        
        // All faces are rendered
        boolean renderUp = true;
        boolean renderDown = true;
        boolean renderNorth = true;
        boolean renderSouth = true;
        boolean renderWest = true;
        boolean renderEast = true;
        
        // All six faces go into this one consumer and render type, whatever render type the
        // disguise block would normally use.
        VertexConsumer vc = bufferSource.m_6299_(renderType);

        // This call and the one after renderCube form a pair around the cube drawing. Keep them
        // matched when adding or removing steps.
        poseStack.m_85836_();
        
        // Render a full-size cube covering the block space
        renderCube(poseStack, vc,
            spriteUp, spriteDown, spriteNorth, spriteSouth, spriteWest, spriteEast,
            lightUp, lightDown, lightNorth, lightSouth, lightWest, lightEast, packedOverlay,
            tintUp, tintDown, tintNorth, tintSouth, tintWest, tintEast,
            renderUp, renderDown, renderNorth, renderSouth, renderWest, renderEast);
        
        poseStack.m_85849_();
    }

    /**
     * Calculates the tint color for a specific face using the block's color handler.
     * @param blockColors The BlockColors instance for color calculation
     * @param state The block state being rendered
     * @param level The world level
     * @param pos The block position
     * @param tintIndex The tint index from BakedModel, -1 if no tint
     * @return The color as an RGB integer, or white (0xFFFFFF) if no tinting
     */
    private int getTintColor(BlockColors blockColors, BlockState state, Level level, BlockPos pos, int tintIndex) {
        // Both conditions must hold: with no level or no tint index, the handler is not consulted.
        if (level != null && tintIndex != -1) {
            // Use the registered BlockColor handler
            return blockColors.m_92577_(state, level, pos, tintIndex);
        }
        // White gives a factor of 1.0 per channel once unpacked in the face methods, so the
        // texture keeps its own colours.
        return 0xFFFFFF; // White = no tint
    }

    /**
     * Calculates the light level for a specific face position.
     * Uses the real light level at the block position.
     * 
     * @param level The Minecraft level
     * @param pos The block position
     * @param direction The face direction
     * @return Light level as a packed integer
     */
    private int getLightLevel(Level level, BlockPos pos, Direction direction) {
        // Use the real light level at the block position
        return LevelRenderer.m_109541_(level, pos);
    }

    /**
     * Gets the TextureAtlasSprite for a specific face from the first quad of that face.
     * 
     * @param model The baked model for the block
     * @param state The block state
     * @param face The direction of the face
     * @return The TextureAtlasSprite for the face, or the particle texture as fallback
     */
    private TextureAtlasSprite getSprite(BakedModel model, BlockState state, Direction face) {
        // Get sprite from model's quads for this face
        long rand = state.m_60726_(BlockPos.f_121853_);
        List<BakedQuad> quads = model.m_213637_(state, face, RandomSource.m_216335_(rand));
        if (!quads.isEmpty()) {
            // Only the first quad counts. Later quads on the same face, such as overlay layers,
            // are ignored.
            return quads.get(0).m_173410_();
        }
        // Fallback to particle texture
        return model.m_6160_();
    }

    /**
     * Gets the tint index for a specific face.
     * Returns -1 if no tinting, otherwise the tint index from the model.
     * 
     * @param model The baked model for the block
     * @param state The block state
     * @param face The direction of the face
     * @return The tint index, or -1 if no tinting
     */
    private int getTintIndex(BakedModel model, BlockState state, Direction face) {
        // Get tint index from model's quads
        long rand = state.m_60726_(BlockPos.f_121853_);
        // This must use the same seed as getSprite, or the tint index could come from a different
        // quad than the sprite.
        List<BakedQuad> quads = model.m_213637_(state, face, RandomSource.m_216335_(rand));
        if (!quads.isEmpty()) {
            return quads.get(0).m_111305_();
        }
        return -1; // No tinting
    }

    /**
     * Custom cube renderer that renders only specified faces.
     * Each face can have its own light level and tint color.
     * 
     * @param pose The current pose stack for transformations
     * @param vc The vertex consumer for building the geometry
     * @param up Sprite for the upper face
     * @param down Sprite for the lower face
     * @param north Sprite for the northern face
     * @param south Sprite for the southern face
     * @param west Sprite for the western face
     * @param east Sprite for the eastern face
     * @param lightUp Light value for the upper face (packed int)
     * @param lightDown Light value for the lower face (packed int)
     * @param lightNorth Light value for the northern face (packed int)
     * @param lightSouth Light value for the southern face (packed int)
     * @param lightWest Light value for the western face (packed int)
     * @param lightEast Light value for the eastern face (packed int)
     * @param overlay The overlay color (for damage, etc.)
     * @param tintUp RGB tint color for the upper face, or 0xFFFFFF if no tint
     * @param tintDown RGB tint color for the lower face, or 0xFFFFFF if no tint
     * @param tintNorth RGB tint color for the northern face, or 0xFFFFFF if no tint
     * @param tintSouth RGB tint color for the southern face, or 0xFFFFFF if no tint
     * @param tintWest RGB tint color for the western face, or 0xFFFFFF if no tint
     * @param tintEast RGB tint color for the eastern face, or 0xFFFFFF if no tint
     * @param renderUp Whether to render the upper face
     * @param renderDown Whether to render the lower face
     * @param renderNorth Whether to render the northern face
     * @param renderSouth Whether to render the southern face
     * @param renderWest Whether to render the western face
     * @param renderEast Whether to render the eastern face
     */
    private void renderCube(PoseStack pose, VertexConsumer vc,
            TextureAtlasSprite up, TextureAtlasSprite down, TextureAtlasSprite north, TextureAtlasSprite south,
            TextureAtlasSprite west, TextureAtlasSprite east,
            int lightUp, int lightDown, int lightNorth, int lightSouth, int lightWest, int lightEast, int overlay,
            int tintUp, int tintDown, int tintNorth, int tintSouth, int tintWest, int tintEast,
            boolean renderUp, boolean renderDown, boolean renderNorth, boolean renderSouth, boolean renderWest, boolean renderEast) {
        
        // Top face (Y = 1)
        if (renderUp) {
            // For top and bottom the float is the Y level of the face. For the four sides it is
            // the face height, so 1.0f gives full-height sides.
            top(vc, pose, up, 1.0f, lightUp, overlay, tintUp);
        }
        // Bottom face (Y = 0)
        if (renderDown) {
            bottom(vc, pose, down, 0.0f, lightDown, overlay, tintDown);
        }
        // North face (Z = 0)
        if (renderNorth) {
            north(vc, pose, north, 1.0f, lightNorth, overlay, tintNorth);
        }
        // South face (Z = 1)
        if (renderSouth) {
            south(vc, pose, south, 1.0f, lightSouth, overlay, tintSouth);
        }
        // West face (X = 0)
        if (renderWest) {
            west(vc, pose, west, 1.0f, lightWest, overlay, tintWest);
        }
        // East face (X = 1)
        if (renderEast) {
            east(vc, pose, east, 1.0f, lightEast, overlay, tintEast);
        }
    }

    /**
     * Top face rendering (Y = 1).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param y The Y coordinate for the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void top(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float y, int light, int overlay, int tint) {
        // The 4x4 matrix transforms vertex positions. The 3x3 matrix transforms the face normal
        // given to each vertex.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        // Texture coordinates from the sprite
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 1.0f; // Full brightness for top
        float g = ((tint >> 8) & 0xFF) / 255.0f * 1.0f;
        float b = (tint & 0xFF) / 255.0f * 1.0f;
        
        // The four vertices run counter-clockwise when seen from outside, matching the normal. For
        // example, edges (1,0,0) then (0,0,-1) cross to (0,1,0). Reversing the order makes the
        // face point inward, and back-face culling would hide it.
        vc.m_252986_(matrix, 0, y, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 1, 0).m_5752_();
        vc.m_252986_(matrix, 1, y, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 1, 0).m_5752_();
        vc.m_252986_(matrix, 1, y, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 1, 0).m_5752_();
        vc.m_252986_(matrix, 0, y, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 1, 0).m_5752_();
    }
    
    /**
     * Bottom face rendering (Y = 0).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param y The Y coordinate for the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void bottom(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float y, int light, int overlay, int tint) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 0.5f; // 50% brightness for bottom
        float g = ((tint >> 8) & 0xFF) / 255.0f * 0.5f;
        float b = (tint & 0xFF) / 255.0f * 0.5f;
        
        // The order here is reversed relative to the top face so the winding matches the downward
        // normal.
        vc.m_252986_(matrix, 0, y, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, -1, 0).m_5752_();
        vc.m_252986_(matrix, 1, y, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, -1, 0).m_5752_();
        vc.m_252986_(matrix, 1, y, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, -1, 0).m_5752_();
        vc.m_252986_(matrix, 0, y, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, -1, 0).m_5752_();
    }
    
    /**
     * North face rendering (Z = 0).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param h The height of the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void north(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float h, int light, int overlay, int tint) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 0.8f; // 80% brightness for sides
        float g = ((tint >> 8) & 0xFF) / 255.0f * 0.8f;
        float b = (tint & 0xFF) / 255.0f * 0.8f;
        
        // Z is fixed at 0 and the vertices run from bottom to top along h. The lower corners take
        // v1 and the upper corners take v0, so the sprite is not flipped vertically. The corner at
        // X = 1 takes u0, so the texture reads left to right as seen from the north.
        vc.m_252986_(matrix, 0, 0, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 0, h, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 1, h, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(matrix, 1, 0, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, -1).m_5752_();
    }
    
    /**
     * South face rendering (Z = 1).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param h The height of the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void south(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float h, int light, int overlay, int tint) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 0.8f; // 80% brightness for sides
        float g = ((tint >> 8) & 0xFF) / 255.0f * 0.8f;
        float b = (tint & 0xFF) / 255.0f * 0.8f;
        
        // This is the mirror image of the north face at Z = 1. It starts at X = 1 so the winding
        // matches the +Z normal.
        vc.m_252986_(matrix, 1, 0, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 1, h, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 0, h, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, 1).m_5752_();
        vc.m_252986_(matrix, 0, 0, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 0, 0, 1).m_5752_();
    }
    
    /**
     * West face rendering (X = 0).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param h The height of the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void west(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float h, int light, int overlay, int tint) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 0.6f; // 60% brightness for west
        float g = ((tint >> 8) & 0xFF) / 255.0f * 0.6f;
        float b = (tint & 0xFF) / 255.0f * 0.6f;
        
        // X is fixed at 0. The corner at Z = 0 takes u0, so the texture reads left to right as
        // seen from the west.
        vc.m_252986_(matrix, 0, 0, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, -1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 0, h, 1).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, -1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 0, h, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, -1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 0, 0, 0).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, -1, 0, 0).m_5752_();
    }
    
    /**
     * East face rendering (X = 1).
     * 
     * @param vc The vertex consumer
     * @param pose The pose stack with transformation matrices
     * @param sprite The texture sprite for the face
     * @param h The height of the face
     * @param light The light value (packed int)
     * @param overlay The overlay color
     * @param tint The RGB tint color to apply (0xFFFFFF = no tint)
     */
    private void east(VertexConsumer vc, PoseStack pose, TextureAtlasSprite sprite, float h, int light, int overlay, int tint) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        
        float u0 = sprite.m_118409_();
        float v0 = sprite.m_118411_();
        float u1 = sprite.m_118410_();
        float v1 = sprite.m_118412_();
        
        // Extract RGB components from tint color
        float r = ((tint >> 16) & 0xFF) / 255.0f * 0.6f; // 60% brightness for east
        float g = ((tint >> 8) & 0xFF) / 255.0f * 0.6f;
        float b = (tint & 0xFF) / 255.0f * 0.6f;
        
        // X is fixed at 1. Here the corner at Z = 0 takes u1, which is the opposite of the west
        // face, so the texture reads left to right from the east side.
        vc.m_252986_(matrix, 1, 0, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 1, h, 0).m_85950_(r, g, b, 1.0f).m_7421_(u1, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 1, h, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v0).m_85969_(light).m_86008_(overlay).m_252939_(normal, 1, 0, 0).m_5752_();
        vc.m_252986_(matrix, 1, 0, 1).m_85950_(r, g, b, 1.0f).m_7421_(u0, v1).m_85969_(light).m_86008_(overlay).m_252939_(normal, 1, 0, 0).m_5752_();
    }

    @Override
    public boolean m_5932_(ParkourBlockEntity blockEntity) {
        return true; // Render even when the block is off screen
    }
}
