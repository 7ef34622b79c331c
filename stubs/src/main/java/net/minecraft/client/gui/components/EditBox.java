// Stand-in for Minecraft 1.20.1: a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            m_94201_();
            changed();
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            changed();
        }
    }

    public void m_94201_() {
        cursor = value.length();
    }

    public boolean m_94204_() {
        return visible && m_93696_() && editable;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) {
            return false;
        }
        // Only three keys are handled here, with no text selection. Minecraft's EditBox also
        // handles delete, home and end, and the select-all, copy, cut and paste shortcuts.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    edit(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
                }
            }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_94204_() || c < ' ' || c == 127 || c == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            edit(value.substring(0, cursor) + c + value.substring(cursor), cursor + 1);
        }
        return true;
    }

    private void edit(String text, int newCursor) {
        if (editable && filter.test(text)) {
            value = text;
            cursor = newCursor;
            changed();
        }
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        int textX = m_252754_() + 4;
        cursor = 0;
        while (cursor < value.length() && textX + font.width(value.substring(0, cursor + 1)) <= mouseX) {
            cursor++;
        }
    }

    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_();
        int y = m_252907_();
        int textY = y + (f_93619_ - 8) / 2;
        guiGraphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        if (!value.isEmpty()) {
            // The whole value is drawn here, even when it is wider than the box. Minecraft draws
            // only the slice that fits and scrolls it with the cursor, and its click placement
            // takes that scroll into account.
            guiGraphics.m_280488_(font, value, x + 4, textY, editable ? 0xFFE0E0E0 : 0xFF707070);
        }
        if (m_93696_()) {
            // The cursor is drawn on every frame while the box is focused. Minecraft's cursor
            // blinks.
            int cursorX = x + 4 + font.width(value.substring(0, cursor));
            guiGraphics.m_280509_(cursorX, textY - 1, cursorX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    @Override
    public String describe() {
        return super.describe() + " value \"" + value + "\"";
    }
}
