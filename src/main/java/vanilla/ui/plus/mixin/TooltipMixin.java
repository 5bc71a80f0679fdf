/*
 * Restarts the TOOLTIP clip whenever tooltip drawing resumes after a pause, and draws every
 * tooltip through ClipRender anchored at its x, y. Both timestamps are static, so all class_332
 * instances share one animation state.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;
import net.minecraft.class_8000;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import vanilla.ui.plus.Motion;
import vanilla.ui.plus.MotionConfig;
import vanilla.ui.plus.VanillaUiPlus;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_332.class)
public class TooltipMixin {
    @Unique
    private static long vanillauiplus$last;
    @Unique
    private static long vanillauiplus$start;

    @WrapMethod(method = "method_51435")
    private void render(class_327 font, List<class_5684> lines, int x, int y, class_8000 pos,
                        class_2960 background, Operation<Void> original) {
        long now = System.nanoTime();
        // A gap of more than 150 ms restarts the clip. A tooltip drawn every 16 ms keeps its
        // start, while one drawn after 200 ms with none in between starts over.
        if (now - vanillauiplus$last > 150_000_000L) vanillauiplus$start = now;
        vanillauiplus$last = now;
        Clip.Pose p = Motion.preview || !VanillaUiPlus.CONFIG.get(MotionConfig.Target.TOOLTIP).enabled
                ? Clip.Pose.IDENTITY
                : VanillaUiPlus.CONFIG.animations.get("TOOLTIP").elapsed((now - vanillauiplus$start) / 1_000_000.0);
        // The anchor is the tooltip's x, y as passed in.
        ClipRender.draw(
                (class_332) (Object) this, p, x, y, () -> original.call(font, lines, x, y, pos, background)
        );
    }
}
