// Stand-in for Minecraft 1.21.3's StringVisitable.
package net.minecraft;

import java.util.Optional;

public interface class_5348 {
    <T> Optional<T> method_27657(class_5245<T> visitor);

    default String getString() {
        StringBuilder b = new StringBuilder();
        method_27657(s -> { b.append(s); return Optional.empty(); });
        return b.toString();
    }

    interface class_5245<T> { Optional<T> accept(String asString); }
}
