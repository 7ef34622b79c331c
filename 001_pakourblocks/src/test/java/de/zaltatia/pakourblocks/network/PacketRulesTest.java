/*
 * Checks decoding and handling of PacketSetMovementSequence, PacketSetBlockEffects and
 * PacketSetPaused. A direction index outside the enum throws at decode, and unknown effect ids are
 * dropped at decode. Packets for positions without a loaded parkour block change no block, create
 * no entity and send no chat. The movement packet takes the speed from the first step only.
 */
package de.zaltatia.pakourblocks.network;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.movement.MovementStep;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

class PacketRulesTest extends HostBase {
    @Test
    void directionIndexOutsideTheEnumIsRejectedAtDecode() {
        // -1 and values().length are the two indices just outside the valid range 0 to length - 1.
        for (int index : new int[] {-1, Direction.values().length}) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            // Bytes in the order the decoder reads them: position, three booleans, a step count of
            // 1, then the step's direction index and two ints.
            buf.m_130064_(new BlockPos(1, 64, 1));
            buf.writeBoolean(true);
            buf.writeBoolean(false);
            buf.writeBoolean(true);
            buf.writeInt(1);
            buf.writeInt(index);
            buf.writeInt(1);
            buf.writeInt(10);
            assertThrows(IllegalArgumentException.class, () -> PacketSetMovementSequence.decode(buf));
        }
    }

    @Test
    void effectUnknownToTheServerIsLeftOutAtDecode() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130064_(new BlockPos(1, 64, 1));
        // A count of 2, then each effect as an id and two ints. The first id is not in the
        // server's registry.
        buf.writeInt(2);
        for (String id : List.of("othermod:gone", "minecraft:speed")) {
            buf.m_130085_(new ResourceLocation(id));
            buf.writeInt(1);
            buf.writeInt(100);
        }
        FriendlyByteBuf out = new FriendlyByteBuf();
        PacketSetBlockEffects.encode(PacketSetBlockEffects.decode(buf), out);
        out.m_130135_();
        // Re-encoding the decoded packet writes a count of 1 and only speed, so the unknown effect
        // was dropped at decode.
        assertEquals(1, out.readInt());
        assertEquals(new ResourceLocation("minecraft", "speed"), out.m_130281_());
    }

    /** Runs each packet's work at once on the server, so a throw in it reaches the test. */
    @Test
    void packetsForUnloadedOrNonParkourPositionsChangeNothing() {
        NetworkEvent.Context context = new NetworkEvent.Context(host.serverPlayer(), Runnable::run) {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                // Runs the work inline instead of queueing it, so any throw happens inside
                // assertDoesNotThrow.
                work.run();
                return CompletableFuture.completedFuture(null);
            }
        };
        // Saved so the final check can show that no packet sent the player a chat message.
        int chat = host.serverPlayer().chat.size();
        List<MobEffectInstance> effects = List.of(new MobEffectInstance(MobEffects.ALL.get(0), 100, 1));
        for (BlockPos pos : List.of(new BlockPos(1000, 64, 0), new BlockPos(3, 63, 3), new BlockPos(3, 64, 3))) {
            BlockState before = host.serverLevel().m_8055_(pos);
            assertDoesNotThrow(() -> {
                PacketSetMovementSequence.handle(new PacketSetMovementSequence(pos,
                        sequence(3, Direction.EAST, 1), true, true), () -> context);
                PacketSetBlockEffects.handle(new PacketSetBlockEffects(pos, effects), () -> context);
                PacketSetPaused.handle(new PacketSetPaused(pos, true), () -> context);
            });
            host.pump();
            // The block state is unchanged and no block entity was made at any of the three
            // positions.
            assertEquals(before, host.serverLevel().m_8055_(pos));
            assertNull(host.serverLevel().m_7702_(pos));
        }
        assertEquals(chat, host.serverPlayer().chat.size());
    }

    @Test
    void movementPacketTakesSpeedFromFirstStepOnly() {
        BlockPos pos = parkour(50, 64, 20);
        host.stand(pos.m_7918_(0, -1, -2));
        MovementSequence sequence = sequence(7, Direction.EAST, 1);
        // The second step's speed of 3 is ignored; the entity takes 7 from the first step.
        sequence.addStep(new MovementStep(Direction.UP, 1, 3));
        NetworkHandler.CHANNEL.sendToServer(new PacketSetMovementSequence(pos, sequence, false, false));
        host.pump();
        assertEquals(7, server(pos).getMovementSpeed());
        NetworkHandler.CHANNEL.sendToServer(new PacketSetMovementSequence(pos, new MovementSequence(), false));
        host.pump();
        assertTrue(server(pos).getMovementSequence().getSteps().isEmpty());
        // An empty sequence has no first step to take a speed from, so the speed stays 7 while the
        // steps are cleared.
        assertEquals(7, server(pos).getMovementSpeed());
        List<String> chat = host.serverPlayer().chat;
        assertEquals("Movement sequence updated: 0 steps set, movement disabled, destroy blocks disabled",
                chat.get(chat.size() - 1));
    }
}
