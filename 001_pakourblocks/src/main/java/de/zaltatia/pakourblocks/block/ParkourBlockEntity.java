/*
 * Holds the per-block data of a parkour block: a list of potion effects, a movement sequence with
 * its flags and speed, an original position and an optional disguise block state. Each setter
 * stores its value and then calls m_6596_. m_183515_ writes every field into NBT and m_142466_
 * reads them back, while m_5995_ reuses m_183515_, so the tag it returns carries the same fields.
 * A disguise becomes visible through updateBlockStateWithDisguise, which rewrites the
 * ParkourBlock's DISGUISED and DISGUISE_TYPE properties; it runs from setDisguiseState when a
 * level is present and from onLoad on the server side, since m_142466_ only restores the stored
 * state. applyEffectsToPlayer gives a player fresh copies of the stored effects.
 */
package de.zaltatia.pakourblocks.block;

import de.zaltatia.pakourblocks.ParkourBlocksMod;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementSequence;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParkourBlockEntity extends BlockEntity {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParkourBlockEntity.class);

    /**
     * Stored effect templates. getEffects returns this same list, so a caller that changes it
     * changes what is saved and applied, while setEffects swaps in a copy of its argument.
     */
    private List<MobEffectInstance> effects = new ArrayList<>();
    /**
     * Replaced as a whole by setMovementSequence and by m_142466_; its save() result is written
     * under the MovementSequence key.
     */
    private MovementSequence movementSequence = new MovementSequence();
    private boolean movementEnabled = false;
    /**
     * Starts true for a new entity, but m_142466_ sets it to false when the tag lacks
     * DestroyBlocks or lacks MovementSequence.
     */
    private boolean destroyBlocks = true;
    private boolean isBlocked = false;
    private boolean isPaused = false;
    /**
     * The same 10 that m_142466_ falls back to when MovementSpeed is absent.
     */
    private int movementSpeed = 10; // Default movement speed
    /**
     * Stays null until setOriginalPos, getOriginalPos or m_142466_ fills it, and it is written to
     * NBT only when non-null.
     */
    private BlockPos originalPos = null; // Store original position before movement
    /**
     * Null means no disguise; when non-null it is saved as a block id plus property strings and
     * decides the DISGUISED and DISGUISE_TYPE properties of the ParkourBlock.
     */
    private BlockState disguiseState = null; // Store the disguise block state

    public ParkourBlockEntity(BlockPos pos, BlockState state) {
        super(ParkourBlocksMod.PARKOUR_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public void onLoad() {
        // m_142466_ never touches the world, so this is where a loaded disguise is pushed into the
        // block's properties; nothing happens when there is no disguise, no level, or the level is
        // client side.
        super.onLoad();

        // Log the state of things on load
        if (disguiseState != null) {
            if (ModConfig.debugMode) {
                LOGGER.info("onLoad: Restoring disguise state for ParkourBlockEntity at {} (isClientSide: {})", 
                    this.m_58899_(), f_58857_ != null ? f_58857_.f_46443_ : "null");
            }
            
            // Need to check if we're on server-side to process this
            if (f_58857_ != null && !f_58857_.f_46443_) {
                // Force update the block visual state when entity is loaded
                updateBlockStateWithDisguise();
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public List<MobEffectInstance> getEffects() {
        // The live list, not a copy.
        return effects;
    }

    public void setEffects(List<MobEffectInstance> effects) {
        // Copies the argument, so later changes to the caller's list do not reach this entity.
        this.effects = new ArrayList<>(effects);
        if (ModConfig.debugMode) {
            LOGGER.info("Set {} effects on ParkourBlockEntity at {}", effects.size(), this.m_58899_());
            for (MobEffectInstance effect : effects) {
                LOGGER.info("  - Effect: {}, Level: {}, Duration: {} ticks",
                        effect.m_19544_().m_19481_(),
                        effect.m_19564_(),
                        effect.m_19557_());
            }
        }
        m_6596_();
    }

    public MovementSequence getMovementSequence() {
        return movementSequence;
    }

    public void setMovementSequence(MovementSequence sequence) {
        // Keeps the caller's object itself, so later edits to that object change this entity's
        // sequence.
        this.movementSequence = sequence;
        if (ModConfig.debugMode) {
            LOGGER.info("Set movement sequence with {} steps on ParkourBlockEntity at {}",
                    sequence.getSteps().size(), this.m_58899_());
        }
        m_6596_();
    }

    public boolean isMovementEnabled() {
        return movementEnabled;
    }

    public void setMovementEnabled(boolean enabled) {
        this.movementEnabled = enabled;
        if (ModConfig.debugMode) {
            LOGGER.info("Movement {} for ParkourBlockEntity at {}",
                    enabled ? "enabled" : "disabled", this.m_58899_());
        }
        m_6596_();
    }

    public boolean canDestroyBlocks() {
        return destroyBlocks;
    }

    public void setDestroyBlocks(boolean destroyBlocks) {
        this.destroyBlocks = destroyBlocks;
        if (ModConfig.debugMode) {
            LOGGER.info("Destroy blocks {} for ParkourBlockEntity at {}",
                    destroyBlocks ? "enabled" : "disabled", this.m_58899_());
        }
        m_6596_();
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        this.isBlocked = blocked;
        // This setter and setMovementSpeed write no debug log, unlike the others, but still call
        // m_6596_.
        m_6596_();
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        this.isPaused = paused;
        if (ModConfig.debugMode) {
            LOGGER.info("ParkourBlockEntity at {} is {}", this.m_58899_(), paused ? "paused" : "unpaused");
        }
        m_6596_();
    }

    public int getMovementSpeed() {
        return movementSpeed;
    }

    public void setMovementSpeed(int speed) {
        this.movementSpeed = speed;
        m_6596_();
    }

    /**
     * On the first call with no value set, this caches m_7949_ of the current position, so the
     * value is fixed from then on and m_183515_ saves it even if setOriginalPos was never called.
     */
    public BlockPos getOriginalPos() {
        // If original position hasn't been set, use current position
        if (originalPos == null) {
            originalPos = this.m_58899_().m_7949_();
        }
        return originalPos;
    }

    public void setOriginalPos(BlockPos originalPos) {
        // Stores m_7949_ of the argument rather than the argument itself; a null argument throws
        // here.
        this.originalPos = originalPos.m_7949_();
        if (ModConfig.debugMode) {
            LOGGER.info("Set original position to {} for ParkourBlockEntity at {}",
                    this.originalPos, this.m_58899_());
        }
        m_6596_();
    }
    
    public BlockState getDisguiseState() {
        return disguiseState;
    }
    
    /**
     * Stores the state, then either applies it to the block or, for null, resets the block to
     * undisguised with type STONE. Both world changes need a level, and the reset also needs the
     * block at this position to be a ParkourBlock.
     */
    public void setDisguiseState(BlockState disguiseState) {
        this.disguiseState = disguiseState;
        if (ModConfig.debugMode) {
            LOGGER.info("Set disguise state to {} for ParkourBlockEntity at {}", 
                       disguiseState != null ? disguiseState.m_60734_().m_49954_().getString() : "null", 
                       this.m_58899_());
                
            // Log detailed info about the disguise state properties like facing direction
            if (disguiseState != null && !disguiseState.m_61147_().isEmpty()) {
                // Builds a name=value list where each entry is followed by a comma and a space,
                // including the last.
                StringBuilder propertiesStr = new StringBuilder();
                for (Property<?> property : disguiseState.m_61147_()) {
                    propertiesStr.append(property.m_61708_())
                        .append("=")
                        .append(getPropertyValueAsString(disguiseState, property))
                        .append(", ");
                }
                LOGGER.info("Disguise state properties: {}", propertiesStr.toString());
            }
        }
        // Marked as changed before the world is touched, so the stored disguise is saved even if
        // the block update below returns early.
        m_6596_();
        
        // Update block state to reflect the disguise
        if (f_58857_ != null && disguiseState != null) {
            // Runs only when a level is set and the disguise is non-null. Without a level the
            // state is only stored; onLoad applies it later on the server side.
            updateBlockStateWithDisguise();
        } else if (f_58857_ != null && f_58857_.m_8055_(m_58899_()).m_60734_() instanceof ParkourBlock) {
            // Passing null takes the disguise off the block as well
            f_58857_.m_7731_(m_58899_(), f_58857_.m_8055_(m_58899_()).m_61124_(ParkourBlock.DISGUISED, false)
                    .m_61124_(ParkourBlock.DISGUISE_TYPE, ParkourBlock.DisguiseType.STONE), 3);
        }
    }
    
    /**
     * Updates the block state to visually reflect the disguise
     */
    public void updateBlockStateWithDisguise() {
        // Returns silently here; the ParkourBlock check below logs only in debug mode.
        if (f_58857_ == null || disguiseState == null) {
            return;
        }

        BlockState currentState = f_58857_.m_8055_(m_58899_());
        if (!(currentState.m_60734_() instanceof ParkourBlock)) {
            if (ModConfig.debugMode) {
                LOGGER.warn("Block at {} is not a ParkourBlock, cannot update disguise", m_58899_());
            }
            return;
        }

        // Get the resource location of the disguised block
        ResourceLocation disguiseBlockId = BuiltInRegistries.f_256975_
                .m_7981_(disguiseState.m_60734_());
        // DisguiseType.fromBlockId receives the full registry id string, for example
        // minecraft:stone, and picks the type from it.
        String blockIdString = disguiseBlockId.toString();

        // Determine the appropriate disguise type
        ParkourBlock.DisguiseType disguiseType = ParkourBlock.DisguiseType.fromBlockId(blockIdString);

        // Update the block to show the disguise
        BlockState newState = currentState
                .m_61124_(ParkourBlock.DISGUISED, true)
                .m_61124_(ParkourBlock.DISGUISE_TYPE, disguiseType);

        // Set the block in the world
        f_58857_.m_7731_(m_58899_(), newState, 3); // Update neighbors and client
        // Called with both the old and the new state after the set, using the same flag value 3.
        f_58857_.m_7260_(m_58899_(), currentState, newState, 3);

        // Ensure the block update is sent to all clients
        if (f_58857_ instanceof ServerLevel serverLevel) {
            // Only a ServerLevel gets this extra m_7726_().m_8450_ call for the position; other
            // levels stop after the two calls above.
            serverLevel.m_7726_().m_8450_(m_58899_());
        }

        if (ModConfig.debugMode) {
            LOGGER.info("Updated block state to show disguise at {} with disguise type {}",
                    m_58899_(), disguiseType.name());
        }
    }
    
    // Helper method to convert property values to strings
    @SuppressWarnings("unchecked")
    private <T extends Comparable<T>> String getPropertyValueAsString(BlockState state, Property<?> propertyObj) {
        // The unchecked cast binds the wildcard to one type T, so the value read from the state
        // can be handed back to the same property's m_6940_ for its string form.
        Property<T> property = (Property<T>) propertyObj;
        return property.m_6940_((T) state.m_61143_(property));
    }
    
    // Helper method to apply property values from strings
    @SuppressWarnings("unchecked")
    private <T extends Comparable<T>> BlockState applyPropertyValue(BlockState state, Property<?> propertyObj, String valueString) {
        Property<T> property = (Property<T>) propertyObj;
        
        // Parses with the property's own m_6215_. A value string it does not accept yields an
        // empty Optional, and the state comes back unchanged, so a stale value in NBT is skipped
        // rather than failing the load.
        Optional<T> value = property.m_6215_(valueString);
        if (value.isPresent()) {
            return state.m_61124_(property, value.get());
        }
        return state;
    }

    /**
     * Applies all contained effects to the player with particles disabled
     * 
     * @param player The player to apply effects to
     */
    public void applyEffectsToPlayer(Player player) {
        // With no effects this only logs in debug mode and returns without touching the player.
        if (effects.isEmpty()) {
            if (ModConfig.debugMode) {
                LOGGER.info("No effects to apply to player {} at {}",
                        player.m_7755_().getString(), this.m_58899_());
            }
            return;
        }

        if (ModConfig.debugMode) {
            LOGGER.info("Applying {} effects to player {} at {}",
                    effects.size(), player.m_7755_().getString(), this.m_58899_());
        }

        for (MobEffectInstance effect : effects) {
            // Create a new effect with particles disabled
            MobEffectInstance newEffect = new MobEffectInstance(
                    effect.m_19544_(),
                    effect.m_19557_(),
                    effect.m_19564_(),
                    false, // ambient
                    false, // particles (disabled)
                    true); // showIcon

            player.m_7292_(newEffect);

            if (ModConfig.debugMode) {
                LOGGER.info("Applied effect {} (Level: {}, Duration: {} ticks) to player {} with particles disabled",
                        effect.m_19544_().m_19481_(),
                        effect.m_19564_(),
                        effect.m_19557_(),
                        player.m_7755_().getString());
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        // Save effects
        ListTag effectsList = new ListTag();
        // Each effect becomes a compound with the keys Id, Amplifier and Duration, which are the
        // three keys m_142466_ reads back.
        for (MobEffectInstance effect : effects) {
            CompoundTag effectTag = new CompoundTag();
            ResourceLocation effectId = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            effectTag.m_128359_("Id", effectId.toString());
            effectTag.m_128405_("Amplifier", effect.m_19564_());
            effectTag.m_128405_("Duration", effect.m_19557_());
            effectsList.add(effectTag);

            if (ModConfig.debugMode) {
                LOGGER.info("Saving effect to NBT: {}, Level: {}, Duration: {} ticks",
                        effectId,
                        effect.m_19564_(),
                        effect.m_19557_());
            }
        }
        tag.m_128365_("Effects", effectsList);

        // Save movement sequence
        tag.m_128365_("MovementSequence", movementSequence.save());
        // MovementSequence is written on every save, and m_142466_ reads these flags, the speed,
        // the position and the disguise only when that key is present.
        tag.m_128379_("MovementEnabled", movementEnabled);
        tag.m_128379_("DestroyBlocks", destroyBlocks);
        tag.m_128379_("IsBlocked", isBlocked);
        tag.m_128379_("IsPaused", isPaused);
        tag.m_128405_("MovementSpeed", movementSpeed);
        
        // Save original position
        if (originalPos != null) {
            // The three coordinates are written together, and m_142466_ restores the position only
            // when all three are present.
            tag.m_128405_("OriginalPosX", originalPos.m_123341_());
            tag.m_128405_("OriginalPosY", originalPos.m_123342_());
            tag.m_128405_("OriginalPosZ", originalPos.m_123343_());
        }
        
        if (disguiseState != null) {
            // Store the block ID for lookup later
            CompoundTag stateTag = new CompoundTag();
            // The disguise is stored as the block's registry name plus string values, so m_142466_
            // can rebuild it from the registry.
            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(disguiseState.m_60734_());
            stateTag.m_128359_("Name", blockId.toString());
            
            // Store all properties of the disguise state
            CompoundTag propertiesTag = new CompoundTag();
            // Each property is written under its own name; a block with no properties adds nothing
            // here.
            for (Property<?> property : disguiseState.m_61147_()) {
                String propertyName = property.m_61708_();
                String propertyValue = getPropertyValueAsString(disguiseState, property);
                
                propertiesTag.m_128359_(propertyName, propertyValue);
            }
            
            if (!propertiesTag.m_128456_()) {
                stateTag.m_128365_("Properties", propertiesTag);
            }
            
            tag.m_128365_("DisguiseState", stateTag);
            if (ModConfig.debugMode) {
                LOGGER.info("Saved disguise state to NBT: {} with {} properties", blockId, propertiesTag.m_128440_());
            }
        }

        if (ModConfig.debugMode) {
            LOGGER.info("Saved {} effects and movement sequence with {} steps (enabled: {}, destroyBlocks: {}, blocked: {}) to NBT for ParkourBlockEntity at {}",
                    effects.size(), movementSequence.getSteps().size(), movementEnabled, destroyBlocks, isBlocked, m_58899_());
            if (originalPos != null) {
                LOGGER.info("Saved original position: {}", originalPos);
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // Load effects
        effects.clear();
        // The list was cleared just before, so a tag without Effects leaves the entity with no
        // effects instead of keeping earlier ones.
        if (tag.m_128441_("Effects")) {
            ListTag effectsList = tag.m_128437_("Effects", 10); // 10 is the NBT type for CompoundTag
            if (ModConfig.debugMode) {
                LOGGER.info("Loading {} effects from NBT for ParkourBlockEntity at {}",
                        effectsList.size(), m_58899_());
            }

            for (int i = 0; i < effectsList.size(); i++) {
                CompoundTag effectTag = effectsList.m_128728_(i);
                ResourceLocation effectId = ResourceLocation.m_135820_(effectTag.m_128461_("Id"));
                MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
                int amplifier = effectTag.m_128451_("Amplifier");
                int duration = effectTag.m_128451_("Duration");

                // The constructor takes duration before amplifier, the reverse of the key order
                // saved above. An effect that is no longer registered is left out.
                if (effect != null) {
                    effects.add(new MobEffectInstance(effect, duration, amplifier));
                }

                // This debug log also runs for an entry that was skipped because its effect id was
                // not found.
                if (ModConfig.debugMode) {
                    LOGGER.info("Loaded effect from NBT: {}, Level: {}, Duration: {} ticks",
                            effectId, amplifier, duration);
                }
            }
        } else {
            if (ModConfig.debugMode) {
                LOGGER.info("No effects found in NBT for ParkourBlockEntity at {}", m_58899_());
            }
        }

        // Load movement sequence
        if (tag.m_128441_("MovementSequence")) {
            // Everything except effects is read only inside this branch. For example, a tag
            // holding MovementSequence but no DestroyBlocks yields destroyBlocks false, although a
            // new entity starts with true.
            CompoundTag movementTag = tag.m_128469_("MovementSequence");
            movementSequence = MovementSequence.load(movementTag);

            // Load movement enabled, destroy blocks, and blocked flags if available
            if (tag.m_128441_("MovementEnabled")) {
                movementEnabled = tag.m_128471_("MovementEnabled");
            } else {
                movementEnabled = false;
            }

            if (tag.m_128441_("DestroyBlocks")) {
                destroyBlocks = tag.m_128471_("DestroyBlocks");
            } else {
                destroyBlocks = false;
            }

            if (tag.m_128441_("IsBlocked")) {
                isBlocked = tag.m_128471_("IsBlocked");
            } else {
                isBlocked = false;
            }

            if (tag.m_128441_("IsPaused")) {
                isPaused = tag.m_128471_("IsPaused");
            } else {
                isPaused = false;
            }

            // Load movement speed if available
            if (tag.m_128441_("MovementSpeed")) {
                movementSpeed = tag.m_128451_("MovementSpeed");
            } else {
                movementSpeed = 10; // Default speed
            }
            
            // Load original position if available
            if (tag.m_128441_("OriginalPosX") && tag.m_128441_("OriginalPosY") && tag.m_128441_("OriginalPosZ")) {
                int x = tag.m_128451_("OriginalPosX");
                int y = tag.m_128451_("OriginalPosY");
                int z = tag.m_128451_("OriginalPosZ");
                originalPos = new BlockPos(x, y, z);
            } else {
                // Missing coordinates fall back to m_7949_ of the current position, the same value
                // getOriginalPos would cache.
                originalPos = m_58899_().m_7949_();
            }
            
            // Load disguise state if available
            if (tag.m_128441_("DisguiseState")) {
                // Reading the name, finding the block and applying the properties all sit in one
                // try, so any exception leaves disguiseState null with only an error log.
                try {
                    CompoundTag stateTag = tag.m_128469_("DisguiseState");
                    String blockId = stateTag.m_128461_("Name");
                    ResourceLocation blockResLoc = new ResourceLocation(blockId);
                    
                    // Get the block from the registry
                    Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                    // Starts from m_49966_ of the registry block and then overlays the saved
                    // properties.
                    disguiseState = block.m_49966_();
                    
                    // Apply properties if available
                    if (stateTag.m_128441_("Properties")) {
                        CompoundTag propertiesTag = stateTag.m_128469_("Properties");
                        
                        for (String propertyName : propertiesTag.m_128431_()) {
                            // Each saved name is compared with every property of the current
                            // state. A name the block lacks is ignored, and each match replaces
                            // disguiseState, so later properties build on earlier ones.
                            for (Property<?> property : disguiseState.m_61147_()) {
                                if (property.m_61708_().equals(propertyName)) {
                                    String valueString = propertiesTag.m_128461_(propertyName);
                                    disguiseState = applyPropertyValue(disguiseState, property, valueString);
                                }
                            }
                        }
                    }
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Loaded disguise state: {} for ParkourBlockEntity at {}", 
                            disguiseState.m_60734_().m_49954_().getString(), m_58899_());
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to load disguise state for ParkourBlockEntity at {}: {}", 
                        m_58899_(), e.getMessage());
                    disguiseState = null;
                }
            } else {
                // No disguise is applied to the world here; onLoad does that on the server side.
                disguiseState = null;
            }

            if (ModConfig.debugMode) {
                LOGGER.info(
                        "Loaded movement sequence with {} steps (enabled: {}, destroyBlocks: {}, blocked: {}) from NBT for ParkourBlockEntity at {}",
                        movementSequence.getSteps().size(), movementEnabled, destroyBlocks, isBlocked, m_58899_());
                LOGGER.info("Original position: {}", originalPos);
            }
        } else {
            // Create default movement sequence if not found
            movementSequence = new MovementSequence();
            // This branch resets the flags, original position and disguise, but isPaused and
            // movementSpeed keep whatever values the entity held before.
            movementEnabled = false;
            destroyBlocks = false;
            isBlocked = false;
            originalPos = m_58899_().m_7949_();
            disguiseState = null;
            if (ModConfig.debugMode) {
                LOGGER.info("No movement sequence found in NBT, created default for ParkourBlockEntity at {}",
                        m_58899_());
            }
        }
    }
}
