// Stand-in for Minecraft 1.20.1: render types (the layers things are drawn in).
package net.minecraft.client.renderer;

import java.util.List;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    /**
     * Minecraft's chunk layers also include tripwire, which this stub omits.
     */
    static final List<RenderType> CHUNK_LAYERS =
            List.of(SOLID, new RenderType("cutout_mipped"), CUTOUT, new RenderType("translucent"));

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    public static RenderType m_110457_() {
        return CUTOUT;
    }

    @Override
    public String toString() {
        return name;
    }
}
