/*
 * Edits one movement step in place. The direction button cycles the step's direction, and two
 * digit-only text boxes hold distance and speed. Save parses both boxes into the step and then
 * calls back into the parent MovingBlockScreen, using addStepDirectly for a new step or
 * updateStepDirectly at stepIndex for an existing one. Cancel hands the parent back without
 * reading the boxes. Direction clicks, however, have already changed the passed-in step object by
 * then.
 */
package de.zaltatia.pakourblocks.client.gui;

import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.movement.MovementStep;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ein Popup-Fenster zum Bearbeiten von Bewegungsschritten.
 */
@OnlyIn(Dist.CLIENT)
public class StepEditPopup extends Screen {
    private static final Logger LOGGER = LoggerFactory.getLogger(StepEditPopup.class);
    /**
     * Handed back to the client after Save or Cancel, and the target of the add and update
     * callbacks.
     */
    private final MovingBlockScreen parentScreen;
    /**
     * Changed directly by the direction button and by saveChanges.
     */
    private final MovementStep step;
    private final boolean isNewStep;
    /**
     * Used only for the update callback and for logging; it is ignored when a new step is added.
     */
    private final int stepIndex;
    
    // UI-Komponenten
    private Button directionButton;
    private EditBox distanceInput;
    private EditBox speedInput;
    private Button saveButton;
    private Button cancelButton;
    
    public StepEditPopup(MovingBlockScreen parentScreen, MovementStep step, int stepIndex, boolean isNewStep) {
        super(Component.m_237113_(isNewStep ? "Add Movement Step" : "Edit Movement Step"));
        this.parentScreen = parentScreen;
        this.step = step;
        this.stepIndex = stepIndex;
        this.isNewStep = isNewStep;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        
        // Richtungsauswahl
        directionButton = Button.m_253074_(
                Component.m_237113_(step.getDirection().m_122433_()),
                button -> {
                    // Wechsel die Richtung
                    Direction[] directions = Direction.values();
                    // Walks Direction.values() in ordinal order and wraps from the last value to
                    // the first. With six directions, ordinal 5 gives (5 + 1) % 6 = 0. The button
                    // label is then reset to the new direction's name.
                    int currentIndex = step.getDirection().ordinal();
                    int nextIndex = (currentIndex + 1) % directions.length;
                    step.setDirection(directions[nextIndex]);
                    
                    // Update des Button-Textes
                    button.m_93666_(Component.m_237113_(step.getDirection().m_122433_()));
                })
                .m_252794_(centerX - 100, centerY - 50)
                .m_253046_(200, 20)
                .m_253136_();
        
        m_142416_(directionButton);
        
        // Distanz-Eingabefeld
        distanceInput = new EditBox(
                f_96547_,
                centerX - 100,
                centerY - 15,
                200,
                20,
                Component.m_237119_());
        
        // The current distance is written before the predicate is passed in. The predicate accepts
        // only empty text or at most two digits, so typed distances cover 0 to 99.
        distanceInput.m_94144_(String.valueOf(step.getDistance()));
        distanceInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,2}$"));
        
        m_142416_(distanceInput);
        
        // Geschwindigkeits-Eingabefeld
        speedInput = new EditBox(
                f_96547_,
                centerX - 100,
                centerY + 20,
                200,
                20,
                Component.m_237119_());
        
        // Same scheme as the distance box, but with up to three digits, so typed speeds cover 0 to
        // 999 ticks per block.
        speedInput.m_94144_(String.valueOf(step.getSpeed()));
        speedInput.m_94153_(s -> s.isEmpty() || s.matches("^[0-9]{0,3}$"));
        
        m_142416_(speedInput);
        
