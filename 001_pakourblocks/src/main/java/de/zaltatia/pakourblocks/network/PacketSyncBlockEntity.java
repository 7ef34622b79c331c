/*
 * Carries a parkour block's position and effect list from server to client, where the list
 * replaces the effects of the client's block entity at that position. encode and decode mirror
 * each other: position, effect count, then each effect's registry id, amplifier and duration, so
 * both must keep the same field order. handle queues the work onto the game thread and runs
 * handleClient only on the client.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Packet for syncing BlockEntity data from server to client.
 * Sends the effects list of a parkour block.
 */
public class PacketSyncBlockEntity {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSyncBlockEntity.class);

    /**
     * Position used on the client to look up the block entity that receives the effects.
     */
    private final BlockPos pos;
    /**
     * Stored as passed in; on the client this same list object is handed to setEffects.
     */
    private final List<MobEffectInstance> effects;

    public PacketSyncBlockEntity(BlockPos pos, List<MobEffectInstance> effects) {
        this.pos = pos;
        this.effects = effects;
    }

    public static void encode(PacketSyncBlockEntity msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        // The count goes first so decode knows how many effect records follow; an empty list
        // writes zero and no records.
        buf.writeInt(msg.effects.size());

        for (MobEffectInstance effect : msg.effects) {
            // Write effect ID as ResourceLocation
            ResourceLocation effectId = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            buf.m_130085_(effectId);

            // Write effect properties (amplifier and duration)
            buf.writeInt(effect.m_19564_());
            // Amplifier is written before duration, and decode reads them back in that same order.
            buf.writeInt(effect.m_19557_());
        }
    }

    public static PacketSyncBlockEntity decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int size = buf.readInt();

        List<MobEffectInstance> effects = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // Read effect ID
            ResourceLocation effectId = buf.m_130281_();
            MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);

            // Read effect properties
            int amplifier = buf.readInt();
            int duration = buf.readInt();

            // Recreate the effect instance
            effects.add(new MobEffectInstance(effect, duration, amplifier));
        }

        return new PacketSyncBlockEntity(pos, effects);
    }

    public static void handle(PacketSyncBlockEntity msg, Supplier<NetworkEvent.Context> ctx) {
        // Network handling runs off the game thread, so the block entity update is queued onto it;
        // running only on the client keeps client classes out of a dedicated server.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                handleClient(msg)
            )
        );
        // Marked handled immediately, even though the queued work runs later.
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(PacketSyncBlockEntity msg) {
        // Nothing to update without a client level
        if (Minecraft.m_91087_().f_91073_ == null) {
            return;
        }

        if (ModConfig.debugMode) {
            LOGGER.info("Received sync packet for BlockEntity at {} with {} effects", msg.pos, msg.effects.size());
        }

        BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(msg.pos);

        // If the block entity at the position is missing or of another type, the data is dropped,
        // with a warning only in debug mode.
        if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
            // Update the client-side BlockEntity with the server data
            parkourBlockEntity.setEffects(msg.effects);

            if (ModConfig.debugMode) {
                LOGGER.info("Updated client-side BlockEntity with {} effects", msg.effects.size());
                // Log each effect for debugging
                for (MobEffectInstance effect : msg.effects) {
                    LOGGER.info("  - Effect: {}, Level: {}, Duration: {} ticks",
                        effect.m_19544_().m_19481_(), effect.m_19564_(), effect.m_19557_());
                }
            }
        } else if (ModConfig.debugMode) {
            LOGGER.warn("No ParkourBlockEntity found at {} on client", msg.pos);
        }
    }
}
