// Stand-in for Minecraft 1.20.1: a scrolling list of rows between a top and a bottom edge.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler
        implements Renderable {
    protected int f_93388_;
    private final int top;
    private final int bottom;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private boolean renderBackground = true;
    private double scroll;

    /**
     * The minecraft and height arguments are ignored here. Only top, bottom and width place the
     * list.
     */
    public AbstractSelectionList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
        this.f_93388_ = width;
        this.top = top;
        this.bottom = bottom;
        this.itemHeight = itemHeight;
    }

    @Override
    protected List<E> children() {
        return entries;
    }

    protected int m_7085_(E entry) {
        entries.add(entry);
        entry.list = this;
        return entries.size() - 1;
    }

    protected void m_93516_() {
        entries.clear();
        setFocused(null);
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    private int maxScroll() {
        return Math.max(0, entries.size() * itemHeight - (bottom - top - 4));
    }

    private E entryAt(double mouseX, double mouseY) {
        int center = f_93388_ / 2;
        int half = m_5759_() / 2;
        int offset = (int) Math.floor(mouseY - top) + (int) scroll - 4;
        int index = offset / itemHeight;
        boolean inRow = mouseX >= center - half && mouseX <= center + half && mouseX < m_5756_();
        return isMouseOver(mouseX, mouseY) && inRow && offset >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseY >= top && mouseY <= bottom && mouseX >= 0 && mouseX <= f_93388_;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        scroll = Math.max(0, Math.min(maxScroll(), scroll - delta * itemHeight / 2.0));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (renderBackground) {
            // This stub draws a flat fill, where Minecraft draws a darkened dirt texture behind
            // the list.
            guiGraphics.m_280509_(0, top, f_93388_, bottom, 0xFF202020);
        }
        E hovered = entryAt(mouseX, mouseY);
        int rowWidth = m_5759_();
        int left = f_93388_ / 2 - rowWidth / 2 + 2;
        for (int i = 0; i < entries.size(); i++) {
            int rowTop = top + 4 - (int) scroll + i * itemHeight;
            if (rowTop + itemHeight >= top && rowTop <= bottom) {
                E entry = entries.get(i);
                // Rows that are partly outside the top or bottom edge are drawn in full here. No
                // scroll-bar dragging or row selection is kept either; clicks reach rows only
                // through the inherited child loop.
                entry.m_6311_(guiGraphics, i, rowTop, left, rowWidth - 4, itemHeight - 4, mouseX, mouseY, entry == hovered,
                    partialTick);
            }
        }
        int max = maxScroll();
        if (max > 0) {
            int barX = m_5756_();
            int span = bottom - top;
            int thumb = Math.max(32, Math.min(span - 8, span * span / (entries.size() * itemHeight)));
            int thumbTop = top + (int) scroll * (span - thumb) / max;
            guiGraphics.m_280509_(barX, top, barX + 6, bottom, 0xFF000000);
            guiGraphics.m_280509_(barX, thumbTop, barX + 6, thumbTop + thumb, 0xFF808080);
        }
    }

    public String describe() {
        return "0," + top + " " + f_93388_ + "x" + (bottom - top) + " " + entries.size() + " rows, scroll " + (int) scroll;
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        public abstract void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
            int mouseX, int mouseY, boolean hovered, float partialTick);

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return list != null && list.entryAt(mouseX, mouseY) == this;
        }
    }
}
