// Stand-in for Minecraft 1.20.1: creates a block entity renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;

        /**
         * Unlike Minecraft's, this Context supplies only the block render dispatcher.
         */
        public Context(BlockRenderDispatcher blockRenderDispatcher) {
            this.blockRenderDispatcher = blockRenderDispatcher;
        }

        public BlockRenderDispatcher m_173584_() {
            return blockRenderDispatcher;
        }
    }
}
