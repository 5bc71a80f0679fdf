/*
 * Shifts the background drawing of the four targeted container screens by the distance between
 * their field_2776/field_2800 position and the centered position. The background therefore moves
 * with anything else placed from those fields. The wrapped method_2389 runs inside a pushed
 * transform that is translated by that gap and popped afterwards.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_476;
import net.minecraft.class_480;
import net.minecraft.class_488;
import net.minecraft.class_495;

import org.spongepowered.asm.mixin.Mixin;

/** Keeps centered containers' backgrounds with their shifted widgets. */
@Mixin({
        class_476.class,
        class_495.class,
        class_488.class,
        class_480.class
})
public abstract class CenteredContainerBackgroundMixin extends class_465<class_1703> {
    protected CenteredContainerBackgroundMixin(class_1703 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    @WrapMethod(method = "method_2389")
    private void alignedBackground(class_332 context, float delta, int mouseX, int mouseY, Operation<Void> original) {
        // This is the gap from the centered left edge. For example, field_22789 400 and field_2792
        // 176 give a centered 112 (integer division), so with field_2776 at 120, dx is 8. When
        // field_2776 equals the centered value, dx is 0.
        int dx = this.field_2776 - (this.field_22789 - this.field_2792) / 2;
        int dy = this.field_2800 - (this.field_22790 - this.field_2779) / 2;
        context.method_51448().method_22903();
        try {
            context.method_51448().method_46416(dx, dy, 0);
            original.call(context, delta, mouseX, mouseY);
        } finally {
            // The pop sits in finally so that an exception from the original still leaves the
            // transform stack balanced.
            context.method_51448().method_22909();
        }
    }
}
