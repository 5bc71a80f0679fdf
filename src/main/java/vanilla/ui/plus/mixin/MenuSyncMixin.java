/*
 * Passes this class_1703 to InventoryMotion.contentsSynchronized after method_7610 has handled a
 * state id, item list and carried stack. The TAIL injection runs it after the original body.
 */
package vanilla.ui.plus.mixin;

import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vanilla.ui.plus.InventoryMotion;

@Mixin(class_1703.class)
public abstract class MenuSyncMixin {
    @Inject(method = "method_7610", at = @At("TAIL"))
    private void synchronizedContents(int stateId, List<class_1799> items, class_1799 carried, CallbackInfo ci) {
        InventoryMotion.contentsSynchronized((class_1703) (Object) this);
    }
}
