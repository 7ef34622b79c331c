package de.zaltatia.pakourblocks.client.model;

import com.mojang.logging.LogUtils;

import de.zaltatia.pakourblocks.ParkourBlocksMod;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Listens on the MOD bus and is loaded on the client only.
 */
@Mod.EventBusSubscriber(modid = ParkourBlocksMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModelEventHandler {
    private static final Logger LOGGER = LogUtils.getLogger();
    
    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Get the model registry
        Map<ResourceLocation, BakedModel> modelRegistry = event.getModels();
        
        // Get the parkour block model location (default blockstate variant)
        ModelResourceLocation parkourBlockLocation = new ModelResourceLocation(
            new ResourceLocation(ParkourBlocksMod.MODID, "parkour_block"), "blocked=false,disguise_type=stone,disguised=false");
        
        // Get the original model
        BakedModel originalModel = modelRegistry.get(parkourBlockLocation);
        
        // Variants are wrapped only when this default variant exists. If it is missing, nothing is
        // replaced and only the warning is logged.
        if (originalModel != null) {
            // Wrap it with our custom model
            ParkourBlockBakedModel customModel = new ParkourBlockBakedModel(originalModel);
            modelRegistry.put(parkourBlockLocation, customModel);
            LOGGER.info("Replaced parkour block model with custom BakedModel");
            
            // Also replace all variant models
            for (Map.Entry<ResourceLocation, BakedModel> entry : modelRegistry.entrySet()) {
                ResourceLocation location = entry.getKey();
                if (location instanceof ModelResourceLocation modelResLoc) {
                    // Matches by namespace and path alone, so every blockstate variant string of
                    // parkour_block is caught whatever its properties.
                    // The default variant, already wrapped above, is not wrapped a second time.
                    if (modelResLoc.m_135827_().equals(ParkourBlocksMod.MODID) && modelResLoc.m_135815_().equals("parkour_block")
                            && !(entry.getValue() instanceof ParkourBlockBakedModel)) {
                        BakedModel originalVariant = entry.getValue();
                        ParkourBlockBakedModel customVariant = new ParkourBlockBakedModel(originalVariant);
                        // Only keys already in the map are overwritten, so the key set does not
                        // change while it is being iterated.
                        modelRegistry.put(location, customVariant);
                        LOGGER.info("Replaced parkour block variant {} with custom BakedModel", modelResLoc.m_119448_());
                    }
                }
            }
        } else {
            LOGGER.warn("Could not find original parkour block model to replace!");
        }
    }
}
