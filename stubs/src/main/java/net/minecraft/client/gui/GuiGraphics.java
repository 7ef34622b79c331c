// Stand-in for Minecraft 1.20.1: GUI drawing, recording the fills and texts of a frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();
    private final List<String> fills = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public List<String> texts() {
        return texts;
    }

    public List<String> fills() {
        return fills;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(box(x1, y1, x2, y2) + String.format(" #%08X", color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        fills.add(box(x1, y1, x2, y2) + String.format(" #%08X..#%08X", colorTop, colorBottom));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        // This only records the position, color and text. Nothing is drawn, not even the drop
        // shadow that Minecraft's drawString adds.
        texts.add(String.format("%d,%d #%08X %s", x, y, color, text));
        return x + font.width(text);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280488_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    private static String box(int x1, int y1, int x2, int y2) {
        return Math.min(x1, x2) + "," + Math.min(y1, y2) + " " + Math.max(x1, x2) + "," + Math.max(y1, y2);
    }
}
