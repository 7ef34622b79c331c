// Stand-in for Forge 47: a set of render types.
package net.minecraftforge.client;

import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    /**
     * Keeps duplicates and the given order, unlike Forge's layer-keyed set.
     */
    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(List.of(types));
    }

    @Override
    public Iterator<RenderType> iterator() {
        return types.iterator();
    }
}
