// Stand-in for Minecraft 1.21.3's TooltipComponent.
package net.minecraft;

public interface class_5684 {
    /** A line of text, drawn here in drawItems (there are no vertex consumers for drawText). */
    static class_5684 method_32662(class_5481 text) {
        return new class_5684() {
            @Override public int method_32661(class_327 textRenderer) { return 10; }

            @Override public int method_32664(class_327 textRenderer) { return textRenderer.method_30880(text); }

            @Override public void method_32666(class_327 textRenderer, int x, int y, int w, int h, class_332 context) {
                context.method_51430(textRenderer, text, x, y, -1, true);
            }
        };
    }

    int method_32661(class_327 textRenderer);

    int method_32664(class_327 textRenderer);

    default void method_32666(class_327 textRenderer, int x, int y, int width, int height, class_332 context) {}
}
