/*
 * Holds the library's animation clips by id and the map from event names to clip ids, seeded with
 * one default clip per Event. Callers resolve clips through get or id, which fall back for unbound
 * "title/" events. sanitize repairs maps that may be null, partial or dangling, rebuilding missing
 * event clips from a fresh default library. create, duplicate and importLatest add clips under
 * random UUID keys. exportClip and importLatest exchange single clips as pretty-printed JSON in a
 * clips folder under the config directory.
 */
package vanilla.ui.plus.animation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import vanilla.ui.plus.UiText;

public final class AnimationLibrary {
    /**
     * Each constant keeps its raw text key in title, and clips store that key as their name;
     * title() resolves it through UiText for display.
     */
    public enum Event {
        CHAT("vanillauiplus.ui.108"), TAB("vanillauiplus.ui.109"), MENU("vanillauiplus.ui.110"),
        RECEIVE("vanillauiplus.ui.111"), TRANSFER("vanillauiplus.ui.112"), PICKUP("vanillauiplus.ui.113"),
        DRAG("vanillauiplus.ui.114"), DROP("vanillauiplus.ui.115"), TOOLTIP("vanillauiplus.ui.116"),
        CONTAINER("vanillauiplus.ui.117");

        public final String title;

        public String title() {
            return UiText.get(title);
        }

        Event(String title) {
            this.title = title;
        }
    }

    /**
     * Shared by export, import and the JSON round trip that deep-copies a clip in duplicate.
     */
    public static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Insertion-ordered, so the seeded clips keep Event declaration order.
     */
    public LinkedHashMap<String, Clip> clips = new LinkedHashMap<>();
    /**
     * Keys are event names, either Event constant names or "title/" strings, and values are clip
     * ids; sanitize drops any entry whose id is not a key of clips.
     */
    public HashMap<String, String> bindings = new HashMap<>();

    public AnimationLibrary() {
        for (var event : Event.values()) {
            var clip = new Clip();
            clip.name = event.title;
            // Durations are in milliseconds; CHAT, TAB, MENU, TOOLTIP and CONTAINER take 350 here,
            // and CONTAINER is overridden just below.
            clip.duration = switch (event) {
                case RECEIVE -> 220;
                case TRANSFER -> 240;
                case PICKUP -> 140;
                case DRAG, DROP -> 160;
                default -> 350;
            };
            if (event == Event.CONTAINER) {
                clip.duration = 240;
                clip.put(Clip.Channel.Y, 0, 18);
                clip.put(Clip.Channel.Y, 1, 0);
            } else if (event == Event.CHAT) {
                clip.put(Clip.Channel.X, 0, -20);
                clip.put(Clip.Channel.X, 1, 0);
                clip.put(Clip.Channel.OPACITY, 0, 0);
                clip.put(Clip.Channel.OPACITY, 0.4, 1);
            } else if (event == Event.TRANSFER || event == Event.DROP || event == Event.PICKUP) {
                clip.put(Clip.Channel.PATH, 0, 0);
                clip.put(Clip.Channel.PATH, 1, 1);
                clip.put(Clip.Channel.Y, 0, 0);
                clip.put(Clip.Channel.Y, 0.5, -9);
                clip.put(Clip.Channel.Y, 1, 0);
            } else if (event == Event.DRAG) {
                clip.put(Clip.Channel.SCALE_X, 0, 1);
                clip.put(Clip.Channel.SCALE_X, 1, 1.08);
                clip.put(Clip.Channel.SCALE_Y, 0, 1);
                clip.put(Clip.Channel.SCALE_Y, 1, 1.08);
            } else {
                // RECEIVE rises from 12, while TAB, MENU and TOOLTIP rise from 14, each fading in
                // over the first 40% of the clip.
                clip.put(Clip.Channel.Y, 0, event == Event.RECEIVE ? 12 : 14);
                clip.put(Clip.Channel.Y, 1, 0);
                clip.put(Clip.Channel.OPACITY, 0, 0);
                clip.put(Clip.Channel.OPACITY, 0.4, 1);
            }
            // Each clip is stored under the event's constant name and bound to itself, so a fresh
            // library resolves every event to its own clip.
            clips.put(event.name(), clip);
            bindings.put(event.name(), event.name());
        }
    }