        // Speichern-Button
        saveButton = Button.m_253074_(
                Component.m_237113_("Save"),
                button -> {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Save button clicked in StepEditPopup");
                    }
                    // saveChanges runs before the parent is handed back, so the parent already
                    // holds the added or updated step when it shows again.
                    saveChanges();
                    f_96541_.m_91152_(parentScreen);
                })
                .m_252794_(centerX - 100, centerY + 55)
                .m_253046_(95, 20)
                .m_253136_();
        
        m_142416_(saveButton);
        
        // Abbrechen-Button
        cancelButton = Button.m_253074_(
                Component.m_237113_("Cancel"),
                button -> f_96541_.m_91152_(parentScreen))
                .m_252794_(centerX + 5, centerY + 55)
                .m_253046_(95, 20)
                .m_253136_();
        
        m_142416_(cancelButton);
    }
    
    /**
     * Speichert die Änderungen am Bewegungsschritt.
     */
    private void saveChanges() {
        // Distanz aktualisieren
        try {
            // Empty or unparsable text falls back to distance 1, while a typed 0 is stored as 0.
            String distanceText = distanceInput.m_94155_();
            if (!distanceText.isEmpty()) {
                step.setDistance(Integer.parseInt(distanceText));
            } else {
                step.setDistance(1); // Standardwert, falls leer
            }
        } catch (NumberFormatException e) {
            step.setDistance(1);
        }
        
        // Geschwindigkeit aktualisieren
        try {
            // Speed falls back to 20 ticks per block on empty or unparsable text. For example, ""
            // gives 20 and "5" gives 5.
            String speedText = speedInput.m_94155_();
            if (!speedText.isEmpty()) {
                step.setSpeed(Integer.parseInt(speedText));
            } else {
                step.setSpeed(20); // Standardwert, falls leer
            }
        } catch (NumberFormatException e) {
            step.setSpeed(20);
        }
        
        if (ModConfig.debugMode) {
            LOGGER.info("Saving step: {} {} blocks at {} ticks/block", 
                step.getDirection().m_122433_(), step.getDistance(), step.getSpeed());
            LOGGER.info("Is new step: {}, Index: {}", isNewStep, stepIndex);
        }
        
        // Ergebnis an den übergeordneten Screen zurückgeben
        if (isNewStep) {
            // Wir rufen direkt eine Methode in der Elternklasse auf, um den neuen Schritt hinzuzufügen
            if (ModConfig.debugMode) {
                LOGGER.info("Adding new step to parent screen");
            }
            // The parent receives a separate MovementStep built from the edited values, not the
            // object this popup has been changing.
            MovementStep newStep = new MovementStep(step.getDirection(), step.getDistance(), step.getSpeed());
            parentScreen.addStepDirectly(newStep);
        } else {
            // Wir rufen direkt eine Methode in der Elternklasse auf, um den bestehenden Schritt zu aktualisieren
            if (ModConfig.debugMode) {
                LOGGER.info("Updating existing step at index {} in parent screen", stepIndex);
            }
            // For an existing step, the edited object itself is passed, not a copy.
            parentScreen.updateStepDirectly(stepIndex, step);
        }
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Hintergrund-Overlay
        m_280273_(guiGraphics);
        
        // The title at centerY - 75 sits just above the panel drawn next.
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;
        
        // Hintergrund für das Menü
        guiGraphics.m_280509_(centerX - 120, centerY - 70, centerX + 120, centerY + 80, 0xC0101010);
        // Together the two fills form a 240 by 150 panel, from centerX ± 120 and from centerY - 70
        // to centerY + 80. A 1-pixel darker edge (0x10 channels) surrounds a lighter inner fill
        // (0x30 channels). Both colors use alpha 0xC0, so the background partly shows through.
        guiGraphics.m_280509_(centerX - 119, centerY - 69, centerX + 119, centerY + 79, 0xC0303030);
        
        // Titel
        guiGraphics.m_280653_(f_96547_, f_96539_, centerX, centerY - 75, 0xFFFFFF);
        
        // Beschriftungen
        guiGraphics.m_280488_(f_96547_, "Direction:", centerX - 100, centerY - 60, 0xFFFFFF);
        // Each label sits 10 pixels above its widget. The distance box top is at centerY - 15 with
        // its label at - 25, and the speed box is at + 20 with its label at + 10. Likewise, the
        // direction button is at - 50 with its label at - 60.
        guiGraphics.m_280488_(f_96547_, "Distance (blocks):", centerX - 100, centerY - 25, 0xFFFFFF);
        guiGraphics.m_280488_(f_96547_, "Speed (ticks per block):", centerX - 100, centerY + 10, 0xFFFFFF);
        
        // Called after the panel and labels are drawn, so the widgets rendered by super appear
        // over them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
    
    public boolean m_7043_() {
        return false; // Kein Pause-Menü
    }
}
