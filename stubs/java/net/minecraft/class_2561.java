// Stand-in for Minecraft 1.21.3's Text.
package net.minecraft;

public interface class_2561 extends class_5348 {
    class_7417 method_10851();

    class_5481 method_30937();

    static class_5250 method_43470(String s) { return new class_5250(new class_5250.Literal(s)); }

    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key, null, new Object[0])); }
}
