/*
 * Carries a block position and a list of potion effects from a client to the server, where they
 * replace the effects of the parkour block at that position. encode and decode use the same field
 * order: position, count, then each effect's registry id, amplifier and duration. On the server
 * thread, handle checks the sender's reach and the block type, then stores the effects. It then
 * relays them through PacketSyncBlockEntity to every client tracking the chunk.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.config.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketSetBlockEffects {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSetBlockEffects.class);
    
    private final BlockPos pos;
    private final List<MobEffectInstance> effects;
    
    public PacketSetBlockEffects(BlockPos pos, List<MobEffectInstance> effects) {
        this.pos = pos;
        this.effects = effects;
    }
    
    public static void encode(PacketSetBlockEffects msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        // Encode the number of effects
        buf.writeInt(msg.effects.size());
        
        // Encode each effect
        for (MobEffectInstance effect : msg.effects) {
            // Effects are sent by registry name, not numeric id, so both sides only need the same
            // effect registered under the same name.
            ResourceLocation effectId = BuiltInRegistries.f_256974_.m_7981_(effect.m_19544_());
            buf.m_130085_(effectId);
            // Amplifier goes before duration and decode reads them in that order, even though the
            // MobEffectInstance constructor takes duration first.
            buf.writeInt(effect.m_19564_()); // Amplifier
            buf.writeInt(effect.m_19557_()); // Duration
        }
    }
    
    public static PacketSetBlockEffects decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        
        // Decode number of effects
        int size = buf.readInt();
        
        // Decode each effect
        List<MobEffectInstance> effects = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ResourceLocation effectId = buf.m_130281_();
            MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(effectId);
            int amplifier = buf.readInt();
            // Both ints are read even when the effect is unknown, so the buffer stays aligned for
            // the next entry.
            int duration = buf.readInt();
            
            // An effect this side doesn't know is left out
            if (effect != null) {
                effects.add(new MobEffectInstance(effect, duration, amplifier));
            }
        }
        
        return new PacketSetBlockEffects(pos, effects);
    }
    
    public static void handle(PacketSetBlockEffects msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers this body to the main server thread, so the world is touched there,
        // while setPacketHandled at the end runs at once, before this body does.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Only a player within reach of the block (8 blocks, as for an open container) may change it
            if (player != null && player.m_9236_().m_46749_(msg.pos)
                    && player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) <= 64.0) {
                BlockState state = player.m_9236_().m_8055_(msg.pos);
                if (state.m_60734_() instanceof ParkourBlock) {
                    if (ModConfig.debugMode) {
                        LOGGER.info("Setting parkour block effects: {} effects", msg.effects.size());
                    }
                    
                    // Get the block entity
                    BlockEntity blockEntity = player.m_9236_().m_7702_(msg.pos);
                    // Effects are applied only when the block is a ParkourBlock and its entity is
                    // a ParkourBlockEntity; otherwise the packet is dropped without feedback.
                    if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                        // The steps after this mark the entity dirty, push a block update and send
                        // the same list to clients tracking the chunk, so the saved data and
                        // nearby clients both see the new effects.
                        parkourBlockEntity.setEffects(msg.effects);
                        
                        // Mark block entity as changed
                        parkourBlockEntity.m_6596_();
                        
                        // Force update to clients
                        player.m_9236_().m_7260_(msg.pos, state, state, 3);
                        
                        // Send sync packet to clients tracking this chunk
                        NetworkHandler.CHANNEL.send(
                            PacketDistributor.TRACKING_CHUNK.with(() -> player.m_9236_().m_46745_(msg.pos)),
                            new PacketSyncBlockEntity(msg.pos, msg.effects)
                        );
                        
                        // Notify player
                        player.m_213846_(Component.m_237113_(
                            "Effects updated: " + msg.effects.size() + " effects set"
                        ));
                    }
                }
            }
        });
        // Marked handled at once, whether or not the queued work later changes anything.
        ctx.get().setPacketHandled(true);
    }
}
