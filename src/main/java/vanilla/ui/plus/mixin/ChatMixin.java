/*
 * Animates each chat line from the moment its message is added. After method_1815 returns, every
 * line in field_2064 whose comp_895 is the same object as the added message's comp_892 is stamped
 * with the current nanoTime. The text wrapper looks up that stamp by line identity, evaluates the
 * CHAT clip for the elapsed milliseconds and draws the text through ClipRender.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_303;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vanilla.ui.plus.Motion;
import vanilla.ui.plus.MotionConfig;
import vanilla.ui.plus.VanillaUiPlus;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_338.class)
public class ChatMixin {
    @Shadow
    @Final
    private List<class_303.class_7590> field_2064;

    /**
     * The map is keyed by identity, so lookups from the render wrapper match the exact line object
     * that was stamped.
     */
    @Unique
    private final Map<class_303.class_7590, Long> vanillauiplus$arrivals = new IdentityHashMap<>();

    @Inject(method = "method_1815", at = @At("RETURN"))
    private void arrival(class_303 message, CallbackInfo ci) {
        long now = System.nanoTime();
        // Drops timestamps for lines no longer in field_2064, so the map does not keep growing
        // with removed lines.
        vanillauiplus$arrivals.keySet().retainAll(this.field_2064);
        for (class_303.class_7590 line : this.field_2064)
            if (line.comp_895() == message.comp_892()) vanillauiplus$arrivals.putIfAbsent(line, now);
    }

    @WrapOperation(method = "method_1805", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_35720(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;III)I"))
    private int text(class_332 g, class_327 font, class_5481 text, int x, int y, int color,
                     Operation<Integer> original, @Local class_303.class_7590 line) {
        if (Motion.preview || !VanillaUiPlus.CONFIG.get(MotionConfig.Target.CHAT).enabled)
            return original.call(g, font, text, x, y, color);
        Clip.Pose p = VanillaUiPlus.CONFIG.animations.get("CHAT")
                .elapsed((System.nanoTime() - vanillauiplus$arrivals.getOrDefault(line, 0L)) / 1_000_000.0);
        // The one-element array lets the lambda hand back the original call's int result.
        int[] result = {0};
        ClipRender.draw(g, p, x, y + 4, () -> result[0] = original.call(g, font, text, x, y, color));
        return result[0];
    }
}
