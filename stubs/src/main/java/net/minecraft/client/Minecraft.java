// Stand-in for Minecraft 1.20.1: the client, with its level, screen, task queue and render parts.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public LocalPlayer player;
    public final Font f_91062_ = new Font();
    public Screen screen;
    public GuiGraphics lastFrame = new GuiGraphics();
    public int guiWidth = 960;
    public int guiHeight = 540;
    private final User user;
    private final BlockColors blockColors = new BlockColors();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(modelManager, blockColors);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(ClientLevel level, LocalPlayer player, String userName) {
        instance = this;
        this.f_91073_ = level;
        this.player = player;
        this.user = new User(userName);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    public BlockColors m_91298_() {
        return blockColors;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /**
     * A null screen stays null here. Minecraft's setScreen first calls removed on the old screen,
     * and puts up a title screen when there is no level.
     */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    public void execute(Runnable task) {
        // This always queues the task until runTasks is called. Minecraft's execute runs the task
        // at once when it is called on its own thread outside a task.
        tasks.add(task);
    }

    public boolean runTasks() {
        boolean ran = false;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran = true;
        }
        return ran;
    }

    public void renderFrame(int mouseX, int mouseY) {
        lastFrame = new GuiGraphics();
        if (screen != null) {
            screen.m_88315_(lastFrame, mouseX, mouseY, 0.0f);
        }
    }
}
