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
    
    // Constructor with block destruction disabled
    public PacketSetMovementSequence(BlockPos pos, MovementSequence sequence, boolean movementEnabled) {
        this(pos, sequence, movementEnabled, false);
    }
    
    public static void encode(PacketSetMovementSequence msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        
        // Encode movement enabled and destroy blocks flags
        buf.writeBoolean(msg.movementEnabled);
        buf.writeBoolean(msg.destroyBlocks);
        
        // Encode loop flag
        buf.writeBoolean(msg.sequence.isLoop());
        
        // Encode steps
        buf.writeInt(msg.sequence.getSteps().size());
        for (MovementStep step : msg.sequence.getSteps()) {
            buf.writeInt(step.getDirection().ordinal());
            buf.writeInt(step.getDistance());
            buf.writeInt(step.getSpeed());
        }
    }
    
    public static PacketSetMovementSequence decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        
        // Decode movement enabled and destroy blocks flags
        boolean movementEnabled = buf.readBoolean();
        boolean destroyBlocks = buf.readBoolean();
        
        // Decode loop flag
        boolean loop = buf.readBoolean();
        
        // Create new sequence with the received loop flag
        MovementSequence sequence = new MovementSequence();
        sequence.setLoop(loop);
        
        // Clear any default steps
        sequence.getSteps().clear();
        
        // Decode steps
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            int dirIndex = buf.readInt();
            Direction direction = Direction.values()[dirIndex];
            int distance = buf.readInt();
            int speed = buf.readInt();
            
            sequence.addStep(new MovementStep(direction, distance, speed));
        }
        
        return new PacketSetMovementSequence(pos, sequence, movementEnabled, destroyBlocks);
    }
    
    public static void handle(PacketSetMovementSequence msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within reach of the block (8 blocks, as for an open container) may change it
            if (player != null && player.m_9236_().m_46749_(msg.pos)
                    && player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) <= 64.0) {
                // Lookup the block entity at the position
                BlockEntity blockEntity = player.m_9236_().m_7702_(msg.pos);
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Setting movement sequence with {} steps (enabled: {}, destroyBlocks: {}) on block at {}", 
                                msg.sequence.getSteps().size(), msg.movementEnabled, msg.destroyBlocks, msg.pos);
                    }
                    
                    // Debug check the received steps
                    if (ModConfig.debugMode) {
                        LOGGER.info("Received sequence with {} steps:", msg.sequence.getSteps().size());
                        int stepIndex = 0;
                        for (MovementStep step : msg.sequence.getSteps()) {
                            LOGGER.info("  Step {}: {} {} blocks at {} ticks/block", stepIndex++, 
                                    step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());
                        }
                    }
                    
                    // Update the movement sequence and enabled state
                    parkourBlockEntity.setMovementSequence(msg.sequence);
                    parkourBlockEntity.setMovementEnabled(msg.movementEnabled);
                    parkourBlockEntity.setDestroyBlocks(msg.destroyBlocks);
                    parkourBlockEntity.setBlocked(false); // Reset blocked state when updating
                    
                    // Mark the block entity as changed to ensure it's saved to disk
                    parkourBlockEntity.m_6596_();
                    
                    // Send a block update for the position
                    BlockState state = player.m_9236_().m_8055_(msg.pos);
                    player.m_9236_().m_7260_(msg.pos, state, state, 3);
                    
                    // Mark the chunk as needing to be saved
                    player.m_9236_().m_46745_(msg.pos).m_8092_(true);
                    
                    // Mark the block entity as changed again
                    parkourBlockEntity.m_6596_();
                    
                    LOGGER.info("Saved movement sequence data for block at {}", msg.pos);
                    
                    // Send feedback to the player
                    player.m_213846_(Component.m_237113_(
                        "Movement sequence updated: " + msg.sequence.getSteps().size() + 
                        " steps set, movement " + (msg.movementEnabled ? "enabled" : "disabled") +
                        ", destroy blocks " + (msg.destroyBlocks ? "enabled" : "disabled")
                    ));
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
