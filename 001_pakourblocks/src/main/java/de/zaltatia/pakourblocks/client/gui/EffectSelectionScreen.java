/*
 * Lets the player choose mob effects for the parkour block at blockPos and set a level and a
 * duration in seconds for each one. Three maps keyed by every MobEffect from
 * BuiltInRegistries.f_256974_ hold the selected flag, display level and duration. The constructor
 * fills them with defaults, and m_7856_ overwrites them from the ParkourBlockEntity at blockPos
 * before building one EffectEntry row per effect. The rows then read and write the same maps as
 * the user clicks and types, and each render pass pushes map values back into idle widgets.
 * saveEffects turns the selected entries into MobEffectInstance objects and sends them to the
 * server in a single PacketSetBlockEffects.
 */
package de.zaltatia.pakourblocks.client.gui;

import com.google.common.collect.Lists;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.client.gui.widget.ModernButton;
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

@OnlyIn(Dist.CLIENT)
public class EffectSelectionScreen extends Screen {
    /**
     * Every use of this logger is guarded by ModConfig.debugMode, so nothing is logged in normal
     * play.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(EffectSelectionScreen.class);
    private final BlockPos blockPos;
    /**
     * Fixed order of all effects; both the list rows and saveEffects walk it in this order.
     */
    private final List<MobEffect> availableEffects;
    /**
     * Must hold an entry for every effect in availableEffects, because saveEffects and the row
     * render unbox get(effect) directly.
     */
    private final Map<MobEffect, Boolean> selectedEffects = new HashMap<>();
    /**
     * Levels are 1-based as shown to the user; the stored amplifier is one lower, so amplifier 0
     * appears here as 1.
     */
    private final Map<MobEffect, Integer> effectLevels = new HashMap<>();
    /**
     * Durations are whole seconds; saveEffects multiplies by 20 to get ticks, and loading divides
     * by 20.
     */
    private final Map<MobEffect, Integer> effectDurations = new HashMap<>();
    
    private EffectList effectList;
    private Button saveButton;
    /**
     * Set only after a successful load and cleared by saveEffects, so a repeated call of m_7856_
     * keeps unsaved edits in the maps instead of overwriting them with the block's stored values.
     */
    private boolean effectsLoaded = false;

    public EffectSelectionScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.effect_selection"));
        this.blockPos = blockPos;
        // The registry's iteration order becomes the row order on screen.
        this.availableEffects = Lists.newArrayList(BuiltInRegistries.f_256974_.iterator());
        
