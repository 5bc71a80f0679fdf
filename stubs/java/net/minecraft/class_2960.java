// Stand-in for Minecraft 1.21.3's Identifier.
package net.minecraft;

public final class class_2960 {
    private class_2960() {}
}
