// Stand-in for Minecraft 1.21.3's Language.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/** Every assets/NAMESPACE/lang/en_us.json on the classpath, read as the game reads language files. */
public class class_2477 {
    private static final Pattern field_11489 = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static volatile class_2477 field_11486;
    private final Map<String, String> map = new HashMap<>();

    public static class_2477 method_10517() {
        if (field_11486 == null) field_11486 = new class_2477();
        return field_11486;
    }

    private class_2477() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources("assets/"))) {
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) try (InputStream in = jar.getInputStream(e)) { method_29425(in, map::put); }
                    }
                } else try (var dirs = Files.list(Path.of(root.toURI()))) {
                    for (Path lang : dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList())
                        try (InputStream in = Files.newInputStream(lang)) { method_29425(in, map::put); }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
    }

    public static void method_29425(InputStream in, BiConsumer<String, String> entryConsumer) {
        JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        json.entrySet().forEach(e -> entryConsumer.accept(e.getKey(), field_11489.matcher(e.getValue().getAsString()).replaceAll("%$1s")));
    }

    public String method_48307(String key) { return method_4679(key, key); }

    public String method_4679(String key, String fallback) { return map.getOrDefault(key, fallback); }

    /**
     * The text is flattened to its plain string with the empty style, so colors and formatting are
     * lost, unlike the game, which keeps each part's style.
     */
    public class_5481 method_30934(class_5348 text) { return class_5481.method_30747(text.getString(), class_2583.field_24360); }
}
