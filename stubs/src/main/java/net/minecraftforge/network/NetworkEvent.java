// Stand-in for Forge 47: the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private final Executor thread;
        private boolean packetHandled;

        public Context(ServerPlayer sender, Executor thread) {
            this.sender = sender;
            this.thread = thread;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Always queues, even on the receiving thread, where Forge runs the work at once.
         */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            return CompletableFuture.runAsync(runnable, thread);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
