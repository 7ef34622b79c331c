/*
 * Declares one boolean option, debugMode, which defaults to false, in a Forge config spec. Each
 * config load event on the mod bus copies the option's value into the public static debugMode
 * field.
 */
package de.zaltatia.pakourblocks.config;

import de.zaltatia.pakourblocks.ParkourBlocksMod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = ParkourBlocksMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    
    private static final ForgeConfigSpec.BooleanValue DEBUG_MODE = BUILDER
            .comment("Enable debug logging")
            .define("debugMode", false);
    
    public static final ForgeConfigSpec SPEC = BUILDER.build();
    
    /**
     * Stays false until onLoad runs. Readers see this cached copy, not the live spec value.
     */
    public static boolean debugMode;
    
    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        debugMode = DEBUG_MODE.get();
    }
}
