// Stand-in for Minecraft 1.20.1: a GUI screen with its widgets, focus and input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen extends AbstractContainerEventHandler implements Renderable {
    public static boolean shiftDown;
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        return m_7787_(widget);
    }

    protected <T extends GuiEventListener> T m_7787_(T widget) {
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
        setFocused(null);
    }

    @Override
    protected List<GuiEventListener> children() {
        return children;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            m_7379_();
            return true;
        }
        // There is no Tab or arrow-key focus navigation here, unlike Minecraft's screen.
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    /**
     * This reads the static flag that callers set. Minecraft's version polls the keyboard state
     * instead.
     */
    public static boolean m_96638_() {
        return shiftDown;
    }

    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (GuiEventListener child : children) {
            Class<?> kind = child.getClass();
            while (!kind.getName().startsWith("net.minecraft.")) {
                kind = kind.getSuperclass();
            }
            String text = child instanceof AbstractWidget widget ? widget.describe()
                : child instanceof AbstractSelectionList<?> list ? list.describe() : "";
            lines.add(kind.getSimpleName() + " " + text + (child.m_93696_() ? " focused" : ""));
        }
        return lines;
    }
}
