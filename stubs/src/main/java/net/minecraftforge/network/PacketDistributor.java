// Stand-in for Forge 47: where a server packet goes.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.world.level.chunk.LevelChunk;

public class PacketDistributor<T> {
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>();

    /**
     * SimpleChannel.send ignores the target kept here.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input.get());
    }

    public record PacketTarget(Object target) {
    }
}
