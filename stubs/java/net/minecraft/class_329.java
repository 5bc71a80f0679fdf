// Stand-in for Minecraft 1.21.3's InGameHud.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_329 {
    private final class_310 field_2035;
    private final class_338 field_2021;
    private final class_355 field_2015;
    private int field_2042;

    public class_329(class_310 client) {
        field_2035 = client; field_2021 = new class_338(client); field_2015 = new class_355(client, this);
    }

    public class_338 method_1743() { return field_2021; }

    public class_355 method_1750() { return field_2015; }

    public int method_1738() { return field_2042; }

    public void method_1748() { field_2042++; }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        method_1759(context, tickCounter);
        field_2021.method_1805(context, field_2042, 0, 0, false);
        if (field_2035.field_1687 == null) return;
        class_269 scoreboard = field_2035.field_1687.method_8428();
        // The Tab key is read directly here, while the game checks the player-list key binding,
        // which players can rebind.
        boolean tab = GLFW.glfwGetKey(field_2035.method_22683().method_4490(), GLFW.GLFW_KEY_TAB) == GLFW.GLFW_PRESS;
        field_2015.method_1921(tab);
        if (tab) field_2015.method_1919(context, context.method_51421(), scoreboard, scoreboard.method_1189(class_8646.field_45156));
    }

    private void method_1759(class_332 context, class_9779 tickCounter) {
        class_1657 player = field_2035.field_1724;
        if (player == null) return;
        int center = context.method_51421() / 2, bottom = context.method_51443(), seed = 1;
        context.method_25294(center - 91, bottom - 22, center + 91, bottom, 0xFF3C3C3C);
        for (int m = 0; m < 9; m++)
            method_1762(context, center - 90 + m * 20 + 2, bottom - 16 - 3, tickCounter, player, player.method_31548().field_7547.get(m), seed++);
    }

    private void method_1762(class_332 context, int x, int y, class_9779 tickCounter, class_1657 player, class_1799 stack, int seed) {
        if (stack.method_7960()) return;
        context.method_51425(player, player.method_37908(), stack, x, y, seed, 0);
        context.method_51431(field_2035.field_1772, stack, x, y);
    }
}
