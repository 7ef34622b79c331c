/*
 * Lets the player edit an ordered list of movement steps for the block at one position, preview
 * the resulting path with a rotatable 3D rendering, and send the result with two flags through
 * NetworkHandler.CHANNEL. m_7856_ resolves the block state to draw (a disguise state for disguised
 * parkour blocks) and loads steps from the block entity only while stepEntries is empty, so
 * in-memory edits survive every rebuild. Edits come back through addStep, updateStep,
 * addStepDirectly and updateStepDirectly; each changes stepEntries, recomputes pathPositions and
 * rebuilds the widgets with m_169413_ followed by m_7856_. m_88315_ draws the preview and advances
 * the animation from pathPositions, and the mouse handlers change rotation, scale and play state.
 * saveMovement copies the steps into a looping MovementSequence and sends it.
 */
package de.zaltatia.pakourblocks.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;
import de.zaltatia.pakourblocks.network.NetworkHandler;
import de.zaltatia.pakourblocks.network.PacketSetMovementSequence;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen for configuring a moving parkour block's movement
 */
@OnlyIn(Dist.CLIENT)
public class MovingBlockScreen extends Screen {
    private static final Logger LOGGER = LoggerFactory.getLogger(MovingBlockScreen.class);
    private final BlockPos blockPos;
    /**
     * Ordered steps being edited; kept across m_7856_ calls, and its order is the order the path
     * is built in.
     */
    private final List<MovementStepEntry> stepEntries = new ArrayList<>();
    /**
     * Starts true but is overwritten from the block entity the first time steps are loaded.
     */
    private boolean destroyBlocks = true;
    private boolean movementEnabled = true; // Enabled by default
    /**
     * -1 means no selection; m_7856_ moves it to 0 once the list has an entry, and the matching
     * list button gets a "▶ " prefix.
     */
    private int selectedStepIndex = -1;
    private MovementStepEntry currentlyEditingStep = null;

    private Button addStepButton;
    private Button saveButton;
    private Button destroyBlocksButton;
    private Button enableButton;
    private Button editButton;
    private Button deleteButton;

    // List layout
    private int listStartX = 20;
    private int listWidth = 200;
    private int itemHeight = 30;
    /**
     * Index of the first step shown in the list; the up and down buttons move it by one and
     * rebuild.
     */
    private int scrollOffset = 0;
    /**
     * Number of list rows drawn; with itemHeight 30 the list area is 240 pixels tall.
     */
    private static final int ITEMS_PER_PAGE = 8;

    // 3D preview
    private float rotationX = 30.0f;
    private float rotationY = 45.0f;
    /**
     * Pixels per block in the preview; mouse scrolling holds it between 4 and 32.
     */
    private float scale = 16.0f;
    /**
     * Block state drawn as the moving block; for a disguised parkour block it is the disguise's
     * state rather than the real one.
     */
    private BlockState blockState;
    /**
     * World positions of the path: blockPos first, then one entry per block moved, so its size is
     * 1 plus the sum of all step distances.
     */
    private List<BlockPos> pathPositions = new ArrayList<>();
    private long lastUpdateTime = 0;
    /**
     * Index into pathPositions of the frame being shown; reset to 0 whenever playback starts.
     */
    private int animationStep = 0;
    private boolean animating = false;
    private static final int ANIMATION_SPEED = 500; // ms between animation steps

