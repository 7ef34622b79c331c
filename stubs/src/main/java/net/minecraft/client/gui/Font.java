// Stand-in for Minecraft 1.20.1: the GUI font, 6 px a character, lines 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts as 6 px here. Minecraft's font measures each glyph's own width.
        return text.length() * 6;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || width(joined) <= maxWidth) {
                    line = joined;
                } else {
                    lines.add(FormattedCharSequence.forward(line));
                    line = word;
                }
                while (line.length() > 1 && width(line) > maxWidth) {
                    int fit = Math.max(1, maxWidth / 6);
                    lines.add(FormattedCharSequence.forward(line.substring(0, fit)));
                    line = line.substring(fit);
                }
            }
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }
}
