// Stand-in for Minecraft 1.21.3's MessageIndicator.
package net.minecraft;

public final class class_7591 {
    /**
     * This stub cannot be built, unlike the game's record, which has a public constructor.
     */
    private class_7591() {}
}
