package de.zaltatia.pakourblocks;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** One host per test class (each class runs in its own JVM) and the lookups the rule tests share. */
public abstract class HostBase {
    @TempDir
    protected static Path gameDir;
    protected static Host host;

    @BeforeAll
    static void startHost() throws Exception {
        host = new Host(gameDir);
    }

    protected static Block block(String id) {
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
    }

    protected static BlockPos parkour(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        host.place(pos, ParkourBlocksMod.PARKOUR_BLOCK.get());
        return pos;
    }

    protected static ParkourBlockEntity server(BlockPos pos) {
        return (ParkourBlockEntity) host.serverLevel().m_7702_(pos);
    }

    protected static ParkourBlockEntity client(BlockPos pos) {
        return (ParkourBlockEntity) host.clientLevel().m_7702_(pos);
    }

    /** Sends the server block entity's data to the client, as a block update does. */
    protected static void sync(BlockPos pos) {
        BlockState state = host.serverLevel().m_8055_(pos);
        host.serverLevel().m_7260_(pos, state, state, 3);
        host.pump();
    }

    /** Steps from (direction, distance) pairs, all at one speed. */
    protected static MovementSequence sequence(int speed, Object... steps) {
        MovementSequence sequence = new MovementSequence();
        for (int i = 0; i < steps.length; i += 2) {
            sequence.addStep(new MovementStep((Direction) steps[i], (Integer) steps[i + 1], speed));
        }
        return sequence;
    }

    protected static List<String> steps(BlockPos pos) {
        return server(pos).getMovementSequence().getSteps().stream()
                .map(s -> s.getDirection().name() + " " + s.getDistance() + " " + s.getSpeed()).toList();
    }

    /** Walks up to the block (onto the floor two blocks north of it) and uses the tuner on it. */
    protected static void useTuner(BlockPos pos) {
        host.stand(pos.m_7918_(0, -1, -2));
        host.hold(new ItemStack(ParkourBlocksMod.TUNER_ITEM.get()), ItemStack.EMPTY);
        host.use(pos, Direction.UP);
    }

    /** Whether the last frame drew a text ending with this. */
    protected static boolean drew(String text) {
        return host.screen().stream().anyMatch(line -> line.startsWith("text: ") && line.endsWith(text));
    }

    /** A moving block with these steps at speed 1. */
    protected static BlockPos moving(int x, int y, int z, boolean destroyBlocks, Object... steps) {
        BlockPos pos = parkour(x, y, z);
        server(pos).setMovementSequence(sequence(1, steps));
        server(pos).setDestroyBlocks(destroyBlocks);
        server(pos).setMovementEnabled(true);
        return pos;
    }

    /** Where the only parkour block on the server stands. */
    protected static BlockPos where() {
        List<BlockPos> found = new ArrayList<>();
        for (BlockEntity entity : host.serverLevel().blockEntities()) {
            if (entity instanceof ParkourBlockEntity) {
                found.add(entity.m_58899_());
            }
        }
        if (found.size() != 1) {
            throw new AssertionError("expected one parkour block, found " + found);
        }
        return found.get(0);
    }

    /** The positions the block takes over these ticks, each change once, starting where it stands. */
    protected static List<BlockPos> trail(int ticks) {
        List<BlockPos> trail = new ArrayList<>(List.of(where()));
        for (int i = 0; i < ticks; i++) {
            host.tick(1);
            if (!where().equals(trail.get(trail.size() - 1))) {
                trail.add(where());
            }
        }
        return trail;
    }
}
