/*
 * Draws a button as a filled box, a two-pixel edge outline and its label, and the nested Builder
 * collects position, size and colors before creating one. Each m_87963_ call first measures the
 * wall-clock time since the previous call and moves hoverProgress toward 1 while m_274382_() is
 * true, or toward 0 otherwise. It then picks fill and border colors from f_93623_ and m_198029_().
 * hoverProgress and lastUpdateTime are carried between frames for each instance, so the fade speed
 * follows real elapsed time, not how often the button is drawn.
 */
package de.zaltatia.pakourblocks.client.gui.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Button with a hover animation and configurable colors
 */
public class ModernButton extends Button {
    private static final int CORNER_RADIUS = 4;
    /**
     * A full fade between 0 and 1 takes 150 ms, so progress moves at 1000 / 150 ≈ 6.67 units per
     * second.
     */
    private static final int ANIMATION_DURATION = 150; // ms
    
    /**
     * Stays within 0..1, where 0 gives baseColor and 1 gives hoverColor; only m_87963_ changes it.
     */
    private float hoverProgress = 0.0f;
    /**
     * Set at construction, so the first frame's delta covers all the time since the button was
     * created; the clamps in m_87963_ then just snap progress to its target.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    
    // Colors
    private final int baseColor;
    private final int hoverColor;
    private final int pressedColor;
    private final int disabledColor;
    private final int textColor;
    private final int disabledTextColor;
    
    protected ModernButton(int x, int y, int width, int height, Component message,
                          OnPress onPress, CreateNarration createNarration,
                          int baseColor, int hoverColor, int pressedColor, int disabledColor,
                          int textColor, int disabledTextColor) {
        super(x, y, width, height, message, onPress, createNarration);
        this.baseColor = baseColor;
        this.hoverColor = hoverColor;
        this.pressedColor = pressedColor;
        this.disabledColor = disabledColor;
        this.textColor = textColor;
        this.disabledTextColor = disabledTextColor;
    }
    
    @Override
    public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        long currentTime = System.currentTimeMillis();
        // Seconds since the previous frame; at 60 frames per second this is about 0.016.
        float deltaTime = (currentTime - lastUpdateTime) / 1000.0f;
        lastUpdateTime = currentTime;
        
        boolean isHovered = m_274382_();
        float targetProgress = isHovered ? 1.0f : 0.0f;
        
        // Linear hover animation
        float animationSpeed = 1000.0f / ANIMATION_DURATION;
        // Steps toward the target and clamps there so progress never overshoots; 0.016 s × 6.67 ≈
        // 0.107 per frame, so a full fade-in takes about ten frames.
        if (hoverProgress < targetProgress) {
            hoverProgress = Math.min(targetProgress, hoverProgress + animationSpeed * deltaTime);
        } else if (hoverProgress > targetProgress) {
            hoverProgress = Math.max(targetProgress, hoverProgress - animationSpeed * deltaTime);
        }
        
        // Background color with smooth transition
        int bgColor;
        // When f_93623_ is false the fixed disabled colors are used, with no blending.
        if (!f_93623_) {
            // Disabled state
            bgColor = disabledColor;
        } else if (m_198029_()) {
            // Hovered or focused state
            bgColor = lerpColor(baseColor, hoverColor, hoverProgress);
            // In this branch, when m_274382_() is true and the mouse lies within the x, y, width
            // and height bounds, pressedColor replaces the blended color; otherwise the blend from
            // the line above is kept.
            if (m_274382_() && mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_ &&
                mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_) {
                bgColor = pressedColor;
            }
        } else {
            // Hover animation
            bgColor = lerpColor(baseColor, hoverColor, hoverProgress);
        }
        
        // Render rounded rectangle background
        drawRoundedRect(guiGraphics, m_252754_(), m_252907_(), f_93618_, f_93619_, CORNER_RADIUS, bgColor);
        
        // Border
        int borderColor;
        if (!f_93623_) {
            borderColor = 0x80808080; // Gray border for disabled
        } else if (m_198029_()) {
            borderColor = 0xFFFFFFFF; // White border when hovered or focused
        } else {
            borderColor = 0xC0FFFFFF; // Semi-transparent white border
        }
        // Drawn after the fill so the outline sits on top of it.
        drawRoundedRectBorder(guiGraphics, m_252754_(), m_252907_(), f_93618_, f_93619_, CORNER_RADIUS, borderColor, 2);
        
        // Text
        int textColorToUse = f_93623_ ? textColor : disabledTextColor;
        // x is the horizontal midpoint; the y offset (height − 8) / 2 places the label 6 pixels
        // below the top at the default height of 20.
        guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, 
            m_6035_(), 
            m_252754_() + f_93618_ / 2, 
            m_252907_() + (f_93619_ - 8) / 2, 
            textColorToUse);
    }
    
    /**
     * Covers the area with seven non-overlapping fills: a full-height center strip between the
     * radius columns, two side strips between the corner rows, and four radius-sized corner
     * squares. Because nothing overlaps, a translucent color is blended only once per pixel. Width
     * and height need to be at least 2 × radius for the strips to line up.
     */
    private void drawRoundedRect(GuiGraphics guiGraphics, int x, int y, int width, int height, int radius, int color) {
        // Center and side strips
        guiGraphics.m_280509_(x + radius, y, x + width - radius, y + height, color);
        guiGraphics.m_280509_(x, y + radius, x + radius, y + height - radius, color);
        guiGraphics.m_280509_(x + width - radius, y + radius, x + width, y + height - radius, color);
        
        // Corner squares
        guiGraphics.m_280509_(x, y, x + radius, y + radius, color);
        guiGraphics.m_280509_(x + width - radius, y, x + width, y + radius, color);
        guiGraphics.m_280509_(x, y + height - radius, x + radius, y + height, color);
        guiGraphics.m_280509_(x + width - radius, y + height - radius, x + width, y + height, color);
    }
    
