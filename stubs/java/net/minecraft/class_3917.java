// Stand-in for Minecraft 1.21.3's ScreenHandlerType.
package net.minecraft;

public final class class_3917<T extends class_1703> {
    private class_3917() {}
}
