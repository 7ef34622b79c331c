/*
 * Drives the disguise feature through the Host player. The player holds a block item in the main
 * hand and the tuner in the off hand, then uses the parkour block. The tests check the server
 * block entity's disguise state, the client's block state properties, item use and drops, creative
 * mode, the copied physics, resync after respawn and the client rendering. Play places every block
 * at y 64, so block coordinates in the expected sound line read "x 64 z".
 */
package de.zaltatia.pakourblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.block.ParkourBlock;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.client.model.data.ModelData;

import org.junit.jupiter.api.Test;

import standin.Host;

class DisguiseTest extends HostBase {
    /**
     * Reads the disguise state stored in the server block entity at pos.
     */
    private static BlockState disguise(BlockPos pos) {
        return Play.entity(host.serverLevel(), pos).getDisguiseState();
    }

    /**
     * Counts item entities holding this block's item, not item counts. A dropped stack of three
     * still counts as 1.
     */
    private static long drops(Block block) {
        return host.serverLevel().getEntities().stream()
                .filter(e -> e instanceof ItemEntity item && item.getItem().m_41720_() == block.asItem()).count();
    }

    private static int mainHandCount() {
        return host.serverPlayer().getMainHandItem().getCount();
    }

    // Job 3
    @Test
    void job03_disguiseTakesTheRightStateAndSwapsItems() throws Exception {
        BlockPos pos = Play.parkour(host, 2, 0);
        // An oak log with axis Z is set at the west neighbour while the held item asks for axis x.
        // The expected result is Z, not the item's x.
        host.serverLevel().m_7731_(pos.m_121945_(Direction.WEST), Blocks.OAK_LOG.m_49966_().m_61124_(BlockStateProperties.AXIS, Direction.Axis.Z), 3);
        host.pump();
        // Output is captured to find the pickup sound, logged on the server at the block's
        // coordinates.
        String out = Play.output(() -> Play.disguise(host, pos, Host.parseItem("minecraft:oak_log[axis=x]"), Direction.EAST));
        assertEquals(Direction.Axis.Z, disguise(pos).m_61143_(BlockStateProperties.AXIS));
        // The client learns of the disguise through the DISGUISED and DISGUISE_TYPE block state
        // properties.
        BlockState state = host.clientLevel().m_8055_(pos);
        assertTrue(state.m_61143_(ParkourBlock.DISGUISED));
        assertEquals(ParkourBlock.DisguiseType.fromBlockId("minecraft:oak_log"), state.m_61143_(ParkourBlock.DISGUISE_TYPE));
        assertTrue(out.contains("[sound] minecraft:entity.item.pickup blocks at 2 64 0 (server)"), out);

        // Survival with a stack of two: one item is used, leaving 1 in hand. The replaced oak log
        // disguise comes back as exactly one dropped item entity.
        Play.disguise(host, pos, new ItemStack(Blocks.f_50058_, 2), Direction.UP);
        assertEquals(Blocks.f_50058_.m_49966_(), disguise(pos));
        assertEquals(ParkourBlock.DisguiseType.GLASS, host.clientLevel().m_8055_(pos).m_61143_(ParkourBlock.DISGUISE_TYPE));
        assertEquals(1, mainHandCount());
        assertEquals(1, drops(Blocks.OAK_LOG));

        // In creative mode the held count stays at 1 and the replaced disguise drops nothing.
        host.gamemode(true);
        Play.disguise(host, pos, Host.parseItem("minecraft:oak_log[axis=x]"), Direction.UP);
        assertEquals(Direction.Axis.X, disguise(pos).m_61143_(BlockStateProperties.AXIS));
        assertEquals(1, mainHandCount());
        assertEquals(0, drops(Blocks.f_50058_));
        host.gamemode(false);

        // A parkour block item cannot disguise a parkour block. Both results are PASS and the
        // earlier axis X state stays.
        InteractionResult[] results = Play.disguise(host, pos, Host.parseItem("saroparkourblocks:parkour_block"), Direction.UP);
        assertEquals(List.of(InteractionResult.PASS, InteractionResult.PASS), Arrays.asList(results));
        assertEquals(Direction.Axis.X, disguise(pos).m_61143_(BlockStateProperties.AXIS));
    }

