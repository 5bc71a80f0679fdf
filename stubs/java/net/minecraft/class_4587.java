// Stand-in for Minecraft 1.21.3's MatrixStack.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> field_20898 = new ArrayDeque<>(java.util.List.of(new class_4665(new Matrix4f())));

    public void method_22904(double x, double y, double z) { method_46416((float) x, (float) y, (float) z); }

    public void method_46416(float x, float y, float z) { method_23760().field_21327.translate(x, y, z); }

    public void method_22905(float x, float y, float z) { method_23760().field_21327.scale(x, y, z); }

    public void method_22907(Quaternionf quaternion) { method_23760().field_21327.rotate(quaternion); }

    public void method_22903() { field_20898.addLast(new class_4665(new Matrix4f(method_23760().field_21327))); }

    public void method_22909() {
        if (field_20898.size() == 1) throw new IllegalStateException("Pop of the last matrix");
        field_20898.removeLast();
    }

    public class_4665 method_23760() { return field_20898.getLast(); }

    public static final class class_4665 {
        final Matrix4f field_21327;

        class_4665(Matrix4f positionMatrix) { field_21327 = positionMatrix; }

        public Matrix4f method_23761() { return field_21327; }
    }
}
