// Stand-in for Minecraft 1.21.3's Screen.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) { field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client; field_22793 = client.field_1772; field_22789 = width; field_22790 = height;
        field_22786.clear();
        field_33816.clear();
        focused = null;
        // Only AFTER_INIT fires here, while with Fabric API, BEFORE_INIT also fires before the
        // screen's own init.
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {}

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        field_33816.add(drawableElement);
        field_22786.add(drawableElement);
        return drawableElement;
    }

    @Override public List<? extends class_364> method_25396() { return field_22786; }

    public void method_47413(class_332 context, int mouseX, int mouseY, float delta) { method_25394(context, mouseX, mouseY, delta); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : List.copyOf(field_33816)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) { context.method_25294(0, 0, field_22789, field_22790, 0xFF101010); }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE || !method_25422()) return class_4069.super.method_25404(keyCode, scanCode, modifiers);
        method_25419();
        return true;
    }

    public boolean method_25422() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25432() {}

    public void method_25393() {}

    public boolean method_25421() { return true; }

    public static boolean method_25442() {
        long window = class_310.method_1551().method_22683().method_4490();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    @Override public boolean method_25397() { return dragging; }

    @Override public void method_25398(boolean dragging) { this.dragging = dragging; }

    @Override public class_364 method_25399() { return focused; }

    @Override public void method_25395(class_364 focused) { this.focused = focused; }

    /** Added to Screen by Fabric API's mixin for Screens.getButtons. */
    public List<class_339> fabric_getButtons() {
        // This list supports only get, size and add, so remove and set throw
        // UnsupportedOperationException, unlike Fabric API's list, which also removes and replaces
        // buttons.
        return new AbstractList<>() {
            @Override public class_339 get(int index) { return widgets().get(index); }

            @Override public int size() { return widgets().size(); }

            @Override public void add(int index, class_339 widget) {
                List<class_339> widgets = widgets();
                field_33816.add(index < widgets.size() ? field_33816.indexOf(widgets.get(index)) : field_33816.size(), widget);
                field_22786.add(widget);
            }

        };
    }

    private List<class_339> widgets() {
        List<class_339> widgets = new ArrayList<>();
        for (class_4068 drawable : field_33816) if (drawable instanceof class_339 widget) widgets.add(widget);
        return widgets;
    }
}
