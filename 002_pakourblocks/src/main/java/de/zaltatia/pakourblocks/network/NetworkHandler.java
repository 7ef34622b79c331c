/*
 * Builds the mod's network channel and registers its four packet types in a static block, so they
 * are in place the first time the class is touched.
 */
package de.zaltatia.pakourblocks.network;

import de.zaltatia.pakourblocks.ParkourBlocksMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides must report the same PROTOCOL_VERSION string, so a client and a server with
     * different values refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(ParkourBlocksMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    
    static {
        // Ids are handed out 0 to 3 in registration order and travel on the wire, so reordering
        // these lines on only one side would mismatch packets.
        int id = 0;
        CHANNEL.registerMessage(id++, PacketSetBlockMode.class, PacketSetBlockMode::encode, PacketSetBlockMode::decode, PacketSetBlockMode::handle);
        CHANNEL.registerMessage(id++, PacketSetBlockEffects.class, PacketSetBlockEffects::encode, PacketSetBlockEffects::decode, PacketSetBlockEffects::handle);
        CHANNEL.registerMessage(id++, PacketSyncBlockEntity.class, PacketSyncBlockEntity::encode, PacketSyncBlockEntity::decode, PacketSyncBlockEntity::handle);
        
        // Register movement sequence packet
        CHANNEL.registerMessage(id++, PacketSetMovementSequence.class, PacketSetMovementSequence::encode, 
                PacketSetMovementSequence::decode, PacketSetMovementSequence::handle);
    }
    
    // Loads the class so the static registration runs
    public static void init() {
    }
}
