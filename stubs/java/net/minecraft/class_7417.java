// Stand-in for Minecraft 1.21.3's TextContent.
package net.minecraft;

import java.util.Optional;

public interface class_7417 {
    default <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) { return Optional.empty(); }
}