        // Seeding every effect here guarantees the maps never return null for a listed effect,
        // even if no block entity is found later.
        for (MobEffect effect : this.availableEffects) {
            this.selectedEffects.put(effect, false);
            this.effectLevels.put(effect, 1); // 1 is the default level (displayed as 1)
            this.effectDurations.put(effect, 1);  // 1 second default duration
        }
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Loading runs only when it has not yet succeeded and both the client field and its level
        // field are non-null; otherwise the maps keep their current values.
        if (!this.effectsLoaded && this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(this.blockPos);
            
            if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                List<MobEffectInstance> existingEffects = parkourBlockEntity.getEffects();
                
                if (ModConfig.debugMode) {
                    LOGGER.info("Loading {} effects from block entity at {}", existingEffects.size(), this.blockPos);
                }
                
                // Reset all effects to defaults
                for (MobEffect effect : this.availableEffects) {
                    // The reset clears values left over from an earlier load or edit, so effects
                    // no longer stored on the block fall back to unselected, level 1, 1 second.
                    this.selectedEffects.put(effect, false);
                    this.effectLevels.put(effect, 1);
                    this.effectDurations.put(effect, 1);
                }
                
                // Apply existing effects from the block
                for (MobEffectInstance effectInstance : existingEffects) {
                    MobEffect effect = effectInstance.m_19544_();
                    this.selectedEffects.put(effect, true);
                    // For example, a stored amplifier of 2 is shown as level 3.
                    this.effectLevels.put(effect, effectInstance.m_19564_() + 1); // Add 1 to display correct level
                    // Integer division truncates: 50 ticks become 2 seconds, and anything under 20
                    // ticks becomes 0.
                    this.effectDurations.put(effect, effectInstance.m_19557_() / 20); // Convert ticks to seconds
                    
                    if (ModConfig.debugMode) {
                        LOGGER.info("Loaded effect: {} with level {} and duration {}", 
                            effect.m_19481_(), 
                            effectInstance.m_19564_() + 1, 
                            effectInstance.m_19557_() / 20);
                    }
                }
                
                // Left false when no ParkourBlockEntity is found, so the next call of m_7856_
                // tries again.
                this.effectsLoaded = true;
            } else if (ModConfig.debugMode) {
                LOGGER.warn("No ParkourBlockEntity found at {} when trying to load effects", this.blockPos);
            }
        }
        
        // The list spans from y = 40 down to height - 50 with 25-pixel rows; at height 240 that is
        // 40 to 190, leaving room for the save button at y = 210.
        this.effectList = new EffectList(
            this.f_96541_, 
            this.f_96543_, 
            this.f_96544_, 
            40, 
            this.f_96544_ - 50, 
            25
        );
        this.m_7787_(this.effectList);

        this.saveButton = new ModernButton.Builder(
            Component.m_237115_("button.saroparkourblocks.save_effects"),
            button -> {
                // The packet is sent before m_7379_ runs, so the current map state is what reaches
                // the server.
                saveEffects();
                this.m_7379_();
            })
            .pos(this.f_96543_ / 2 - 100, this.f_96544_ - 30)
            .size(200, 20)
            .greenScheme()
            .build();
        this.m_142416_(this.saveButton);

        // Must run after loading, because each EffectEntry copies the map values into its widgets
        // when it is constructed.
        this.effectList.refreshList();
    }
    
    /**
     * Builds one MobEffectInstance per selected effect in availableEffects order, sends them all
     * in one packet, and clears effectsLoaded.
     */
    private void saveEffects() {
        List<MobEffectInstance> effectInstances = new ArrayList<>();
        
        for (MobEffect effect : this.availableEffects) {
            // Unboxes directly, so this relies on every effect having a selectedEffects entry.
            if (this.selectedEffects.get(effect)) {
                int level = this.effectLevels.getOrDefault(effect, 1);
                int durationInSeconds = this.effectDurations.getOrDefault(effect, 1);
                // For example, 5 seconds becomes 100 ticks.
                int durationInTicks = durationInSeconds * 20; // Convert seconds to ticks for the effect
                
                MobEffectInstance effectInstance = new MobEffectInstance(
                    effect, 
                    durationInTicks,
                    level - 1,  // Display level - 1 = effect amplifier
                    false, 
                    false, 
                    true  // Enable showing the effect icon
                );
                
                effectInstances.add(effectInstance);
                
                if (ModConfig.debugMode) {
                    LOGGER.info("Saving effect: {} with level {} and duration {} seconds ({} ticks), particles disabled",
                        effect.m_19481_(),
                        level - 1,
                        durationInSeconds,
                        durationInTicks);
                }
            }
        }
        
        if (ModConfig.debugMode) {
            LOGGER.info("Saving {} effects to block at {}", effectInstances.size(), this.blockPos);
        }
        
        // The whole list is sent in one packet, and an empty list is still sent when nothing is
        // selected.
        NetworkHandler.CHANNEL.sendToServer(new PacketSetBlockEffects(this.blockPos, effectInstances));
        
        // Forces the next m_7856_ to reread the block entity rather than trust the maps.
        this.effectsLoaded = false;
    }

    private void renderModernBackground(GuiGraphics guiGraphics) {
        // Colours are ARGB with full alpha; the fill runs from topColor to bottomColor across the
        // whole screen.
        int topColor = 0xFF1A1A2E;
        int bottomColor = 0xFF0F0F1E;
        
        guiGraphics.m_280024_(
            0, 0, 
            this.f_96543_, this.f_96544_,
            topColor, bottomColor
        );
        
        // Draws a 1-pixel white line at alpha 0x10 every 20 pixels; at height 240 these fall at y
        // = 0, 20, …, 220, twelve lines in all.
        for (int y = 0; y < this.f_96544_; y += 20) {
            guiGraphics.m_280509_(0, y, this.f_96543_, y + 1, 0x10FFFFFF);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The draw order puts the background first, then the list rows, then the title at y = 15,
        // and the superclass pass last, so the save button lies on top.
        renderModernBackground(guiGraphics);
        this.effectList.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
    
    /**
     * Scrolling list whose rows are built from the outer screen's availableEffects and edit its
     * maps directly.
     */
    class EffectList extends ObjectSelectionList<EffectList.EffectEntry> {
        public EffectList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
            super(minecraft, width, height, top, bottom, itemHeight);
            this.m_93488_(false);
        }
        
        /**
         * Clears all rows and adds one EffectEntry per effect, so rebuilding picks up whatever the
         * maps hold at that moment.
         */
        public void refreshList() {
            this.m_93516_();
            
            for (MobEffect effect : EffectSelectionScreen.this.availableEffects) {
                this.m_7085_(new EffectEntry(effect));
            }
        }
        
        @Override
        public int m_5759_() {
            return this.f_93388_ - 40; // Reduzierte Breite für bessere Textdarstellung
        }
        
        @Override
        protected int m_5756_() {
            return this.f_93388_ - 10; // Abstand von der Scrollleiste
        }
        
        /**
         * One row holding a checkbox plus level and duration boxes for a single effect; it writes
         * user input into the outer maps and, while rendering, writes the maps back into the
         * widgets.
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
                
                // The checkbox's initial state comes from selectedEffects; the x and y given here
                // are replaced on every render.
                this.checkbox = new Checkbox(
                    10, 
                    0, 
                    20, 
                    20, 
                    Component.m_237119_(),
                    EffectSelectionScreen.this.selectedEffects.get(effect)
                );
                
                // Level Input
                this.levelInput = new CustomEditBox(
                    EffectSelectionScreen.this.f_96547_,
                    EffectList.this.f_93388_ - 100,
                    0,
                    40,
                    20,
                    1
                );
                
                Integer level = EffectSelectionScreen.this.effectLevels.get(effect);
                // The empty-text branch is reached only if the map lacks this effect, since the
                // constructor seeds every effect.
                if (level != null) {
                    this.levelInput.m_94144_(String.valueOf(level));
                } else {
                    this.levelInput.m_94144_("");
                }
                
                // Duration Input (seconds)
                this.durationInput = new CustomEditBox(
                    EffectSelectionScreen.this.f_96547_,
                    EffectList.this.f_93388_ - 180,
                    0,
                    40,
                    20,
                    1
                );
                
                Integer duration = EffectSelectionScreen.this.effectDurations.get(effect);
                if (duration != null) {
                    this.durationInput.m_94144_(String.valueOf(duration));
                } else {
                    this.durationInput.m_94144_("");
                }
            }
            
            @Override
            public Component m_142172_() {
                return Component.m_237110_("narrator.select", this.effectName);
            }
            
            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // The checkbox gets the click first, and its resulting state is copied straight
                // into selectedEffects.
                if (this.checkbox.m_6375_(mouseX, mouseY, button)) {
                    EffectSelectionScreen.this.selectedEffects.put(this.effect, this.checkbox.m_93840_());
                    return true;
                }
                
                // Hit test uses half-open bounds: x from the box's x up to but not including x +
                // width, and likewise for y.
                if (mouseX >= this.levelInput.m_252754_() && 
                    mouseX < this.levelInput.m_252754_() + this.levelInput.m_5711_() &&
                    mouseY >= this.levelInput.m_252907_() && 
                    mouseY < this.levelInput.m_252907_() + this.levelInput.m_93694_()) {
                    
                    this.levelInput.m_93692_(true);
                    this.levelInput.m_94201_();
                    // Clicking a box empties its text but leaves the map unchanged; if focus then
                    // leaves without a handled key or character, the next render restores the map
                    // value.
                    this.levelInput.m_94144_("");
                    this.durationInput.m_93692_(false);
                    return true;
                }
                
                if (mouseX >= this.durationInput.m_252754_() && 
                    mouseX < this.durationInput.m_252754_() + this.durationInput.m_5711_() &&
                    mouseY >= this.durationInput.m_252907_() && 
                    mouseY < this.durationInput.m_252907_() + this.durationInput.m_93694_()) {
                    
                    this.durationInput.m_93692_(true);
                    this.durationInput.m_94201_();
                    this.durationInput.m_94144_("");
                    this.levelInput.m_93692_(false);
                    return true;
                }
                
                // A click on neither box removes focus from both and reports the event as
                // unhandled.
                this.levelInput.m_93692_(false);
                this.durationInput.m_93692_(false);
                return false;
            }
            
            @Override
            public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
                boolean handled = false;
                
                if (this.levelInput.m_93696_()) {
                    handled = this.levelInput.m_7933_(keyCode, scanCode, modifiers);
                    if (handled) {
                        // The stored number is whatever getNumericValue derives from the box's
                        // current text.
                        EffectSelectionScreen.this.effectLevels.put(this.effect, this.levelInput.getNumericValue());
                    }
                }
                
                if (this.durationInput.m_93696_()) {
                    handled = this.durationInput.m_7933_(keyCode, scanCode, modifiers);
                    if (handled) {
                        EffectSelectionScreen.this.effectDurations.put(this.effect, this.durationInput.getNumericValue());
                    }
                }
                
                return handled;
            }
            
            @Override
            public boolean m_5534_(char c, int modifiers) {
                boolean handled = false;
                
                if (this.levelInput.m_93696_()) {
                    handled = this.levelInput.m_5534_(c, modifiers);
                    if (handled) {
                        EffectSelectionScreen.this.effectLevels.put(this.effect, this.levelInput.getNumericValue());
                    }
                }
                
                if (this.durationInput.m_93696_()) {
                    handled = this.durationInput.m_5534_(c, modifiers);
                    if (handled) {
                        EffectSelectionScreen.this.effectDurations.put(this.effect, this.durationInput.getNumericValue());
                    }
                }
                
                return handled;
            }
            
            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                this.checkbox.m_252865_(left + 5);
                this.checkbox.m_253211_(top + 2);
                
                boolean shouldBeSelected = EffectSelectionScreen.this.selectedEffects.get(this.effect);
                // Corrects drift between the widget and the map, such as a change made after the
                // entry was constructed.
                if (this.checkbox.m_93840_() != shouldBeSelected) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Fixing checkbox state for effect {}: current={}, should={}", 
                            this.effect.m_19481_(), this.checkbox.m_93840_(), shouldBeSelected);
                    }
                    this.checkbox.m_5691_(); // Flip the checkbox state
                }
                
                // Positions are relative to the row: with left 20 and width 280, the level box
                // sits at x = 240 and the duration box at x = 140.
                this.levelInput.m_252865_(left + width - 60);
                this.levelInput.m_253211_(top + 2);
                this.levelInput.m_93674_(40);
                
                this.durationInput.m_252865_(left + width - 160);
                this.durationInput.m_253211_(top + 2);
                this.durationInput.m_93674_(40);
                
                this.levelInput.m_94194_(true);
                this.levelInput.m_94186_(true);
                this.durationInput.m_94194_(true);
                this.durationInput.m_94186_(true);
                
                // Only an unfocused box is resynced, so text the user is typing is not overwritten
                // mid-edit.
                if (!this.levelInput.m_93696_()) {
                    String currentLevel = this.levelInput.m_94155_();
                    String expectedLevel = String.valueOf(EffectSelectionScreen.this.effectLevels.get(this.effect));
                    if (!currentLevel.equals(expectedLevel)) {
                        if (ModConfig.debugMode) {
                            LOGGER.info("Fixing amplifier value for effect {}: current={}, should={}", 
                                this.effect.m_19481_(), currentLevel, expectedLevel);
                        }
                        this.levelInput.m_94144_(expectedLevel);
                    }
                }
                
                if (!this.durationInput.m_93696_()) {
                    String currentDuration = this.durationInput.m_94155_();
                    String expectedDuration = String.valueOf(EffectSelectionScreen.this.effectDurations.get(this.effect));
                    if (!currentDuration.equals(expectedDuration)) {
                        if (ModConfig.debugMode) {
                            LOGGER.info("Fixing duration value for effect {}: current={}, should={}", 
                                this.effect.m_19481_(), currentDuration, expectedDuration);
                        }
                        this.durationInput.m_94144_(expectedDuration);
                    }
                }
                
                this.checkbox.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                this.levelInput.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                this.durationInput.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
                
                // With width 280 the name gets 60 pixels starting at left + 30; only the first
                // wrapped line is drawn, so longer names are cut.
                int maxWidth = width - 220;
                List<FormattedCharSequence> lines = EffectSelectionScreen.this.f_96547_.m_92923_(this.effectName, maxWidth);
                if (!lines.isEmpty()) {
                    guiGraphics.m_280648_(EffectSelectionScreen.this.f_96547_, lines.get(0), left + 30, top + 7, 0xFFFFFF);
                }
                
                // The labels are fixed literal strings, unlike the title and button texts, which
                // come from keys passed to Component.m_237115_; with left 20 and width 280,
                // "Level:" lands at x = 200 and "Duration:" at x = 90.
                guiGraphics.m_280488_(EffectSelectionScreen.this.f_96547_, 
                    "Level:", 
                    left + width - 100, 
                    top + 7, 
                    0xFFFFFF);
                    
                guiGraphics.m_280488_(EffectSelectionScreen.this.f_96547_, 
                    "Duration:", 
                    left + width - 210, 
                    top + 7, 
                    0xFFFFFF);
            }
        }
    }
}
