/*
 * Slides container screens in after they open and holds per-screen state for item animation. Each
 * frame, ScreenMixin calls vanillauiplus$beginFrame, which removes the previous offset from
 * field_2776/field_2800. It then evaluates the CONTAINER clip for the time since method_25426
 * finished and applies the new rounded offset to those fields and to class_339 children. One
 * InventoryMotion per screen tracks the mouse, clicks and slot poses. The slot and floating
 * wrappers pass poses and stacks to ItemMixin through InventoryMotion's static renderPose and
 * renderStack.
 */
package vanilla.ui.plus.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vanilla.ui.plus.InventoryMotion;
import vanilla.ui.plus.Motion;
import vanilla.ui.plus.MotionConfig;
import vanilla.ui.plus.VanillaUiPlus;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

@Mixin(class_465.class)
public abstract class ContainerMixin implements InventoryMotion.Access {
    @Shadow
    @Final
    protected class_1703 field_2797;
    @Shadow
    protected int field_2776;
    @Shadow
    protected int field_2800;

    @Unique
    private long vanillauiplus$opened;
    /**
     * These are the offsets currently added to field_2776 and field_2800. beginFrame subtracts
     * them before adding new ones, so offsets never accumulate.
     */
    @Unique
    private int vanillauiplus$offsetX;
    @Unique
    private int vanillauiplus$offsetY;

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void opened(CallbackInfo ci) {
        vanillauiplus$opened = System.nanoTime();
        // Zeroing means the next beginFrame subtracts nothing, treating the positions method_25426
        // left as unshifted.
        vanillauiplus$offsetY = 0;
        vanillauiplus$offsetX = 0;
    }

    @Override
    public void vanillauiplus$beginFrame() {
        int oldX = vanillauiplus$offsetX;
        int oldY = vanillauiplus$offsetY;
        this.field_2776 -= oldX;
        this.field_2800 -= oldY;
        Clip.Pose pose = (Motion.preview || !VanillaUiPlus.CONFIG.get(MotionConfig.Target.CONTAINER).enabled)
                ? Clip.Pose.IDENTITY
                : VanillaUiPlus.CONFIG.animations.get("CONTAINER")
                .elapsed((System.nanoTime() - vanillauiplus$opened) / 1_000_000.0);
        // Offsets are rounded to whole units. For example, with old offsetX 12 and pose.x 7.6,
        // field_2776 loses 12 and gains 8, and each widget below moves by 8 - 12 = -4.
        vanillauiplus$offsetX = (int) Math.round(pose.x());
        vanillauiplus$offsetY = (int) Math.round(pose.y());
        this.field_2776 += vanillauiplus$offsetX;
        this.field_2800 += vanillauiplus$offsetY;
        class_437 screen = (class_437) (Object) this;
        // Only class_339 children move, and they get the difference between the new and old
        // offsets because their positions already include the old one.
        for (class_364 child : screen.method_25396())
            if (child instanceof class_339 widget) {
                widget.method_46421(widget.method_46426() + vanillauiplus$offsetX - oldX);
                widget.method_46419(widget.method_46427() + vanillauiplus$offsetY - oldY);
            }
    }

    @Unique
    private final InventoryMotion vanillauiplus$inventory = new InventoryMotion();

    @Override
    public InventoryMotion vanillauiplus$inventoryState() {
        return vanillauiplus$inventory;
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void frame(class_332 g, int mx, int my, float delta, CallbackInfo ci) {
        // The mouse position is made relative to field_2776/field_2800 as they stand here, with
        // any offset included.
        vanillauiplus$inventory.update(this.field_2797, mx - this.field_2776, my - this.field_2800);
    }

    @Inject(method = "method_2383", at = @At("HEAD"))
    private void clicked(class_1735 slot, int slotId, int button, class_1713 type, CallbackInfo ci) {
        vanillauiplus$inventory.clicked(slot);
    }

    @WrapMethod(method = "method_2385")
    private void slot(class_332 g, class_1735 slot, Operation<Void> original) {
        // Saves the static values so that finally restores them for outer drawing, even if the
        // original throws.
        Clip.Pose previous = InventoryMotion.renderPose;
        class_1799 oldStack = InventoryMotion.renderStack;
        Clip.Pose pose = vanillauiplus$inventory.slot(slot);
        // A baseline is looked up only when the slot has a pose. If a baseline exists, the item is
        // drawn as that stack with no pose; otherwise the pose, possibly null, goes to ItemMixin.
        var baseline = pose == null ? null : vanillauiplus$inventory.baseline(slot);
        InventoryMotion.renderPose = baseline == null ? pose : null;
        InventoryMotion.renderStack = baseline;
        try {
            original.call(g, slot);
            // Both statics are cleared before the overlay so its drawing is not redirected by
            // ItemMixin.
            InventoryMotion.renderPose = null;
            InventoryMotion.renderStack = null;
            vanillauiplus$inventory.overlay(g, slot, pose);
        } finally {
            InventoryMotion.renderPose = previous;
            InventoryMotion.renderStack = oldStack;
        }
    }

    @WrapMethod(method = "method_2382")
    private void floating(class_332 g, class_1799 stack, int x, int y, String text,
                          Operation<Void> original) {
        Clip.Pose previous = InventoryMotion.renderPose;
        // Cleared so that ItemMixin does not apply a slot's pose to the cursor stack. The cursor
        // pose is applied here instead, anchored at x + 8, y + 8.
        InventoryMotion.renderPose = null;
        try {
            ClipRender.draw(g, vanillauiplus$inventory.cursor(x, y), x + 8, y + 8,
                    () -> original.call(g, stack, x, y, text));
        } finally {
            InventoryMotion.renderPose = previous;
        }
    }
}
