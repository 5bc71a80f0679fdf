// Stand-in for Minecraft 1.21.3's MinecraftClient.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL11;

/** A window, 20 ticks a second, frames through the screen's method_47413, and input to the screen in scaled GUI coordinates. */
public class class_310 {
    private static class_310 field_1700;
    private final class_1041 field_1704;
    private final class_276 field_1689 = new class_276(true);
    public final class_327 field_1772 = new class_327(id -> null, false);
    public final class_329 field_1705 = new class_329(this);
    public class_437 field_1755;
    public class_638 field_1687;
    public class_746 field_1724;
    private volatile boolean field_1698 = true;
    private long lastTick = System.nanoTime();
    private double mouseX, mouseY;
    private int activeButton = -1;

    public class_310() {
        field_1700 = this;
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("Unable to initialize GLFW");
        field_1704 = new class_1041(1280, 720, "Minecraft 1.21.3");
        field_1689.method_1234(field_1704.method_4489(), field_1704.method_4506());
        long window = field_1704.method_4490();
        GLFW.glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
        GLFW.glfwSetCharModsCallback(window, (w, codePoint, mods) -> onChar(codePoint, mods));
        GLFW.glfwSetMouseButtonCallback(window, (w, button, action, mods) -> onMouseButton(button, action, mods));
        GLFW.glfwSetCursorPosCallback(window, (w, x, y) -> onCursorPos(x, y));
        GLFW.glfwSetScrollCallback(window, (w, h, v) -> onMouseScroll(h, v));
        method_1507(new class_442());
    }

    public static class_310 method_1551() { return field_1700; }

    public class_1041 method_22683() { return field_1704; }

    public class_276 method_1522() { return field_1689; }

    public class_634 method_1562() { return field_1724 == null ? null : field_1724.field_3944; }

    /**
     * This is always null here, unlike the game, which returns the current overlay, such as the
     * loading screen.
     */
    public class_4071 method_18506() { return null; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // A null screen stays null even with no world, unlike the game, which opens the title
        // screen in that case.
        if (screen == null) return;
        class_304.method_1437();
        screen.method_25423(this, field_1704.method_4486(), field_1704.method_4502());
    }

    public void method_1574() {
        field_1705.method_1748();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame, after the ticks due (at most 10) when tick is set. */
    public void method_1523(boolean tick) {
        long now = System.nanoTime();
        int ticks = tick ? (int) Math.min(10, (now - lastTick) / 50_000_000L) : 0;
        lastTick = ticks == 10 ? now : lastTick + ticks * 50_000_000L;
        for (int i = 0; i < ticks; i++) method_1574();
        float delta = Math.min(1, (now - lastTick) / 50_000_000F);
        GL11.glViewport(0, 0, field_1689.field_1482, field_1689.field_1481);
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
        class_332 context = new class_332(this);
        if (field_1724 != null) field_1705.method_1753(context, ignoreFreeze -> delta);
        if (field_1755 != null) field_1755.method_47413(context, (int) scaledX(), (int) scaledY(), delta);
        context.method_51452();
        field_1689.captureFrame();
        GLFW.glfwSwapBuffers(field_1704.method_4490());
        GLFW.glfwPollEvents();
    }

    /** Up to 60 frames a second until method_1592; then CLIENT_STOPPING, the window closes and the process exits. */
    public void method_1514() {
        int status = 0;
        try {
            while (field_1698) {
                long start = System.nanoTime();
                method_1523(true);
                if (GLFW.glfwWindowShouldClose(field_1704.method_4490())) method_1592();
                // The frame rate is held near 60 here, while the game follows its max framerate
                // option.
                Thread.sleep(Math.max(0, (start + 16_666_667L - System.nanoTime()) / 1_000_000L));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            status = 1;
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        field_1704.close();
        GLFW.glfwTerminate();
        System.exit(status);
    }

    public void method_1592() { field_1698 = false; }

    private double scaledX() { return mouseX / field_1704.method_4495(); }

    private double scaledY() { return mouseY / field_1704.method_4495(); }

    /** GLFW callbacks (the game's Keyboard and Mouse), in window coordinates; key bindings count presses while no screen is open. */
    public void onKey(int key, int scancode, int action, int mods) {
        // Key releases reach no screen in this stub, unlike the game, which passes them to the
        // open screen as key releases.
        if (field_1755 != null && action != GLFW.GLFW_RELEASE) field_1755.method_25404(key, scancode, mods);
        else if (field_1755 == null && action == GLFW.GLFW_PRESS) class_304.onKeyPressed(key);
    }

    public void onChar(int codePoint, int mods) {
        if (field_1755 != null) for (char c : Character.toChars(codePoint)) field_1755.method_25400(c, mods);
    }

    public void onMouseButton(int button, int action, int mods) {
        activeButton = action == GLFW.GLFW_PRESS ? button : -1;
        if (field_1755 == null) return;
        if (action == GLFW.GLFW_PRESS) field_1755.method_25402(scaledX(), scaledY(), button);
        else field_1755.method_25406(scaledX(), scaledY(), button);
    }

    public void onCursorPos(double x, double y) {
        double dx = (x - mouseX) / field_1704.method_4495(), dy = (y - mouseY) / field_1704.method_4495();
        mouseX = x; mouseY = y;
        if (field_1755 != null && activeButton != -1) field_1755.method_25403(scaledX(), scaledY(), activeButton, dx, dy);
    }

    public void onMouseScroll(double horizontal, double vertical) {
        if (field_1755 != null) field_1755.method_25401(scaledX(), scaledY(), horizontal, vertical);
    }
}
