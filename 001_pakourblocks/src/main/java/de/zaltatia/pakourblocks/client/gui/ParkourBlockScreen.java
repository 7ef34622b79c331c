/*
 * Offers a two-button menu for the parkour block at blockPos. One button hands a new
 * MovingBlockScreen and the other a new EffectSelectionScreen, both for the same position, to the
 * client field's m_91152_, so the chosen screen works on this block. Drawing reuses the dark
 * gradient and 20-pixel line pattern from EffectSelectionScreen, with the title above the buttons.
 */
package de.zaltatia.pakourblocks.client.gui;

import de.zaltatia.pakourblocks.client.gui.widget.ModernButton;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ParkourBlockScreen extends Screen {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 100;
    private final BlockPos blockPos;

    public ParkourBlockScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.parkour_settings"));
        this.blockPos = blockPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Both buttons are 200 wide and centred horizontally; on a 320 by 240 screen they start at
        // (60, 110) and (60, 140).
        this.m_142416_(
            new ModernButton.Builder(
                Component.m_237115_("button.saroparkourblocks.moving_block"),
                button -> this.f_96541_.m_91152_(new MovingBlockScreen(this.blockPos)))
            .pos(centerX - 100, centerY - 10)
            .size(200, 20)
            .purpleScheme()
            .build()
        );

        this.m_142416_(
            new ModernButton.Builder(
                Component.m_237115_("button.saroparkourblocks.effect_block"),
                button -> this.f_96541_.m_91152_(new EffectSelectionScreen(this.blockPos)))
            .pos(centerX - 100, centerY + 20)
            .size(200, 20)
            .greenScheme()
            .build()
        );
    }
    
    /**
     * Same gradient and faint 20-pixel lines as EffectSelectionScreen's background.
     */
    private void renderModernBackground(GuiGraphics guiGraphics) {
        int topColor = 0xFF1A1A2E;
        int bottomColor = 0xFF0F0F1E;
        
        guiGraphics.m_280024_(
            0, 0, 
            this.f_96543_, this.f_96544_,
            topColor, bottomColor
        );
        
        for (int y = 0; y < this.f_96544_; y += 20) {
            guiGraphics.m_280509_(0, y, this.f_96543_, y + 1, 0x10FFFFFF);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderModernBackground(guiGraphics);
        
        // The title's y is height / 2 - 40, which is 30 pixels above the first button; at height
        // 240 that is y = 80.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFFFF);
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
