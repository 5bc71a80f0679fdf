/*
 * Holds the animation settings and loads or saves them as vanillauiplus.json in the Fabric config
 * directory through AnimationLibrary.JSON. load returns a usable object even when the file is
 * absent or unreadable, repairing null or out-of-range fields. save reports success as a boolean.
 */
package vanilla.ui.plus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;

import net.fabricmc.loader.api.FabricLoader;

import vanilla.ui.plus.animation.AnimationLibrary;
import vanilla.ui.plus.animation.Clip;

public final class MotionConfig {
    public enum Target { CHAT, TAB, MENU, TOOLTIP, CONTAINER, ITEMS }

    public static final class Toggle {
        public boolean enabled = true;
    }

    public static final class Menu {
        public double stagger = 45;
    }

    public AnimationLibrary animations = new AnimationLibrary();
    public Menu menu = new Menu();
    public EnumMap<Target, Toggle> targets = new EnumMap<>(Target.class);

    public Toggle get(Target target) {
        // Targets absent from the file are created on first access with enabled true, and from
        // then on are saved with the rest.
        return targets.computeIfAbsent(target, unused -> new Toggle());
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("vanillauiplus.json");
    }

    public static MotionConfig load() {
        Path file = file();
        MotionConfig config = null;
        if (Files.exists(file)) {
            try {
                config = AnimationLibrary.JSON.fromJson(Files.readString(file), MotionConfig.class);
                // A null result is turned into an exception so it takes the same warning path as a
                // parse failure.
                if (config == null) throw new IllegalArgumentException("empty file");
            } catch (Exception e) {
                VanillaUiPlus.LOG.warn("Could not read {}, using the defaults: {}", file, e.toString());
            }
        }
        // Fields missing from the JSON arrive as null, so each one is replaced before use.
        if (config == null) config = new MotionConfig();
        if (config.animations == null) config.animations = new AnimationLibrary();
        config.animations.sanitize();
        if (config.menu == null) config.menu = new Menu();
        // A NaN or infinite stagger falls back to the default 45; finite values go through
        // Clip.clamp with bounds 0 and 200.
        config.menu.stagger = Double.isFinite(config.menu.stagger) ? Clip.clamp(config.menu.stagger, 0, 200) : new Menu().stagger;
        if (config.targets == null) config.targets = new EnumMap<>(Target.class);
        return config;
    }

    public boolean save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, AnimationLibrary.JSON.toJson(this));
            return true;
        } catch (Exception e) {
            // Failures are logged with the exception and returned as false rather than thrown.
            VanillaUiPlus.LOG.error("Could not save {}", file, e);
            return false;
        }
    }
}
