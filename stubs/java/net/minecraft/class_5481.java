// Stand-in for Minecraft 1.21.3's OrderedText.
package net.minecraft;

public interface class_5481 {
    boolean accept(class_5224 visitor);

    static class_5481 method_30747(String s, class_2583 style) {
        return visitor -> {
            // Unlike Minecraft, unpaired surrogates pass through instead of becoming U+FFFD.
            for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) if (!visitor.accept(i, style, s.codePointAt(i))) return false;
            return true;
        };
    }
}
