/*
 * Lets ContainerMixin steer two class_332 item-drawing methods through InventoryMotion's static
 * fields. Both wrappers draw InventoryMotion.renderStack instead of the passed stack when it is
 * set. When renderPose is set, they draw through ClipRender anchored at x + 8, y + 8, so the item
 * and its decorations share one pose.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;

import vanilla.ui.plus.InventoryMotion;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_332.class)
public class ItemMixin {
    @WrapMethod(method = "method_51425(Lnet/minecraft/class_1309;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;IIII)V")
    private void item(class_1309 entity, class_1937 level, class_1799 stack, int x, int y, int seed, int z,
                      Operation<Void> original) {
        // Stack substitution applies even with no pose, as when ContainerMixin supplies a baseline
        // stack with a null pose.
        class_1799 actual = InventoryMotion.renderStack == null ? stack : InventoryMotion.renderStack;
        Clip.Pose p = InventoryMotion.renderPose;
        if (p == null) {
            original.call(entity, level, actual, x, y, seed, z);
            return;
        }
        class_332 g = (class_332) (Object) this;
        ClipRender.draw(g, p, x + 8, y + 8,
                () -> original.call(entity, level, actual, x, y, seed, z));
    }

    @WrapMethod(method = "method_51432(Lnet/minecraft/class_327;Lnet/minecraft/class_1799;IILjava/lang/String;)V")
    private void decorations(class_327 font, class_1799 stack, int x, int y, String text, Operation<Void> original) {
        class_1799 actual = InventoryMotion.renderStack == null ? stack : InventoryMotion.renderStack;
        Clip.Pose p = InventoryMotion.renderPose;
        // Follows the same rule as item, so the decorations stay in step with their item.
        if (p == null) {
            original.call(font, actual, x, y, text);
            return;
        }
        class_332 g = (class_332) (Object) this;
        ClipRender.draw(g, p, x + 8, y + 8,
                () -> original.call(font, actual, x, y, text));
    }
}
