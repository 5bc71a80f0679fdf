// Stand-in for Fabric Loader's Knot client launcher: reads fabric.mod.json, calls the `client` entrypoints, starts the game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KnotClient {
    private static boolean initialized;

    private KnotClient() {}

    public static void main(String[] args) throws Throwable {
        init();
        Method main = Class.forName("net.minecraft.client.main.Main", true, ClassLoader.getSystemClassLoader()).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static synchronized void init() {
        if (initialized) return;
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        // Unlike Fabric Loader's Knot, which builds its own class loader, this stub needs
        // KnotClassLoader installed as the JVM's system class loader.
        if (!(loader instanceof KnotClassLoader))
            throw new IllegalStateException("The system class loader is " + loader + ", not Knot: start the JVM with -Djava.system.class.loader=" + KnotClassLoader.class.getName());
        initialized = true;
        try {
            Method init = Class.forName("net.fabricmc.api.ClientModInitializer", true, loader).getMethod("onInitializeClient");
            // Only client entrypoints run, each value taken as a plain class name; Fabric also
            // runs main entrypoints first and accepts method-reference values.
            for (JsonObject mod : mods()) {
                for (JsonElement e : array(mod.getAsJsonObject("entrypoints"), "client")) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    init.invoke(Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("A client entrypoint failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A client entrypoint could not be created", e);
        }
    }

    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods())
            for (JsonElement e : array(mod, "mixins")) configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        return configs;
    }

    private static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(KnotClient.class.getClassLoader().getResources("fabric.mod.json")))
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.get(key) instanceof JsonArray a ? a : new JsonArray();
    }
}
