// Stand-in for Minecraft 1.21.3's ClientPlayNetworkHandler.
package net.minecraft;

/**
 * This stub ignores the client; the game's handler keeps it.
 */
public class class_634 {
    /** Stand-in constructor. */
    public class_634(class_310 client) {}
}
