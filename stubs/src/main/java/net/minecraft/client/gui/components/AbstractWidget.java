// Stand-in for Minecraft 1.20.1: the base of GUI widgets (bounds, message, hover, focus, click).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int f_93618_;
    protected int f_93619_;
    public boolean f_93623_ = true;
    protected boolean visible = true;
    private int x;
    private int y;
    private Component message;
    private boolean focused;
    private boolean hovered;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            hovered = inside(mouseX, mouseY);
            m_87963_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    protected abstract void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

    /**
     * Abstract here, so every widget must supply it. In Minecraft, AbstractWidget gives this
     * method an empty public body.
     */
    protected abstract void onClick(double mouseX, double mouseY);

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return f_93623_ && visible && inside(mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && isMouseOver(mouseX, mouseY)) {
            // No click sound is played here, unlike Minecraft.
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public void m_252865_(int x) {
        this.x = x;
    }

    public void m_253211_(int y) {
        this.y = y;
    }

    public int m_5711_() {
        return f_93618_;
    }

    public int m_93694_() {
        return f_93619_;
    }

    public void m_93674_(int width) {
        this.f_93618_ = width;
    }

    public Component m_6035_() {
        return message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    @Override
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean m_93696_() {
        return focused;
    }

    public boolean m_274382_() {
        return hovered;
    }

    public boolean m_198029_() {
        return hovered || focused;
    }

    public String describe() {
        return x + "," + y + " " + f_93618_ + "x" + f_93619_ + " \"" + message.getString() + "\"";
    }
}
