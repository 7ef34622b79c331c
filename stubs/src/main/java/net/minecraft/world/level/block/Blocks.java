// Stand-in for Minecraft 1.20.1: the vanilla blocks, registered when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.m_284310_().noCollission().noOcclusion()));
    public static final Block STONE = register("stone", new Block(Properties.m_284310_()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.m_284310_()));
    /** Dirt. */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().sound(SoundType.GRAVEL)));
    /**
     * Has no snowy property, unlike Minecraft's grass block.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.m_284310_().sound(SoundType.GRASS)));
    /**
     * Sand here never falls, whereas Minecraft's sand drops when unsupported.
     */
    public static final Block SAND = register("sand", new Block(Properties.m_284310_().sound(SoundType.SAND)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.m_284310_().sound(SoundType.WOOD)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.m_284310_().sound(SoundType.WOOD)) {
        {
            m_49959_(m_49966_().m_61124_(BlockStateProperties.AXIS, Direction.Axis.Y));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.AXIS);
        }
    });
    public static final Block OAK_SLAB = register("oak_slab", new Block(Properties.m_284310_().sound(SoundType.WOOD)) {
        {
            m_49959_(m_49966_().m_61124_(BlockStateProperties.SLAB_TYPE, SlabType.BOTTOM));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            // Only the slab type is defined, whereas Minecraft's slabs also carry a waterlogged
            // property.
            builder.m_61104_(BlockStateProperties.SLAB_TYPE);
        }

        @Override
        public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return switch (state.m_61143_(BlockStateProperties.SLAB_TYPE)) {
                case TOP -> m_49796_(0, 8, 0, 16, 16, 16);
                case BOTTOM -> m_49796_(0, 0, 0, 16, 8, 16);
                case DOUBLE -> Shapes.block();
            };
        }
    });
    /** Glass. */
    public static final Block f_50058_ = register("glass", new Block(Properties.m_284310_().sound(SoundType.GLASS).noOcclusion()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.m_284310_().sound(SoundType.GLASS).lightLevel(15)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.m_284310_().sound(SoundType.GLASS).friction(0.98F)));
    /**
     * A plain block with no block entity or smelting, whereas Minecraft's furnace is an entity
     * block.
     */
    public static final Block FURNACE = register("furnace", new Block(Properties.m_284310_()) {
        {
            m_49959_(m_49966_().m_61124_(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
                    .m_61124_(BlockStateProperties.LIT, false));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.LIT);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return m_49966_().m_61124_(BlockStateProperties.HORIZONTAL_FACING, context.m_8125_().m_122424_());
        }
    });
    public static final Block WHITE_WOOL = register("white_wool", new Block(Properties.m_284310_().sound(SoundType.WOOL)));
    /**
     * Has no survival check on the block below, unlike Minecraft's flowers.
     */
    public static final Block DANDELION = register("dandelion", new Block(Properties.m_284310_()
            .sound(SoundType.GRASS).noCollission().noOcclusion().pushReaction(PushReaction.DESTROY)));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.f_256975_, id, block);
    }
}
