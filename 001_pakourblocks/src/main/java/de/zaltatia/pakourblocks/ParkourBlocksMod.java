package de.zaltatia.pakourblocks;

import com.mojang.logging.LogUtils;

import de.zaltatia.pakourblocks.block.ParkourBlock;
import de.zaltatia.pakourblocks.block.ParkourBlockEntity;
import de.zaltatia.pakourblocks.client.render.ParkourBlockRenderer;
import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.item.TunerItem;
import de.zaltatia.pakourblocks.network.NetworkHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(ParkourBlocksMod.MODID)
public class ParkourBlocksMod {
    public static final String MODID = "saroparkourblocks";
    public static final Logger LOGGER = LogUtils.getLogger();
    // Create a Deferred Register to hold Blocks which will all be registered under the "saroparkourblocks" namespace
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    // Create a Deferred Register to hold Items which will all be registered under the "saroparkourblocks" namespace
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    // Create a Deferred Register to hold CreativeModeTabs which will all be registered under the "saroparkourblocks" namespace
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);
    // Create a Deferred Register to hold BlockEntities which will be registered under the "saroparkourblocks" namespace
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MODID);

    // Create a new Block with the id "saroparkourblocks:parkour_block", combining the namespace and path
    public static final RegistryObject<Block> PARKOUR_BLOCK = BLOCKS.register("parkour_block", () ->
            new ParkourBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(2.0F, 6.0F)));
    // Creates a new BlockItem with the id "saroparkourblocks:parkour_block", combining the namespace and path
    public static final RegistryObject<Item> PARKOUR_BLOCK_ITEM = ITEMS.register("parkour_block", () ->
            new BlockItem(PARKOUR_BLOCK.get(), new Item.Properties()) {
                // This runs only on the client, where tooltips are built.
                @Override
                @OnlyIn(Dist.CLIENT)
                public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
                    // Both lines are translation keys, so the language files must define them.
                    tooltip.add(Component.m_237115_("tooltip.saroparkourblocks.parkour_block"));
                    tooltip.add(Component.m_237115_("tooltip.saroparkourblocks.parkour_block_tuner"));
                    // The mod's lines are added before the parent's, so they show above anything
                    // the parent appends.
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    // Creates a new Tuner Item with the id "saroparkourblocks:tuner", combining the namespace and path
    public static final RegistryObject<Item> TUNER_ITEM = ITEMS.register("tuner", () ->
            new TunerItem(new Item.Properties().m_41487_(1)));

    // Creates a creative tab with the id "saroparkourblocks:parkour_tab" for the ParkourBlockItem and Tuner
    public static final RegistryObject<CreativeModeTab> PARKOUR_TAB = CREATIVE_MODE_TABS.register("parkour_tab", () -> CreativeModeTab.builder()
            .withTabsBefore(CreativeModeTabs.f_256788_)
            .m_257941_(Component.m_237115_("itemGroup.saroparkourblocks.parkour_tab"))
            .m_257737_(() -> PARKOUR_BLOCK_ITEM.get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Entries appear in the tab in this order: the block first, then the tuner.
                output.m_246326_(PARKOUR_BLOCK_ITEM.get());
                output.m_246326_(TUNER_ITEM.get());
            })
            .m_257652_());

    // Creates a new BlockEntityType for the ParkourBlockEntity
    public static final RegistryObject<BlockEntityType<ParkourBlockEntity>> PARKOUR_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("parkour_block", () -> BlockEntityType.Builder.m_155273_(ParkourBlockEntity::new,
            PARKOUR_BLOCK.get()).m_58966_(null));

    /**
     * Each Deferred Register must be attached to the mod event bus here, before registration runs,
     * or its entries are never created.
     */
    public ParkourBlocksMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);

        // Register the Deferred Register to the mod event bus so blocks get registered
        BLOCKS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so items get registered
        ITEMS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);
        // Register the Deferred Register to the mod event bus so block entities get registered
        BLOCK_ENTITIES.register(modEventBus);

        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);

        // Register the item to a creative tab
        modEventBus.addListener(this::addCreative);

        // Register our mod's ForgeConfigSpec so that Forge can create and load the config file for us
        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON,
                ModConfig.SPEC);
    }

    /**
     * Common setup may run in parallel across mods, so the network setup is handed to enqueueWork
     * to run on the main thread afterwards.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Debug logging is gated by the common config flag, so nothing is logged unless debugMode
        // is on.
        if (ModConfig.debugMode) {
            LOGGER.info("ParkourBlocks: Common setup initialized");
            LOGGER.info("ParkourBlocks: Registered blocks - {}", ForgeRegistries.BLOCKS.getKey(Blocks.f_50493_));
        }

        // Register network packets
        event.enqueueWork(() -> NetworkHandler.init());
    }

    // Add the parkour block item to a vanilla creative tab
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The block item is also added to the vanilla tab that the mod's own tab follows; the
        // tuner appears only in the mod's tab.
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.accept(PARKOUR_BLOCK_ITEM);
        }
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Runs on the Forge bus because the constructor registers this instance there.
        if (ModConfig.debugMode) {
            LOGGER.info("ParkourBlocks: Server starting");
        }
    }

    // Forge event bus subscriber for player events
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        /**
         * This logger shadows the outer LOGGER inside the nested class; both write under the same
         * debug flag.
         */
        private static final Logger LOGGER = LogUtils.getLogger();

        @SubscribeEvent
        public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
            // Ensure we're on the server side
            if (event.getEntity().m_9236_() instanceof ServerLevel) {
                if (ModConfig.debugMode) {
                    LOGGER.info("ParkourBlocks: Player respawned, ensuring disguises are restored");
                }

                // Get the player and level
                Player player = event.getEntity();
                // The cast holds because the instanceof check above has already proved the level
                // is a ServerLevel.
                ServerLevel level = (ServerLevel)player.m_9236_();

                // Schedule the scan as a task on the server thread
                level.m_7654_().m_6937_(new TickTask(0, () -> {
                    // The position is read when the task runs, not when the respawn event fired,
                    // so it reflects where the player stands once the server gets to the task.
                    BlockPos playerPos = player.m_20183_();
                    // Scan radius reported in the debug log
                    int scanRadius = 8;
                    // Only the chunk holding the player is scanned, whatever scanRadius says;
                    // parkour blocks in neighbouring chunks are not restored here.
                    if (ModConfig.debugMode) {
                        LOGGER.info("Scanning for ParkourBlocks around player at {} with radius {}", playerPos, scanRadius);
                    }

                    // Get the chunk containing the player
                    LevelChunk chunk = level.m_46745_(playerPos);

                    // Get all loaded tile entities in this chunk
                    for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                        // Other block entities in the chunk are skipped; only parkour blocks can
                        // carry a disguise.
                        if (blockEntity instanceof ParkourBlockEntity parkourBlockEntity) {
                            // Check if it has a disguise state
                            if (parkourBlockEntity.getDisguiseState() != null) {
                                // Blocks without a disguise state are left untouched, so their
                                // current appearance is kept.
                                if (ModConfig.debugMode) {
                                    LOGGER.info("Restoring disguise for ParkourBlock at {}", blockEntity.m_58899_());
                                }
                                // Directly call updateBlockStateWithDisguise to restore appearance
                                parkourBlockEntity.updateBlockStateWithDisguise();
                            }
                        }
                    }

                    if (ModConfig.debugMode) {
                        LOGGER.info("ParkourBlocks: Finished restoring disguises around player");
                    }
                }));
            }
        }
    }

    // Event bus for handling events at the CLIENT level
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * This class is subscribed only on the client side, so the client-only Minecraft class is
         * never loaded on a dedicated server.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            BlockEntityRenderers.m_173590_(PARKOUR_BLOCK_ENTITY.get(), ParkourBlockRenderer::new);
            if (ModConfig.debugMode) {
                LOGGER.info("ParkourBlocks: Client setup initialized");
                // The local player's username is written to the log only when debugMode is on.
                LOGGER.info("ParkourBlocks: Minecraft username - {}", Minecraft.m_91087_().m_91094_().m_92546_());
            }
        }
    }
}
