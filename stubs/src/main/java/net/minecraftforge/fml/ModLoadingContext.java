// Stand-in for Forge 47: the context of the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One instance serves all threads, where Forge keeps one per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        activeContainer.getConfigs().add(new ModConfig(type, spec, activeContainer.getModId()));
    }
}
