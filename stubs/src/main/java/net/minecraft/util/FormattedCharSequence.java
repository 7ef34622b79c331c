// Stand-in for Minecraft 1.20.1: a line of text ready to draw.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
