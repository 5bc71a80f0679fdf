// Stand-in for Minecraft 1.21.3's ClickableWidget.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    protected int field_22758, field_22759;
    private int field_22760, field_22761;
    private class_2561 field_22754;
    protected boolean field_22762;
    public boolean field_22763 = true, field_22764 = true;
    protected float field_22765 = 1.0F;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        field_22760 = x; field_22761 = y; field_22758 = width; field_22759 = height; field_22754 = message;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public int method_46426() { return field_22760; }

    public int method_46427() { return field_22761; }

    public void method_46421(int x) { field_22760 = x; }

    public void method_46419(int y) { field_22761 = y; }

    public int method_25368() { return field_22758; }

    public int method_25364() { return field_22759; }

    public class_2561 method_25369() { return field_22754; }

    public void method_25348(double mouseX, double mouseY) {}

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= field_22760 && mouseY >= field_22761 && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }
}
