// Stand-in for Minecraft 1.21.3's Item.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final String field_8014;

    public class_1792(class_1793 settings) { field_8014 = settings.key; }

    @Override public class_1792 method_8389() { return this; }

    public class_1799 method_7854() { return new class_1799(this); }

    /**
     * This is always 64 here, while the game reads each item's own max stack size.
     */
    public int method_7882() { return 64; }

    @Override public String toString() { return field_8014; }

    public static class class_1793 {
        private String key;

        public class_1793 method_63684(String translationKey) {
            key = translationKey;
            return this;
        }
    }
}
