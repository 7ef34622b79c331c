// Stand-in for Forge 47: one loaded mod (id, its event bus, its configs).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus = new EventBus();
    /**
     * A list keeps two configs of one type, where Forge keys them by type.
     */
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
