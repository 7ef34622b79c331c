// Stand-in for Minecraft 1.20.1: NBT numbers (byte, int, long, float, double), told apart by their id.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number value) implements Tag {
    private static final String SUFFIXES = "\0b\0\0\0Lfd";

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return value.toString();
    }

    @Override
    public String toString() {
        char suffix = SUFFIXES.charAt(getId);
        return value + (suffix == 0 ? "" : String.valueOf(suffix));
    }
}
