// Stand-in for Minecraft 1.20.1: every state of an owner, one per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<Property<?>> properties;
    private final List<S> states;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = List.of(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(combination);
                    values.put(property, value);
                    next.add(values);
                }
            }
            combinations = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new LinkedHashMap<>();
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            table.put(values, factory.create(owner, values, table));
        }
        this.states = List.copyOf(table.values());
    }

    public S m_61090_() {
        return states.get(0);
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> states);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * A repeated name silently replaces the earlier property; Minecraft throws on duplicates,
         * bad names and properties with fewer than two values.
         */
        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        /**
         * Takes no default-state function, unlike Minecraft's create.
         */
        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties.values()), factory);
        }
    }
}
