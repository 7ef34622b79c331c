// Stand-in for Minecraft 1.20.1: a button that runs its action when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;
    private final OnPress onPress;

    /**
     * The createNarration argument is ignored here.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        onPress.onPress(this);
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        // Flat fills stand in for Minecraft's textured button.
        guiGraphics.m_280509_(x, y, x + f_93618_, y + f_93619_, !f_93623_ ? 0xFF404040 : m_198029_() ? 0xFF7080A0 : 0xFF606060);
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2,
            f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
    }
}
