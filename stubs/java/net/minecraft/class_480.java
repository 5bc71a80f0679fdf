// Stand-in for Minecraft 1.21.3's Generic3x3ContainerScreen.
package net.minecraft;

public class class_480 extends class_465<class_1716> {
    public class_480(class_1716 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    @Override protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = (field_22789 - field_2792) / 2, y = (field_22790 - field_2779) / 2;
        // Grey box instead of Minecraft's dispenser texture.
        context.method_25294(x, y, x + field_2792, y + field_2779, 0xFFC6C6C6);
    }
}
