/*
 * Animates the class_355 overlay each time it becomes visible. Calls to method_1921 are watched
 * for a false-to-true change, which stamps the start time. The method_1919 wrapper evaluates the
 * TAB clip for the time since then and draws through ClipRender anchored at half the width and 10.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_332;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vanilla.ui.plus.Motion;
import vanilla.ui.plus.MotionConfig;
import vanilla.ui.plus.VanillaUiPlus;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_355.class)
public class TabMixin {
    @Unique
    private boolean vanillauiplus$visible;
    @Unique
    private long vanillauiplus$start;

    @Inject(method = "method_1921", at = @At("HEAD"))
    private void visible(boolean visible, CallbackInfo ci) {
        // Repeated true calls keep the first start, so the clip runs once per showing instead of
        // restarting on every call.
        if (visible && !vanillauiplus$visible) vanillauiplus$start = System.nanoTime();
        vanillauiplus$visible = visible;
    }

    @WrapMethod(method = "method_1919")
    private void render(class_332 g, int width, class_269 board, class_266 objective,
                        Operation<Void> original) {
        // Before any visible call the start is 0, so time is measured from nanoTime's origin.
        Clip.Pose p = Motion.preview || !VanillaUiPlus.CONFIG.get(MotionConfig.Target.TAB).enabled
                ? Clip.Pose.IDENTITY
                : VanillaUiPlus.CONFIG.animations.get("TAB")
                .elapsed((System.nanoTime() - vanillauiplus$start) / 1_000_000.0);
        ClipRender.draw(
                g, p, width / 2.0, 10, () -> original.call(g, width, board, objective)
        );
    }
}
