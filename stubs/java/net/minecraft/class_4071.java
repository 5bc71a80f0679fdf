// Stand-in for Minecraft 1.21.3's Overlay.
package net.minecraft;

public abstract class class_4071 {
}
