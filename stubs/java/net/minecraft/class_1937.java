// Stand-in for Minecraft 1.21.3's World.
package net.minecraft;

public abstract class class_1937 {
    public abstract class_269 method_8428();
}
