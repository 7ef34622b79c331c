// Stand-in for Minecraft 1.20.1: the behaviour shared by all blocks, set up from their properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final boolean canOcclude;
    protected final int lightEmission;
    protected final float friction;
    protected final SoundType soundType;
    protected final PushReaction pushReaction;

    protected BlockBehaviour(Properties properties) {
        hasCollision = properties.hasCollision;
        canOcclude = properties.canOcclude;
        lightEmission = properties.lightEmission;
        friction = properties.friction;
        soundType = properties.soundType;
        pushReaction = properties.pushReaction;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_60795_() ? Shapes.empty() : Shapes.block();
    }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? m_5940_(state, level, pos, context) : Shapes.empty();
    }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean canOcclude = true;
        private int lightEmission;
        private float friction = 0.6F;
        private SoundType soundType = SoundType.STONE;
        private PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * The map color is dropped; Minecraft stores it on the properties.
         */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /**
         * Destroy time and explosion resistance are dropped; Minecraft stores both.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        /**
         * Takes a fixed level, where Minecraft takes a function of the block state.
         */
        public Properties lightLevel(int level) {
            lightEmission = level;
            return this;
        }

        public Properties friction(float value) {
            friction = value;
            return this;
        }

        public Properties sound(SoundType type) {
            soundType = type;
            return this;
        }

        public Properties pushReaction(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }
    }
}
