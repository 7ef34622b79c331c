// Stand-in host (the game's part): a client with its own server, one player, and the player's actions as a Java API.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.network.NetworkRegistry;

public class Host {
    public static final String PLAYER_NAME = "Dev";
    private final ModLoader loader = new ModLoader();
    private final MinecraftServer server;
    private final ServerLevel serverLevel;
    private final ClientLevel clientLevel;
    private final ServerPlayer serverPlayer;
    private final LocalPlayer clientPlayer;
    private final Minecraft minecraft;
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;
    private final Map<BlockPos, List<String>> drawn = new HashMap<>();
    private int mouseX;
    private int mouseY;

    /** Loads every mod on the class path and starts the world, as the game does. */
    public Host(Path gameDir) throws Exception {
        Bootstrap.bootStrap();
        server = new MinecraftServer();
        serverLevel = server.overworld();
        clientLevel = new ClientLevel();
        serverPlayer = new ServerPlayer(serverLevel, PLAYER_NAME);
        clientPlayer = new LocalPlayer(clientLevel, PLAYER_NAME);
        serverLevel.addPlayer(serverPlayer);
        clientLevel.addPlayer(clientPlayer);
        moveTo(0.5, 64, 0.5);
        minecraft = new Minecraft(clientLevel, clientPlayer, PLAYER_NAME);
        NetworkRegistry.connect(serverPlayer, server::execute, minecraft::execute);

        loader.loadMods(gameDir);
        loader.setup();
        loader.postToMods(new RegisterColorHandlersEvent.Block(minecraft.m_91298_()));
        minecraft.getModelManager().bake();
        loader.postToMods(new ModelEvent.ModifyBakingResult(minecraft.getModelManager().getModels()));
        loader.buildCreativeTabs();
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(minecraft.m_91289_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        pump();
    }

    public ServerLevel serverLevel() {
        return serverLevel;
    }

    public ClientLevel clientLevel() {
        return clientLevel;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    public LocalPlayer clientPlayer() {
        return clientPlayer;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    /** What each mod registered, a line per registry. */
    public List<String> registered() {
        List<String> lines = new ArrayList<>();
        for (ModContainer mod : loader.getMods()) {
            for (Registry<?> registry : BuiltInRegistries.ALL) {
                List<String> ids = registry.keySet().stream().filter(id -> id.m_135827_().equals(mod.getModId()))
                        .map(ResourceLocation::toString).toList();
                if (!ids.isEmpty()) {
                    lines.add("[load] " + registry.key().location().m_135815_() + ": " + String.join(", ", ids));
                }
            }
        }
        return lines;
    }

    private void moveTo(double x, double y, double z) {
        serverPlayer.setPos(x, y, z);
        clientPlayer.setPos(x, y, z);
    }

    /** Runs queued server tasks, sends changes to the client, runs client tasks, until nothing is queued; then a frame. */
    public void pump() {
        boolean busy = true;
        while (busy) {
            busy = server.runTasks();
            for (BlockPos pos : serverLevel.m_7726_().drainChanged()) {
                sendToClient(pos);
                busy = true;
            }
            busy |= minecraft.runTasks();
        }
        clientPlayer.setPos(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        frame();
    }

    private void sendToClient(BlockPos pos) {
        clientLevel.m_7731_(pos, serverLevel.m_8055_(pos), 3);
        BlockEntity serverEntity = serverLevel.m_7702_(pos);
        BlockEntity clientEntity = clientLevel.m_7702_(pos);
        if (serverEntity != null && clientEntity != null) {
            Packet<?> packet = serverEntity.m_58483_();
            if (packet instanceof ClientboundBlockEntityDataPacket data && data.getTag() != null) {
                clientEntity.m_142466_(data.getTag());
            }
        }
    }

    /** One frame: the open screen at the last mouse position, then every block entity's renderer and model. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame() {
        minecraft.renderFrame(mouseX, mouseY);
        drawn.clear();
        for (BlockEntity entity : clientLevel.blockEntities()) {
            List<String> lines = new ArrayList<>();
            BlockPos pos = entity.m_58899_();
            BlockState state = clientLevel.m_8055_(pos);
            BakedModel model = minecraft.m_91289_().m_110910_(state);
            ModelData data = model.getModelData(clientLevel, pos, state, ModelData.EMPTY);
            for (Direction side : Direction.values()) {
                for (BakedQuad quad : model.getQuads(state, side, RandomSource.m_216335_(42L), data, null)) {
                    lines.add("model " + side + ": sprite=" + quad.m_173410_().getName() + " tint=" + quad.m_111305_());
                }
            }
            lines.add("model particle: " + model.getParticleIcon(data).getName());
            BlockEntityRenderer renderer = renderers.get(entity.getType());
            if (renderer != null) {
                PoseStack poseStack = new PoseStack();
                MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
                renderer.m_6922_(entity, 0.0F, poseStack, buffers, LevelRenderer.m_109541_(clientLevel, pos), OverlayTexture.f_118083_);
                buffers.m_109911_();
                buffers.drawn().forEach(line -> lines.add("renderer: " + line));
            }
            drawn.put(pos, lines);
        }
    }

    public List<String> drawn(BlockPos pos) {
        return drawn.getOrDefault(pos, List.of());
    }

    public static ItemStack parseItem(String spec) {
        if (spec.equals("-")) {
            return ItemStack.EMPTY;
        }
        int bracket = spec.indexOf('[');
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(bracket < 0 ? spec : spec.substring(0, bracket)));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + spec);
        }
        ItemStack stack = new ItemStack(item);
        if (bracket >= 0) {
            CompoundTag properties = stack.getOrCreateTagElement("BlockStateTag");
            for (String pair : spec.substring(bracket + 1, spec.length() - 1).split(",")) {
                String[] parts = pair.split("=", 2);
                properties.m_128359_(parts[0].trim(), parts[1].trim());
            }
        }
        return stack;
    }

    public void hold(ItemStack mainHand, ItemStack offHand) {
        for (Player player : List.<Player>of(serverPlayer, clientPlayer)) {
            player.setItemInHand(InteractionHand.MAIN_HAND, mainHand.copy());
            player.setItemInHand(InteractionHand.OFF_HAND, offHand.copy());
        }
    }

    public void gamemode(boolean creative) {
        serverPlayer.m_150110_().f_35937_ = creative;
        clientPlayer.m_150110_().f_35937_ = creative;
    }

    public BlockState place(BlockPos pos, Block block) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5),
                Direction.UP, pos.below(), false);
        BlockPlaceContext context = new BlockPlaceContext(serverLevel, serverPlayer, InteractionHand.MAIN_HAND, new ItemStack(block), hit);
        BlockState state = block.m_5573_(context);
        serverLevel.m_7731_(pos, state == null ? block.m_49966_() : state, 3);
        pump();
        return serverLevel.m_8055_(pos);
    }

    /** Right-click on a face with the main hand: first on the client, then on the server. */
    public InteractionResult[] use(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + face.getStepX() * 0.5,
                pos.m_123342_() + 0.5 + face.getStepY() * 0.5, pos.m_123343_() + 0.5 + face.getStepZ() * 0.5), face, pos, false);
        InteractionResult client = use(clientLevel, clientPlayer, pos, hit);
        InteractionResult server = use(serverLevel, serverPlayer, pos, hit);
        pump();
        return new InteractionResult[] {client, server};
    }

    private static InteractionResult use(Level level, Player player, BlockPos pos, BlockHitResult hit) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND, hit);
    }

