/*
 * Converts a drag distance into a new value for a named field. "duration" and "stagger" have fixed
 * ranges, and any other name must be a Clip.Channel constant, or valueOf throws. A fine drag moves
 * a tenth as far: duration 500 dragged 30 fine gives 500 + 30 × 5 × 0.1 = 515.
 */
package vanilla.ui.plus;

import vanilla.ui.plus.animation.Clip;

public final class NumericDrag {
    public static double value(String name, double start, double dragDistance, boolean fine) {
        double min; double max; double unitsPerPixel;
        if (name.equals("duration")) { min = 50; max = 10000; unitsPerPixel = 5; }
        else if (name.equals("stagger")) { min = 0; max = 200; unitsPerPixel = 1; }
        else {
            Clip.Channel channel = Clip.Channel.valueOf(name);
            min = channel.min; max = channel.max;
            unitsPerPixel = switch (channel) { case SCALE_X, SCALE_Y, OPACITY, PATH -> 0.01; default -> 1; };
        }
        // Round to three decimals, then clamp to the field's range.
        return Clip.clamp(Math.rint((start + dragDistance * unitsPerPixel * (fine ? 0.1 : 1)) * 1000) / 1000, min, max);
    }
    private NumericDrag() {}
}
