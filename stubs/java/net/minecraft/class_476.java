// Stand-in for Minecraft 1.21.3's GenericContainerScreen.
package net.minecraft;

public class class_476 extends class_465<class_1707> {
    private final int field_2864;

    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2864 = handler.method_17388(); field_2779 = 114 + field_2864 * 18;
    }

    /**
     * Fills flat grey boxes where Minecraft draws the container texture.
     */
    @Override protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (field_22789 - field_2792) / 2, y = (field_22790 - field_2779) / 2, top = field_2864 * 18 + 17;
        context.method_25294(x, y, x + field_2792, y + top, 0xFFC6C6C6);
        context.method_25294(x, y + top, x + field_2792, y + top + 96, 0xFFC6C6C6);
    }
}
