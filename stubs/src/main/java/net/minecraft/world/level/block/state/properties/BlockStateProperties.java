// Stand-in for Minecraft 1.20.1: the shared block state properties of the vanilla blocks.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Holds only four of Minecraft's shared properties.
 */
public final class BlockStateProperties {
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61587_("axis", Direction.Axis.class);
    public static final DirectionProperty HORIZONTAL_FACING =
            DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.m_61587_("type", SlabType.class);

    private BlockStateProperties() {
    }
}
