/*
 * Draws class_339 widgets that MenuMotion manages with a per-frame pose: faded, offset, rotated
 * and scaled about the widget's center. Mouse coordinates are mapped into the widget's
 * untransformed space before the original drawing runs. Hit testing uses the last pose MenuMotion
 * computed and maps the point the same way.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_332;
import net.minecraft.class_339;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import vanilla.ui.plus.MenuMotion;
import vanilla.ui.plus.animation.Clip;

@Mixin(class_339.class)
public abstract class WidgetMixin {
    @Shadow
    protected float field_22765;
    @Shadow
    protected boolean field_22762;

    @WrapMethod(method = "method_25394")
    private void renderButton(class_332 g, int mx, int my, float delta, Operation<Void> original) {
        class_339 w = (class_339) (Object) this;
        if (!w.field_22764 || !MenuMotion.manages(w)) {
            original.call(g, mx, my, delta);
            return;
        }

        Clip.Pose frame = MenuMotion.update(w, mx, my, this.field_22765);
        // Below 0.01 opacity nothing is drawn, and field_22762 is forced false.
        if (frame.opacity() < 0.01) {
            this.field_22762 = false;
            return;
        }

        float savedAlpha = this.field_22765;
        double cx = w.method_46426() + w.method_25368() / 2.0;
        double cy = w.method_46427() + w.method_25364() / 2.0;
        g.method_51448().method_22903();
        try {
            // The multiplication lasts only for this draw; for example, 1.0 at opacity 0.5 draws
            // at 0.5. finally restores the saved value so the factor does not compound across
            // frames.
            this.field_22765 *= (float) frame.opacity();
            // Together these map a point p to center + offset + R·S·(p - center), so rotation and
            // scale pivot on the center. For example, sx 2 on a 20-wide widget at x 100 (center
            // 110) sends its left edge to 90 + frame.x.
            g.method_51448().method_22904(cx + frame.x(), cy + frame.y(), 0.0);
            g.method_51448().method_22907(new Quaternionf().rotationZ((float) Math.toRadians(frame.rotation())));
            g.method_51448().method_22905((float) frame.sx(), (float) frame.sy(), 1.0F);
            g.method_51448().method_22904(-cx, -cy, 0.0);
            original.call(g,
                    (int) Math.floor(frame.localX(mx, my, cx, cy)),
                    (int) Math.floor(frame.localY(mx, my, cx, cy)),
                    delta
            );
        } finally {
            g.method_51452();
            g.method_51448().method_22909();
            this.field_22765 = savedAlpha;
        }
    }

    @WrapMethod(method = "method_25405")
    private boolean hitButton(double mx, double my, Operation<Boolean> original) {
        class_339 w = (class_339) (Object) this;
        if (!MenuMotion.manages(w)) return original.call(mx, my);
        Clip.Pose f = MenuMotion.last(w);
        // The hit threshold of 0.1 is above the draw threshold of 0.01, so a widget between the
        // two is drawn but not clickable.
        if (f.opacity() < 0.1) return false;
        return original.call(
                f.localX(mx, my, w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0),
                f.localY(mx, my, w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0)
        );
    }
}
