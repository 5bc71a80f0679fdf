// Stand-in for Minecraft 1.21.3's ButtonWidget.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    protected static final class_7841 field_40754 = Supplier::get;
    protected final class_4241 field_22767;

    /**
     * The narration supplier is dropped, unlike the game, which keeps it to build the button's
     * narration.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        field_22767 = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    public void method_25306() { field_22767.onPress(this); }

    @Override public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int alpha = (int) Math.ceil(field_22765 * 255) << 24, x = method_46426(), y = method_46427();
        // A flat rectangle that lightens when hovered stands in for the game's button sprite.
        context.method_25294(x, y, x + field_22758, y + field_22759, alpha | (field_22762 ? 0x8C8C8C : 0x6F6F6F));
        class_327 font = class_310.method_1551().field_1772;
        context.method_27535(font, method_25369(), x + (field_22758 - font.method_27525(method_25369())) / 2, y + (field_22759 - 8) / 2, alpha | 0xFFFFFF);
    }

    public interface class_4241 { void onPress(class_4185 button); }

    public interface class_7841 { class_5250 createNarrationMessage(Supplier<class_5250> textSupplier); }

    public static class class_7840 {
        private final class_2561 field_40756;
        private final class_4241 field_40757;
        private int field_40759, field_40760, field_40761 = 150, field_40762 = 20;

        public class_7840(class_2561 message, class_4241 onPress) { field_40756 = message; field_40757 = onPress; }

        public class_7840 method_46434(int x, int y, int width, int height) {
            field_40759 = x; field_40760 = y; field_40761 = width; field_40762 = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(field_40759, field_40760, field_40761, field_40762, field_40756, field_40757, field_40754); }
    }
}
