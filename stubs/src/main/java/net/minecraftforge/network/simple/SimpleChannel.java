// Stand-in for Forge 47: a channel of indexed messages, really encoded and decoded on the way.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) {
            throw new IllegalArgumentException("Message index " + index + " is used twice on " + name);
        }
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkRegistry.player(), NetworkRegistry.serverThread());
    }

    /**
     * The target is ignored and the message always goes to the one connected client, where Forge
     * sends to the players the target picks.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        deliver(message, null, NetworkRegistry.clientThread());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender, Executor receiver) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(type.index());
        type.encoder().accept(message, buf);
        // Decoding and the handler run as a task on the receiving side's queue, where Forge runs
        // them on the network thread; any RuntimeException there is logged and the packet dropped.
        receiver.execute(() -> {
            try {
                receive(buf, sender, receiver);
            } catch (RuntimeException e) {
                LOGGER.error("Dropped a bad packet on {}: {}", name, e.toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender, Executor thread) {
        Message<M> type = (Message<M>) byIndex.get((int) buf.readUnsignedByte());
        M decoded = type.decoder().apply(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Message " + decoded.getClass().getSimpleName() + " left "
                    + buf.readableBytes() + " bytes unread");
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender, thread);
        type.handler().accept(decoded, () -> context);
    }
}
