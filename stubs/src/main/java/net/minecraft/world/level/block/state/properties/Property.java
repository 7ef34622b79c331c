// Stand-in for Minecraft 1.20.1: a named block state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, Collection<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String m_61708_() {
        return name;
    }

    public Collection<T> getPossibleValues() {
        return values;
    }

    public abstract String m_6940_(T value);

    public Optional<T> m_6215_(String valueName) {
        return values.stream().filter(value -> m_6940_(value).equals(valueName)).findFirst();
    }

    /**
     * Gives only the name; Minecraft also lists the value class and values.
     */
    @Override
    public String toString() {
        return name;
    }
}
