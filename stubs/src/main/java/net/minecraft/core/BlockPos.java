// Stand-in for Minecraft 1.20.1: block positions.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public BlockPos m_121996_(Vec3i other) {
        return m_7918_(-other.m_123341_(), -other.m_123342_(), -other.m_123343_());
    }

    public BlockPos above() {
        return m_121945_(Direction.UP);
    }

    public BlockPos below() {
        return m_121945_(Direction.DOWN);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public long asLong() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + m_123341_() + ", y=" + m_123342_() + ", z=" + m_123343_() + "}";
    }
}
