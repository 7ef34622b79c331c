// Stand-in for Minecraft 1.20.1: a literal or translatable text with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    /** Null for a literal; the format arguments for a translation key. */
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) {
        return append(Component.m_237113_(literal));
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (args == null) {
            out.append(text);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                shown[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            String pattern = Language.getInstance().getOrDefault(text);
            try {
                // String.format accepts any Java conversion; Minecraft's translation parser
                // accepts only %s, %n$s and %%.
                out.append(String.format(pattern, shown));
            } catch (RuntimeException e) {
                out.append(pattern);
            }
        }
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
