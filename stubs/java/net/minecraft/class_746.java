// Stand-in for Minecraft 1.21.3's ClientPlayerEntity.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_634 field_3944;

    /** Stand-in constructor: the game's first three parameters. */
    public class_746(class_310 client, class_638 world, class_634 networkHandler) {
        super(world);
        field_3944 = networkHandler;
    }
}
