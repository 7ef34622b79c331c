/*
 * Wraps another block model so a parkour block can take on the look of a different block.
 * getModelData reads the disguise state from the ParkourBlockEntity at the position and stores it
 * under DISGUISE_PROPERTY. getQuads, getParticleIcon and getRenderTypes then fetch the baked model
 * for that state and delegate to it. They fall back to the wrapped model when there is no disguise
 * or no model is found. All other methods use the wrapped model, including m_213637_, which
 * receives no model data.
 */
package de.zaltatia.pakourblocks.client.model;

import com.mojang.logging.LogUtils;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ChunkRenderTypeSet;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class ParkourBlockBakedModel implements BakedModel {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    /**
     * The key shared between getModelData, which writes the disguise, and the three methods that
     * read it; it is public, so other code can read or supply the same entry.
     */
    public static final ModelProperty<BlockState> DISGUISE_PROPERTY = new ModelProperty<>();
    
    /**
     * Set once in the constructor; the fallback for every method.
     */
    private final BakedModel originalModel;
    
    public ParkourBlockBakedModel(BakedModel originalModel) {
        this.originalModel = originalModel;
    }
    
    /**
     * This overload gets no ModelData, so a disguise can't apply here.
     */
    @Override
    @NotNull
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand) {
        // For item rendering, use original model
        return originalModel.m_213637_(state, side, rand);
    }
    
    @NotNull
    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData extraData, @Nullable RenderType renderType) {
        // Check if we have a disguise
        BlockState disguiseState = extraData.get(DISGUISE_PROPERTY);
        
        // The disguise model gets the disguise state instead of state and ModelData.EMPTY instead
        // of extraData, so it sees only its own block state. The requested side and renderType are
        // passed through unchanged.
        if (disguiseState != null) {
            // Get the model for the disguised block
            BakedModel disguiseModel = Minecraft.m_91087_()
                .m_91289_()
                .m_110910_(disguiseState);
            
            if (disguiseModel != null) {
                // Return the quads from the disguised block
                return disguiseModel.getQuads(disguiseState, side, rand, ModelData.EMPTY, renderType);
            }
        }
        
        // Fallback to original model
        return originalModel.getQuads(state, side, rand, extraData, renderType);
    }
    
    /**
     * Builds new data instead of adding to the incoming modelData. The result holds only
     * DISGUISE_PROPERTY, or is ModelData.EMPTY when the position has no ParkourBlockEntity or its
     * disguise is null.
     */
    @NotNull
    @Override
    public ModelData getModelData(@NotNull BlockAndTintGetter level, 
                                  @NotNull BlockPos pos, 
                                  @NotNull BlockState state, 
                                  @NotNull ModelData modelData) {
        // Get the block entity and its disguise state
        if (level.m_7702_(pos) instanceof ParkourBlockEntity parkourBlockEntity) {
            BlockState disguiseState = parkourBlockEntity.getDisguiseState();
            if (disguiseState != null) {
                return ModelData.builder().with(DISGUISE_PROPERTY, disguiseState).build();
            }
        }
        return ModelData.EMPTY;
    }
    
    @Override
    public boolean m_7541_() {
        return originalModel.m_7541_();
    }
    
    @Override
    public boolean m_7539_() {
        return originalModel.m_7539_();
    }
    
    @Override
    public boolean m_7547_() {
        return originalModel.m_7547_();
    }
    
    public boolean m_7521_() {
        return false;
    }
    
    @NotNull
    @Override
    public TextureAtlasSprite m_6160_() {
        return originalModel.m_6160_();
    }
    
    @NotNull
    @Override
    public TextureAtlasSprite getParticleIcon(@NotNull ModelData data) {
        // Uses the same disguise lookup as getQuads, so particles take the disguise model's
        // texture whenever a disguise is set.
        BlockState disguiseState = data.get(DISGUISE_PROPERTY);
        if (disguiseState != null) {
            BakedModel disguiseModel = Minecraft.m_91087_()
                .m_91289_()
                .m_110910_(disguiseState);
            if (disguiseModel != null) {
                return disguiseModel.getParticleIcon(ModelData.EMPTY);
            }
        }
        return originalModel.getParticleIcon(data);
    }
    
    @NotNull
    @Override
    public ItemTransforms m_7442_() {
        return originalModel.m_7442_();
    }
    
    @NotNull
    @Override
    public ItemOverrides m_7343_() {
        return originalModel.m_7343_();
    }
    
    /**
     * A disguise is drawn in the layers of the disguise block, so translucent disguises stay
     * translucent; without one the wrapped model's layers are used.
     */
    @NotNull
    @Override
    public ChunkRenderTypeSet getRenderTypes(@NotNull BlockState state, @NotNull RandomSource rand, @NotNull ModelData data) {
        BlockState disguiseState = data.get(DISGUISE_PROPERTY);
        if (disguiseState != null) {
            BakedModel disguiseModel = Minecraft.m_91087_()
                .m_91289_()
                .m_110910_(disguiseState);
            if (disguiseModel != null) {
                return disguiseModel.getRenderTypes(disguiseState, rand, ModelData.EMPTY);
            }
        }
        // Without a disguise, the incoming data goes on unchanged to the wrapped model.
        return originalModel.getRenderTypes(state, rand, data);
    }
}
