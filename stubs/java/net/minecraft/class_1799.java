// Stand-in for Minecraft 1.21.3's ItemStack.
package net.minecraft;

/**
 * A stack holds only an item and a count, with no data components, so stacks that the game tells
 * apart by components are alike here.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((Void) null);
    private final class_1792 field_8038;
    private int field_8031;

    private class_1799(Void v) { field_8038 = null; }

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) { field_8038 = item.method_8389(); field_8031 = count; }

    public boolean method_7960() { return field_8038 == null || field_8031 <= 0; }

    public class_1792 method_7909() { return method_7960() ? null : field_8038; }

    public int method_7947() { return method_7960() ? 0 : field_8031; }

    public int method_7914() { return method_7960() ? 64 : field_8038.method_7882(); }

    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(field_8038, field_8031); }

    public class_1799 method_46651(int count) { return method_7960() || count <= 0 ? field_8037 : new class_1799(field_8038, count); }

    public static boolean method_31577(class_1799 stack, class_1799 otherStack) { return stack.method_7909() == otherStack.method_7909(); }

    @Override public String toString() { return method_7947() + " " + field_8038; }
}
