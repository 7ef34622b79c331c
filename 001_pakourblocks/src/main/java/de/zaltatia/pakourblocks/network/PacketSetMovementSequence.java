/*
 * Carries a block position, a movement sequence and two flags from client to server, then applies
 * them to the parkour block entity there. encode writes the position, the two flags, the loop
 * flag, the step count and then three ints per step. decode reads them back in that same order
 * into a fresh sequence. handle runs on the server thread and acts only when the sender is near
 * the block and the block holds a parkour block entity. It then stores the sequence and flags,
 * marks the entity changed, signals a block update and reports the result to the player in a chat
 * message.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketSetMovementSequence {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSetMovementSequence.class);

    private final BlockPos pos;
    private final MovementSequence sequence;
    private final boolean movementEnabled;
    private final boolean destroyBlocks;

    public PacketSetMovementSequence(BlockPos pos, MovementSequence sequence, boolean movementEnabled, boolean destroyBlocks) {
        this.pos = pos;
        this.sequence = sequence;
        this.movementEnabled = movementEnabled;
        this.destroyBlocks = destroyBlocks;
    }

    /**
     * This form is for callers that don't choose destroyBlocks, which is then sent as false.
     */
    public PacketSetMovementSequence(BlockPos pos, MovementSequence sequence, boolean movementEnabled) {
        this(pos, sequence, movementEnabled, false);
    }

    /**
     * Field order here must match decode exactly, because the buffer carries no field tags. For
     * example, a two-step sequence writes, after the position, 3 booleans, one int count and 6
     * ints.
     */
    public static void encode(PacketSetMovementSequence msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeBoolean(msg.movementEnabled);
        buf.writeBoolean(msg.destroyBlocks);
        buf.writeBoolean(msg.sequence.isLoop());

        // Write the sequence steps
        buf.writeInt(msg.sequence.getSteps().size());
        for (MovementStep step : msg.sequence.getSteps()) {
            // Each direction is sent as its enum ordinal, so both sides need the same Direction
            // ordering.
            buf.writeInt(step.getDirection().ordinal());
            buf.writeInt(step.getDistance());
            buf.writeInt(step.getSpeed());
        }
    }

    public static PacketSetMovementSequence decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        boolean movementEnabled = buf.readBoolean();
        boolean destroyBlocks = buf.readBoolean();
        boolean loop = buf.readBoolean();

        MovementSequence sequence = new MovementSequence();
        sequence.setLoop(loop);

        // Clear existing steps
        sequence.getSteps().clear();

        // Read steps
        int size = buf.readInt();
        Direction[] directions = Direction.values();
        // size comes straight from the buffer. A negative count reads no steps, and a count larger
        // than the remaining data makes readInt fail partway through.
        for (int i = 0; i < size; i++) {
            int dirIndex = buf.readInt();
            // An index outside the enum's range, such as -1 or 6, stops decoding with an exception
            // instead of indexing past the array.
            if (dirIndex < 0 || dirIndex >= directions.length) {
                throw new IllegalArgumentException("Invalid direction index: " + dirIndex);
            }
            Direction direction = directions[dirIndex];
            int distance = buf.readInt();
            int speed = buf.readInt();

            sequence.addStep(new MovementStep(direction, distance, speed));
        }

        return new PacketSetMovementSequence(pos, sequence, movementEnabled, destroyBlocks);
    }

    /**
     * The work is queued onto the main server thread because the world and block entities are
     * touched there. The packet is marked handled right after queuing, before that work has run.
     */
    public static void handle(PacketSetMovementSequence msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within reach of the block (8 blocks, as for an open container) may change it
            if (player != null && player.m_9236_().m_46749_(msg.pos)
                    && player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) <= 64.0) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(msg.pos);
                // If the position holds any other block entity, or none, the packet does nothing
                // and sends no reply.
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    // Debug log to see what data we're receiving
                    if (ModConfig.debugMode) {
                        LOGGER.info("Setting movement sequence with {} steps (enabled: {}, destroyBlocks: {}) on block at {}",
                                msg.sequence.getSteps().size(), msg.movementEnabled, msg.destroyBlocks, msg.pos);
                    }

                    // Log the received steps
                    if (ModConfig.debugMode) {
                        LOGGER.info("Received sequence with {} steps:", msg.sequence.getSteps().size());
                        int i = 0;
                        for (MovementStep step : msg.sequence.getSteps()) {
                            LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                                    i++,
                                    step.getDirection().m_122433_(),
                                    step.getDistance(),
                                    step.getSpeed());
                        }
                    }

                    parkourBlockEntity.setMovementSequence(msg.sequence);
                    parkourBlockEntity.setMovementEnabled(msg.movementEnabled);
                    parkourBlockEntity.setDestroyBlocks(msg.destroyBlocks);
                    parkourBlockEntity.setBlocked(false); // Ensure it's not blocked

                    // Use the first step's speed as the movement speed
                    if (!msg.sequence.getSteps().isEmpty()) {
                        // For example, steps with speeds 4 and then 10 give a movement speed of 4.
                        // An empty sequence leaves the previous movement speed unchanged.
                        int firstStepSpeed = msg.sequence.getSteps().get(0).getSpeed();
                        parkourBlockEntity.setMovementSpeed(firstStepSpeed);
                    }

                    // Mark the block entity as changed so its data is saved
                    parkourBlockEntity.m_6596_();

                    // Update the block state to trigger a block update
                    BlockState state = player.m_9236_().m_8055_(msg.pos);
                    // The same state is passed as old and new, so nothing in the world changes and
                    // only the update is signalled. Flags value 3 is the usual combination of
                    // neighbour update and client sync.
                    player.m_9236_().m_7260_(msg.pos, state, state, 3);

                    // Mark the chunk as unsaved so the block entity is saved
                    player.m_9236_().m_46745_(msg.pos).m_8092_(true);

                    parkourBlockEntity.m_6596_();

                    // This is logged at info level on every accepted change, unlike the debug-only
                    // logs above.
                    LOGGER.info("Saved movement sequence data for block at {}", msg.pos);

                    // Notify the player
                    player.m_213846_(Component.m_237113_(
                            "Movement sequence updated: " + msg.sequence.getSteps().size() + " steps set, " +
                            "movement " + (msg.movementEnabled ? "enabled" : "disabled") + ", " +
                            "destroy blocks " + (msg.destroyBlocks ? "enabled" : "disabled")));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
