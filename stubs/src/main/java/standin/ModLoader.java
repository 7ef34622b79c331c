// Stand-in host (the game's part): finds mods by META-INF/mods.toml, constructs them and fires their loading events as Forge does.
package standin;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private final List<ModContainer> mods = new ArrayList<>();

    public List<ModContainer> getMods() {
        return mods;
    }

    /** Finds and constructs every mod on the class path, then fires the registry events and loads the configs. */
    public void loadMods(Path gameDir) throws IOException, URISyntaxException, ReflectiveOperationException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = new TomlParser().parse(in);
            }
            List<String> classes = classNames(url);
            List<Config> entries = toml.get("mods");
            for (Config entry : entries) {
                constructMod(entry.get("modId"), classes, loader);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            postToMods(new RegisterEvent(registry));
        }
        // Every config type is loaded here from config under the game directory, at startup. Forge
        // reads server configs only when a world loads, from that world's serverconfig folder.
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                loadConfig(gameDir, config);
                mod.getEventBus().post(new ModConfigEvent.Loading());
            }
        }
    }

    private void constructMod(String modId, List<String> classes, ClassLoader loader) throws ReflectiveOperationException {
        ModContainer container = new ModContainer(modId);
        ModLoadingContext.get().setActiveContainer(container);
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                try {
                    type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(container));
                } catch (NoSuchMethodException e) {
                    type.getConstructor().newInstance();
                }
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(DistExecutor.SIDE)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        ModLoadingContext.get().setActiveContainer(null);
        mods.add(container);
    }

    /** The classes in the class-path root that holds the given mods.toml. */
    private static List<String> classNames(URL modsToml) throws IOException, URISyntaxException {
        List<String> files = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).forEach(files::add);
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(files::add);
            }
        }
        return files.stream().filter(f -> f.endsWith(".class") && !f.contains("module-info"))
                .map(f -> f.substring(0, f.length() - 6).replace('/', '.')).sorted().toList();
    }

    /** Reads or creates config/<modid>-<type>.toml, puts in missing defaults, and binds it to the spec. */
    private static void loadConfig(Path gameDir, ModConfig config) throws IOException {
        Path file = gameDir.resolve("config").resolve(config.getFileName());
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).build()) {
            boolean exists = Files.exists(file);
            if (exists) {
                data.load();
            }
            if (config.getSpec().correct(data) || !exists) {
                data.save();
            }
            config.getSpec().correct(CommentedConfig.copy(data));
        }
    }

    /** Common and client setup, each followed by the work enqueued during it. */
    public void setup() {
        postSetup(new FMLCommonSetupEvent());
        postSetup(new FMLClientSetupEvent());
    }

    /**
     * Each mod gets the setup event in turn on the calling thread, and the queued work runs
     * afterwards. Forge instead sends these parallel events to the mods at the same time on worker
     * threads, then runs the queued work on the main thread.
     */
    private void postSetup(ParallelDispatchEvent event) {
        postToMods(event);
        event.runEnqueuedWork();
    }

    /** Fills every creative tab: its own display items, then what the mods add. */
    public void buildCreativeTabs() {
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id);
            tab.buildContents();
            postToMods(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.f_279569_, id)));
        }
    }

    public void postToMods(Event event) {
        for (ModContainer mod : mods) {
            mod.getEventBus().post(event);
        }
    }
}
