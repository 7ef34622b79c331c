/*
 * Shows a title and two stacked buttons for one block position. Each button builds either a
 * MovingBlockScreen or an EffectSelectionScreen for that same position and hands it to the client,
 * so the chosen screen works on the same block. This screen keeps no other state.
 */
package de.zaltatia.pakourblocks.client.gui;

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
    /**
     * The shown code uses this position only to pass it on to the screens the two buttons create.
     */
    private final BlockPos blockPos;

    public ParkourBlockScreen(BlockPos blockPos) {
        super(Component.m_237115_("screen.saroparkourblocks.parkour_settings"));
        this.blockPos = blockPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Both buttons are 200 wide at centerX - 100, so they are centered horizontally. Their
        // tops at centerY - 10 and centerY + 20 leave a 10-pixel gap between the 20-high buttons.
        int centerX = f_96543_ / 2;
        int centerY = f_96544_ / 2;

        // Add buttons for the two main features
        this.m_142416_(Button.m_253074_(Component.m_237115_("button.saroparkourblocks.moving_block"),
                button -> this.f_96541_.m_91152_(new MovingBlockScreen(blockPos)))
                .m_252794_(centerX - 100, centerY - 10)
                .m_253046_(200, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("button.saroparkourblocks.effect_block"),
                button -> this.f_96541_.m_91152_(new EffectSelectionScreen(blockPos)))
                .m_252794_(centerX - 100, centerY + 20)
                .m_253046_(200, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first and super's rendering last, so the title and buttons
        // appear over it. The title is centered at centerY - 40, 30 pixels above the first
        // button's top.
        this.m_280273_(guiGraphics);

        // Draw title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    public boolean m_7043_() {
        return false;
    }
}
