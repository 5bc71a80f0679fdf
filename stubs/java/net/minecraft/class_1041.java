// Stand-in for Minecraft 1.21.3's Window.
package net.minecraft;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/** A GLFW window (OpenGL 3.2 core, forward-compatible) at the automatic GUI scale; it does not resize, so window = framebuffer size. */
public final class class_1041 {
    private final long field_5187;
    private int field_5181, field_5196, field_5180, field_5194;
    private double field_5179;

    /** Stand-in constructor. */
    class_1041(int width, int height, String title) {
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        field_5187 = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (field_5187 == 0) throw new IllegalStateException("Could not create the GLFW window");
        GLFW.glfwMakeContextCurrent(field_5187);
        GL.createCapabilities();
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetFramebufferSize(field_5187, w, h);
        field_5181 = w[0]; field_5196 = h[0];
        method_15997(method_4476(0, false));
    }

    /**
     * forceUnicodeFont is ignored here; the game's version raises an odd result by one when it is
     * set.
     */
    public int method_4476(int guiScale, boolean forceUnicodeFont) {
        int s = 1;
        while (s != guiScale && s < field_5181 && s < field_5196 && field_5181 / (s + 1) >= 320 && field_5196 / (s + 1) >= 240) s++;
        return s;
    }

    public void method_15997(double scaleFactor) {
        field_5179 = scaleFactor; field_5180 = (int) Math.ceil(field_5181 / scaleFactor);
        field_5194 = (int) Math.ceil(field_5196 / scaleFactor);
    }

    public int method_4486() { return field_5180; }

    public int method_4502() { return field_5194; }

    public double method_4495() { return field_5179; }

    public int method_4489() { return field_5181; }

    public int method_4506() { return field_5196; }

    public long method_4490() { return field_5187; }

    void close() {
        Callbacks.glfwFreeCallbacks(field_5187);
        GLFW.glfwDestroyWindow(field_5187);
    }
}
