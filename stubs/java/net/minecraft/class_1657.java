// Stand-in for Minecraft 1.21.3's PlayerEntity.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private final class_1661 field_7514 = new class_1661(this);

    /** Stand-in constructor. */
    protected class_1657(class_1937 world) { super(world); }

    public class_1661 method_31548() { return field_7514; }
}
