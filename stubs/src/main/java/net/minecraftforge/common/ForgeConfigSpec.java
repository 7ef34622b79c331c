// Stand-in for Forge 47: a config spec (values with defaults and comments) bound to a loaded TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Binds the spec to a loaded file, putting the default (and comment) where a value is missing or of the wrong type. */
    public boolean correct(CommentedConfig config) {
        // Keys the spec lacks stay in the file and the result is a flag; Forge's correct removes
        // unknown keys and returns a count of fixes.
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            Object current = config.get(value.path);
            if (current == null || !value.defaultValue.getClass().isInstance(current)) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        this.config = config;
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue, comment);
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}