    // Job 4
    @Test
    void job04_disguisedBlockTakesTheDisguisePhysics() {
        BlockPos pos = Play.parkour(host, 4, 0);
        ServerLevel level = host.serverLevel();
        // An empty collision context, so the shapes do not depend on any entity.
        CollisionContext context = CollisionContext.empty();
        // Creative mode keeps the one disguise after another from using up or dropping items.
        host.gamemode(true);
        Play.disguise(host, pos, Host.parseItem("minecraft:oak_slab"), Direction.UP);
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        VoxelShape slab = Blocks.OAK_SLAB.m_49966_().m_60651_(level, pos, context);
        // The parkour block's shape for a slab disguise equals the oak slab's own shape, which is
        // lower than a full block.
        assertEquals(slab, block.m_5940_(state, level, pos, context));
        assertTrue(slab.maxY() < 1);

        Play.disguise(host, pos, Host.parseItem("minecraft:dandelion"), Direction.UP);
        state = level.m_8055_(pos);
        // A dandelion disguise still yields a full cube and blocks pistons, so a flower-like
        // disguise does not make the block passable or pushable.
        assertEquals(Shapes.block(), block.m_5940_(state, level, pos, context));
        assertEquals(PushReaction.BLOCK, block.getPistonPushReaction(state));

        Play.disguise(host, pos, Host.parseItem("minecraft:glowstone"), Direction.UP);
        // Light emission, sound type and friction each follow the disguise. Glowstone gives 15,
        // wool gives the wool sound and packed ice gives 0.98.
        assertEquals(15, block.getLightEmission(level.m_8055_(pos), level, pos));
        Play.disguise(host, pos, Host.parseItem("minecraft:glass"), Direction.UP);
        assertEquals(0, block.m_7753_(level.m_8055_(pos), level, pos));
        Play.disguise(host, pos, Host.parseItem("minecraft:white_wool"), Direction.UP);
        assertEquals(SoundType.WOOL, block.getSoundType(level.m_8055_(pos), level, pos, null));
        Play.disguise(host, pos, Host.parseItem("minecraft:packed_ice"), Direction.UP);
        assertEquals(0.98F, block.getFriction(level.m_8055_(pos), level, pos, null));
        host.gamemode(false);
    }

    // Job 12
    @Test
    void job12_respawnRestoresTheDisguiseLookInThePlayersChunk() {
        // near lies in chunk x 0 (6 / 16) and far in chunk x 1 (20 / 16). After respawn only near
        // is expected to show its disguise again.
        BlockPos near = Play.parkour(host, 6, 6);
        BlockPos far = Play.parkour(host, 20, 6);
        for (BlockPos pos : List.of(near, far)) {
            Play.disguise(host, pos, Host.parseItem("minecraft:glass"), Direction.UP);
            // Each position is reset to the parkour block's default state, so the disguised look
            // must come back from stored data rather than from this state.
            host.serverLevel().m_7731_(pos, ParkourBlocksMod.PARKOUR_BLOCK.get().m_49966_(), 3);
        }
        host.pump();
        host.respawn();
        BlockState state = host.clientLevel().m_8055_(near);
        assertTrue(state.m_61143_(ParkourBlock.DISGUISED));
        assertEquals(ParkourBlock.DisguiseType.GLASS, state.m_61143_(ParkourBlock.DISGUISE_TYPE));
        assertFalse(host.clientLevel().m_8055_(far).m_61143_(ParkourBlock.DISGUISED));
    }

    /**
     * Builds one string per quad for each of the six sides, using a fixed seed 42 so two models
     * can be compared. Quads with no side are left out of the comparison.
     */
    private static List<String> quads(BakedModel model, BlockState state, ModelData data) {
        return Arrays.stream(Direction.values()).flatMap(side -> model.getQuads(state, side, RandomSource.m_216335_(42L), data, null)
                .stream().map(quad -> side + " " + quad.m_173410_().getName() + " " + quad.m_111305_())).toList();
    }

    // Job 13
    @Test
    void job13_disguiseIsDrawnWithItsSpritesAndTints() {
        // plain is an undisguised control block next to the grass-disguised one.
        BlockPos plain = Play.parkour(host, 8, 2);
        BlockPos pos = Play.parkour(host, 8, 0);
        Play.disguise(host, pos, Host.parseItem("minecraft:grass_block"), Direction.UP);
        ClientLevel level = host.clientLevel();
        BlockState state = level.m_8055_(pos);
        BlockState grass = Blocks.GRASS_BLOCK.m_49966_();

        BlockColors colors = host.minecraft().m_91298_();
        int tint = colors.m_92577_(grass, level, pos, 0);
        // The disguised block must get the same tint at index 0 as real grass at that position.
        assertEquals(tint, colors.m_92577_(state, level, pos, 0));

        BakedModel model = host.minecraft().m_91289_().m_110910_(state);
        BakedModel grassModel = host.minecraft().m_91289_().m_110910_(grass);
        // The model data from the disguised model is what makes its quads and particle icon match
        // the grass model's.
        ModelData data = model.getModelData(level, pos, state, ModelData.EMPTY);
        assertEquals(quads(grassModel, grass, ModelData.EMPTY), quads(model, state, data));
        assertEquals(grassModel.getParticleIcon(ModelData.EMPTY).getName(), model.getParticleIcon(data).getName());

        // Exactly six renderer lines are expected, all with the grass_block sprite, and one of
        // them is the solid top face.
        List<String> drawn = host.drawn(pos).stream().filter(line -> line.startsWith("renderer: ")).toList();
        assertEquals(6, drawn.size(), drawn::toString);
        assertTrue(drawn.stream().allMatch(line -> line.contains(" minecraft:block/grass_block ")), drawn::toString);
        // The colour is the tint with its alpha masked off and ff prefixed. For example, tint
        // 0x12345678 is expected as ff345678.
        assertTrue(drawn.contains(String.format("renderer: solid minecraft:block/grass_block color=ff%06x normal=0.0,1.0,0.0 light=%x",
                tint & 0xFFFFFF, LevelRenderer.m_109541_(level, pos))), drawn::toString);
        // An undisguised parkour block produces no renderer lines at all.
        assertTrue(host.drawn(plain).stream().noneMatch(line -> line.startsWith("renderer: ")));
    }
}
