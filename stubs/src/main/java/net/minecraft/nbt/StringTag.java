// Stand-in for Minecraft 1.20.1: an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value;
    }

    @Override
    public String toString() {
        // Always uses double quotes; Minecraft switches to single quotes when a double quote
        // appears first in the text.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
