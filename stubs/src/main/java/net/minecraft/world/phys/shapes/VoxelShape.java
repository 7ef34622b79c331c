// Stand-in for Minecraft 1.20.1: a block shape, one box in block units (0..1) or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean m_83281_() {
        return minX >= maxX || minY >= maxY || minZ >= maxZ;
    }

    @Override
    public String toString() {
        return m_83281_() ? "empty" : "box[" + minX + "," + minY + "," + minZ + " -> " + maxX + "," + maxY + "," + maxZ + "]";
    }
}
