// Stand-in for Minecraft 1.21.3's TranslatableTextContent.
package net.minecraft;

import java.util.Optional;

public class class_2588 implements class_7417 {
    private final String key, fallback;

    /**
     * The arguments are ignored, so placeholders stay unfilled, unlike the game, which substitutes
     * them.
     */
    public class_2588(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; }

    public String method_11022() { return key; }

    @Override public <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) {
        return visitor.accept(class_2477.method_10517().method_4679(key, fallback == null ? key : fallback));
    }
}
