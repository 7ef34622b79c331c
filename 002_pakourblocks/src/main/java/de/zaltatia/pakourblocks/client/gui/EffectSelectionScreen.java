package de.zaltatia.pakourblocks.client.gui;

import com.google.common.collect.Lists;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.network.NetworkHandler;
import de.zaltatia.pakourblocks.network.PacketSetBlockEffects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only screen that lists every registered effect with a checkbox, a level box and a
 * duration box for the block at blockPos. The three maps start with one entry per available
 * effect.
 */
@OnlyIn(Dist.CLIENT)
public class EffectSelectionScreen extends Screen {
    private static final Logger LOGGER = LoggerFactory.getLogger(EffectSelectionScreen.class);
    private final BlockPos blockPos;
    private final List<MobEffect> availableEffects;
    /**
     * Levels are kept 1-based, as the player sees them. Durations are kept in seconds.
     */
    private final Map<MobEffect, Boolean> selectedEffects = new HashMap<>();
    private final Map<MobEffect, Integer> effectLevels = new HashMap<>();
    private final Map<MobEffect, Integer> effectDurations = new HashMap<>();
    private EffectList effectList;
    private Button saveButton;
    private boolean effectsLoaded = false;

    public EffectSelectionScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.effect_selection"));
        this.blockPos = blockPos;
        // The registry is read once, at construction. This list order decides both the row order
        // and the order in which effects are saved.
        this.availableEffects = Lists.newArrayList(BuiltInRegistries.f_256974_.iterator());

