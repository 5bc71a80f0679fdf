// Stand-in for Fabric Loader's FabricLoader API: the development flag and the config directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() { return Loader.INSTANCE; }

    default boolean isDevelopmentEnvironment() { return Boolean.getBoolean("fabric.development"); }

    default Path getConfigDir() { return Path.of("config").toAbsolutePath(); }
}

final class Loader implements FabricLoader {
    static final FabricLoader INSTANCE = new Loader();
}