    /**
     * Only the position is kept; the block state and steps are read later, in m_7856_, when the
     * world is reachable.
     */
    public MovingBlockScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.moving_block_settings"));
        this.blockPos = blockPos;
    }

    /**
     * Rebuilds all widgets, and runs again after every step change or scroll, so data is loaded
     * only on the first pass. It resolves the preview block state and fills stepEntries if empty.
     * It then guarantees one step and a selection, and lays out the scroll buttons, the add,
     * enable, destroy and save buttons, and one button per visible step.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Get block state for preview
        if (f_96541_ != null && f_96541_.f_91073_ != null) {
            // Reads the real state at blockPos; it stays the preview state unless the disguise
            // lookup below replaces it.
            blockState = f_96541_.f_91073_.m_8055_(blockPos);
            // If it's a disguised parkour block, get the disguised state for rendering
            if (blockState.m_60734_() instanceof ParkourBlock && blockState.m_61138_(ParkourBlock.DISGUISED)
                    && blockState.m_61143_(ParkourBlock.DISGUISED)) {

                // If we have a disguise type, use that to get the appropriate block state
                ParkourBlock.DisguiseType disguiseType = null;
                // DISGUISE_TYPE may not be a property of this state, so presence is checked before
                // reading it; otherwise the disguise falls back to STONE.
                if (blockState.m_61138_(ParkourBlock.DISGUISE_TYPE)) {
                    disguiseType = blockState.m_61143_(ParkourBlock.DISGUISE_TYPE);
                } else {
                    disguiseType = ParkourBlock.DisguiseType.STONE; // Default to stone if no type is set
                }

                // Try to get the disguised block state from the disguise type
                try {
                    // The disguise id becomes a ResourceLocation; a null result leaves blockState
                    // as the real state, and any exception in this block falls through to the
                    // block-entity fallback.
                    String blockId = disguiseType.getBlockId();
                    ResourceLocation blockResLoc = ResourceLocation.m_135820_(blockId);

                    if (blockResLoc != null) {
                        // Only the default state of the looked-up block is used, so any
                        // orientation or other properties of the disguise are not shown.
                        Block block = BuiltInRegistries.f_256975_.m_7745_(blockResLoc);
                        BlockState disguiseState = block.m_49966_();
                        blockState = disguiseState;

                        if (ModConfig.debugMode) {
                            LOGGER.info("Using disguise state from disguise type for rendering: {}", disguiseType);
                        }
                    }
                } catch (Exception e) {
                    if (ModConfig.debugMode) {
                        LOGGER.error("Error getting disguise state from disguise type: {}", e.getMessage());
                    }

                    // Fallback to the ParkourBlockEntity method
                    BlockEntity blockEntity = f_96541_.f_91073_.m_7702_(blockPos);
                    if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                        BlockState disguiseState = parkourBlockEntity.getDisguiseState();
                        if (disguiseState != null) {
                            blockState = disguiseState;

                            if (ModConfig.debugMode) {
                                LOGGER.info("Using disguise state from block entity for rendering: {}",
                                        disguiseState.m_60734_().m_49954_().getString());
                            }
                        }
                    }
                }
            }

            // Check if we already have steps in memory first
            if (stepEntries.isEmpty()) {
                // Only load from block entity if we don't have any steps in memory
                LOGGER.info("No steps in memory, loading from block entity");
                // Anything other than a ParkourBlockEntity here leaves the flags at their defaults
                // and the list empty, which the default-step block below then fills.
                BlockEntity blockEntity = f_96541_.f_91073_.m_7702_(blockPos);
                if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                    MovementSequence sequence = parkourBlockEntity.getMovementSequence();
                    // Both flags are copied before the steps so that the toggle buttons built
                    // later in this pass show the stored values.
                    destroyBlocks = parkourBlockEntity.canDestroyBlocks();

                    // Likewise the block's stored enabled state.
                    movementEnabled = parkourBlockEntity.isMovementEnabled();

                    // Each stored step is wrapped in an entry in sequence order; the entry order
                    // becomes the path order and list numbering.
                    for (MovementStep step : sequence.getSteps()) {
                        stepEntries.add(new MovementStepEntry(step));
                    }

                    // Update paths
                    updatePathPositions();

                    // Step listing is logged only in debug mode; the "No steps in memory" line
                    // above is logged every time.
                    if (ModConfig.debugMode) {
                        LOGGER.info("Loaded movement sequence with {} steps from block entity", stepEntries.size());
                        for (int i = 0; i < stepEntries.size(); i++) {
                            MovementStep step = stepEntries.get(i).getStep();
                            LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                                    i, step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());
                        }
                    }
                }
            } else {
                // If we already have steps in memory, just update the path positions
                updatePathPositions();
                // Same listing as the load branch, logged for the in-memory case so both paths can
                // be compared.
                if (ModConfig.debugMode) {
                    LOGGER.info("Using existing steps in memory (count: {})", stepEntries.size());
                    for (int i = 0; i < stepEntries.size(); i++) {
                        MovementStep step = stepEntries.get(i).getStep();
                        LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                                i, step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());
                    }
                }
            }
        }

        // Ensure there's at least one movement step
        if (stepEntries.isEmpty()) {
            // Because every rebuild passes here, removing the last step yields a fresh default
            // step straight away, so the list and any saved sequence are never empty.
            stepEntries.add(new MovementStepEntry(new MovementStep()));
            updatePathPositions();
        }

        // Select the first step by default if none is selected
        if (selectedStepIndex == -1 && !stepEntries.isEmpty()) {
            // The entry itself is kept as well as its index, so a later change to stepEntries does
            // not change which object is held here.
            selectedStepIndex = 0;
            currentlyEditingStep = stepEntries.get(0);
        }

        // Layout constants
        int centerX = f_96543_ / 2;

        // Left panel - Movement Steps List

        // Add scroll buttons if needed
        if (scrollOffset > 0) {
            // Shown only when scrolled down; the offset is lowered by one, never below 0, and the
            // whole screen is rebuilt so rows and buttons reflect the new offset.
            m_142416_(Button.m_253074_(Component.m_237113_("↑"), button -> {
                scrollOffset = Math.max(0, scrollOffset - 1);
                m_169413_();
                m_7856_();
            }).m_252794_(listStartX + listWidth - 20, 30).m_253046_(20, 20).m_253136_());
        }

        // Shown while steps remain past the page: with 10 steps, offset 0 gives 10 > 8 and shows
        // it, offset 2 gives 10 > 10 and hides it.
        if (stepEntries.size() > scrollOffset + ITEMS_PER_PAGE) {
            m_142416_(Button.m_253074_(Component.m_237113_("↓"), button -> {
                // Raises the offset by one, capped at the last index, then rebuilds like the up
                // button.
                scrollOffset = Math.min(stepEntries.size() - 1, scrollOffset + 1);
                m_169413_();
                m_7856_();
            }).m_252794_(listStartX + listWidth - 20, 30 + ITEMS_PER_PAGE * itemHeight).m_253046_(20, 20).m_253136_());
        }

        // Add step button
        addStepButton = Button.m_253074_(Component.m_237113_("+ Add Step"), button -> openAddStepPopup())
                .m_252794_(listStartX, 40 + ITEMS_PER_PAGE * itemHeight).m_253046_(listWidth - 20, 20)
                .m_253136_();
        // Sits below the list at y = 40 + 8 * 30 = 280, the same bottom edge the scroll-down
        // button uses.
        m_142416_(addStepButton);

        // Right panel - Movement Preview and Controls
        // Enable/disable movement button
        enableButton = Button.m_253074_(
                Component.m_237113_(movementEnabled ? "Movement: Enabled" : "Movement: Disabled"),
                button -> {
                    // Only the local flag flips; nothing reaches the block until Save sends it
                    // with the sequence.
                    movementEnabled = !movementEnabled;
                    button.m_93666_(Component.m_237113_(
                            movementEnabled ? "Movement: Enabled" : "Movement: Disabled"));
                    // The label is updated in place, so this toggle does not need the full rebuild
                    // that step changes use.
                    updatePathPositions();
                })
                .m_252794_(centerX + 20, f_96544_ - 90).m_253046_(200, 20)
                .m_253136_();
        m_142416_(enableButton);

        // Destroy blocks toggle
        destroyBlocksButton = Button.m_253074_(
                Component.m_237113_(destroyBlocks ? "Destroy Blocks: Enabled" : "Destroy Blocks: Disabled"),
                button -> {
                    // Like the enable toggle, this changes only the value later passed to
                    // PacketSetMovementSequence.
                    destroyBlocks = !destroyBlocks;
                    button.m_93666_(Component.m_237113_(destroyBlocks ? "Destroy Blocks: Enabled"
                            : "Destroy Blocks: Disabled"));
                    updatePathPositions();
                })
                .m_252794_(centerX + 20, f_96544_ - 60).m_253046_(200, 20)
                .m_253136_();
        m_142416_(destroyBlocksButton);

        // Save button
        saveButton = Button.m_253074_(Component.m_237113_("Save Movement"), button -> saveMovement())
                .m_252794_(centerX + 20, f_96544_ - 30).m_253046_(200, 20)
                .m_253136_();
        // The three control buttons are placed from the bottom edge: height - 90, - 60 and - 30.
        m_142416_(saveButton);

        // Create movement step entries for the visible range
        int listStartY = 50;
        // Clamps the page to the list end: offset 2 with 5 steps gives min(10, 5) = 5, so rows for
        // indices 2 to 4 are built.
        int endIndex = Math.min(scrollOffset + ITEMS_PER_PAGE, stepEntries.size());

        for (int i = scrollOffset; i < endIndex; i++) {
            // The loop variable changes, so each button's callback captures its own final index.
            final int index = i; // Make a final copy for the lambda
            // Labels are 1-based, while the index passed to openEditStepPopup is 0-based; row y is
            // 50 + (i - scrollOffset) * 30.
            Button stepButton = Button.m_253074_(Component.m_237113_("Step " + (i + 1) + ": " +
                    stepEntries.get(i).getStep().getDirection().m_122433_()),
                    button -> openEditStepPopup(index))
                    .m_252794_(listStartX, listStartY + (i - scrollOffset) * itemHeight).m_253046_(listWidth - 20, 20)
                    .m_253136_();

            // Highlight selected step
            if (i == selectedStepIndex) {
                // The prefix is added to the label already built, keeping the "Step n: direction"
                // text after the marker.
                stepButton.m_93666_(Component.m_237113_("▶ " + stepButton.m_6035_().getString()));
            }

            m_142416_(stepButton);
        }
    }

    /**
     * The list is not changed here; a new default step goes to StepEditPopup with index -1 and
     * true, unlike the edit path, which passes the real index and false.
     */
    private void openAddStepPopup() {
        // Create a new default step
        MovementStep newStep = new MovementStep();

        if (ModConfig.debugMode) {
            LOGGER.info("Opening add step popup with default step: {} {} blocks at {} ticks/block",
                    newStep.getDirection().m_122433_(), newStep.getDistance(), newStep.getSpeed());
        }

        // Open the step edit popup
        f_96541_.m_91152_(new StepEditPopup(this, newStep, -1, true));
    }

    /**
     * An index outside the list opens nothing; in range, the popup gets a new MovementStep holding
     * the same three values, so changes to that object do not touch the stored entry.
     */
    private void openEditStepPopup(int index) {
        if (index >= 0 && index < stepEntries.size()) {
            // Create a copy of the current step
            MovementStep stepCopy = new MovementStep(
                    stepEntries.get(index).getStep().getDirection(),
                    stepEntries.get(index).getStep().getDistance(),
                    stepEntries.get(index).getStep().getSpeed());

            // Open the step edit popup
            f_96541_.m_91152_(new StepEditPopup(this, stepCopy, index, false));
        }
    }

    /**
     * Add a new movement step and rebuild the screen
     */
    public void addStep(MovementStep step) {
        // Make sure we have a valid step with default values if needed
        if (step == null) {
            // A null argument becomes a default step. A non-null step is stored as the same object
            // passed in, unlike addStepDirectly, which stores a copy.
            step = new MovementStep();
        }

        // Create a new entry with the step
        MovementStepEntry entry = new MovementStepEntry(step);

        // Add it to the list
        stepEntries.add(entry);

        // Update preview
        updatePathPositions();

        // Rebuild all widgets
        m_169413_();
        // The rebuild runs synchronously inside this call, while the Directly variants hand it to
        // f_96541_.execute.
        m_7856_();

        if (ModConfig.debugMode) {
            LOGGER.info("Added new movement step: {} {} blocks at {} ticks/block",
                    step.getDirection().m_122433_(),
                    step.getDistance(),
                    step.getSpeed());
        }
    }

    /**
     * Update an existing movement step and rebuild the screen
     */
    public void updateStep(int index, MovementStep step) {
        // An out-of-range index is ignored without logging; the passed object itself replaces the
        // old entry.
        if (index >= 0 && index < stepEntries.size()) {
            // Create a new entry with the updated step
            MovementStepEntry updatedEntry = new MovementStepEntry(step);

            // Replace the old entry
            stepEntries.set(index, updatedEntry);

            // Update preview
            updatePathPositions();

            // Rebuild all widgets
            m_169413_();
            m_7856_();

            if (ModConfig.debugMode) {
                LOGGER.info("Updated movement step at index {}: {} {} blocks at {} ticks/block",
                        index,
                        step.getDirection().m_122433_(),
                        step.getDistance(),
                        step.getSpeed());
            }
        }
    }

    /**
     * Reached from the X button created in MovementStepEntry.init, which captures its index when
     * built; after removal the rebuild re-adds a default step if the list became empty.
     */
    private void removeStep(int index) {
        if (index >= 0 && index < stepEntries.size()) {
            // Remove the step
            MovementStepEntry removed = stepEntries.remove(index);

            // Update preview
            updatePathPositions();

            // Rebuild all widgets
            m_169413_();
            m_7856_();

            if (ModConfig.debugMode) {
                LOGGER.info("Removed movement step at index {}", index);
            }
        }
    }

    /**
     * Builds a new MovementSequence from the current entries and sends it with both flags; the
     * screen's own state is not written back to the block entity here.
     */
    private void saveMovement() {
        LOGGER.info("Save button clicked");

        // Create a new movement sequence with all steps
        MovementSequence sequence = new MovementSequence();

        // Set loop to true by default for all movement sequences
        sequence.setLoop(true);

        // Copy each step
        for (MovementStepEntry entry : stepEntries) {
            // Each step is copied into a new MovementStep, so later edits to entry objects cannot
            // alter the sequence being sent.
            MovementStep step = entry.getStep();
            // Create a new step with the same values
            MovementStep newStep = new MovementStep(
                    step.getDirection(),
                    step.getDistance(),
                    step.getSpeed());
            // Steps are appended in list order, which is the order the preview path walks them.
            sequence.addStep(newStep);
        }

        // Debug logging
        if (ModConfig.debugMode) {
            LOGGER.info("Saving movement sequence with {} steps (enabled: {})",
                    sequence.getSteps().size(), movementEnabled);

            int stepIndex = 0;
            for (MovementStep step : sequence.getSteps()) {
                LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                        stepIndex++,
                        step.getDirection().m_122433_(),
                        step.getDistance(),
                        step.getSpeed());
            }
        }

        // Send to server with enabled state and destroy blocks flag
        NetworkHandler.CHANNEL.sendToServer(new PacketSetMovementSequence(blockPos, sequence, movementEnabled, destroyBlocks));
        // Logged every time, separate from the debug-only step listing above.
        LOGGER.info("Sending movement sequence packet to server with {} steps", sequence.getSteps().size());

        // Close the screen
        f_96541_.execute(() -> {
            // Closing is passed to f_96541_.execute after the packet call instead of being called
            // directly in the button callback.
            m_7379_();
        });
    }

    /**
     * Rebuilds the path from scratch by walking each step one block at a time from blockPos.
     * Example: start (0, 64, 0), steps NORTH 2 then UP 1 give (0,64,0), (0,64,-1), (0,64,-2),
     * (0,65,-2). A distance of 0 or below adds no positions.
     */
    public void updatePathPositions() {
        // Cleared first, so repeated calls never accumulate old positions.
        pathPositions.clear();

        // Start at the block position
        BlockPos currentPos = blockPos.m_7949_();
        pathPositions.add(currentPos);

        // Calculate positions based on movement steps
        for (MovementStepEntry entry : stepEntries) {
            MovementStep step = entry.getStep();
            Direction direction = step.getDirection();
            int distance = step.getDistance();

            for (int i = 0; i < distance; i++) {
                // One position is added per block moved, which gives the animation one frame per
                // block.
                currentPos = currentPos.m_121945_(direction);
                pathPositions.add(currentPos);
            }
        }
    }

    /**
     * Same rebuild pair used after every list change, exposed so code outside this class can run
     * it.
     */
    public void refreshScreen() {
        // Force a complete refresh of the screen
        m_169413_();
        m_7856_();
    }

    /**
     * Copies the step's values into a new object and appends it, then updates the path right away
     * while the widget rebuild goes through f_96541_.execute.
     */
    public void addStepDirectly(MovementStep step) {
        LOGGER.info("addStepDirectly called with step: {} {} blocks at {} ticks/block",
                step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());

        // Create a new step with a copy of the values
        MovementStep newStep = new MovementStep(
                step.getDirection(),
                step.getDistance(),
                step.getSpeed());

        // Create a brand new entry
        MovementStepEntry entry = new MovementStepEntry(newStep);

        // Add it directly to our steps list
        stepEntries.add(entry);

        if (ModConfig.debugMode) {
            LOGGER.info("Added new movement step directly: {} {} blocks at {} ticks/block",
                    newStep.getDirection().m_122433_(),
                    newStep.getDistance(),
                    newStep.getSpeed());

            // Log all steps in memory for debugging
            LOGGER.info("Current steps in memory after adding: {}", stepEntries.size());
            for (int i = 0; i < stepEntries.size(); i++) {
                MovementStep s = stepEntries.get(i).getStep();
                LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                        i, s.getDirection().m_122433_(), s.getDistance(), s.getSpeed());
            }
        }

        // Update the path and refresh the UI
        updatePathPositions();

        // Refresh the UI as a deferred client task
        f_96541_.execute(() -> {
            refreshScreen();
        });
    }

    /**
     * Like addStepDirectly but replacing in place; an out-of-range index is logged as an error and
     * leaves the list, the path and the widgets unchanged.
     */
    public void updateStepDirectly(int index, MovementStep step) {
        LOGGER.info("updateStepDirectly called with index {} and step: {} {} blocks at {} ticks/block",
                index, step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());

        if (index >= 0 && index < stepEntries.size()) {
            // Create a new step with a copy of the values
            MovementStep newStep = new MovementStep(
                    step.getDirection(),
                    step.getDistance(),
                    step.getSpeed());

            // Create a brand new entry
            MovementStepEntry updatedEntry = new MovementStepEntry(newStep);

            // Replace the old entry
            stepEntries.set(index, updatedEntry);

            if (ModConfig.debugMode) {
                LOGGER.info("Updated movement step directly at index {}: {} {} blocks at {} ticks/block",
                        index,
                        newStep.getDirection().m_122433_(),
                        newStep.getDistance(),
                        newStep.getSpeed());

                // Log all steps in memory for debugging
                LOGGER.info("Current steps in memory after updating: {}", stepEntries.size());
                for (int i = 0; i < stepEntries.size(); i++) {
                    MovementStep s = stepEntries.get(i).getStep();
                    LOGGER.info("  Step {}: {} {} blocks at {} ticks/block",
                            i, s.getDirection().m_122433_(), s.getDistance(), s.getSpeed());
                }
            }

            // Update the path
            updatePathPositions();

            // Refresh the UI as a deferred client task
            f_96541_.execute(() -> {
                refreshScreen();
            });
        } else {
            LOGGER.error("Failed to update step: index {} is out of bounds (size: {})", index, stepEntries.size());
        }
    }

    /**
     * Draws the background, title, list panel and preview, advancing the animation as a side
     * effect, then lets super draw the widgets over them.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render background
        m_280273_(guiGraphics);

        // Draw title
        guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);

        // Draw section headers
        // Left panel
        guiGraphics.m_280488_(f_96547_, "Movement Steps:", listStartX, 30, 0xFFFFFF);

        // Draw background for list area
        guiGraphics.m_280509_(listStartX - 2, 28, listStartX + listWidth, 30 + ITEMS_PER_PAGE * itemHeight + 2,
                0x80FFFFFF);

        // Right panel - Preview
        int centerX = f_96543_ / 2;
        // Example: width 400 and height 300 put the preview centre at (300, 120) and the
        // "Preview:" header at (102, 105).
        int previewX = f_96543_ / 2 + 100;
        int previewY = f_96544_ - 180;
        guiGraphics.m_280488_(f_96547_, "Preview:", centerX - 98, previewY - 15, 0xFFFFFF);

        // Play/Pause button
        if (pathPositions.size() > 1) {
            // Drawn as plain text at (centerX - 98, previewY + 5); m_6375_ checks a box around
            // this same point to toggle playback.
            String playPauseText = animating ? "■ Stop" : "▶ Play";
            guiGraphics.m_280488_(f_96547_, playPauseText, centerX - 98, previewY + 5, 0xFFFFFF);

            // Handle animation
            if (animating) {
                long currentTime = System.currentTimeMillis();
                // Advances at most one frame per render call once more than 500 ms have passed,
                // wrapping with modulo: with 4 positions, index 3 goes to 0.
                if (currentTime - lastUpdateTime > ANIMATION_SPEED) {
                    lastUpdateTime = currentTime;
                    animationStep = (animationStep + 1) % pathPositions.size();
                }
            }
        }

        // Render block preview
        if (blockState != null && f_96541_ != null && f_96541_.f_91073_ != null) {
            // Skipped when blockState was never set, for example when the world was unavailable
            // during m_7856_.
            renderBlockPreview(guiGraphics, previewX, previewY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws the neighbourhood and the moving block in one pose whose origin is the block's own
     * cell, so both share block units.
     */
    private void renderBlockPreview(GuiGraphics guiGraphics, int centerX, int centerY) {
        PoseStack poseStack = guiGraphics.m_280168_();
        // Every push here must be matched by the pop at the end, or the transform leaks into the
        // widgets drawn afterwards.
        poseStack.m_85836_();

        // Position and scale
        poseStack.m_252880_(centerX, centerY, 100);
        poseStack.m_85841_(scale, -scale, scale); // Negative Y to keep right-side up

        // Apply rotation
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotationX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationY));

        // Get block rendering access
        BlockRenderDispatcher blockRenderer = f_96541_.m_91289_();

        // Draw surrounding terrain
        renderTerrain(poseStack, blockRenderer);

        // Draw the animated moving block
        if (animating && pathPositions.size() > 1) {
            // Get current position in path
            BlockPos currentPos = pathPositions.get(animationStep)
                    .m_121996_(blockPos); // Make relative to center
            renderBlock(poseStack, blockRenderer, blockState, currentPos, 0xFFFFFFFF);
        } else {
            // Just draw at the center
            renderBlock(poseStack, blockRenderer, blockState, BlockPos.f_121853_, 0xFFFFFFFF);
        }

        // Pops the push made at the start of this method.
        poseStack.m_85849_();
    }

    /**
     * Draws the real world blocks in a 5 by 3 by 5 box around blockPos, excluding the centre, at
     * local coordinates so they line up with the moving block.
     */
    private void renderTerrain(PoseStack poseStack, BlockRenderDispatcher blockRenderer) {
        if (f_96541_ == null || f_96541_.f_91073_ == null)
            return;

        // Draw terrain in a small area around the block
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = -1; y <= 1; y++) {
                    // Only the centre cell is skipped; neighbours on the path are still drawn, so
                    // the animated block may overlap them.
                    if (x == 0 && y == 0 && z == 0)
                        continue; // Skip center where block will be

                    BlockPos worldPos = blockPos.m_7918_(x, y, z);
                    BlockState state = f_96541_.f_91073_.m_8055_(worldPos);

                    // Blocks for which m_60795_ is true are not drawn; at most 74 of the 75 cells
                    // are rendered.
                    if (!state.m_60795_()) {
                        renderBlock(poseStack, blockRenderer, state, new BlockPos(x, y, z), 0xFFFFFFFF);
                    }
                }
            }
        }
    }

    /**
     * Renders one state at an integer offset inside its own push and pop, so offsets never carry
     * over to the next block.
     */
    private void renderBlock(PoseStack poseStack, BlockRenderDispatcher blockRenderer,
            BlockState state, BlockPos pos, int color) {
        poseStack.m_85836_();
        poseStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        blockRenderer.m_110910_(state);

        // Set a color multiplier for the block
        RenderSystem.setShaderColor(
                ((color >> 16) & 0xFF) / 255.0f, // Red
                ((color >> 8) & 0xFF) / 255.0f, // Green
                (color & 0xFF) / 255.0f, // Blue
                ((color >> 24) & 0xFF) / 255.0f); // Alpha

        blockRenderer.m_110912_(
                state,
                poseStack,
                f_96541_.m_91269_().m_110104_(),
                15728880, // Full-bright packed light
                OverlayTexture.f_118083_);

        // Reset color
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Mouse handling for rotation and scaling
    private boolean isDragging = false;
    private int lastMouseX, lastMouseY;

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // These coordinates must match the ones used in m_88315_, or the hit boxes drift from what
        // is drawn.
        int centerX = f_96543_ / 2;
        int previewY = f_96544_ - 180;

        // Check for play/pause button
        if (pathPositions.size() > 1 &&
                mouseY >= previewY + 5 - 10 && mouseY <= previewY + 5 + 10 &&
                mouseX >= centerX - 98 && mouseX <= centerX - 98 + 50 &&
                button == 0) {
            // The play box spans 50 pixels from centerX - 98 and 10 pixels above and below
            // previewY + 5; it works only when the path has more than one position.
            animating = !animating;
            if (animating) {
                // Starting resets to frame 0 and stamps the time, so the first advance comes about
                // 500 ms later.
                lastUpdateTime = System.currentTimeMillis();
                animationStep = 0;
            }
            return true;
        }

        // Check if mouse is over the preview area
        if (mouseX >= centerX + 20 && mouseX <= centerX + 220 &&
                mouseY >= previewY - 50 && mouseY <= previewY + 50 &&
                button == 0) {
            // The drag box is 200 by 100 pixels, from centerX + 20 to centerX + 220 across and
            // previewY - 50 to previewY + 50 down; returning true keeps super from handling the
            // click.
            isDragging = true;
            lastMouseX = (int) mouseX;
            lastMouseY = (int) mouseY;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Only a left release that ends a drag is consumed; others go to super.
        if (isDragging && button == 0) {
            isDragging = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging && button == 0) {
            // Rotate based on mouse movement
            rotationY += (mouseX - lastMouseX) * 1.0;
            rotationX += (mouseY - lastMouseY) * 1.0;

            // Clamp vertical rotation to avoid flipping
            rotationX = Math.max(0, Math.min(90, rotationX));

            // Positions are truncated to int, so fractional motion below one pixel is dropped
            // between events.
            lastMouseX = (int) mouseX;
            lastMouseY = (int) mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Check if mouse is over the preview area
        int centerX = f_96543_ / 2;
        int previewY = f_96544_ - 180;

        if (mouseX >= centerX + 20 && mouseX <= centerX + 220 &&
                mouseY >= previewY - 50 && mouseY <= previewY + 50) {
            // Scale based on scroll
            scale = (float) (scale + delta * 2);

            // Clamp scale
            scale = Math.max(4, Math.min(32, scale));
            return true;
        }

        // Scrolling outside the preview box goes to super.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Wraps one MovementStep and, once init or initEditor runs, the widgets editing it; as an
     * inner class it reaches the outer screen to add widgets and refresh the path.
     */
    class MovementStepEntry {
        private MovementStep step;
        private Button directionButton;
        private EditBox distanceInput;
        private EditBox speedInput;
        private Button removeButton;

        public MovementStepEntry(MovementStep step) {
            // The step is held by reference, so the direction button and render below change the
            // same object that stepEntries exposes.
            this.step = step;
        }

        public MovementStep getStep() {
            return step;
        }

        /**
         * Adds direction, distance and speed widgets at offsets from x and y; the step is edited
         * in place rather than replaced.
         */
        public void initEditor(Screen screen, int x, int y, int width, int height) {
            // Direction button
            this.directionButton = Button.m_253074_(Component.m_237113_(step.getDirection().m_122433_()), button -> {
                // Cycle through directions
                Direction[] directions = Direction.values();
                // Cycles by ordinal through Direction.values(), wrapping from the last of the six
                // back to the first.
                int currentIndex = step.getDirection().ordinal();
                int nextIndex = (currentIndex + 1) % directions.length;
                step.setDirection(directions[nextIndex]);
                button.m_93666_(Component.m_237113_(step.getDirection().m_122433_()));

                // Update preview
                MovingBlockScreen.this.updatePathPositions();
            }).m_252794_(x + 80, y).m_253046_(80, 20).m_253136_();
            MovingBlockScreen.this.m_142416_(this.directionButton);

            // Distance input
            this.distanceInput = new EditBox(MovingBlockScreen.this.f_96547_, x + 180, y, 40, 20,
                    Component.m_237119_());
            this.distanceInput.m_94144_(String.valueOf(step.getDistance()));
            // The filter allows an empty field or up to two digits, so distances typed here range
            // from 0 to 99.
            this.distanceInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,2}$")); // Max 2 digits
            MovingBlockScreen.this.m_142416_(this.distanceInput);

            // Speed input
            this.speedInput = new EditBox(MovingBlockScreen.this.f_96547_, x + 240, y, 40, 20,
                    Component.m_237119_());
            this.speedInput.m_94144_(String.valueOf(step.getSpeed()));
            // Up to three digits, so typed speeds range from 0 to 999; empty is allowed so the
            // field can be cleared while typing.
            this.speedInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,3}$")); // Max 3 digits
            MovingBlockScreen.this.m_142416_(this.speedInput);
        }

        /**
         * Same widgets as initEditor but with the inputs placed from the screen centre, plus an X
         * button that removes the entry at the index given here.
         */
        public void init(Screen screen, int x, int y, int width, int height, int index) {
            int centerX = MovingBlockScreen.this.f_96543_ / 2;

            // Direction button
            this.directionButton = Button.m_253074_(Component.m_237113_(step.getDirection().m_122433_()), button -> {
                // Cycle through directions
                Direction[] directions = Direction.values();
                int currentIndex = step.getDirection().ordinal();
                int nextIndex = (currentIndex + 1) % directions.length;
                step.setDirection(directions[nextIndex]);
                button.m_93666_(Component.m_237113_(step.getDirection().m_122433_()));

                // Update preview
                MovingBlockScreen.this.updatePathPositions();
            }).m_252794_(x, y).m_253046_(80, 20).m_253136_();
            MovingBlockScreen.this.m_142416_(this.directionButton);

            // Distance input
            this.distanceInput = new EditBox(MovingBlockScreen.this.f_96547_, centerX - 40, y, 40, 20,
                    Component.m_237119_());
            this.distanceInput.m_94144_(String.valueOf(step.getDistance()));
            this.distanceInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,2}$")); // Max 2 digits
            MovingBlockScreen.this.m_142416_(this.distanceInput);

            // Speed input
            this.speedInput = new EditBox(MovingBlockScreen.this.f_96547_, centerX + 10, y, 40, 20,
                    Component.m_237119_());
            this.speedInput.m_94144_(String.valueOf(step.getSpeed()));
            this.speedInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,3}$")); // Max 3 digits
            MovingBlockScreen.this.m_142416_(this.speedInput);

            // Remove button
            this.removeButton = Button.m_253074_(Component.m_237113_("X"), button -> MovingBlockScreen.this.removeStep(index))
                    .m_252794_(x + width - 20, y).m_253046_(20, 20)
                    .m_253136_();
            MovingBlockScreen.this.m_142416_(this.removeButton);
        }

        /**
         * Copies the text fields into the step whenever they hold a number that differs from it,
         * and refreshes the path only when something changed.
         */
        public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Update step with current values
            boolean valueChanged = false;

            // Update distance
            try {
                String distanceText = distanceInput.m_94155_();
                // An empty field leaves the stored value untouched rather than setting it to 0.
                if (!distanceText.isEmpty()) {
                    // The input filter allows only digits, so this parse would not normally throw;
                    // if it does, the value is skipped.
                    int newDistance = Integer.parseInt(distanceText);
                    if (step.getDistance() != newDistance) {
                        step.setDistance(newDistance);
                        valueChanged = true;
                    }
                }
            } catch (NumberFormatException ignored) {
                // Invalid number, ignore
            }

            // Update speed
            try {
                String speedText = speedInput.m_94155_();
                if (!speedText.isEmpty()) {
                    int newSpeed = Integer.parseInt(speedText);
                    if (step.getSpeed() != newSpeed) {
                        step.setSpeed(newSpeed);
                        valueChanged = true;
                    }
                }
            } catch (NumberFormatException ignored) {
                // Invalid number, ignore
            }

            // Update path if needed
            if (valueChanged) {
                // The path is rebuilt once even if both distance and speed changed.
                MovingBlockScreen.this.updatePathPositions();
            }
        }
    }
}
