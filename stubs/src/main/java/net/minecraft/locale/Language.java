// Stand-in for Minecraft 1.20.1: the English language table, read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() {
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                instance.load();
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private void load() throws IOException, URISyntaxException {
        ClassLoader loader = Language.class.getClassLoader();
        java.util.Set<String> files = new java.util.LinkedHashSet<>();
        for (URL root : Collections.list(loader.getResources("assets/"))) {
            if (root.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(files::add);
                }
            } else {
                File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                for (File namespace : namespaces == null ? new File[0] : namespaces) {
                    if (new File(namespace, "lang/en_us.json").isFile()) {
                        files.add("assets/" + namespace.getName() + "/lang/en_us.json");
                    }
                }
            }
        }
        for (String file : files) {
            for (URL url : Collections.list(loader.getResources(file))) {
                try (InputStream in = url.openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        if (entry.getValue().isJsonPrimitive()) {
                            // Values are stored as written; Minecraft's language loader also
                            // rewrites %d and %f placeholders to %s, which this stub does not do.
                            table.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            }
        }
    }
}
