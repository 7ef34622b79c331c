/*
 * Wraps the game's text box so a caller reads its text as an int. getNumericValue falls back to
 * the default given at construction whenever the text is empty or not a valid integer, so callers
 * never handle a parse error.
 */
package de.zaltatia.pakourblocks.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class CustomEditBox extends EditBox {
    private final int defaultValue;

    public CustomEditBox(Font font, int x, int y, int width, int height, int defaultValue) {
        super(font, x, y, width, height, Component.m_237119_());
        this.defaultValue = defaultValue;
        
        // Konfiguriere die Box
        m_94153_(s -> true); // Akzeptiere jeden Text (wir validieren separat)
        m_94186_(true);
        m_94194_(true);
        m_94199_(10);
    }

    /**
     * Returns the parsed text. For example, "7" gives 7, while "", "abc" or "99999999999" (beyond
     * int range) all give defaultValue.
     */
    public int getNumericValue() {
        String value = m_94155_();
        if (value.isEmpty()) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    
    @Override
    public void m_94144_(String value) {
        // Erlaubt beliebigen Text zu setzen
        super.m_94144_(value);
    }
    
    public boolean m_94204_() {
        return true;
    }
}
