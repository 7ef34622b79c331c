package de.zaltatia.pakourblocks.block;

import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles ticking logic for parkour blocks
 */
public class ParkourBlockTicker implements BlockEntityTicker<ParkourBlockEntity> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParkourBlockTicker.class);
    
    // Movement state
    private int currentStepIndex = 0;
    private int currentStepProgress = 0;
    private int tickCounter = 0;
    private BlockPos currentPos;
    private boolean isMoving = false;
    private boolean isReturning = false; // Flag for when the block is returning to its original position
    private int startAttempts = 0;
    
    // Entity transport state
    private BlockPos lastBlockPos = null;
    private BlockPos targetBlockPos = null;
    /**
     * Keys are entities found above the block at the last move; values are that move's target
     * position.
     */
    private Map<Entity, BlockPos> entitiesOnBlocks = new HashMap<>();
    
    // Saved block entity data for transfer during movement
    private MovementSequence savedSequence = null;
    private boolean savedMovementEnabled = false;
    private boolean savedDestroyBlocks = true;
    private List<MobEffectInstance> savedEffects = null;
    private BlockPos savedOriginalPos = null;
    private BlockState savedDisguiseState = null;

    @Override
    public void m_155252_(Level level, BlockPos pos, BlockState state, ParkourBlockEntity blockEntity) {
        if (ModConfig.debugMode) LOGGER.info("ParkourBlockTicker.tick called for block at {}", pos);
        
        if (level.f_46443_) return;
        
        // Update entities on blocks
        updateEntitiesOnBlocks(level);
        
        // Only move when movement is enabled, there are steps and the block isn't paused
        MovementSequence sequence = blockEntity.getMovementSequence();
        // This check comes after updateEntitiesOnBlocks, so riders picked up on the last move are
        // still carried one tick later, even if movement is then disabled, the steps are emptied
        // or the block is paused.
        if (!blockEntity.isMovementEnabled() || sequence.getSteps().isEmpty() || blockEntity.isPaused()) {
            return;
        }
        
        // Initialize current position
        currentPos = pos.m_7949_();
        
        // Ensure original position is set
        if (blockEntity.getOriginalPos() == null) {
            // The first enabled tick fixes the anchor the block returns to after its last step.
            // Later ticks keep it, and each move copies it to the new block entity.
            blockEntity.setOriginalPos(pos);
            if (ModConfig.debugMode) LOGGER.info("Set original position to {} for block", pos);
        }
        
        // Increment tick counter
        tickCounter++;
        
        // Start next step if needed
        if (!isMoving) {
            // While idle, the first three calls each try to start a step; after that, a start is
            // tried only every 20th tick. startAttempts is cleared on every moving tick, so after
            // a step ends or is blocked, the next start is normally tried on the very next call.
            if (tickCounter % 20 == 0 || startAttempts < 3) {
                startAttempts++;
                startNextStep(level, state, blockEntity, sequence);
            }
        } else {
            startAttempts = 0;
            continueCurrentStep(level, state, blockEntity, sequence);
        }
    }
    
    /**
     * Start the next movement step
     */
    private void startNextStep(Level level, BlockState state, ParkourBlockEntity blockEntity, MovementSequence sequence) {
        // Check if we're returning to original position
        if (isReturning) {
            // When returning and already at the origin, the state is reset and execution falls
            // through, so step 0 starts in this same call.
            BlockPos originalPos = blockEntity.getOriginalPos();
            
            // If we're already at the original position, reset to starting state
            if (currentPos.equals(originalPos)) {
                isReturning = false;
                currentStepIndex = 0;
                if (ModConfig.debugMode) LOGGER.info("Returned to original position {}, starting sequence again", originalPos);
            } 
            // Otherwise, continue returning to original position
            else {
                // Not home yet, so the block stays in the moving state. continueCurrentStep builds
                // the one-block return step itself.
                isMoving = true;
                currentStepProgress = 0;
                if (ModConfig.debugMode) LOGGER.info("Returning to original position from {}", currentPos);
                return;
            }
        }
        
        // Check if we've completed all steps
        if (currentStepIndex >= sequence.getSteps().size()) {
            // Start returning to original position
            isReturning = true;
            // After the last step, the block heads back to its original position instead of
            // stopping.
            isMoving = true;
            currentStepProgress = 0;
            if (ModConfig.debugMode) LOGGER.info("Completed all steps, now returning to original position {}", blockEntity.getOriginalPos());
            return;
        }
        
        // Check if there are any steps to execute
        if (sequence.getSteps().isEmpty()) {
            if (ModConfig.debugMode) LOGGER.info("No steps to execute");
            return;
        }
        
        // Check if current step index is out of bounds (shouldn't happen with the check above, but just in case)
        if (currentStepIndex < 0 || currentStepIndex >= sequence.getSteps().size()) {
            // Only a negative index can reach this point, because an index at or past the end was
            // handled above.
            LOGGER.error("Step index {} is out of bounds for sequence with {} steps", currentStepIndex, sequence.getSteps().size());
            currentStepIndex = 0;
            if (sequence.getSteps().isEmpty()) {
                return;
            }
        }
        
        MovementStep step = sequence.getSteps().get(currentStepIndex);
        
        // Starting a step always sets progress to 0. After a blocked move, the same step is
        // counted again in full from where the block stopped. For example, a 5-block step blocked
        // after 2 moves makes 5 more moves, not 3.
        if (!isMoving) {
            isMoving = true;
            currentStepProgress = 0;
            
            if (ModConfig.debugMode) LOGGER.info("Starting movement step {}: {} blocks in direction {} at speed {} ticks/block", 
                    currentStepIndex, step.getDistance(), step.getDirection(), step.getSpeed());
        }
    }
    
    /**
     * Continue the current movement step
     */
    private void continueCurrentStep(Level level, BlockState state, ParkourBlockEntity blockEntity, MovementSequence sequence) {
        MovementStep step;
        
        // If we're returning to original position, create a step to move directly to original position
        if (isReturning) {
            // The return step is rebuilt before every move, with distance 1 and a direction
            // recomputed from the current position towards the origin. The path home therefore
            // goes one block at a time along the axis with the largest remaining offset.
            BlockPos originalPos = blockEntity.getOriginalPos();
            
            // Calculate direction towards original position
            Direction direction = getDirectionTowards(currentPos, originalPos);
            
            // Use 1 as distance to move one block at a time
            // Use the block's configured speed for returning
            int speed = blockEntity.getMovementSpeed();
            
            // Create a temporary step for returning
            step = new MovementStep(direction, 1, speed);
            
            if (ModConfig.debugMode) LOGGER.info("Using return step: {} towards original position {} at speed {} ticks/block", 
                    direction.m_122433_(), originalPos, speed);
        } 
        // Otherwise, use the current step from the sequence
        else {
            if (currentStepIndex < 0 || currentStepIndex >= sequence.getSteps().size()) {
                LOGGER.error("Step index {} is out of bounds for sequence with {} steps", currentStepIndex, sequence.getSteps().size());
                currentStepIndex = 0;
                isMoving = false;
                return;
            }
            
            step = sequence.getSteps().get(currentStepIndex);
        }
        
        // speed is ticks per block and must be non-zero, or the modulo throws ArithmeticException.
        // tickCounter is not reset when a step starts, so the first move of a step can come sooner
        // than speed ticks. With speed 5, moves happen only when the counter is 5, 10, 15 and so
        // on.
        if (tickCounter % step.getSpeed() == 0) {
            Direction direction = step.getDirection();
            BlockPos newPos = currentPos.m_121945_(direction);
            
            // With destroyBlocks enabled, the move always goes ahead, whatever is at the target.
            boolean canMove = level.m_8055_(newPos).m_60795_() || blockEntity.canDestroyBlocks();
            
            if (canMove) {
                // Save all block entity data before moving
                MovementSequence currentSequence = blockEntity.getMovementSequence();
                boolean movementEnabled = blockEntity.isMovementEnabled();
                boolean destroyBlocks = blockEntity.canDestroyBlocks();
                BlockPos originalPos = blockEntity.getOriginalPos();
                List<MobEffectInstance> effects = blockEntity.getEffects();
                
                if (ModConfig.debugMode) {
                    LOGGER.info("Saving block entity data before move: {} steps, movement {}, destroyBlocks {}", 
                            currentSequence.getSteps().size(), movementEnabled ? "enabled" : "disabled", destroyBlocks ? "enabled" : "disabled");
                    LOGGER.info("Effects count: {}", effects.size());
                    LOGGER.info("Original position: {}", originalPos);
                }
                
                // Clear the target location if needed
                if (!level.m_8055_(newPos).m_60795_() && destroyBlocks) {
                    if (ModConfig.debugMode) LOGGER.info("Destroying block at {} to make way for movement", newPos);
                    level.m_46961_(newPos, true);
                }
                
                // Find entities on the current block
                List<Entity> entitiesOnBlock = findEntitiesOnBlock(level, currentPos);
                if (!entitiesOnBlock.isEmpty() && ModConfig.debugMode) {
                    LOGGER.info("Found {} entities on block at {}", entitiesOnBlock.size(), currentPos);
                }
                
                // Save disguise state if present
                BlockState disguiseState = blockEntity.getDisguiseState();
                if (disguiseState != null && ModConfig.debugMode) {
                    LOGGER.info("Saved disguise state: {} with properties: {}", disguiseState.m_60734_().m_49954_().getString(), disguiseState.m_61148_());
                }
                
                // Store the block entity data for transfer to new block
                savedSequence = currentSequence;
                // These fields keep the values copied during the most recent move. A later move
                // replaces them, and a failed or skipped move leaves the previous values in place.
                savedMovementEnabled = movementEnabled;
                savedDestroyBlocks = destroyBlocks;
                savedEffects = effects;
                savedOriginalPos = originalPos;
                savedDisguiseState = disguiseState;
                
                // Store positions for entity movement
                lastBlockPos = currentPos.m_7949_();
                // Both positions are read by updateEntitiesOnBlocks on the next call. They
                // describe only this move and are overwritten by each new one.
                targetBlockPos = newPos.m_7949_();
                
                // Create the new block state with the same properties as the current one
                boolean isDisguised = state.m_61143_(ParkourBlock.DISGUISED);
                
                // If the block is disguised, use the same state but make sure to preserve disguise type properly
                BlockState newBlockState = state;
                if (isDisguised) {
                    // Make sure we preserve the disguise type and disguised state
                    ParkourBlock.DisguiseType disguiseType = state.m_61143_(ParkourBlock.DISGUISE_TYPE);
                    
                    // Create a new state with the same disguise properties
                    newBlockState = state
                        .m_61124_(ParkourBlock.DISGUISED, true)
                        .m_61124_(ParkourBlock.DISGUISE_TYPE, disguiseType);
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Setting disguised state for new block at {} with disguise type {}", newPos, disguiseType);
                    }
                }
                
                // Remove the old block
                level.m_7471_(currentPos, false);
                
                // Place the new block with the same properties
                level.m_7731_(newPos, newBlockState, 3);
                level.m_7260_(newPos, state, newBlockState, 3);
                
                // Mark the chunk as changed
                level.m_46745_(newPos).m_8092_(true);
                
                if (ModConfig.debugMode) {
                    LOGGER.info("Set block at {} with state {}", newPos, newBlockState);
                }
                
                // Move entities with the block
                for (Entity entity : entitiesOnBlock) {
                    // Register the entity to be moved in the next update
                    entitiesOnBlocks.put(entity, newPos);
                    if (ModConfig.debugMode) {
                        LOGGER.info("Registered entity {} to move with block to {}", entity.m_7755_().getString(), newPos);
                    }
                }
                
                // Get the new block entity
                BlockEntity newBlockEntity = level.m_7702_(newPos);
                // If the new position does not hold a ParkourBlockEntity, no settings are carried
                // over, but the position tracking below still advances.
                if (newBlockEntity instanceof ParkourBlockEntity newParkourBlockEntity) {
                    // Transfer all block entity data
                    newParkourBlockEntity.setMovementSequence(currentSequence);
                    newParkourBlockEntity.setMovementEnabled(movementEnabled);
                    newParkourBlockEntity.setDestroyBlocks(destroyBlocks);
                    // The new block entity always starts unblocked, even when the old one was
                    // blocked.
                    newParkourBlockEntity.setBlocked(false); // Reset blocked state for the new block
                    newParkourBlockEntity.setEffects(effects);
                    newParkourBlockEntity.setOriginalPos(originalPos);
                    newParkourBlockEntity.setMovementSpeed(blockEntity.getMovementSpeed());
                    
                    // Read the current disguise properties of the placed block
                    BlockState currentState = level.m_8055_(newPos);
                    // The state is read back after placement rather than reusing newBlockState.
                    // Each property is read only after a has-property test, so a state without
                    // these properties is left unchanged.
                    boolean isAlreadyDisguised = currentState.m_61138_(ParkourBlock.DISGUISED) && 
                                               currentState.m_61143_(ParkourBlock.DISGUISED);
                    
                    ParkourBlock.DisguiseType disguiseType = null;
                    if (currentState.m_61138_(ParkourBlock.DISGUISE_TYPE)) {
                        disguiseType = currentState.m_61143_(ParkourBlock.DISGUISE_TYPE);
                    }
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Current block state at {}: {}", newPos, currentState);
                        LOGGER.info("Is already disguised: {}, Disguise type: {}", isAlreadyDisguised, disguiseType);
                    }
                    
                    // Transfer disguise state if present
                    if (savedDisguiseState != null) {
                        // Store final references for lambda
                        final BlockState disguiseStateCopy = savedDisguiseState;
                        
                        if (ModConfig.debugMode) {
                            LOGGER.info("Transferring disguise state: {} with properties: {}", 
                                disguiseStateCopy.m_60734_().m_49954_().getString(), 
                                disguiseStateCopy.m_61148_());
                        }
                        
                        // Set the disguise state directly - the block entity will handle rendering
                        newParkourBlockEntity.setDisguiseState(disguiseStateCopy);
                        
                        // Make sure the block's disguise state matches the block entity
                        BlockState newState = currentState;
                        if (currentState.m_61138_(ParkourBlock.DISGUISED)) {
                            // Set the disguised property to true
                            newState = currentState.m_61124_(ParkourBlock.DISGUISED, true);
                            
                            // If the disguise type property exists, update it to match
                            if (currentState.m_61138_(ParkourBlock.DISGUISE_TYPE)) {
                                // Get the block ID from the disguise state
                                ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(disguiseStateCopy.m_60734_());
                                // The disguise type written to the state follows the registry id
                                // of the disguise block, not the type held by the old state.
                                String blockIdString = blockId.toString();
                                
                                // Try to get the matching disguise type
                                ParkourBlock.DisguiseType newDisguiseType = ParkourBlock.DisguiseType.fromBlockId(blockIdString);
                                
                                // Update the disguise type in the block state
                                newState = newState.m_61124_(ParkourBlock.DISGUISE_TYPE, newDisguiseType);
                            }
                            
                            // Update the block in the world
                            level.m_7731_(newPos, newState, 3);
                            level.m_7260_(newPos, currentState, newState, 3);
                            level.m_46745_(newPos).m_8092_(true);
                            
                            if (ModConfig.debugMode) {
                                LOGGER.info("Updated block state at {} to {}", newPos, newState);
                            }
                        } else if (ModConfig.debugMode) {
                            LOGGER.warn("Block at {} does not have DISGUISED property: {}", newPos, currentState);
                        }
                        
                        // Schedule a block tick for the new position
                        level.m_186460_(newPos, currentState.m_60734_(), 1);
                        
                        // Apply the disguise again on the server thread
                        final BlockPos finalNewPos = newPos.m_7949_();
                        final BlockState finalNewState = newState;
                        
                        // This runs later on the server executor and looks the block entity up
                        // again by position. If that position no longer holds a ParkourBlockEntity
                        // by then, nothing happens.
                        level.m_7654_().execute(() -> {
                            BlockEntity updatedEntity = level.m_7702_(finalNewPos);
                            if (updatedEntity instanceof ParkourBlockEntity updatedParkourEntity) {
                                updatedParkourEntity.setDisguiseState(disguiseStateCopy);
                                updatedParkourEntity.m_6596_();
                                level.m_7260_(finalNewPos, finalNewState, finalNewState, 3);
                                
                                if (ModConfig.debugMode) {
                                    LOGGER.info("Applied disguise state again in server thread");
                                }
                            }
                        });
                        
                        if (ModConfig.debugMode) {
                            LOGGER.info("Transferred disguise state to block at {}", newPos);
                        }
                    }
                    
                    // Final update
                    newParkourBlockEntity.m_6596_();
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Transferred data to new block entity at {}", newPos);
                    }
                }
                
                // Update position tracking
                currentPos = newPos.m_7949_();
                // currentPos is reassigned from pos at the start of every tick call, so this value
                // only lasts for the rest of the current call.
                currentStepProgress++;
                
                if (ModConfig.debugMode) {
                    LOGGER.info("Moved block to {}, progress {}/{}", newPos, currentStepProgress, step.getDistance());
                }
                
                // Check if we've reached the original position while returning
                if (isReturning) {
                    BlockPos origPos = blockEntity.getOriginalPos();
                    // This arrival check sets currentStepProgress to 0 before the completion check
                    // below runs, so 0 >= 1 fails and currentStepIndex stays at 0 instead of
                    // advancing to 1.
                    if (newPos.equals(origPos)) {
                        isReturning = false;
                        currentStepIndex = 0;
                        isMoving = false;
                        currentStepProgress = 0;
                        if (ModConfig.debugMode) LOGGER.info("Returned to original position {}, ready to start sequence again", origPos);
                    }
                }
                // Check if we've completed this step
                if (currentStepProgress >= step.getDistance()) {
                    // While returning, every move is a one-block step, so this runs after each
                    // move and pushes currentStepIndex past the sequence length. startNextStep
                    // checks isReturning first, and the index goes back to 0 on arrival, so the
                    // overshoot is never used as a step index.
                    currentStepIndex++;
                    isMoving = false;
                    
                    if (ModConfig.debugMode) LOGGER.info("Completed movement step {}", currentStepIndex - 1);
                }
            } else {
                if (ModConfig.debugMode) LOGGER.info("Movement blocked at {}, stopping", newPos);
                // A blocked move stops the step without advancing it. The next call tries to start
                // the same step again, with progress back at 0.
                isMoving = false;
                blockEntity.setBlocked(true);
            }
        }
    }
    
    /**
     * Determine the dominant direction between two positions
     * 
     * @param from Starting position
     * @param to Target position
     * @return The dominant direction (North, South, East, West, Up, Down)
     */
    private Direction getDirectionTowards(BlockPos from, BlockPos to) {
        // Calculate the delta in each direction
        int dx = to.m_123341_() - from.m_123341_();
        int dy = to.m_123342_() - from.m_123342_();
        int dz = to.m_123343_() - from.m_123343_();
        
        // Find the dominant axis (the one with the largest absolute value)
        int absDx = Math.abs(dx);
        int absDy = Math.abs(dy);
        int absDz = Math.abs(dz);
        
        // Ties go to X, then Y, then Z, because of the >= tests. From (0,0,0) towards (3,-3,1) the
        // first move is EAST. From (1,0,0) the offset is (2,-3,1), so the next move is DOWN.
        if (absDx >= absDy && absDx >= absDz && absDx > 0) {
            // X-axis is dominant
            return dx > 0 ? Direction.EAST : Direction.WEST;
        } else if (absDy >= absDx && absDy >= absDz && absDy > 0) {
            // Y-axis is dominant
            return dy > 0 ? Direction.UP : Direction.DOWN;
        } else if (absDz >= absDx && absDz >= absDy && absDz > 0) {
            // Z-axis is dominant
            return dz > 0 ? Direction.SOUTH : Direction.NORTH;
        }
        
        // Default to UP if positions are the same
        if (ModConfig.debugMode) {
            LOGGER.info("Positions are the same or very close: from={}, to={}", from, to);
        }
        // Equal positions yield UP. startNextStep checks for arrival before a return move is made.
        return Direction.UP;
    }
    
    /**
     * Find entities standing on a block
     * 
     * @param level The level
     * @param pos The block position
     * @return List of entities on the block
     */
    private List<Entity> findEntitiesOnBlock(Level level, BlockPos pos) {
        // Create an AABB just above the block
        AABB boundingBox = new AABB(
            pos.m_123341_(), pos.m_123342_() + 0.8, pos.m_123343_(),
            pos.m_123341_() + 1, pos.m_123342_() + 1.5, pos.m_123343_() + 1
        );
        
        // Get all entities in the bounding box
        List<Entity> entities = level.m_45976_(Entity.class, boundingBox);
        
        if (ModConfig.debugMode && !entities.isEmpty()) {
            LOGGER.info("Found {} entities on block at {}: {}", 
                entities.size(), 
                pos, 
                entities.stream().map(e -> e.m_7755_().getString()).collect(Collectors.joining(", "))
            );
        }
        
        // The box covers the block's full x/z column from 0.8 to 1.5 above its base, so at y = 64
        // it spans 64.8 to 65.5. Entities standing on top, and any whose box reaches into that
        // band, are included.
        return entities;
    }
    
    /**
     * Update entities on blocks that have moved
     * 
     * @param level The level
     */
    private void updateEntitiesOnBlocks(Level level) {
        // Nothing to do until a move has registered riders and both positions.
        if (targetBlockPos == null || lastBlockPos == null || entitiesOnBlocks.isEmpty()) {
            return;
        }
        
        // Create a copy of the map to avoid concurrent modification exceptions
        Map<Entity, BlockPos> currentEntities = new HashMap<>(entitiesOnBlocks);
        
        // The loop iterates over a copy because entries are removed from entitiesOnBlocks inside
        // it.
        for (Map.Entry<Entity, BlockPos> entry : currentEntities.entrySet()) {
            Entity entity = entry.getKey();
            BlockPos targetPos = entry.getValue();
            
            if (!entity.m_6084_()) {
                // Entity is no longer valid, remove it
                entitiesOnBlocks.remove(entity);
                continue;
            }
            
            // Calculate movement based on the last block position and target
            double dx = targetPos.m_123341_() - lastBlockPos.m_123341_();
            // The shift is each entity's target minus the one shared lastBlockPos, which is one
            // block in the move direction. Moving east from (10,64,5) to (11,64,5) shifts every
            // rider by (1,0,0).
            double dy = targetPos.m_123342_() - lastBlockPos.m_123342_();
            double dz = targetPos.m_123343_() - lastBlockPos.m_123343_();
            
            // Apply movement
            entity.m_6021_(
                entity.m_20185_() + dx,
                entity.m_20186_() + dy,
                entity.m_20189_() + dz
            );
            
            // Stop any velocity to prevent falling
            entity.m_20334_(0, 0, 0);
            
            // Reset fall distance
            entity.f_19789_ = 0;
            
            if (ModConfig.debugMode) {
                LOGGER.info("Moved entity {} with block from {} to {}", 
                    entity.m_7755_().getString(), 
                    lastBlockPos, 
                    targetPos
                );
            }
        }
        
        // Clear the entities map and reset positions after moving
        entitiesOnBlocks.clear();
        // Clearing here applies each move's shift exactly once. Riders are registered again only
        // by the next move.
        lastBlockPos = null;
        targetBlockPos = null;
    }
    
    /**
     * Get the saved movement sequence
     *
     * @return The saved movement sequence
     */
    public MovementSequence getSavedSequence() {
        return savedSequence;
    }
    
    /**
     * Get the saved movement enabled state
     *
     * @return The saved movement enabled state
     */
    public boolean isSavedMovementEnabled() {
        return savedMovementEnabled;
    }
    
    /**
     * Get the saved destroy blocks state
     *
     * @return The saved destroy blocks state
     */
    public boolean isSavedDestroyBlocks() {
        return savedDestroyBlocks;
    }
    
    /**
     * Get the saved effects
     *
     * @return The saved effects
     */
    public List<MobEffectInstance> getSavedEffects() {
        return savedEffects;
    }
    
    /**
     * Get the saved original position
     *
     * @return The saved original position
     */
    public BlockPos getSavedOriginalPos() {
        return savedOriginalPos;
    }
    
    /**
     * Get the saved disguise state
     *
     * @return The saved disguise state
     */
    public BlockState getSavedDisguiseState() {
        return savedDisguiseState;
    }
}