        // Initialize default values
        for (MobEffect effect : availableEffects) {
            selectedEffects.put(effect, false);
            // Level 1 is the lowest shown level. It maps to stored amplifier 0 on save.
            effectLevels.put(effect, 1); // Default level is 1 (not 0)
            effectDurations.put(effect, 1);
        }
    }

    /**
     * effectsLoaded stops a later call here from overwriting unsaved edits in the maps with the
     * block's stored effects.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Load existing effects from the block
        if (!effectsLoaded && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            // If there is no ParkourBlockEntity here, the defaults stay and effectsLoaded stays
            // false, so the next call tries again.
            BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(blockPos);
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                List<MobEffectInstance> existingEffects = parkourBlockEntity.getEffects();

                if (ModConfig.debugMode) {
                    LOGGER.info("Loading {} effects from block entity at {}", existingEffects.size(), blockPos);
                }

                // Reset all effects first
                for (MobEffect effect : availableEffects) {
                    selectedEffects.put(effect, false);
                    effectLevels.put(effect, 1);
                    effectDurations.put(effect, 1);
                }

                // Apply existing effects
                for (MobEffectInstance effectInstance : existingEffects) {
                    MobEffect effect = effectInstance.m_19544_();
                    selectedEffects.put(effect, true);
                    // The stored amplifier is 0-based and the screen shows 1-based levels, so
                    // amplifier 0 appears as level 1.
                    int level = effectInstance.m_19564_() + 1;
                    // Integer division drops partial seconds: 30 ticks show as 1 and 10 ticks show
                    // as 0.
                    int duration = effectInstance.m_19557_() / 20; // Convert ticks to seconds

                    effectLevels.put(effect, level);
                    effectDurations.put(effect, duration);

                    if (ModConfig.debugMode) {
                        LOGGER.info("Loaded effect: {} with level {} and duration {}", 
                            effect.m_19481_(), level, duration);
                    }
                }

                effectsLoaded = true;
            } else if (ModConfig.debugMode) {
                LOGGER.warn("No ParkourBlockEntity found at {} when trying to load effects", blockPos);
            }
        }

        // Create the list of effects
        effectList = new EffectList(this.f_96541_, this.f_96543_, this.f_96544_, 40, this.f_96544_ - 50, 25);
        // The list spans from y 40 down to 50 pixels above the bottom, with 25-pixel rows. The
        // save button sits below it at height - 30. The list is rebuilt on every call, so
        // refreshList must run after loading so the rows pick up the loaded values.
        this.m_7787_(effectList);

        // Create the save button
        saveButton = Button.m_253074_(Component.m_237115_("button.saroparkourblocks.save_effects"),
            button -> {
                // Saving happens before closing, so the packet carries the current map values.
                saveEffects();
                this.m_7379_();
            })
            .m_252794_(this.f_96543_ / 2 - 100, this.f_96544_ - 30)
            .m_253046_(200, 20)
            .m_253136_();

        this.m_142416_(saveButton);

        // Refresh the effect list to ensure all values are properly set
        effectList.refreshList();
    }

    /**
     * Only checked effects are sent, whatever their level or duration. Level 3 for 10 seconds
     * becomes amplifier 2 for 200 ticks.
     */
    private void saveEffects() {
        List<MobEffectInstance> effectInstances = new ArrayList<>();

        for (MobEffect effect : availableEffects) {
            // Unboxing is fine here: the constructor gave every available effect an entry.
            if (selectedEffects.get(effect)) {
                int level = effectLevels.getOrDefault(effect, 1);
                int durationInSeconds = effectDurations.getOrDefault(effect, 1);
                int durationInTicks = durationInSeconds * 20; // Convert seconds to ticks

                // Create effect with hidden particles
                MobEffectInstance effectInstance = new MobEffectInstance(
                    effect, durationInTicks, level - 1, false, false, true // hidden particles
                );
                effectInstances.add(effectInstance);

                if (ModConfig.debugMode) {
                    LOGGER.info("Saving effect: {} with level {} and duration {} seconds ({} ticks), particles disabled",
                        effect.m_19481_(), level - 1, durationInSeconds, durationInTicks);
                }
            }
        }

        if (ModConfig.debugMode) {
            LOGGER.info("Saving {} effects to block at {}", effectInstances.size(), blockPos);
        }

        // All checked effects go in one packet. The list is empty when nothing is checked.
        NetworkHandler.CHANNEL.sendToServer(new PacketSetBlockEffects(blockPos, effectInstances));

        // Reset the effectsLoaded flag so that the effects are loaded again next time
        effectsLoaded = false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order: background, then list, then title, then the screen's own widgets, so the
        // save button is drawn on top.
        this.m_280273_(guiGraphics);
        effectList.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public boolean m_7043_() {
        return false;
    }

    /**
     * One row per available effect. Entries read and write the outer screen's maps directly.
     */
    class EffectList extends ObjectSelectionList<EffectList.EffectEntry> {
        public EffectList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
            this.m_93488_(false);
        }

        public void refreshList() {
            // Existing rows are cleared first, so repeated calls do not duplicate rows.
            this.m_93516_();
            for (MobEffect effect : availableEffects) {
                this.m_7085_(new EffectEntry(effect));
            }
        }

        public int m_5759_() {
            return this.f_93388_ - 40;
        }

        protected int m_5756_() {
            return this.f_93388_ - 10;
        }

        /**
         * Widgets for one effect. The maps hold the real state: every render forces the checkbox
         * and both boxes, unless focused, back to the map values.
         */
        class EffectEntry extends ObjectSelectionList.Entry<EffectEntry> {
            private final MobEffect effect;
            private final Checkbox checkbox;
            private final CustomEditBox levelInput;
            private final CustomEditBox durationInput;
            private final Component effectName;

            public EffectEntry(MobEffect effect) {
                this.effect = effect;
                this.effectName = Component.m_237115_(effect.m_19481_());

                // Create checkbox
                this.checkbox = new Checkbox(10, 0, 20, 20, Component.m_237119_(), selectedEffects.get(effect));

                // Create custom text boxes for level and duration
                this.levelInput = new CustomEditBox(EffectSelectionScreen.this.f_96547_,
                        EffectList.this.f_93388_ - 100, 0, 40, 20, 1);

                // Explicitly set the initial value for level
                Integer levelValue = effectLevels.get(effect);
                // Rows are built only from availableEffects, which the constructor put into the
                // map, so the value is normally present.
                if (levelValue != null) {
                    levelInput.m_94144_(String.valueOf(levelValue));
                } else {
                    levelInput.m_94144_("");
                }

                this.durationInput = new CustomEditBox(EffectSelectionScreen.this.f_96547_,
                        EffectList.this.f_93388_ - 180, 0, 40, 20, 1);

                // Explicitly set the initial value for duration
                Integer durationValue = effectDurations.get(effect);
                if (durationValue != null) {
                    durationInput.m_94144_(String.valueOf(durationValue));
                } else {
                    durationInput.m_94144_("");
                }
            }

            public Component m_142172_() {
                return Component.m_237110_("narrator.select", effectName);
            }

            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Click order: checkbox, then level box, then duration box. A click anywhere else
                // unfocuses both boxes and returns false.
                if (checkbox.m_6375_(mouseX, mouseY, button)) {
                    // Make sure the selectedEffects map is updated with the current state of the checkbox
                    selectedEffects.put(effect, checkbox.m_93840_());
                    return true;
                }

                // Handle level input clicks
                if (mouseX >= levelInput.m_252754_() && mouseX < levelInput.m_252754_() + levelInput.m_5711_() &&
                    mouseY >= levelInput.m_252907_() && mouseY < levelInput.m_252907_() + levelInput.m_93694_()) {

                    // Focus the level input
                    levelInput.m_93692_(true);
                    levelInput.m_94201_();

                    // Clear the text box when clicked
                    levelInput.m_94144_("");

                    // Unfocus the duration input
                    durationInput.m_93692_(false);
                    return true;
                }

                // Handle duration input clicks
                if (mouseX >= durationInput.m_252754_() && mouseX < durationInput.m_252754_() + durationInput.m_5711_() &&
                    mouseY >= durationInput.m_252907_() && mouseY < durationInput.m_252907_() + durationInput.m_93694_()) {

                    // Focus the duration input
                    durationInput.m_93692_(true);
                    durationInput.m_94201_();

                    // Clear the text box when clicked
                    durationInput.m_94144_("");

                    // Unfocus the level input
                    levelInput.m_93692_(false);
                    return true;
                }

                // Unfocus both inputs if clicked elsewhere
                levelInput.m_93692_(false);
                durationInput.m_93692_(false);

                return false;
            }

            public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
                boolean handled = false;

                // Handle key presses for level input
                if (levelInput.m_93696_()) {
                    // Each handled key writes the parsed value to the map, so the next render
                    // keeps it. Text that is empty or not a number stores 1, e.g. deleting a lone
                    // "5" leaves 1 in the map and the box then shows "1".
                    handled = levelInput.m_7933_(keyCode, scanCode, modifiers);
                    if (handled) {
                        // Update the effectLevels map with the new value
                        effectLevels.put(effect, levelInput.getNumericValue());
                    }
                }

                // Handle key presses for duration input
                if (durationInput.m_93696_()) {
                    handled = durationInput.m_7933_(keyCode, scanCode, modifiers);
                    if (handled) {
                        // Update the effectDurations map with the new value
                        effectDurations.put(effect, durationInput.getNumericValue());
                    }
                }

                return handled;
            }

            /**
             * Same rule as for keys: a handled character updates the map with the parsed value, or
             * 1 if it does not parse.
             */
            public boolean m_5534_(char c, int modifiers) {
                boolean handled = false;

                // Handle character input for level input
                if (levelInput.m_93696_()) {
                    handled = levelInput.m_5534_(c, modifiers);
                    if (handled) {
                        // Update the effectLevels map with the new value
                        effectLevels.put(effect, levelInput.getNumericValue());
                    }
                }

                // Handle character input for duration input
                if (durationInput.m_93696_()) {
                    handled = durationInput.m_5534_(c, modifiers);
                    if (handled) {
                        // Update the effectDurations map with the new value
                        effectDurations.put(effect, durationInput.getNumericValue());
                    }
                }

                return handled;
            }

            /**
             * Widget positions are recomputed every frame from the row geometry. The level box is
             * at left + width - 60 and the duration box at left + width - 160, both 40 wide. Their
             * labels sit at -100 and -210.
             */
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                              int mouseX, int mouseY, boolean isHovered, float partialTick) {

                // Position all elements
                checkbox.m_252865_(left + 5);
                checkbox.m_253211_(top + 2);

                // Ensure checkbox state matches the selectedEffects map
                boolean shouldBeSelected = selectedEffects.get(effect);
                // The checkbox is toggled only on a mismatch, so afterwards it always equals the
                // map value.
                if (checkbox.m_93840_() != shouldBeSelected) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Fixing checkbox state for effect {}: current={}, should={}", 
                            effect.m_19481_(), checkbox.m_93840_(), shouldBeSelected);
                    }
                    checkbox.m_5691_();
                }

                // Position the level input box (right side)
                levelInput.m_252865_(left + width - 60);
                levelInput.m_253211_(top + 2);
                levelInput.m_93674_(40);

                // Position the duration input box (left of level box)
                durationInput.m_252865_(left + width - 160);
                durationInput.m_253211_(top + 2);
                durationInput.m_93674_(40);

                // Always set both input boxes to be usable
                levelInput.m_94194_(true);
                levelInput.m_94186_(true);

                durationInput.m_94194_(true);
                durationInput.m_94186_(true);

                // Ensure the level value is correctly set
                String levelValue = levelInput.m_94155_();
                // In a box that isn't focused, any text that differs from the map value is
                // replaced with the map value; the focused box keeps what is being typed.
                String expectedLevelValue = String.valueOf(effectLevels.get(effect));
                if (!levelInput.m_93696_() && !levelValue.equals(expectedLevelValue)) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Fixing amplifier value for effect {}: current={}, should={}", 
                            effect.m_19481_(), levelValue, expectedLevelValue);
                    }
                    levelInput.m_94144_(expectedLevelValue);
                }

                // Ensure the duration value is correctly set
                String durationValue = durationInput.m_94155_();
                String expectedDurationValue = String.valueOf(effectDurations.get(effect));
                if (!durationInput.m_93696_() && !durationValue.equals(expectedDurationValue)) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Fixing duration value for effect {}: current={}, should={}", 
                            effect.m_19481_(), durationValue, expectedDurationValue);
                    }
                    durationInput.m_94144_(expectedDurationValue);
                }

                // Render all elements
                checkbox.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                levelInput.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                durationInput.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

                // Draw the effect name
                int maxWidth = width - 220; // Leave space for checkbox and inputs
                // 220 pixels are reserved for the checkbox, inputs and labels. Only the first
                // wrapped line is drawn, so longer names are cut at maxWidth.
                List<FormattedCharSequence> list = EffectSelectionScreen.this.f_96547_.m_92923_(effectName, maxWidth);

                if (!list.isEmpty()) {
                    guiGraphics.m_280648_(EffectSelectionScreen.this.f_96547_, list.get(0), left + 30, top + 7, 0xFFFFFF);
                }

                // Draw labels for the input boxes
                guiGraphics.m_280488_(EffectSelectionScreen.this.f_96547_, "Level:", left + width - 100, top + 7, 0xFFFFFF);
                guiGraphics.m_280488_(EffectSelectionScreen.this.f_96547_, "Duration:", left + width - 210, top + 7, 0xFFFFFF);
            }
        }
    }
}
