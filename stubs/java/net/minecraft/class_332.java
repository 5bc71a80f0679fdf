// Stand-in for Minecraft 1.21.3's DrawContext.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.joml.Vector2i;

/** Nothing reaches the screen (nor is clipped): each draw ends in method_25294, method_51430 or drawItemModel, for a subclass to watch. */
public class class_332 {
    private final class_310 field_44656;
    private final class_4587 field_44657 = new class_4587();
    private int scissorDepth;

    public class_332(class_310 client) { field_44656 = client; }

    public int method_51421() { return field_44656.method_22683().method_4486(); }

    public int method_51443() { return field_44656.method_22683().method_4502(); }

    public class_4587 method_51448() { return field_44657; }

    public void method_51452() {}

    public void method_44379(int x1, int y1, int x2, int y2) { scissorDepth++; }

    public void method_44380() {
        if (--scissorDepth < 0) throw new IllegalStateException("Scissor stack underflow");
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return x + textRenderer.method_30880(text) + (shadow ? 1 : 0);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        return text == null ? 0 : method_51430(textRenderer, class_5481.method_30747(text, class_2583.field_24360), x, y, color, shadow);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51430(textRenderer, text.method_30937(), x, y, color, shadow);
    }

    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) { return method_51433(textRenderer, text, x, y, color, true); }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return method_51439(textRenderer, text, x, y, color, true); }

    public int method_35720(class_327 textRenderer, class_5481 text, int x, int y, int color) { return method_51430(textRenderer, text, x, y, color, true); }

    public void method_25300(class_327 textRenderer, String text, int x, int y, int color) {
        method_25303(textRenderer, text, x - textRenderer.method_1727(text) / 2, y, color);
    }

    public void method_51427(class_1799 stack, int x, int y) { method_51428(stack, x, y, 0); }

    public void method_51428(class_1799 stack, int x, int y, int seed) {
        method_51425(field_44656.field_1724, field_44656.field_1687, stack, x, y, seed, 0);
    }

    public void method_51425(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
        if (stack.method_7960()) return;
        field_44657.method_22903();
        field_44657.method_46416(0, 0, 150 + z);
        drawItemModel(entity, world, stack, x, y, seed, z);
        field_44657.method_22909();
    }

    /** Stand-in leaf: the game renders the item model here. */
    public void drawItemModel(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {}

    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) { method_51432(textRenderer, stack, x, y, null); }

    public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, String countText) {
        // Only the count is drawn here, unlike the game, which also draws the durability bar and
        // the cooldown shade.
        if (stack.method_7960() || stack.method_7947() == 1 && countText == null) return;
        String count = countText == null ? String.valueOf(stack.method_7947()) : countText;
        field_44657.method_22903();
        field_44657.method_46416(0, 0, 200);
        method_51433(textRenderer, count, x + 19 - 2 - textRenderer.method_1727(count), y + 6 + 3, -1, true);
        field_44657.method_22909();
    }

    /**
     * The data argument is ignored, so no extra component such as a bundle's contents is added,
     * unlike the game, which inserts one after the first line.
     */
    public void method_64038(class_327 textRenderer, List<class_2561> text, Optional<?> data, int x, int y) {
        List<class_5684> lines = new ArrayList<>();
        for (class_2561 line : text) lines.add(class_5684.method_32662(line.method_30937()));
        method_51435(textRenderer, lines, x, y, (sw, sh, mx, my, w, h) -> {
            Vector2i p = new Vector2i(mx, my).add(12, -12);
            if (p.x + w > sw) p.x = Math.max(p.x - 24 - w, 4);
            if (p.y + h + 3 > sh) p.y = sh - h - 3;
            return p;
        }, null);
    }

    public void method_51435(class_327 textRenderer, List<class_5684> components, int x, int y, class_8000 positioner, class_2960 texture) {
        if (components.isEmpty()) return;
        int w = 0, h = components.size() == 1 ? -2 : 0;
        for (class_5684 c : components) {
            w = Math.max(w, c.method_32664(textRenderer));
            h += c.method_32661(textRenderer);
        }
        var p = positioner.method_47944(method_51421(), method_51443(), x, y, w, h);
        int left = p.x(), top = p.y();
        field_44657.method_22903();
        method_25294(left - 3, top - 3, left + w + 3, top + h + 3, 0xF0100010);
        field_44657.method_46416(0, 0, 400);
        for (int i = 0; i < components.size(); i++) {
            components.get(i).method_32666(textRenderer, left, top, w, h, this);
            top += components.get(i).method_32661(textRenderer) + (i == 0 ? 2 : 0);
        }
        field_44657.method_22909();
    }
}
