// Stand-in for Minecraft 1.20.1: the server's chunk source, collecting changed blocks to send to clients.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class ServerChunkCache {
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public void m_8450_(BlockPos pos) {
        changed.add(pos.m_7949_());
    }

    /** The positions queued since the last drain, in order. */
    public List<BlockPos> drainChanged() {
        List<BlockPos> drained = List.copyOf(changed);
        changed.clear();
        return drained;
    }
}
