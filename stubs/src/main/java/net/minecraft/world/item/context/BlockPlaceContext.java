// Stand-in for Minecraft 1.20.1: a player placing a block.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private static final Direction[] BY_YAW = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    @Nullable
    private final Player player;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        // Level, hand, stack and hit are dropped, whereas Minecraft's context keeps them for its
        // other queries.
        this.player = player;
    }

    /** The horizontal direction the player looks in (yaw 0 is south). */
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : BY_YAW[Mth.floor(player.getYRot() / 90.0 + 0.5) & 3];
    }
}
