// Stand-in for Minecraft 1.21.3's client main class.
package net.minecraft.client.main;

public class Main {
    public static void main(String[] args) { new net.minecraft.class_310().method_1514(); }
}
