/*
 * Draws content through a Clip.Pose, skipping it when nearly transparent and calling it directly
 * when the pose changes nothing. Otherwise the render callback runs inside a pose transform and a
 * scaled shader alpha, both restored afterward.
 */
package vanilla.ui.plus.animation;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_332;

import org.joml.Quaternionf;

public final class ClipRender {
    public static void draw(class_332 g, Clip.Pose pose, double cx, double cy, Runnable render) {
        if (pose.opacity() < 0.005)
            return;
        // path is not tested because drawing does not use it.
        if (pose.x() == 0 && pose.y() == 0 && pose.sx() == 1 && pose.sy() == 1 && pose.rotation() == 0
                && pose.opacity() == 1) {
            render.run();
            return;
        }
        g.method_51452();
        // The color is cloned so the original values survive until restoration.
        var color = RenderSystem.getShaderColor().clone();
        g.method_51448().method_22903();
        try {
            // The calls receive, in order, the pivot plus the offset, a JOML Z rotation, the
            // scales and the negated pivot.
            g.method_51448().method_22904(cx + pose.x(), cy + pose.y(), 0);
            g.method_51448().method_22907(new Quaternionf().rotationZ((float) Math.toRadians(pose.rotation())));
            g.method_51448().method_22905((float) pose.sx(), (float) pose.sy(), 1);
            g.method_51448().method_22904(-cx, -cy, 0);
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3] * (float) pose.opacity());
            render.run();
        } finally {
            g.method_51452();
            g.method_51448().method_22909();
            RenderSystem.setShaderColor(color[0], color[1], color[2], color[3]);
        }
    }
}
