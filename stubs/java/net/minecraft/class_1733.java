// Stand-in for Minecraft 1.21.3's ShulkerBoxScreenHandler.
package net.minecraft;

public class class_1733 extends class_1703 {
    public class_1733(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(null, syncId);
        for (int i = 0; i < 27; i++) method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addPlayerSlots(playerInventory, 8, 84);
    }

    @Override public boolean method_7597(class_1657 player) { return true; }

    /**
     * Shift-clicking moves nothing here, unlike the game, which moves the stack between the box
     * and the player inventory.
     */
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
