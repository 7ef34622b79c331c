// Stand-in for Minecraft 1.20.1: the server's side of a player.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    /**
     * Records the text and prints it; Minecraft sends it to the player's client as a packet.
     */
    public void m_213846_(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
