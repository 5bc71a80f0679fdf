/*
 * Plays the RECEIVE clip on a slot keyed by method_1762's seed when its stack changes or its count
 * grows. The previous stack and start time are kept per seed, and both maps are cleared whenever a
 * different player object is passed.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import vanilla.ui.plus.InventoryMotion;
import vanilla.ui.plus.MotionConfig;
import vanilla.ui.plus.VanillaUiPlus;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_329.class)
public class GuiMixin {
    @Unique
    private final Map<Integer, class_1799> vanillauiplus$old = new HashMap<>();
    @Unique
    private final Map<Integer, Long> vanillauiplus$starts = new HashMap<>();
    @Unique
    private class_1657 vanillauiplus$player;

    @WrapMethod(method = "method_1762")
    private void slot(class_332 g, int x, int y, class_9779 delta, class_1657 player, class_1799 stack,
                      int seed, Operation<Void> original) {
        if (player != vanillauiplus$player) {
            vanillauiplus$old.clear();
            vanillauiplus$starts.clear();
            vanillauiplus$player = player;
        }
        class_1799 old = vanillauiplus$old.get(seed);
        long now = System.nanoTime();
        // An animation starts only if a stack was seen before for this seed and the new one is not
        // method_7960. A change by InventoryMotion.same or a higher method_7947 both count, so a
        // drop from 5 to 3 does not restart it.
        if (old != null && !stack.method_7960() && (!InventoryMotion.same(old, stack) || old.method_7947() < stack.method_7947()))
            vanillauiplus$starts.put(seed, now);
        // Stores method_7972()'s result rather than stack itself as the comparison for the next
        // call.
        vanillauiplus$old.put(seed, stack.method_7972());

        Clip clip = VanillaUiPlus.CONFIG.animations.get("RECEIVE");
        double ms = (now - vanillauiplus$starts.getOrDefault(seed, 0L)) / 1_000_000.0;
        // The pose is the identity once ms reaches clip.duration or when ITEMS is off. A seed that
        // was never started measures from 0L.
        Clip.Pose pose = VanillaUiPlus.CONFIG.get(MotionConfig.Target.ITEMS).enabled && ms < clip.duration
                ? clip.elapsed(ms)
                : Clip.Pose.IDENTITY;
        ClipRender.draw(g, pose, x + 8, y + 8,
                () -> original.call(g, x, y, delta, player, stack, seed));
    }
}
