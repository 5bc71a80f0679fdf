// Stand-in for Minecraft 1.21.3's KeyBinding.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Bound to a GLFW key code (the game wraps it in InputUtil.Key). */
public class class_304 {
    private static final Map<Integer, class_304> field_1658 = new HashMap<>();
    private int field_1661;

    public class_304(String translationKey, int code, String category) { field_1658.put(code, this); }

    /** Stand-in for onKeyPressed(InputUtil.Key). */
    static void onKeyPressed(int code) {
        class_304 binding = field_1658.get(code);
        if (binding != null) binding.field_1661++;
    }

    public static void method_1437() { field_1658.values().forEach(b -> b.field_1661 = 0); }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }
}
