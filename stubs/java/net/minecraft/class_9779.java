// Stand-in for Minecraft 1.21.3's RenderTickCounter.
package net.minecraft;

public interface class_9779 {
    class_9779 field_51956 = ignoreFreeze -> 1;

    float method_60637(boolean ignoreFreeze);
}
