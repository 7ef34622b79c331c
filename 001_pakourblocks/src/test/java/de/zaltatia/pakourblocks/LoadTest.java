/*
 * Starts a Host with no config file and captures its startup log. It then checks the registrations
 * and the creative tabs, and that every network packet type goes through without an error log. It
 * also checks that the default config is written with debugMode false. Further tests cover the
 * block item's tooltips, including the disguise line, and confirm that the old block-mode packet
 * changes neither the block nor the chat.
 */
package de.zaltatia.pakourblocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.config.ModConfig;
import de.zaltatia.pakourblocks.item.TunerItem;
import de.zaltatia.pakourblocks.movement.MovementSequence;
import de.zaltatia.pakourblocks.network.NetworkHandler;
import de.zaltatia.pakourblocks.network.PacketSetBlockEffects;
import de.zaltatia.pakourblocks.network.PacketSetBlockMode;
import de.zaltatia.pakourblocks.network.PacketSetMovementSequence;
import de.zaltatia.pakourblocks.network.PacketSetPaused;
import de.zaltatia.pakourblocks.network.PacketSyncBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class LoadTest {
    @TempDir
    static Path gameDir;
    static Host host;
    static String startLog;

    @BeforeAll
    static void start() throws Exception {
        // The startup log is kept to prove no debug lines appear while debugMode is at its
        // default.
        startLog = Play.output(() -> host = new Host(gameDir));
    }

    /**
     * Builds an id in the mod's own namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(ParkourBlocksMod.MODID, path);
    }

    // Job 1
    @Test
    void job01_loadRegistersContentPacketsAndConfig() throws Exception {
        Item blockItem = ParkourBlocksMod.PARKOUR_BLOCK_ITEM.get();
        Item tuner = ParkourBlocksMod.TUNER_ITEM.get();
        // assertSame checks that each registry lookup by id returns the very instance the mod
        // holds, not just an equal one.
        assertSame(ParkourBlocksMod.PARKOUR_BLOCK.get(), BuiltInRegistries.f_256975_.m_7745_(id("parkour_block")));
        assertSame(ParkourBlocksMod.PARKOUR_BLOCK.get(), ((BlockItem) BuiltInRegistries.ITEM.m_7745_(id("parkour_block"))).m_40614_());
        assertInstanceOf(TunerItem.class, BuiltInRegistries.ITEM.m_7745_(id("tuner")));
        // The tuner does not stack beyond 1.
        assertEquals(1, tuner.getMaxStackSize());
        assertSame(ParkourBlocksMod.PARKOUR_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(id("parkour_block")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id("parkour_tab"));
        assertEquals("Parkour Blocks", tab.getDisplayName().getString());
        assertSame(blockItem, tab.getIconItem().m_41720_());
        // The mod's tab must list exactly the block item, then the tuner, in that order.
        assertEquals(List.of(blockItem, tuner), tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
        CreativeModeTab building = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("minecraft", "building_blocks"));
        // The block item must also appear in the vanilla building blocks tab.
        assertTrue(building.getDisplayItems().stream().anyMatch(stack -> stack.m_41720_() == blockItem));

        // No parkour block stands here, so each packet's handler must cope with a missing block
        // entity without logging ERROR.
        BlockPos nowhere = new BlockPos(40, 64, 40);
        String log = Play.output(() -> {
            NetworkHandler.CHANNEL.sendToServer(new PacketSetBlockMode(nowhere, "none"));
            NetworkHandler.CHANNEL.sendToServer(new PacketSetBlockEffects(nowhere, List.of()));
            NetworkHandler.CHANNEL.sendToServer(new PacketSetMovementSequence(nowhere, new MovementSequence(), false));
            NetworkHandler.CHANNEL.sendToServer(new PacketSetPaused(nowhere, false));
            // The sync packet goes from server to client, to players tracking the chunk at
            // nowhere.
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> host.serverLevel().m_46745_(nowhere)),
                    new PacketSyncBlockEntity(nowhere, List.of()));
            host.pump();
        });
        assertFalse(log.contains("ERROR"), log);

        // The first start writes the default config file, with debugMode false.
        assertTrue(Files.readString(gameDir.resolve("config/saroparkourblocks-common.toml")).contains("debugMode = false"));
        assertFalse(ModConfig.debugMode);
        assertFalse(startLog.contains("ParkourBlocks: Common setup initialized"), startLog);
    }

    // Job 2
    @Test
    void job02_tooltipsShowTheTwoLinesAndTheDisguise() {
        host.hold(Host.parseItem("saroparkourblocks:parkour_block"), ItemStack.EMPTY);
        // The translation keys are checked against their translated text. A line equal to a raw
        // key would mean a missing translation.
        List<String> keys = List.of("tooltip.saroparkourblocks.parkour_block", "tooltip.saroparkourblocks.parkour_block_tuner");
        List<String> lines = host.tooltip();
        assertEquals(List.of("Parkour Block", Component.m_237115_(keys.get(0)).getString(), Component.m_237115_(keys.get(1)).getString()), lines);
        assertFalse(lines.contains(keys.get(0)) || lines.contains(keys.get(1)), "untranslated: " + lines);

        // The block is placed at (2, 64, 2) and disguised as an x-axis oak log.
        BlockPos pos = Play.parkour(host, 2, 2);
        Play.disguise(host, pos, Host.parseItem("minecraft:oak_log[axis=x]"), Direction.UP);
        host.pick(pos);
        lines = host.tooltip();
        // The picked stack's tooltip gains a fourth line naming the disguise block and its state
        // property.
        assertEquals(4, lines.size());
        assertEquals("Disguised as: Oak Log (axis=x)", lines.get(3));
    }

    // Job 15
    @Test
    void job15_oldBlockModePacketIsAcceptedAndDoesNothing() throws Exception {
        BlockPos pos = Play.parkour(host, 4, 4);
        // Snapshot of the block entity's saved data plus the block state string, compared after
        // the packet.
        String before = Play.entity(host.serverLevel(), pos).saveWithoutMetadata() + " " + host.serverLevel().m_8055_(pos);
        int chat = host.serverPlayer().chat.size();
        String log = Play.output(() -> {
            NetworkHandler.CHANNEL.sendToServer(new PacketSetBlockMode(pos, "moving"));
            host.pump();
        });
        // The "moving" mode must be accepted with no error or exception, and must add no chat
        // line.
        assertFalse(log.contains("ERROR") || log.contains("Exception"), log);
        assertEquals(before, Play.entity(host.serverLevel(), pos).saveWithoutMetadata() + " " + host.serverLevel().m_8055_(pos));
        assertEquals(chat, host.serverPlayer().chat.size());
    }
}
