// Stand-in for Minecraft 1.20.1: a checkbox that toggles when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    public boolean m_93840_() {
        return selected;
    }

    public void m_5691_() {
        selected = !selected;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        int x = m_252754_();
        int y = m_252907_();
        int size = f_93619_;
        int textY = y + (size - font.lineHeight) / 2 + 1;
        // Two fills and a check character stand in for Minecraft's checkbox texture.
        guiGraphics.m_280509_(x, y, x + size, y + size, m_198029_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, 0xFF000000);
        if (selected) {
            guiGraphics.m_280137_(font, "\u2714", x + size / 2, textY, 0xFFFFFFFF);
        }
        String label = m_6035_().getString();
        if (!label.isEmpty()) {
            guiGraphics.m_280488_(font, label, x + size + 4, textY, 0xFFE0E0E0);
        }
    }
}