    /** Creative pick-block with data: the block's item, carrying its block entity's data. */
    public ItemStack pick(BlockPos pos) {
        BlockState state = clientLevel.m_8055_(pos);
        ItemStack stack = new ItemStack(state.m_60734_());
        BlockEntity entity = clientLevel.m_7702_(pos);
        if (entity != null && !stack.isEmpty()) {
            CompoundTag data = entity.saveWithoutMetadata();
            data.m_128359_("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(entity.getType()).toString());
            stack.addTagElement("BlockEntityTag", data);
        }
        hold(stack, clientPlayer.m_21206_());
        return stack;
    }

    public List<String> tooltip() {
        ItemStack stack = clientPlayer.getMainHandItem();
        List<Component> lines = new ArrayList<>();
        if (!stack.isEmpty()) {
            Item item = stack.m_41720_();
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
            lines.add(item instanceof BlockItem blockItem ? blockItem.m_40614_().m_49954_()
                    : Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_()));
            item.m_7373_(stack, clientLevel, lines, TooltipFlag.Default.NORMAL);
        }
        return lines.stream().map(Component::getString).toList();
    }

    /** Steps onto the top of a block. */
    public void stand(BlockPos pos) {
        moveTo(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        BlockState state = serverLevel.m_8055_(pos);
        state.m_60734_().m_141947_(serverLevel, pos, state, serverPlayer);
        pump();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            serverLevel.tick();
            clientLevel.tick();
            pump();
        }
    }

    public void respawn() {
        moveTo(0.5, 64, 0.5);
        // The same player objects stay, where the game's respawn replaces the ServerPlayer with a
        // new one, so effects and other player state carry over unless a listener changes them.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(serverPlayer));
        pump();
    }

