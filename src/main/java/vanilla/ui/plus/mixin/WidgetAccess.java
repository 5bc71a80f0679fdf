/*
 * Generated setter for class_339's field_22762 and invoker for its method_48579, letting other
 * code set that flag and call that method directly.
 */
package vanilla.ui.plus.mixin;

import net.minecraft.class_332;
import net.minecraft.class_339;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_339.class)
public interface WidgetAccess {
    @Accessor("field_22762")
    void vanillauiplus$hovered(boolean hovered);

    @Invoker("method_48579")
    void vanillauiplus$renderWidget(class_332 graphics, int mouseX, int mouseY, float delta);
}