    /**
     * Each edge bar stops radius pixels short of the corners, so the corner squares get no
     * outline. With radius 4 and a 200×20 button, the top and bottom bars are 192 pixels long and
     * the side bars 12 pixels tall.
     */
    private void drawRoundedRectBorder(GuiGraphics guiGraphics, int x, int y, int width, int height, int radius, int color, int thickness) {
        // Top border
        guiGraphics.m_280509_(x + radius, y, x + width - radius, y + thickness, color);
        // Bottom border
        guiGraphics.m_280509_(x + radius, y + height - thickness, x + width - radius, y + height, color);
        // Left border
        guiGraphics.m_280509_(x, y + radius, x + thickness, y + height - radius, color);
        // Right border
        guiGraphics.m_280509_(x + width - thickness, y + radius, x + width, y + height - radius, color);
    }
    
    /**
     * Blends each 8-bit channel separately, alpha included, after clamping t to 0..1. The int cast
     * truncates, so blending a channel from 0x00 to 0xFF at t = 0.5 gives 127.
     */
    private int lerpColor(int color1, int color2, float t) {
        t = Mth.m_14036_(t, 0.0f, 1.0f);
        
        // The & 0xFF mask drops the sign bits that >> copies in when alpha is 0x80 or above.
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);
        
        // Each channel stays in 0..255, so the shifted values don't overlap; an alpha of 128 or
        // more makes the int negative while keeping the same ARGB bits.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Builder for ModernButton
     */
    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Unless pos and size are called, the button is 200×20 at 0,0.
         */
        private int width = 200;
        private int height = 20;
        private int baseColor = 0xFF3B82F6; // Modern blue
        private int hoverColor = 0xFF2563EB; // Darker blue
        private int pressedColor = 0xFF1D4ED8; // Even darker blue
        private int disabledColor = 0xFF9CA3AF; // Gray
        private int textColor = 0xFFFFFFFF; // White
        private int disabledTextColor = 0xFFD1D5DB; // Light gray
        
        /**
         * Only the message and press action are required; every other setting has a default.
         */
        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }
        
        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }
        
        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
        
        public Builder baseColor(int color) {
            this.baseColor = color;
            return this;
        }
        
        public Builder hoverColor(int color) {
            this.hoverColor = color;
            return this;
        }
        
        public Builder pressedColor(int color) {
            this.pressedColor = color;
            return this;
        }
        
        public Builder disabledColor(int color) {
            this.disabledColor = color;
            return this;
        }
        
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }
        
        public Builder disabledTextColor(int color) {
            this.disabledTextColor = color;
            return this;
        }
        
        // Preset color schemes
        public Builder greenScheme() {
            // Each scheme sets only base, hover and pressed colors and leaves the disabled and
            // text colors alone. Calls apply in order, so a scheme called after baseColor()
            // overwrites it, and a later baseColor() overwrites the scheme.
            this.baseColor = 0xFF10B981; // Green
            this.hoverColor = 0xFF059669; // Darker green
            this.pressedColor = 0xFF047857; // Even darker green
            return this;
        }
        
        public Builder redScheme() {
            this.baseColor = 0xFFEF4444; // Red
            this.hoverColor = 0xFFDC2626; // Darker red
            this.pressedColor = 0xFFB91C1C; // Even darker red
            return this;
        }
        
        public Builder grayScheme() {
            this.baseColor = 0xFF6B7280; // Gray
            this.hoverColor = 0xFF4B5563; // Darker gray
            this.pressedColor = 0xFF374151; // Even darker gray
            return this;
        }
        
        public Builder purpleScheme() {
            this.baseColor = 0xFF8B5CF6; // Purple
            this.hoverColor = 0xFF7C3AED; // Darker purple
            this.pressedColor = 0xFF6D28D9; // Even darker purple
            return this;
        }
        
        /**
         * Each call creates a new button from the current settings, so one builder can produce
         * several; Button.f_252438_ is passed as the createNarration argument.
         */
        public ModernButton build() {
            return new ModernButton(x, y, width, height, message, onPress, Button.f_252438_,
                baseColor, hoverColor, pressedColor, disabledColor, textColor, disabledTextColor);
        }
    }
}
