// Stand-in for Minecraft 1.21.3's ClientWorld.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_269 scoreboard = new class_269();

    /** Stand-in constructor. */
    public class_638(class_634 networkHandler) {}

    /**
     * This stub has its own scoreboard; the game's world returns its network handler's.
     */
    @Override public class_269 method_8428() { return scoreboard; }
}
