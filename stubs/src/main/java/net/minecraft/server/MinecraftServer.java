// Stand-in for Minecraft 1.20.1: the integrated server, its overworld and its task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ServerLevel overworld = new ServerLevel(this);

    public ServerLevel overworld() {
        return overworld;
    }

    public void m_6937_(Runnable task) {
        tasks.add(task);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, also those queued meanwhile; says whether any ran. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
            ran = true;
        }
        return ran;
    }
}
