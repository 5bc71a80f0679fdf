// Stand-in for Minecraft 1.21.3's HandledScreen.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected int field_2792 = 176, field_2779 = 166;
    protected final T field_2797;
    protected int field_2776, field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        field_2797 = handler;
    }

    @Override protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int x = field_2776, y = field_2800;
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        for (class_1735 slot : field_2797.field_7761) method_2385(context, slot);
        // Only the title is drawn, at a fixed 8,6, with no player inventory label, slot highlight
        // or tooltip, unlike the game.
        context.method_51439(field_22793, field_22785, 8, 6, 0xFF404040, false);
        class_1799 cursor = field_2797.method_34255();
        if (!cursor.method_7960()) method_2382(context, cursor, mouseX - x - 8, mouseY - y - 8, null);
        context.method_51448().method_22909();
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2385(class_332 context, class_1735 slot) {
        class_1799 stack = slot.method_7677();
        context.method_51448().method_22903();
        context.method_51448().method_46416(0, 0, 100);
        context.method_51428(stack, slot.field_7873, slot.field_7872, slot.field_7873 + slot.field_7872 * field_2792);
        context.method_51432(field_22793, stack, slot.field_7873, slot.field_7872, null);
        context.method_51448().method_22909();
    }

    protected void method_2382(class_332 context, class_1799 stack, int x, int y, String amountText) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(0, 0, 232);
        context.method_51427(stack, x, y);
        context.method_51432(field_22793, stack, x, y, amountText);
        context.method_51448().method_22909();
    }

    private boolean method_2387(class_1735 slot, double x, double y) {
        x -= field_2776 + slot.field_7873;
        y -= field_2800 + slot.field_7872;
        return x >= -1 && x < 17 && y >= -1 && y < 17;
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        for (class_1735 slot : field_2797.field_7761)
            if (method_2387(slot, mouseX, mouseY)) {
                // Every slot click is sent with this one action type whatever the button or Shift,
                // unlike the game, which quick-moves on Shift-click and also handles drags and
                // clicks outside the window.
                method_2383(slot, slot.field_7874, button, class_1713.field_7790);
                return true;
            }
        return false;
    }

    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        field_2797.method_7593(slot != null ? slot.field_7874 : slotId, button, actionType, field_22787.field_1724);
    }
}
