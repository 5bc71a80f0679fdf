// Stand-in for Minecraft 1.21.3's Selectable.
package net.minecraft;

public interface class_6379 {
}