    /**
     * An unbound "title/" event uses MENU's binding; an id that still matches no clip, including
     * null, falls back to the clip bound to CHAT.
     */
    public Clip get(String event) {
        var id = bindings.get(event);
        if (id == null && event.startsWith("title/"))
            id = bindings.get(Event.MENU.name());
        return clips.getOrDefault(id, clips.get(bindings.get(Event.CHAT.name())));
    }

    /**
     * Applies the same "title/" fallback as get but not the CHAT fallback, so it returns null for
     * other unbound events.
     */
    public String id(String event) {
        var id = bindings.get(event);
        return id == null && event.startsWith("title/") ? bindings.get("MENU") : id;
    }

    public void sanitize() {
        // A fresh library supplies replacement clips for events whose bound clip is missing.
        var defaults = new AnimationLibrary();
        if (clips == null)
            clips = new LinkedHashMap<>();
        if (bindings == null)
            bindings = new HashMap<>();
        clips.entrySet().removeIf(e -> e.getKey() == null || e.getValue() == null);
        clips.values().forEach(Clip::sanitize);
        for (var event : Event.values()) {
            // Also true when the event has no binding, since bindings.get returns null and clips
            // has no null key after the removeIf above.
            if (!clips.containsKey(bindings.get(event.name()))) {
                var id = "default-" + event.name();
                // putIfAbsent keeps a "default-" clip already present, so a repeated repair
                // rebinds to it instead of overwriting edits.
                clips.putIfAbsent(id, defaults.get(event.name()));
                bindings.put(event.name(), id);
            }
        }
        // Runs last, so it drops dangling bindings for non-event names such as "title/" entries,
        // which are not rebuilt.
        bindings.entrySet().removeIf(entry -> !clips.containsKey(entry.getValue()));
    }

    /**
     * The new clip is unbound and starts with Clip's default name, a 500 ms duration and no
     * tracks.
     */
    public String create() {
        var id = UUID.randomUUID().toString();
        clips.put(id, new Clip());
        return id;
    }

    public String duplicate(String id) {
        var next = UUID.randomUUID().toString();
        // Serializing then parsing yields a copy whose track lists and keys are not shared with
        // the source clip.
        var clip = JSON.fromJson(JSON.toJson(clips.get(id)), Clip.class);
        clip.name = UiText.name(clip.name) + UiText.get("vanillauiplus.ui.120");
        clips.put(next, clip);
        return next;
    }

    public Path exportClip(String id) throws Exception {
        var folder = FabricLoader.getInstance().getConfigDir().resolve("vanillauiplus/clips");
        Files.createDirectories(folder);
        // Characters outside letters, digits, "_" and "-" become "_", so id "a/b c" writes
        // clip-a_b_c.json.
        var file = folder.resolve("clip-" + id.replaceAll("[^a-zA-Z0-9_-]", "_") + ".json");
        Files.writeString(file, JSON.toJson(clips.get(id)));
        return file;
    }

    public String importLatest() throws Exception {
        var folder = FabricLoader.getInstance().getConfigDir().resolve("vanillauiplus/clips");
        Files.createDirectories(folder);
        try (var files = Files.list(folder)) {
            // Chooses the .json file with the newest last-modified time; an empty folder throws
            // IllegalStateException.
            var latest = files.filter(p -> p.toString().endsWith(".json")).max(Comparator.comparingLong(p -> p.toFile().lastModified())).orElseThrow(
                    () -> new IllegalStateException(UiText.get("vanillauiplus.ui.121")));
            // The size is checked before the file is read into memory.
            if (Files.size(latest) > 1_000_000)
                throw new IllegalArgumentException(UiText.get("vanillauiplus.ui.122"));
            // Gson returns null for an empty document, which the next check rejects.
            var clip = JSON.fromJson(Files.readString(latest), Clip.class);
            if (clip == null)
                throw new IllegalArgumentException(UiText.get("vanillauiplus.ui.123"));
            clip.sanitize();
            var id = UUID.randomUUID().toString();
            // The imported clip gets a fresh id and is not bound to any event.
            clips.put(id, clip);
            return id;
        }
    }
}
