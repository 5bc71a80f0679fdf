// Stand-in for Minecraft 1.21.3's TextRenderer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** 6 px a character, formatting codes none. */
public class class_327 {
    public class_327(Function<class_2960, ?> fonts, boolean validateAdvance) {}

    public int method_1727(String text) { return method_30880(class_5481.method_30747(text, class_2583.field_24360)); }

    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    public int method_30880(class_5481 text) {
        int[] w = {0, 0};
        text.accept((i, style, c) -> { w[0] += w[1] == '§' || c == '§' ? 0 : 6; w[1] = w[1] == '§' ? 0 : c; return true; });
        return w[0];
    }

    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        int max = Math.max(1, width / 6);
        for (String rest : text.getString().split("\n", -1)) {
            for (int cut; rest.length() > max; rest = rest.substring(cut).stripLeading()) {
                cut = rest.lastIndexOf(' ', max) > 0 ? rest.lastIndexOf(' ', max) : max;
                lines.add(class_5481.method_30747(rest.substring(0, cut), class_2583.field_24360));
            }
            lines.add(class_5481.method_30747(rest, class_2583.field_24360));
        }
        return lines;
    }
}
