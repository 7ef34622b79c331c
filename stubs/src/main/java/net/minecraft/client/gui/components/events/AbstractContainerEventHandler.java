// Stand-in for Minecraft 1.20.1: a GUI element handing input on to its children.
package net.minecraft.client.gui.components.events;

import java.util.List;

public abstract class AbstractContainerEventHandler implements GuiEventListener {
    private GuiEventListener focused;

    protected abstract List<? extends GuiEventListener> children();

    public void setFocused(GuiEventListener child) {
        if (focused != null && focused != child) {
            focused.m_93692_(false);
        }
        focused = child;
        if (child != null) {
            child.m_93692_(true);
        }
    }

    private GuiEventListener childAt(double mouseX, double mouseY) {
        for (GuiEventListener child : List.copyOf(children())) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children())) {
            // Here a child must also report the pointer over it. Minecraft offers the click to
            // each child in turn, and a left click also starts a drag.
            if (child.isMouseOver(mouseX, mouseY) && child.m_6375_(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GuiEventListener child = childAt(mouseX, mouseY);
        // Drags go to the child under the pointer here. Minecraft sends them to the focused child
        // while a left-button drag is in progress.
        return child != null && child.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    @Override
    public void m_93692_(boolean focus) {
        if (!focus) {
            setFocused(null);
        }
    }

    @Override
    public boolean m_93696_() {
        return focused != null;
    }
}
