/*
 * Builds a fixed 27-slot container screen that the smoke test drives by setting slot contents and
 * the carried stack directly. The actions are meant to run in the order move, pick, drop, receive,
 * merge, each relying on the state the previous one left. verify then reads the InventoryMotion
 * obtained through the InventoryMotion.Access cast. It requires that TRANSFER, PICKUP, DROP and
 * MERGE were each observed, and that RECEIVE never was.
 */
package vanilla.ui.plus;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

final class SmokeInventory extends class_465<SmokeInventory.TestMenu> {
    static final class TestMenu extends class_1703 {
        final class_1277 items = new class_1277(27);
        TestMenu() {
            super(null, 900);
            // Slots form three rows of nine at an 18-pixel pitch from (8, 24); slot 13 sits at x 8
            // + 4 × 18 = 80, y 24 + 1 × 18 = 42.
            for (int i = 0; i < 27; i++) method_7621(new class_1735(items, i, 8 + i % 9 * 18, 24 + i / 9 * 18));
            // Slot 0 starts with a stack of 8, which move shifts to slot 5.
            items.method_5447(0, new class_1799(class_1802.field_8477, 8));
        }
        public boolean method_7597(class_1657 player) { return true; }
        public class_1799 method_7601(class_1657 player, int index) { return class_1799.field_8037; }
    }

    SmokeInventory() {
        super(new TestMenu(), new class_1661(null), class_2561.method_43470("VanillaUI+ · inventory verification"));
        // The background draw below uses these two fields as the panel's width and height.
        field_2792 = 176; field_2779 = 116;
    }

    @Override public void method_25432() {}
    @Override public void method_25419() {}
    @Override protected void method_2383(class_1735 slot, int index, int button, class_1713 action) {}
    @Override protected void method_2389(class_332 graphics, float delta, int mouseX, int mouseY) {
        // Fills the panel, then draws each slot as an 18-pixel square starting one pixel up and
        // left of the slot position.
        graphics.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFF454C59);
        for (class_1735 slot : field_2797.field_7761)
            graphics.method_25294(field_2776 + slot.field_7873 - 1, field_2800 + slot.field_7872 - 1,
                    field_2776 + slot.field_7873 + 17, field_2800 + slot.field_7872 + 17, 0xFF232934);
    }

    void move() {
        field_2797.items.method_5447(5, field_2797.items.method_5438(0));
        field_2797.items.method_5447(0, class_1799.field_8037);
    }
    void pick() {
        field_2797.method_34254(field_2797.items.method_5438(5));
        field_2797.items.method_5447(5, class_1799.field_8037);
    }
    void drop() {
        // Places the carried stack, which pick took from slot 5, into slot 14, then empties the
        // cursor.
        field_2797.items.method_5447(14, field_2797.method_34255());
        field_2797.method_34254(class_1799.field_8037);
    }
    void receive() {
        // Slot 24 gets 3 items while the cursor holds 5 of the same item; merge then sets slot 24
        // to the combined 8 and empties the cursor.
        field_2797.items.method_5447(24, new class_1799(class_1802.field_8687, 3));
        field_2797.method_34254(new class_1799(class_1802.field_8687, 5));
    }
    void merge() {
        field_2797.items.method_5447(24, new class_1799(class_1802.field_8687, 8));
        field_2797.method_34254(class_1799.field_8037);
    }
    void verify() {
        InventoryMotion.Access access = (InventoryMotion.Access) (Object) this;
        InventoryMotion motion = access.vanillauiplus$inventoryState();
        for (String event : new String[]{"TRANSFER", "PICKUP", "DROP", "MERGE"})
            if (motion.observed(event) == 0) throw new AssertionError("Missing inventory event " + event);
        // Slot contents set directly, as in receive, must not be counted as RECEIVE.
        if (motion.observed("RECEIVE") != 0) throw new AssertionError("Slot population must not animate");
    }
}
