// Stand-in for Minecraft 1.21.3's MutableText.
package net.minecraft;

import java.util.Optional;

public final class class_5250 implements class_2561 {
    private final class_7417 content;

    class_5250(class_7417 content) { this.content = content; }

    @Override public class_7417 method_10851() { return content; }

    /**
     * Visits only the content, unlike Minecraft, which also visits siblings.
     */
    @Override public <T> Optional<T> method_27657(class_5348.class_5245<T> visitor) { return content.method_27659(visitor); }

    @Override public class_5481 method_30937() { return class_2477.method_10517().method_30934(this); }

    record Literal(String s) implements class_7417 {
        @Override public <T> Optional<T> method_27659(class_5348.class_5245<T> visitor) { return visitor.accept(s); }
    }
}
