// Stand-in for Minecraft 1.21.3's Items.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8477 = register("diamond"), field_8620 = register("iron_ingot"), field_8687 = register("emerald");

    private static class_1792 register(String id) { return new class_1792(new class_1792.class_1793().method_63684("item.minecraft." + id)); }
}
