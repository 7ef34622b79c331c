/*
 * Client-side editor for the movement path of the block at blockPos. It loads the block entity's
 * current sequence, toggles and disguise, lets the user build a path of relative positions on a
 * 5x5 grid per Y level, and previews that path in a rotatable 3D view. The mouse handlers all work
 * on shared state: clicks edit clickedPath or toggle playback, drags rotate the preview, and
 * scrolling pans the grid or zooms. The drawing override m_88315_ advances the playback step on a
 * timer. saveMovement packs clickedPath into straight runs, sends them to the server, then calls
 * m_7379_, which may also send an unpause packet.
 */
package de.zaltatia.pakourblocks.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.client.gui.widget.ModernButton;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;
import de.zaltatia.pakourblocks.network.NetworkHandler;
import de.zaltatia.pakourblocks.network.PacketSetMovementSequence;
import de.zaltatia.pakourblocks.network.PacketSetPaused;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public class MovingBlockScreen extends Screen {
    /**
     * Logs the save click and the sent packet on every save; all other messages only appear when
     * ModConfig.debugMode is on.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MovingBlockScreen.class);

    /**
     * Position of the edited block; it is fixed for the screen's lifetime and keys every world
     * lookup and both outgoing packets.
     */
    private final BlockPos blockPos;
    /**
     * Defaults hold only until m_7856_ reads them from a ParkourBlockEntity; if the block entity
     * is of another type, these values are sent on save unchanged.
     */
    private boolean destroyBlocks = true;
    private boolean movementEnabled = true;
    /**
     * Speed in ticks per block, per the on-screen label; every saved step gets this same value, so
     * per-step speeds loaded from the entity collapse to the first step's speed.
     */
    private int movementSpeed = 10;

    private Button saveButton;
    private Button destroyBlocksButton;
    private Button enableButton;
    private Button clearPathButton;
    private Button undoButton;
    private EditBox speedInput;

    // 3D rotation values
    private float rotationX = 30.0f;
    private float rotationY = 45.0f;
    /**
     * Preview zoom factor, kept within 4 to 32 by the scroll handler.
     */
    private float scale = 16.0f;

    /**
     * State drawn at the path start in the preview; it may be replaced by a disguise state, and
     * while it is null no 3D preview is drawn at all.
     */
    private BlockState blockState;

    // Store the path of clicked blocks
    private List<BlockPos> clickedPath = new ArrayList<>();
    /**
     * Relative Y offset from blockPos used both for grid lookups and for new path entries; the Y
     * buttons change it with no bounds.
     */
    private int currentYLevel = 0; // Current Y level for block selector

    // Grid view offset for panning
    private int gridOffsetX = 0;
    /**
     * Pan offsets of the grid; with GRID_VISIBLE_SIZE 5 the visible x range is gridOffsetX-2 to
     * gridOffsetX+2, and likewise for z.
     */
    private int gridOffsetZ = 0;

    // Visible grid size (in blocks)
    private static final int GRID_VISIBLE_SIZE = 5;

    // Animation and rendering improvements
    private long lastUpdateTime = 0;
    /**
     * Index into clickedPath of the position shown during playback; it wraps with the modulo in
     * m_88315_.
     */
    private int animationStep = 0;
    /**
     * Any edit to the path sets this false, so playback never shows an index from a path that has
     * since changed.
     */
    private boolean animating = false;
    private static final int ANIMATION_SPEED = 500; // ms per step

    // Preview layout
    private int previewCenterX;
    /**
     * Anchor for the preview, the Play/Stop label, the grid and all hit tests; it is only computed
     * in m_7856_ from f_96543_ and f_96544_.
     */
    private int previewCenterY;
    private static final int PREVIEW_SIZE = 150;

    private Button yUpButton;
    private Button yDownButton;

    /**
     * Stores only the position; world data is read later in m_7856_, once f_96541_ and its level
     * can be checked for null.
     */
    public MovingBlockScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.moving_block_settings"));
        this.blockPos = blockPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // The preview sits at half of f_96543_ and 20 px above half of f_96544_; the grid and the
        // Play label are placed relative to this point.
        previewCenterX = this.f_96543_ / 2;
        previewCenterY = this.f_96544_ / 2 - 20;

        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            blockState = this.f_96541_.f_91073_.m_8055_(blockPos);
            // Only a ParkourBlock that has the DISGUISED property set to true gets a substitute
            // state; any other block is previewed as it is.
            if (blockState.m_60734_() instanceof ParkourBlock && blockState.m_61138_(ParkourBlock.DISGUISED) && blockState.m_61143_(ParkourBlock.DISGUISED)) {
                BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(blockPos);
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    BlockState disguiseState = parkourBlockEntity.getDisguiseState();
                    if (disguiseState != null) {
                        blockState = disguiseState;
                        if (ModConfig.debugMode) {
                            LOGGER.info("Using disguise state from block entity for rendering: {}",
                                    disguiseState.m_60734_().m_49954_().getString());
                        }
                    } else {
                        // When the entity holds no disguise state, the DISGUISE_TYPE property is
                        // used, or STONE if the block lacks it; its block id is resolved through
                        // the block registry.
                        ParkourBlock.DisguiseType disguiseType = null;
                        if (blockState.m_61138_(ParkourBlock.DISGUISE_TYPE)) {
                            disguiseType = blockState.m_61143_(ParkourBlock.DISGUISE_TYPE);
                        } else {
                            disguiseType = ParkourBlock.DisguiseType.STONE; 
                        }
                        try {
                            String blockId = disguiseType.getBlockId();
                            ResourceLocation blockResLoc = ResourceLocation.m_135820_(blockId);
                             if (blockResLoc != null) {
                                Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                                disguiseState = block.m_49966_();
                                blockState = disguiseState;
                                if (ModConfig.debugMode) {
                                    LOGGER.info("Using disguise state from disguise type for rendering: {}", disguiseType);
                                }
                            }
                        } catch (Exception e) {
                            if (ModConfig.debugMode) {
                                LOGGER.error("Error getting disguise state from disguise type: {}", e.getMessage());
                            }
                        }
                    }
                }
            }
            // Guarded so that an existing path is not rebuilt or duplicated; the path is loaded
            // from the entity only while it is empty.
            if (clickedPath.isEmpty()) {
                BlockEntity entity = this.f_96541_.f_91073_.m_7702_(blockPos);
                if (entity instanceof ParkourBlockEntity parkourEntity) {
                    destroyBlocks = parkourEntity.canDestroyBlocks();
                    movementEnabled = parkourEntity.isMovementEnabled();
                    MovementSequence sequence = parkourEntity.getMovementSequence();
                    // The path is rebuilt by walking from the start and adding one position per
                    // unit of distance, so a step EAST 3 then UP 1 yields 5 entries.
                    BlockPos currentPos = BlockPos.f_121853_;
                    clickedPath.add(currentPos);
                    if (!sequence.getSteps().isEmpty()) {
                        // The editor keeps one speed only, taken from the first step; with no
                        // steps, the entity's own speed is used.
                        movementSpeed = sequence.getSteps().get(0).getSpeed();
                    } else {
                        movementSpeed = parkourEntity.getMovementSpeed();
                    }
                    for (MovementStep step : sequence.getSteps()) {
                        Direction direction = step.getDirection();
                        int distance = step.getDistance();
                        for (int i = 0; i < distance; i++) {
                            currentPos = currentPos.m_121945_(direction);
                            clickedPath.add(currentPos);
                        }
                    }
                    if (ModConfig.debugMode) {
                        LOGGER.info("Loaded movement path with {} positions from block entity",
                                clickedPath.size());
                    }
                }
            }
        }

        // Ensures the start entry exists even when there is no level or no ParkourBlockEntity,
        // because the other code treats index 0 as the fixed start.
        if (clickedPath.isEmpty()) {
            clickedPath.add(BlockPos.f_121853_);
        }

        int leftX = 20;
        int rightX = this.f_96543_ - 220;
        yUpButton = new ModernButton.Builder(Component.m_237113_("Y +"), button -> currentYLevel++)
                .pos(leftX, this.f_96544_ - 150)
                .size(48, 20)
                .purpleScheme()
                .build();
        this.m_142416_(yUpButton);
        yDownButton = new ModernButton.Builder(Component.m_237113_("Y -"), button -> currentYLevel--)
                .pos(leftX + 52, this.f_96544_ - 150)
                .size(48, 20)
                .purpleScheme()
                .build();
        this.m_142416_(yDownButton);
        clearPathButton = new ModernButton.Builder(
                Component.m_237113_("Clear Path"),
                button -> {
                    // Resets to the start-only path and also puts the Y level back to 0, so the
                    // grid shows the start row again.
                    clickedPath.clear();
                    clickedPath.add(BlockPos.f_121853_);
                    animating = false;
                    currentYLevel = 0;
                })
                .pos(leftX, this.f_96544_ - 120)
                .size(100, 20)
                .redScheme()
                .build();
        this.m_142416_(clearPathButton);
        undoButton = new ModernButton.Builder(
                Component.m_237113_("Undo"),
                button -> {
                    // The start entry at index 0 is never removed, so the path always keeps at
                    // least one position.
                    if (clickedPath.size() > 1) {
                        clickedPath.remove(clickedPath.size() - 1);
                        animating = false;
                    }
                })
                .pos(leftX, this.f_96544_ - 90)
                .size(100, 20)
                .grayScheme()
                .build();
        this.m_142416_(undoButton);
        speedInput = new EditBox(this.f_96547_, leftX, this.f_96544_ - 60, 100, 20,
                Component.m_237113_("Speed"));
        speedInput.m_94144_(String.valueOf(movementSpeed));
        speedInput.m_94199_(3);
        // Accepts only whole numbers from 1 to 100; any other text leaves the last valid speed in
        // place, so the field can show a value that will not be saved.
        speedInput.m_94151_(value -> {
            try {
                int speed = Integer.parseInt(value);
                if (speed > 0 && speed <= 100) {
                    movementSpeed = speed;
                }
            } catch (NumberFormatException e) {
            }
        });
        this.m_142416_(speedInput);
        enableButton = new ModernButton.Builder(
                Component.m_237113_(movementEnabled ? "Movement: Enabled" : "Movement: Disabled"),
                button -> {
                    movementEnabled = !movementEnabled;
                    button.m_93666_(Component.m_237113_(movementEnabled ? "Movement: Enabled"
                            : "Movement: Disabled"));
                })
                .pos(rightX, this.f_96544_ - 90)
                .size(200, 20)
                .build();
        this.m_142416_(enableButton);
        destroyBlocksButton = new ModernButton.Builder(
                Component.m_237113_(destroyBlocks ? "Destroy Blocks: Enabled" : "Destroy Blocks: Disabled"),
                button -> {
                    destroyBlocks = !destroyBlocks;
                    button.m_93666_(Component.m_237113_(destroyBlocks ? "Destroy Blocks: Enabled"
                            : "Destroy Blocks: Disabled"));
                })
                .pos(rightX, this.f_96544_ - 60)
                .size(200, 20)
                .build();
        this.m_142416_(destroyBlocksButton);
        saveButton = new ModernButton.Builder(
                Component.m_237113_("Save Movement"),
                button -> saveMovement())
                .pos(rightX, this.f_96544_ - 30)
                .size(200, 20)
                .greenScheme()
                .build();
        this.m_142416_(saveButton);
    }

    /**
     * Packs consecutive unit moves into runs: the path (0,0,0),(1,0,0),(2,0,0),(2,0,1) gives EAST
     * 2 then SOUTH 1. A non-adjacent entry is skipped without advancing currentPos, so the next
     * entry is measured from the last accepted one. Fewer than two entries give an empty list.
     */
    private List<MovementStep> convertPathToSteps() {
        List<MovementStep> steps = new ArrayList<>();
        if (clickedPath.size() < 2) {
            return steps;
        }
        BlockPos currentPos = clickedPath.get(0);
        Direction currentDirection = null;
        int currentDistance = 0;
        for (int i = 1; i < clickedPath.size(); i++) {
            BlockPos nextPos = clickedPath.get(i);
            BlockPos delta = nextPos.m_121996_(currentPos);
            Direction direction = getDirectionFromDelta(delta);
            if (direction == null) {
                if (ModConfig.debugMode) {
                    LOGGER.warn("Invalid movement from {} to {}, skipping", currentPos, nextPos);
                }
                continue;
            }
            // A move in the same direction lengthens the current run; a change of direction closes
            // that run and starts a new one at length 1.
            if (direction == currentDirection) {
                currentDistance++;
            } else {
                if (currentDirection != null && currentDistance > 0) {
                    steps.add(new MovementStep(currentDirection, currentDistance, movementSpeed));
                }
                currentDirection = direction;
                currentDistance = 1;
            }

            currentPos = nextPos;
        }
        // The last open run is only added after the loop, because runs are otherwise emitted only
        // when the direction changes.
        if (currentDirection != null && currentDistance > 0) {
            steps.add(new MovementStep(currentDirection, currentDistance, movementSpeed));
        }
        return steps;
    }

    /**
     * Only the six single-block axis moves map to a direction; diagonals, jumps of two or more and
     * zero deltas return null and are dropped by the caller.
     */
    private Direction getDirectionFromDelta(BlockPos delta) {
        if (delta.m_123341_() == 1 && delta.m_123342_() == 0 && delta.m_123343_() == 0) {
            return Direction.EAST;
        } else if (delta.m_123341_() == -1 && delta.m_123342_() == 0 && delta.m_123343_() == 0) {
            return Direction.WEST;
        } else if (delta.m_123341_() == 0 && delta.m_123342_() == 1 && delta.m_123343_() == 0) {
            return Direction.UP;
        } else if (delta.m_123341_() == 0 && delta.m_123342_() == -1 && delta.m_123343_() == 0) {
            return Direction.DOWN;
        } else if (delta.m_123341_() == 0 && delta.m_123342_() == 0 && delta.m_123343_() == 1) {
            return Direction.SOUTH;
        } else if (delta.m_123341_() == 0 && delta.m_123342_() == 0 && delta.m_123343_() == -1) {
            return Direction.NORTH;
        }
        return null;
    }

    /**
     * Builds a looping sequence from the path. A path with only the start still sends an empty
     * sequence along with the two toggles.
     */
    private void saveMovement() {
        LOGGER.info("Save button clicked");
        List<MovementStep> steps = convertPathToSteps();
        MovementSequence sequence = new MovementSequence();
        sequence.setLoop(true);
        for (MovementStep step : steps) {
            sequence.addStep(step);
        }
        if (ModConfig.debugMode) {
            LOGGER.info("Saving movement sequence with {} steps (enabled: {})",
                    sequence.getSteps().size(), movementEnabled);
            LOGGER.info("Clicked path has {} positions",
                    clickedPath.size());
            int stepIndex = 0;
            for (MovementStep step : sequence.getSteps()) {
                LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                        stepIndex++,
                        step.getDirection().m_122433_(),
                        step.getDistance(),
                        step.getSpeed());
            }
        }
        NetworkHandler.CHANNEL.sendToServer(
                new PacketSetMovementSequence(blockPos, sequence, movementEnabled, destroyBlocks));
        LOGGER.info("Sending movement sequence packet to server with {} steps",
                sequence.getSteps().size());
        // Closing is queued through f_96541_.execute rather than done directly, so it runs after
        // the current button handler returns; the close also triggers the unpause check in
        // m_7379_.
        this.f_96541_.execute(() -> this.m_7379_());
    }

    private void renderModernBackground(GuiGraphics guiGraphics) {
        // Gradient background
        int topColor = 0xFF1A1A2E;
        int bottomColor = 0xFF0F0F1E;
        // Paints a vertical gradient over the whole screen, then 1 px lines every 20 px at low
        // alpha (0x10) for a faint grid.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, topColor, bottomColor);

        // Subtle grid pattern
        for (int y = 0; y < this.f_96544_; y += 20) {
            guiGraphics.m_280509_(0, y, this.f_96543_, y + 1, 0x10FFFFFF);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw modern background
        renderModernBackground(guiGraphics);

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFFFF);

        // Instructions
        guiGraphics.m_280137_(this.f_96547_,
                "Click on the grid (left) to select blocks for the movement path",
                this.f_96543_ / 2,
                30,
                0xFFB0B0B0);
        // The displayed length excludes the start entry: a path of 4 positions reads as 3 blocks.
        guiGraphics.m_280137_(this.f_96547_,
                "Path length: " + (clickedPath.size() - 1) + " blocks",
                this.f_96543_ / 2,
                45,
                0xFFFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, "Speed (ticks/block):",
                20, this.f_96544_ - 72, 0xFFB0B0B0);

        renderGridSelector(guiGraphics, mouseX, mouseY);

        // The Play/Stop label is drawn only for paths longer than the start; m_6375_ uses the same
        // condition for its hit box.
        if (clickedPath.size() > 1) {
            String playPauseText = animating ? "\u25a0 Stop" : "\u25b6 Play";
            guiGraphics.m_280488_(this.f_96547_, playPauseText,
                    previewCenterX - PREVIEW_SIZE, previewCenterY - PREVIEW_SIZE - 20, 0xFFFFFF);

            if (animating) {
                long currentTime = System.currentTimeMillis();
                // Playback advances at most one position per 500 ms and only while frames are
                // drawn; with 4 positions, step 3 wraps to 0.
                if (currentTime - lastUpdateTime > ANIMATION_SPEED) {
                    lastUpdateTime = currentTime;
                    animationStep = (animationStep + 1) % clickedPath.size();
                }
            }
        }

        // The 3D preview needs both a resolved blockState and a level, since renderBlockPreview
        // reads from f_96541_ without its own null check.
        if (blockState != null && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            renderBlockPreview(guiGraphics, previewCenterX, previewCenterY);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Cell (gridX, gridY) stands for relative x = gridX - 2 + gridOffsetX and z = gridY - 2 +
     * gridOffsetZ at currentYLevel; getBlockAtMouse and m_6050_ repeat the same origin and cell
     * size and must stay in step with this method.
     */
    private void renderGridSelector(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int gridStartX = previewCenterX - PREVIEW_SIZE - 120;
        int gridStartY = previewCenterY - 60;
        int gridSize = 20;

        // Title
        guiGraphics.m_280488_(this.f_96547_, "Block Selector (Y: " + currentYLevel + ")",
                gridStartX, gridStartY - 25, 0xFFFFFFFF);

        // Instructions
        guiGraphics.m_280488_(this.f_96547_, "Scroll: Up/Down | Shift+Scroll: Left/Right",
                gridStartX, gridStartY - 13, 0xFFB0B0B0);

        for (int gridX = 0; gridX < GRID_VISIBLE_SIZE; gridX++) {
            for (int gridY = 0; gridY < GRID_VISIBLE_SIZE; gridY++) {
                int x = gridX - GRID_VISIBLE_SIZE / 2 + gridOffsetX;
                int z = gridY - GRID_VISIBLE_SIZE / 2 + gridOffsetZ;

                int cellX = gridStartX + gridX * gridSize;
                int cellY = gridStartY + gridY * gridSize;

                boolean hasBlock = false;
                if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
                    BlockPos worldPos = blockPos.m_7918_(x, currentYLevel, z);
                    BlockState state = this.f_96541_.f_91073_.m_8055_(worldPos);
                    hasBlock = !state.m_60795_();
                }

                boolean inPath = false;
                // A linear scan per cell, so each frame checks 25 cells against the whole path.
                for (BlockPos pos : clickedPath) {
                    if (pos.m_123341_() == x && pos.m_123342_() == currentYLevel && pos.m_123343_() == z) {
                        inPath = true;
                        break;
                    }
                }

                int color;
                // Precedence is path, then a non-air world block, then empty, so a path cell over
                // solid terrain still shows as path.
                if (inPath) {
                    color = 0xFF00FF00;
                } else if (hasBlock) {
                    color = 0xFF666666;
                } else {
                    color = 0xFF444444;
                }

                // Fills one pixel short on each side, then four 1-px strips draw a white border
                // around the cell.
                guiGraphics.m_280509_(cellX, cellY, cellX + gridSize - 1, cellY + gridSize - 1, color);

                guiGraphics.m_280509_(cellX, cellY, cellX + gridSize, cellY + 1, 0xFFFFFFFF);
                guiGraphics.m_280509_(cellX, cellY, cellX + 1, cellY + gridSize, 0xFFFFFFFF);
                guiGraphics.m_280509_(cellX + gridSize - 1, cellY, cellX + gridSize, cellY + gridSize, 0xFFFFFFFF);
                guiGraphics.m_280509_(cellX, cellY + gridSize - 1, cellX + gridSize, cellY + gridSize, 0xFFFFFFFF);

                // Marks the cell of the edited block itself; it moves with the pan offsets and
                // disappears once panned out of view.
                if (x == 0 && z == 0) {
                    guiGraphics.m_280137_(this.f_96547_, "P",
                            cellX + gridSize / 2, cellY + gridSize / 2 - 4, 0xFFFFFF);
                }
            }
        }
    }

    /**
     * Scaling Y by -scale flips the vertical axis so world up points up on screen; the X rotation
     * is applied before the Y rotation, and both come from dragging.
     */
    private void renderBlockPreview(GuiGraphics guiGraphics, int centerX, int centerY) {
        PoseStack poseStack = guiGraphics.m_280168_();

        poseStack.m_85836_();

        poseStack.m_252880_(centerX, centerY, 100.0f);
        poseStack.m_85841_(scale, -scale, scale);

        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotationX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationY));

        BlockRenderDispatcher blockRenderer = this.f_96541_.m_91289_();
        MultiBufferSource.BufferSource bufferSource = this.f_96541_.m_91269_().m_110104_();

        renderTerrain(poseStack, blockRenderer, bufferSource);

        // During playback only the block at the current step is drawn, with one highlight.
        // Otherwise the block is drawn at the start and every path entry gets an indicator, the
        // start (index 0) in 0xFF00FF00 and the rest in 0xFFFFFF00.
        if (animating && clickedPath.size() > 1) {
            BlockPos currentPos = clickedPath.get(animationStep);
            renderBlock(poseStack, blockRenderer, bufferSource,
                    blockState, currentPos, -1);
            renderPathIndicator(poseStack, bufferSource, currentPos, 0xFF00FF00);
        } else {
            renderBlock(poseStack, blockRenderer, bufferSource,
                    blockState, BlockPos.f_121853_, -1);

            for (int i = 0; i < clickedPath.size(); i++) {
                BlockPos pathPos = clickedPath.get(i);
                int color = i == 0 ? 0xFF00FF00 : 0xFFFFFF00;
                renderPathIndicator(poseStack, bufferSource, pathPos, color);
            }
        }

        // Flushes anything still buffered before the pose is popped, so it is drawn with this
        // preview's transform.
        bufferSource.m_109911_();

        poseStack.m_85849_();
    }

    /**
     * Draws nearby world blocks around the edited block: x and z from -2 to 2 and y from -1 to 1.
     * The centre is skipped because the edited block is drawn separately with its disguise state.
     * Unlike the grid, this area ignores the pan offsets.
     */
    private void renderTerrain(PoseStack poseStack, BlockRenderDispatcher blockRenderer,
            MultiBufferSource.BufferSource bufferSource) {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }

        for (int x = -GRID_VISIBLE_SIZE/2; x <= GRID_VISIBLE_SIZE/2; x++) {
            for (int z = -GRID_VISIBLE_SIZE/2; z <= GRID_VISIBLE_SIZE/2; z++) {
                for (int y = -1; y <= 1; y++) {
                    if (x == 0 && y == 0 && z == 0)
                        continue;

                    BlockPos worldPos = blockPos.m_7918_(x, y, z);
                    BlockState state = this.f_96541_.f_91073_.m_8055_(worldPos);

                    if (!state.m_60795_()) {
                        renderBlock(poseStack, blockRenderer, bufferSource,
                                state, new BlockPos(x, y, z), -1);
                    }
                }
            }
        }
    }

    /**
     * The color argument is ARGB: -1 gives all four channels 255, so 1.0 for each and no tint. The
     * color is reset afterwards so later draws are not tinted.
     */
    private void renderBlock(PoseStack poseStack, BlockRenderDispatcher blockRenderer,
            MultiBufferSource.BufferSource bufferSource, BlockState state,
            BlockPos pos, int color) {
        poseStack.m_85836_();
        poseStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        blockRenderer.m_110910_(state);
        RenderSystem.setShaderColor(
                ((color >> 16) & 0xFF) / 255.0f,
                ((color >> 8) & 0xFF) / 255.0f,
                (color & 0xFF) / 255.0f,
                ((color >> 24) & 0xFF) / 255.0f);

        blockRenderer.m_110912_(state, poseStack, bufferSource,
                15728880, OverlayTexture.f_118083_);
        // Drawn while its tint is still set
        bufferSource.m_109911_();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        poseStack.m_85849_();
    }

    private void renderBlockOutline(PoseStack poseStack, GuiGraphics guiGraphics, BlockPos pos, int color) {
        poseStack.m_85836_();
        poseStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        poseStack.m_85849_();
    }

    /**
     * Draws a glass block tinted with the given color at half alpha, scaled 1.05 about the block
     * centre so it wraps around a block at the same spot. 0xFFFFFF00 gives r=1, g=1, b=0; the
     * alpha byte of the color is ignored.
     */
    private void renderPathIndicator(PoseStack poseStack, MultiBufferSource.BufferSource bufferSource,
            BlockPos pos, int color) {
        poseStack.m_85836_();
        poseStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        float r = ((color >> 16) & 0xFF) / 255.0f;
        float g = ((color >> 8) & 0xFF) / 255.0f;
        float b = (color & 0xFF) / 255.0f;
        float a = 0.5f;

        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_85841_(1.05f, 1.05f, 1.05f);
        poseStack.m_85837_(-0.5, -0.5, -0.5);

        RenderSystem.setShaderColor(r, g, b, a);

        BlockState glassState = Blocks.f_50058_.m_49966_();
        BlockRenderDispatcher blockRenderer = this.f_96541_.m_91289_();

        blockRenderer.m_110912_(glassState, poseStack,
                bufferSource, 15728880, OverlayTexture.f_118083_);
        // Drawn while its tint is still set
        bufferSource.m_109911_();

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private boolean isDragging = false;
    private int lastMouseX, lastMouseY;

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The toggle check comes first so a click on the label never reaches the grid or drag
        // handling; starting playback restarts from index 0 with a fresh timer.
        if (clickedPath.size() > 1) {
            // This hit box has to match where the Play/Stop label is drawn in the render method:
            // 50 px wide starting at previewCenterX - PREVIEW_SIZE, and 10 px above and below the label's y.
            if (mouseY >= previewCenterY - PREVIEW_SIZE - 20 - 10 &&
                    mouseY <= previewCenterY - PREVIEW_SIZE - 20 + 10 &&
                    mouseX >= previewCenterX - PREVIEW_SIZE &&
                    mouseX <= previewCenterX - PREVIEW_SIZE + 50 &&
                    button == 0) {

                animating = !animating;
                if (animating) {
                    lastUpdateTime = System.currentTimeMillis();
                    animationStep = 0;
                }
                return true;
            }
        }

        // A grid click adds a new position anywhere on the visible grid, even one not adjacent to
        // the last entry; such gaps are dropped later by convertPathToSteps.
        if (button == 0) {
            BlockPos clickedBlock = getBlockAtMouse(mouseX, mouseY);
            if (clickedBlock != null) {
                boolean alreadyInPath = false;
                int pathIndex = -1;

                for (int i = 0; i < clickedPath.size(); i++) {
                    if (clickedPath.get(i).equals(clickedBlock)) {
                        alreadyInPath = true;
                        pathIndex = i;
                        break;
                    }
                }

                if (!alreadyInPath) {

                    clickedPath.add(clickedBlock);
                    animating = false;
                    if (ModConfig.debugMode) {
                        LOGGER.info("Added block to path: {}, total path length: {}",
                                clickedBlock, clickedPath.size());
                    }
                } else if (clickedPath.size() > 1 && pathIndex > 0) {
                    clickedPath.remove(pathIndex);
                    animating = false;
                    if (ModConfig.debugMode) {
                        LOGGER.info("Removed block from path: {}, total path length: {}",
                                clickedBlock, clickedPath.size());
                    }
                } else if (ModConfig.debugMode) {
                    LOGGER.info("Cannot remove origin block from path");
                }
                return true;
            }
        }

        // A left press inside the square preview area begins a rotation drag that tracks integer
        // mouse positions.
        if (mouseX >= previewCenterX - PREVIEW_SIZE && mouseX <= previewCenterX + PREVIEW_SIZE &&
                mouseY >= previewCenterY - PREVIEW_SIZE && mouseY <= previewCenterY + PREVIEW_SIZE) {
            if (button == 0) {
                isDragging = true;
                lastMouseX = (int) mouseX;
                lastMouseY = (int) mouseY;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * For example, a click 45 px right of gridStartX gives gridX 2 and thus x = gridOffsetX. The
     * result has the same relative form as the entries of clickedPath, so equals() can match them.
     */
    private BlockPos getBlockAtMouse(double mouseX, double mouseY) {
        int gridStartX = previewCenterX - PREVIEW_SIZE - 120;
        int gridStartY = previewCenterY - 60;
        int gridSize = 20;

        if (mouseX >= gridStartX && mouseX < gridStartX + gridSize * GRID_VISIBLE_SIZE &&
                mouseY >= gridStartY && mouseY < gridStartY + gridSize * GRID_VISIBLE_SIZE) {

            int gridX = (int) ((mouseX - gridStartX) / gridSize);
            int gridY = (int) ((mouseY - gridStartY) / gridSize);

            int x = gridX - GRID_VISIBLE_SIZE / 2 + gridOffsetX;
            int z = gridY - GRID_VISIBLE_SIZE / 2 + gridOffsetZ;

            return new BlockPos(x, currentYLevel, z);
        }

        return null;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (isDragging && button == 0) {
            isDragging = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging && button == 0) {
            // Each pixel of mouse movement turns the view by one unit of rotation; the pitch is
            // then clamped to 0 to 90, so the view never goes below the horizon or past straight
            // down.
            rotationY += (mouseX - lastMouseX) * 1.0;
            rotationX += (mouseY - lastMouseY) * 1.0;

            rotationX = Math.max(0.0f, Math.min(90.0f, rotationX));

            lastMouseX = (int) mouseX;
            lastMouseY = (int) mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scroll over the grid pans it, Z by default and X with m_96638_. The delta is cast to
        // int, so a scroll of 0.5 pans nothing and a scroll of 1.0 moves the offset by -1.
        int gridStartX = previewCenterX - PREVIEW_SIZE - 120;
        int gridStartY = previewCenterY - 60;
        int gridSize = 20;

        if (mouseX >= gridStartX && mouseX < gridStartX + gridSize * GRID_VISIBLE_SIZE &&
                mouseY >= gridStartY && mouseY < gridStartY + gridSize * GRID_VISIBLE_SIZE) {

            if (Screen.m_96638_()) {
                gridOffsetX -= (int) delta;
            } else {
                gridOffsetZ -= (int) delta;
            }
            return true;
        }

        if (mouseX >= previewCenterX - PREVIEW_SIZE && mouseX <= previewCenterX + PREVIEW_SIZE &&
                mouseY >= previewCenterY - PREVIEW_SIZE && mouseY <= previewCenterY + PREVIEW_SIZE) {
            // Over the preview, each scroll unit changes the zoom by 2, so 16 becomes 18, kept
            // within 4 to 32.
            scale += delta * 2.0;
            scale = Math.max(4.0f, Math.min(32.0f, scale));
            return true;
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Reads the client's copy of the block entity: if movement is enabled there and paused, it
     * asks the server to unpause. This also runs after saving, but it checks the state held before
     * the save packet was handled.
     */
    @Override
    public void m_7379_() {
        BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(blockPos);
        if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
            if (parkourBlockEntity.isMovementEnabled() && parkourBlockEntity.isPaused()) {
                NetworkHandler.CHANNEL.sendToServer(new PacketSetPaused(blockPos, false));
                if (ModConfig.debugMode) {
                    LOGGER.info("Unpausing block at {} when closing screen", blockPos);
                }
            }
        }
        super.m_7379_();
    }
}
