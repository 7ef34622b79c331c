/*
 * Carries a block position and a mode string from client to server. The server handler ignores
 * both and at most logs a debug line, so the packet has no effect on the world.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.config.ModConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketSetBlockMode {
    private static final Logger LOGGER = LoggerFactory.getLogger(PacketSetBlockMode.class);
    
    private final BlockPos pos;
    private final String mode;
    
    public PacketSetBlockMode(BlockPos pos, String mode) {
        this.pos = pos;
        this.mode = mode;
    }
    
    public static void encode(PacketSetBlockMode msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130070_(msg.mode);
    }
    
    public static PacketSetBlockMode decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the position is read before the
        // string, matching the order encode writes them.
        return new PacketSetBlockMode(buf.m_130135_(), buf.m_130277_());
    }
    
    public static void handle(PacketSetBlockMode msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Nothing is logged when there is no sending player.
            if (player != null) {
                // The packet has no effect; it is only logged in debug mode.
                if (ModConfig.debugMode) {
                    LOGGER.info("PacketSetBlockMode is deprecated and no longer used");
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
