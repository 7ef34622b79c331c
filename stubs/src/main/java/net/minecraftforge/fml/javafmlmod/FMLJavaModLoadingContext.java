// Stand-in for Forge 47: what a Java mod's constructor receives.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;

public class FMLJavaModLoadingContext {
    private final ModContainer container;

    public FMLJavaModLoadingContext(ModContainer container) {
        this.container = container;
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
