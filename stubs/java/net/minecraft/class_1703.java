// Stand-in for Minecraft 1.21.3's ScreenHandler.
package net.minecraft;

import java.util.List;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private class_1799 field_29205 = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) { field_7763 = syncId; }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** Stand-in helper (the game's addPlayerSlots). */
    protected void addPlayerSlots(class_1263 inventory, int left, int top) {
        for (int i = 9; i < 36; i++) method_7621(new class_1735(inventory, i, left + i % 9 * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(inventory, i, left + i * 18, top + 58));
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public void method_34254(class_1799 stack) { field_29205 = stack; }

    public class_1799 method_34255() { return field_29205; }

    /**
     * revision is ignored here, unlike the game's handler, which stores it.
     */
    public void method_7610(int revision, List<class_1799> stacks, class_1799 cursorStack) {
        for (int i = 0; i < stacks.size(); i++) field_7761.get(i).method_7673(stacks.get(i));
        field_29205 = cursorStack;
    }

    /** PICKUP only: take, place, merge or swap; a right click takes half or places one. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (actionType != class_1713.field_7790 || slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 held = slot.method_7677(), cursor = field_29205;
        int n = held.method_7947(), c = cursor.method_7947();
        if (cursor.method_7960()) {
            int take = button == 0 ? n : (n + 1) / 2;
            field_29205 = held.method_46651(take);
            slot.method_7673(held.method_46651(n - take));
        } else if (held.method_7960() || class_1799.method_31577(held, cursor)) {
            // Only the stack's own limit caps the amount placed here; the game's handler also
            // applies the slot's limit and whether it accepts the item.
            int put = Math.min(button == 0 ? c : 1, cursor.method_7914() - n);
            if (put <= 0) return;
            slot.method_7673(cursor.method_46651(n + put));
            field_29205 = cursor.method_46651(c - put);
        } else {
            slot.method_7673(cursor);
            field_29205 = held;
        }
    }
}
