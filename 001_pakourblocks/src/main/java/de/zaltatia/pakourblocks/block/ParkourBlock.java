package de.zaltatia.pakourblocks.block;

import de.zaltatia.pakourblocks.ParkourBlocksMod;
import de.zaltatia.pakourblocks.client.gui.ParkourBlockScreen;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.item.TunerItem;
import de.zaltatia.pakourblocks.network.NetworkHandler;
import de.zaltatia.pakourblocks.network.PacketSetPaused;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom Block implementation that can imitate other blocks when a block item is used on it with the Tuner in the off hand.
 */
public class ParkourBlock extends Block implements EntityBlock {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParkourBlock.class);
    public static final BooleanProperty DISGUISED = BooleanProperty.m_61465_("disguised");
    public static final BooleanProperty BLOCKED = BooleanProperty.m_61465_("blocked");
    
    /**
     * The tick loop rewrites DISGUISED and BLOCKED from the block entity every tick, so the block
     * entity is the source of truth for both.
     */
    public enum DisguiseType implements StringRepresentable {
        STONE("minecraft:stone"),
        COBBLESTONE("minecraft:cobblestone"),
        DIRT("minecraft:dirt"),
        GRASS_BLOCK("minecraft:grass_block"),
        OAK_PLANKS("minecraft:oak_planks"),
        SPRUCE_PLANKS("minecraft:spruce_planks"),
        BIRCH_PLANKS("minecraft:birch_planks"),
        JUNGLE_PLANKS("minecraft:jungle_planks"),
        ACACIA_PLANKS("minecraft:acacia_planks"),
        DARK_OAK_PLANKS("minecraft:dark_oak_planks"),
        SAND("minecraft:sand"),
        GRAVEL("minecraft:gravel"),
        GOLD_BLOCK("minecraft:gold_block"),
        IRON_BLOCK("minecraft:iron_block"),
        BRICKS("minecraft:bricks"),
        BOOKSHELF("minecraft:bookshelf"),
        MOSSY_COBBLESTONE("minecraft:mossy_cobblestone"),
        OBSIDIAN("minecraft:obsidian"),
        DIAMOND_BLOCK("minecraft:diamond_block"),
        CRAFTING_TABLE("minecraft:crafting_table"),
        FURNACE("minecraft:furnace"),
        REDSTONE_BLOCK("minecraft:redstone_block"),
        SNOW_BLOCK("minecraft:snow_block"),
        CLAY("minecraft:clay"),
        PUMPKIN("minecraft:pumpkin"),
        NETHERRACK("minecraft:netherrack"),
        SOUL_SAND("minecraft:soul_sand"),
        GLOWSTONE("minecraft:glowstone"),
        LIT_PUMPKIN("minecraft:lit_pumpkin"),
        STONE_BRICKS("minecraft:stone_bricks"),
        GLASS("minecraft:glass"),
        MELON("minecraft:melon"),
        END_STONE("minecraft:end_stone"),
        EMERALD_BLOCK("minecraft:emerald_block"),
        QUARTZ_BLOCK("minecraft:quartz_block"),
        TERRACOTTA("minecraft:terracotta"),
        HAY_BLOCK("minecraft:hay_block"),
        COAL_BLOCK("minecraft:coal_block"),
        PACKED_ICE("minecraft:packed_ice"),
        RED_SANDSTONE("minecraft:red_sandstone"),
        PURPUR_BLOCK("minecraft:purpur_block"),
        MAGMA_BLOCK("minecraft:magma_block"),
        NETHER_WART_BLOCK("minecraft:nether_wart_block"),
        BONE_BLOCK("minecraft:bone_block"),
        CONCRETE("minecraft:concrete"),
        CONCRETE_POWDER("minecraft:concrete_powder"),
        CORAL_BLOCK("minecraft:coral_block"),
        DRIED_KELP_BLOCK("minecraft:dried_kelp_block"),
        SMOOTH_STONE("minecraft:smooth_stone");
        
        private final String blockId;
        
        DisguiseType(String blockId) {
            this.blockId = blockId;
        }
        
        public String getBlockId() {
            return blockId;
        }
        
        /**
         * Gets the DisguiseType for a specific block ID, or returns the closest match
         */
        public static DisguiseType fromBlockId(String blockId) {
            // Never returns null. blockId must not be null, because the fallback checks call
            // contains() on it.
            if (ModConfig.debugMode) {
                LOGGER.info("Finding disguise type for block ID: {}", blockId);
            }
            
            // First try to find an exact match
            for (DisguiseType type : values()) {
                if (type.blockId.equals(blockId)) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Found exact match: {}", type.name());
                    }
                    return type;
                }
            }
            
            // If no exact match, try to find a similar block type
            DisguiseType result = null;
            // The substring checks run in this order and the first hit wins. An id can match an
            // earlier, broader word before a later one. For example, "minecraft:white_concrete"
            // gives CONCRETE, "minecraft:oak_log" gives OAK_PLANKS, "minecraft:redstone_ore" gives
            // STONE, and "minecraft:sandstone" gives SAND.
            if (blockId.contains("wool")) {
                result = STONE; // Default for any wool
            } else if (blockId.contains("leaves")) {
                result = GRASS_BLOCK; // Default for leaves
            } else if (blockId.contains("glass")) {
                result = GLASS;   // Default for glass
            } else if (blockId.contains("concrete")) {
                result = CONCRETE; // Default for concrete
            } else if (blockId.contains("terracotta")) {
                result = TERRACOTTA; // Default for terracotta
            } else if (blockId.contains("planks")) {
                result = OAK_PLANKS; // Default for any planks
            } else if (blockId.contains("log")) {
                result = OAK_PLANKS; // Default for logs
            } else if (blockId.contains("ore")) {
                result = STONE; // Default for ores
            } else if (blockId.contains("sand")) {
                result = SAND;
            } else if (blockId.contains("dirt")) {
                result = DIRT;
            } else {
                // Last resort fallback
                result = STONE;
            }
            
            if (ModConfig.debugMode) {
                LOGGER.info("No exact match found, using fallback: {} for {}", result.name(), blockId);
            }
            
            return result;
        }
        
        @Override
        public String m_7912_() {
            return this.name().toLowerCase(Locale.ROOT);
        }
        
        /**
         * Checks if this disguise type has biome-dependent coloring
         */
        public boolean isBiomeDependent() {
            // With the present constants, only GRASS_BLOCK and CORAL_BLOCK return true. The leaves
            // and fern checks apply only to blockIds that contain those words.
            return this == GRASS_BLOCK || 
                   blockId.contains("grass") || 
                   blockId.contains("fern") || 
                   blockId.contains("leaves") ||
                   blockId.contains("coral");
        }
    }
    
    public static final EnumProperty<DisguiseType> DISGUISE_TYPE = EnumProperty.m_61587_("disguise_type", DisguiseType.class);

    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);

    public ParkourBlock(Properties properties) {
        super(properties);
        // Every property set here must also be registered in m_7926_. DISGUISE_TYPE starts as
        // STONE and stays there until a disguise is applied.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(DISGUISED, false)
                .m_61124_(BLOCKED, false)
                .m_61124_(DISGUISE_TYPE, DisguiseType.STONE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // This list must match the properties used in the default state and in every state change
        // in this class.
        builder.m_61104_(new Property[]{DISGUISED, BLOCKED, DISGUISE_TYPE});
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Initialize the block in an undisguised state
        return this.m_49966_().m_61124_(DISGUISED, false)
                .m_61124_(BLOCKED, false);
    }
    
    /**
     * Get the collision/interaction shape of the block based on its disguise
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // If the block is disguised, use the disguised block's collision shape
        if (state.m_61143_(DISGUISED)) {
            // DISGUISED alone is not enough. The block entity can be missing or have no disguise
            // state yet. When that happens, the tick sync clears DISGUISED later, so each
            // disguised lookup here and below falls back on null.
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (parkourBlockEntity.getDisguiseState() != null) {
                    VoxelShape disguiseShape = parkourBlockEntity.getDisguiseState().m_60651_(level, pos, context);
                    // An empty disguise shape is not passed on. The full cube is used instead, so
                    // the block always keeps a collision box.
                    if (!disguiseShape.m_83281_()) {
                        return disguiseShape;
                    }
                }
            }
        }
        
        // Use the standard block shape if not disguised
        return SHAPE;
    }
    
    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Use the disguised block's light emission level
        if (state.m_61143_(DISGUISED)) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (parkourBlockEntity.getDisguiseState() != null) {
                    return parkourBlockEntity.getDisguiseState().m_60791_();
                }
            }
        }
        return super.getLightEmission(state, level, pos);
    }
    
    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Use the disguised block's light blocking
        if (state.m_61143_(DISGUISED)) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (parkourBlockEntity.getDisguiseState() != null) {
                    return parkourBlockEntity.getDisguiseState().m_60739_(level, pos);
                }
            }
        }
        return super.m_7753_(state, level, pos);
    }
    
    /**
     * Get the sound type for the block based on its disguise
     */
    @Override
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // Use the disguised block's sound type
        if (state.m_61143_(DISGUISED)) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (parkourBlockEntity.getDisguiseState() != null) {
                    return parkourBlockEntity.getDisguiseState().m_60827_();
                }
            }
        }
        return super.getSoundType(state, level, pos, entity);
    }
    
    /**
     * Get the friction for the block based on its disguise
     */
    @Override
    public float getFriction(BlockState state, LevelReader level, BlockPos pos, @Nullable Entity entity) {
        // Use the disguised block's friction
        if (state.m_61143_(DISGUISED)) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (parkourBlockEntity.getDisguiseState() != null) {
                    // This takes the friction of the disguise's block type, not a per-position
                    // value for the disguise state.
                    return parkourBlockEntity.getDisguiseState().m_60734_().m_49958_();
                }
            }
        }
        return super.getFriction(state, level, pos, entity);
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons can never move this block, whether or not it is disguised.
        return PushReaction.BLOCK;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Handles player interaction with the block.
     * Allows disguising the block with a held block item while the Tuner is in the off hand,
     * and opens the settings screen when the Tuner is used on it.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Branch order matters. A block item in the hand with the Tuner in the off hand takes
        // priority. The Tuner in the hand used directly opens the settings. Anything else returns
        // PASS.
        ItemStack heldItem = player.m_21120_(hand);
        ItemStack offhandItem = player.m_21206_();

        if (heldItem.m_41720_() instanceof BlockItem && offhandItem.m_41720_() instanceof TunerItem) {
            BlockEntity blockEntity = level.m_7702_(pos);
            // If there is no ParkourBlockEntity here, the disguise branch does nothing and falls
            // through to PASS at the end.
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                BlockItem blockItem = (BlockItem)heldItem.m_41720_();
                Block block = blockItem.m_40614_();
                
                // Don't allow disguising with another ParkourBlock
                if (block instanceof ParkourBlock) {
                    // A ParkourBlock cannot be the disguise of another ParkourBlock.
                    return InteractionResult.PASS;
                }

                BlockState newState;
                
                // Check if the player is targeting an actual block in the world
                if (player.m_9236_().m_8055_(hit.m_82425_().m_121945_(hit.m_82434_().m_122424_())).m_60713_(block)) {
                    // Use the actual block state from the world instead of creating a default one
                    newState = player.m_9236_().m_8055_(hit.m_82425_().m_121945_(hit.m_82434_().m_122424_()));
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Using actual block state from world: {}", newState);
                    }
                } else {
                    // First check if the block item has a stored block state in its NBT
                    CompoundTag itemTag = heldItem.m_41737_("BlockStateTag");
                    if (itemTag != null) {
                        newState = block.m_49966_();
                        
                        // Apply stored properties
                        for (String propertyName : itemTag.m_128431_()) {
                            for (Property<?> property : newState.m_61147_()) {
                                if (property.m_61708_().equals(propertyName)) {
                                    String value = itemTag.m_128461_(propertyName);
                                    newState = applyProperty(newState, property, value);
                                }
                            }
                        }
                        
                        if (ModConfig.debugMode) {
                            LOGGER.info("Using block state from item tag: {}", newState);
                        }
                    } else {
                        // Fallback to default state if no tag is available
                        newState = block.m_49966_();
                        if (ModConfig.debugMode) {
                            LOGGER.info("Using default block state: {}", newState);
                        }
                    }
                }
                
                // Only drop the old disguise block if the player is not in creative mode
                if (!player.m_150110_().f_35937_ && parkourBlockEntity.getDisguiseState() != null) {
                    // Get the old disguise block
                    BlockState oldDisguiseState = parkourBlockEntity.getDisguiseState();
                    Block oldDisguiseBlock = oldDisguiseState.m_60734_();
                    
                    // Create an ItemStack for the old disguise block
                    ItemStack oldDisguiseItem = new ItemStack(oldDisguiseBlock);
                    
                    // Drop the old disguise block as an item entity in the world
                    ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, oldDisguiseItem);
                    level.m_7967_(itemEntity);
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Dropped old disguise block {} at {}", oldDisguiseBlock.m_49954_().getString(), pos);
                    }
                }
                
                // Set the new disguise state
                parkourBlockEntity.setDisguiseState(newState);
                
                // Get the block ID for the disguise type
                ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(newState.m_60734_());
                String blockIdString = blockId.toString();
                // Find a suitable DisguiseType for this block
                DisguiseType disguiseType = DisguiseType.fromBlockId(blockIdString);
                // Update block state
                BlockState newBlockState = state.m_61124_(DISGUISED, true)
                        .m_61124_(DISGUISE_TYPE, disguiseType);
                
                // Flag 3 updates neighbours and sends the change to clients. The following call
                // then fires the block-update notification with both the old and new state.
                level.m_7731_(pos, newBlockState, 3);
                level.m_7260_(pos, state, newBlockState, 3);
                
                // Mark the chunk as needing to be saved
                level.m_46745_(pos).m_8092_(true);

                if (ModConfig.debugMode) {
                    LOGGER.info("Disguised ParkourBlock at {} as {}", pos, block.m_49954_().getString());
                }
                // Play sound effect for disguising
                level.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 1.0F, 1.0F);

                // Consume the item if not in creative mode
                if (!player.m_150110_().f_35937_) {
                    // One item is taken from the hand that was used, only after the disguise has
                    // been applied.
                    heldItem.m_41774_(1);
                }

                // The result depends on which side the call runs on, so client and server answer
                // with matching success variants.
                return InteractionResult.m_19078_(level.f_46443_);
            }        // Handle Tuner interaction to open settings screen
        } else if (heldItem.m_41720_() instanceof TunerItem) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                // Flow of events when using the tuner on a blocked or moving block:
                // 1. First, unblock the block if it is blocked
                if (parkourBlockEntity.isBlocked()) {
                    parkourBlockEntity.setBlocked(false);
                    level.m_7731_(pos, state.m_61124_(BLOCKED, false), 3);
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Unblocked ParkourBlock at {}", pos);
                    }
                }
                
                // 2. If moving, pause the block before opening the configuration screen
                if (parkourBlockEntity.isMovementEnabled() && !parkourBlockEntity.isPaused()) {
                    // Send packet to server to set paused state
                    if (level.f_46443_) { // Client side
                        NetworkHandler.CHANNEL.sendToServer(new PacketSetPaused(pos, true));
                    } else {
                        // Server side
                        parkourBlockEntity.setPaused(true);
                    }
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Paused moving ParkourBlock at {}", pos);
                    }
                }
            }
            
            // 3. Open the configuration screen
            if (level.f_46443_) { // Client side
                // Open the configuration screen for this block
                openSettingsScreen(pos);
            }
            
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }
    
    /**
     * Opens the settings screen when a player uses the Tuner on the block.
     * This is client-side only.
     */
    @OnlyIn(Dist.CLIENT)
    private void openSettingsScreen(BlockPos pos) {
        // The nested supplier keeps the client-only Minecraft and screen classes from loading on a
        // dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> 
            () -> Minecraft.m_91087_().m_91152_(new ParkourBlockScreen(pos)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        if (ModConfig.debugMode) {
            LOGGER.info("Creating new ParkourBlockEntity at {}", pos);
        }
        
        // Create a new ParkourBlockEntity but don't set its disguise state yet
        ParkourBlockEntity entity = new ParkourBlockEntity(pos, state);
        
        // If this block is already disguised, log it for debugging
        if (state.m_61143_(DISGUISED) && ModConfig.debugMode) {
            LOGGER.info("New block is disguised, but disguise state is not set yet");
        }
        
        return entity;
    }

    private static final ParkourBlockTicker TICKER = new ParkourBlockTicker();

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level,
                                                                  BlockState state,
                                                                  BlockEntityType<T> blockEntityType) {
        // A ticker is returned only for the ParkourBlock entity type. That check is what makes the
        // cast to ParkourBlockEntity below hold.
        if (blockEntityType == ParkourBlocksMod.PARKOUR_BLOCK_ENTITY.get()) {
            return (tickLevel, pos, tickState, blockEntity) -> {
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    // Sync block state properties to match block entity state
                    boolean isBlocked = parkourBlockEntity.isBlocked();
                    boolean stateBlocked = tickState.m_61143_(BLOCKED);
                    
                    boolean stateDisguised = tickState.m_61143_(DISGUISED);
                    boolean shouldBeDisguised = parkourBlockEntity.getDisguiseState() != null;
                    
                    // Update the block state if needed to reflect block entity state
                    if (isBlocked != stateBlocked || shouldBeDisguised != stateDisguised) {
                        BlockState newState = tickState;
                        
                        if (isBlocked != stateBlocked) {
                            newState = newState.m_61124_(BLOCKED, isBlocked);
                        }
                        
                        if (shouldBeDisguised != stateDisguised) {
                            newState = newState.m_61124_(DISGUISED, shouldBeDisguised);
                        }
                        
                        tickLevel.m_7731_(pos, newState, 3);
                        tickLevel.m_7260_(pos, tickState, newState, 3);
                        
                        if (ModConfig.debugMode) {
                            LOGGER.info("Updated block state at {}: BLOCKED={}, DISGUISED={}", pos, isBlocked, shouldBeDisguised);
                        }
                    }
                }
                
                // TICKER receives tickState, the state from before this tick's sync, not the state
                // just written to the level.
                TICKER.m_155252_(tickLevel, pos, tickState, (ParkourBlockEntity)blockEntity);
            };
        }
        return null;
    }
    
    /**
     * Called when an entity steps on the block.
     * We use this to apply effects when the player steps on the block.
     */
    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // Only apply effects on server side
        if (!level.f_46443_ && entity instanceof Player player) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                if (ModConfig.debugMode) {
                    LOGGER.info("Player stepped on ParkourBlock at {}. Applying {} effects.", pos, parkourBlockEntity.getEffects().size());
                }
                
                // Apply effects to the player
                parkourBlockEntity.applyEffectsToPlayer(player);
            } else {
                if (ModConfig.debugMode) {
                    LOGGER.warn("No ParkourBlockEntity found at {} when player stepped on it!", pos);
                }
            }
        }
        super.m_141947_(level, pos, state, entity);
    }

    /**
     * Adds information to the tooltip of the block item.
     * This shows what block this ParkourBlock is disguised as when the player hovers over the item.
     */
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // This reads BlockEntityTag.DisguiseState from the item stack. A stack without it gets no
        // extra line.
        CompoundTag compound = stack.m_41737_("BlockEntityTag");
        if (compound != null && compound.m_128441_("DisguiseState")) {
            CompoundTag disguiseTag = compound.m_128469_("DisguiseState");
            
            // Get block name from the stored block ID
            String blockId = disguiseTag.m_128461_("Name");
            // An id that cannot be parsed gives null, and then no tooltip line is added.
            ResourceLocation blockResLoc = ResourceLocation.m_135820_(blockId);
            
            if (blockResLoc != null) {
                Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                String variant = "";
                
                // Check for block properties and format them nicely
                if (disguiseTag.m_128441_("Properties")) {
                    CompoundTag props = disguiseTag.m_128469_("Properties");
                    for (String key : props.m_128431_()) {
                        // Each property is appended as "key=value, ". The final two characters are
                        // cut below, so facing=north plus lit=false becomes "facing=north,
                        // lit=false".
                        variant += key + "=" + props.m_128461_(key) + ", ";
                    }
                    if (!variant.isEmpty()) {
                        variant = variant.substring(0, variant.length() - 2); // Remove last comma and space
                    }
                }
                
                // Add the disguise info to the tooltip
                if (!variant.isEmpty()) {
                    tooltip.add(Component.m_237113_("Disguised as: " + block.m_49954_().getString() + " (" + variant + ")"));
                } else {
                    tooltip.add(Component.m_237113_("Disguised as: " + block.m_49954_().getString()));
                }
            }
        }
    }
    
    // Helper method to apply a property value to a block state
    private <T extends Comparable<T>> BlockState applyProperty(BlockState state, 
                                                               Property<T> property, 
                                                               String valueString) {
        // A value the property cannot parse leaves the state unchanged, and no error is raised.
        Optional<T> value = property.m_6215_(valueString);
        if (value.isPresent()) {
            return state.m_61124_(property, value.get());
        }
        return state;
    }
}
