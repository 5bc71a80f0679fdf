// Stand-in for Minecraft 1.21.3's CharacterVisitor.
package net.minecraft;

public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
