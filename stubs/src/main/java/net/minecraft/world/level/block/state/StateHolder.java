// Stand-in for Minecraft 1.20.1: one state of an owner, holding a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, S> states;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> states) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
        this.states = states;
    }

    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            // A missing property and a disallowed value share this message; Minecraft words the
            // two cases apart.
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return states.get(changed);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) value;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[", "]").setEmptyValue("");
        values.forEach((property, value) -> joiner.add(property.m_61708_() + "=" + ((Property) property).m_6940_(value)));
        return owner + joiner.toString();
    }
}
