// Stand-in for Minecraft 1.21.3's ChatHud.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** At the game's default options: 320 px wide, 10 unfocused lines of 9 px. */
public class class_338 {
    private final class_310 field_2062;
    private final List<class_303> field_2061 = new ArrayList<>();
    private final List<class_303.class_7590> field_2064 = new ArrayList<>();

    public class_338(class_310 client) { field_2062 = client; }

    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        int bottom = context.method_51443() - 40;
        context.method_51448().method_22903();
        context.method_51448().method_46416(4, 0, 0);
        for (int r = 0; r < field_2064.size() && r < 10; r++) {
            class_303.class_7590 line = field_2064.get(r);
            int age = currentTick - line.comp_895();
            double fade = Math.clamp((1 - age / 200.0) * 10, 0, 1), opacity = focused ? 1 : fade * fade;
            int text = (int) (255 * opacity), y = bottom - r * 9;
            if (text <= 3) continue;
            context.method_25294(-4, y - 9, 328, y, (int) (127.5 * opacity) << 24);
            context.method_51448().method_22903();
            context.method_51448().method_46416(0, 0, 50);
            context.method_35720(field_2062.field_1772, line.comp_896(), 0, y - 8, text << 24 | 0xFFFFFF);
            context.method_51448().method_22909();
        }
        context.method_51448().method_22909();
    }

    public void method_1812(class_2561 message) { method_44811(message, null, null); }

    public void method_44811(class_2561 message, class_7469 signature, class_7591 indicator) {
        class_303 line = new class_303(field_2062.field_1705.method_1738(), message, signature, indicator);
        method_1815(line);
        field_2061.add(0, line);
        if (field_2061.size() > 100) field_2061.removeLast();
    }

    private void method_1815(class_303 message) {
        List<class_5481> lines = field_2062.field_1772.method_1728(message.comp_893(), 320);
        for (int i = 0; i < lines.size(); i++) field_2064.addFirst(new class_303.class_7590(message.comp_892(), lines.get(i), message.comp_894(), i == lines.size() - 1));
        while (field_2064.size() > 100) field_2064.removeLast();
    }
}
