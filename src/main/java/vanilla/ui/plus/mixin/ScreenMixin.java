/*
 * Calls vanillauiplus$beginFrame at the start of method_47413 on any class_437 that implements
 * InventoryMotion.Access, which ContainerMixin adds to class_465. Container offsets are therefore
 * refreshed before that method's own work, and other screens are untouched.
 */
package vanilla.ui.plus.mixin;

import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vanilla.ui.plus.InventoryMotion;

@Mixin(class_437.class)
public abstract class ScreenMixin {
    @Inject(method = "method_47413", at = @At("HEAD"))
    private void beginFrame(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this instanceof InventoryMotion.Access container) container.vanillauiplus$beginFrame();
    }
}
