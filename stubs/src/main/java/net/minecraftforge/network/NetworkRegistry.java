// Stand-in for Forge 47: creates channels and joins them to the one client-server connection of the stand-in host.
package net.minecraftforge.network;

import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    static ServerPlayer player;
    static Executor serverThread;
    static Executor clientThread;

    private NetworkRegistry() {
    }

    /** Called by the host: the connected player and the queues of the two sides. */
    public static void connect(ServerPlayer serverPlayer, Executor server, Executor client) {
        player = serverPlayer;
        serverThread = server;
        clientThread = client;
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get())) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version");
        }
        return new SimpleChannel(name);
    }

    public static ServerPlayer player() {
        return player;
    }

    public static Executor serverThread() {
        return serverThread;
    }

    public static Executor clientThread() {
        return clientThread;
    }
}