    /** Every block entity saved and loaded back, as on leaving and rejoining the world. */
    public void reload() {
        for (Level level : List.<Level>of(serverLevel, clientLevel)) {
            for (BlockEntity entity : level.blockEntities()) {
                BlockPos pos = entity.m_58899_();
                CompoundTag tag = entity.saveWithoutMetadata();
                entity.setRemoved();
                level.removeBlockEntity(pos);
                BlockEntity loaded = BlockEntity.loadStatic(pos, level.m_8055_(pos), tag);
                level.setBlockEntity(loaded);
                loaded.onLoad();
            }
        }
        pump();
    }

    public List<String> block(BlockPos pos) {
        List<String> lines = new ArrayList<>();
        for (Level level : List.<Level>of(serverLevel, clientLevel)) {
            String side = level == serverLevel ? "server" : "client";
            BlockState state = level.m_8055_(pos);
            lines.add(side + ": " + state);
            BlockEntity entity = level.m_7702_(pos);
            if (entity != null) {
                lines.add(side + " data: " + entity.saveWithoutMetadata());
            }
        }
        BlockState state = serverLevel.m_8055_(pos);
        Block block = state.m_60734_();
        lines.add("server physics: shape=" + block.m_5940_(state, serverLevel, pos, CollisionContext.empty())
                + " light=" + block.getLightEmission(state, serverLevel, pos)
                + " lightBlock=" + block.m_7753_(state, serverLevel, pos)
                + " sound=" + block.getSoundType(state, serverLevel, pos, serverPlayer)
                + " friction=" + block.getFriction(state, serverLevel, pos, serverPlayer)
                + " piston=" + block.getPistonPushReaction(state));
        drawn(pos).forEach(line -> lines.add("drawn " + line));
        return lines;
    }

    public List<String> player() {
        List<String> lines = new ArrayList<>();
        lines.add(String.format("position %.2f %.2f %.2f", serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_()));
        lines.add("main hand: " + serverPlayer.m_21120_(InteractionHand.MAIN_HAND));
        lines.add("off hand: " + serverPlayer.m_21206_());
        lines.add("creative: " + serverPlayer.m_150110_().f_35937_);
        serverPlayer.getActiveEffects().forEach(effect -> lines.add("effect: " + effect));
        return lines;
    }

    public List<String> entities() {
        return serverLevel.getEntities().stream().map(Entity::toString).toList();
    }

    public List<String> creative(ResourceLocation tabId) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(tabId);
        if (tab == null) {
            return List.of("no creative tab " + tabId);
        }
        List<String> lines = new ArrayList<>();
        lines.add("title: " + tab.getDisplayName().getString());
        lines.add("icon: " + BuiltInRegistries.ITEM.m_7981_(tab.getIconItem().m_41720_()));
        tab.getDisplayItems().forEach(stack -> lines.add("item: " + BuiltInRegistries.ITEM.m_7981_(stack.m_41720_())));
        return lines;
    }

    public List<String> screen() {
        if (minecraft.screen == null) {
            return List.of("no screen open");
        }
        List<String> lines = new ArrayList<>();
        lines.add("screen: " + minecraft.screen.getTitle().getString());
        lines.addAll(minecraft.screen.describe());
        minecraft.lastFrame.texts().forEach(text -> lines.add("text: " + text));
        return lines;
    }

    public boolean click(int x, int y) {
        mouseX = x;
        mouseY = y;
        boolean handled = minecraft.screen != null && minecraft.screen.m_6375_(x, y, 0);
        pump();
        return handled;
    }

    public boolean release(int x, int y) {
        mouseX = x;
        mouseY = y;
        boolean handled = minecraft.screen != null && minecraft.screen.m_6348_(x, y, 0);
        pump();
        return handled;
    }

    public boolean drag(int x, int y) {
        int dx = x - mouseX;
        int dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        boolean handled = minecraft.screen != null && minecraft.screen.m_7979_(x, y, 0, dx, dy);
        pump();
        return handled;
    }

    public boolean scroll(int x, int y, double delta) {
        mouseX = x;
        mouseY = y;
        boolean handled = minecraft.screen != null && minecraft.screen.m_6050_(x, y, delta);
        pump();
        return handled;
    }

    public boolean key(int code) {
        boolean handled = minecraft.screen != null && minecraft.screen.m_7933_(code, 0, 0);
        pump();
        return handled;
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (minecraft.screen != null) {
                minecraft.screen.m_5534_(c, 0);
            }
        }
        pump();
    }

    public void shift(boolean down) {
        // Sets a static flag that stays until called again with false, where the game reads shift
        // from the keyboard.
        net.minecraft.client.gui.screens.Screen.shiftDown = down;
    }
}
