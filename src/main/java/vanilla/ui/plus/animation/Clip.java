/*
 * Describes one animation as per-channel keyframe tracks on a normalized 0–1 timeline, with a
 * duration in milliseconds. put inserts or replaces keys with clamping, value interpolates one
 * channel using the earlier key's ease, sample gathers every channel into a Pose, and elapsed maps
 * milliseconds to normalized time. sanitize bounds every field, and Pose carries the sampled
 * transform with helpers that map a point back through it.
 */
package vanilla.ui.plus.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;

import vanilla.ui.plus.UiText;

public final class Clip {
    /**
     * neutral is returned for a channel without keys, and min and max bound values in both put and
     * sanitize.
     */
    public enum Channel {
        X("vanillauiplus.ui.101", 0, -200, 200), Y("vanillauiplus.ui.102", 0, -200, 200), SCALE_X("vanillauiplus.ui.103", 1, 0.1, 3),
        SCALE_Y("vanillauiplus.ui.104", 1, 0.1, 3), ROTATION("vanillauiplus.ui.105", 0, -180, 180), OPACITY("vanillauiplus.ui.106", 1, 0, 1),
        PATH("vanillauiplus.ui.107", 1, 0, 1);

        public final String label;
        public final double neutral;
        public final double min;
        public final double max;

        public String label() {
            return UiText.get(label);
        }

        Channel(String label, double neutral, double min, double max) {
            this.label = label;
            this.neutral = neutral;
            this.min = min;
            this.max = max;
        }
    }

    public enum Ease {
        LINEAR, SMOOTH, OUT, IN, STEP, BACK;

        /**
         * Maps segment progress t from 0 to 1 to eased progress; SMOOTH gives 0.5 at t = 0.5 while
         * OUT gives 0.875.
         */
        public double map(double t) {
            return switch (this) {
                case LINEAR -> t;
                case SMOOTH -> t * t * (3 - 2 * t);
                case OUT -> 1 - Math.pow(1 - t, 3);
                case IN -> t * t * t;
                // Zero progress holds the earlier key's value until the next key's time is
                // reached.
                case STEP -> 0;
                // Runs from 0 at t = 0 to 1 at t = 1 and overshoots in between, for example about
                // 1.037 at t = 0.8.
                case BACK -> {
                    var z = t - 1;
                    yield 1 + 2.4 * z * z * z + 1.4 * z * z;
                }
            };
        }
    }

    public static final class Key {
        public double time;
        public double value;
        /**
         * Shapes the segment that starts at this key, not the one ending at it.
         */
        public Ease ease = Ease.SMOOTH;

        public Key(double time, double value) {
            this.time = time;
            this.value = value;
        }
    }

    public String name = "vanillauiplus.ui.118";
    public double duration = 500;
    public boolean loop;
    public EnumMap<Channel, List<Key>> tracks = new EnumMap<>(Channel.class);

    /**
     * Creates and stores an empty list on first access, so reading a track through here adds an
     * entry to tracks.
     */
    public List<Key> track(Channel channel) {
        return tracks.computeIfAbsent(channel, unused -> new ArrayList<>());
    }

    public void put(Channel channel, double time, double value) {
        var keys = track(channel);
        time = clamp(time, 0, 1);
        value = clamp(value, channel.min, channel.max);
        for (var key : keys) {
            // A key within 0.002 of the target time is treated as the same key, so its value is
            // replaced and its ease kept.
            if (Math.abs(key.time - time) < 0.002) {
                key.value = value;
                return;
            }
        }
        keys.add(new Key(time, value));
        // The sort keeps keys in ascending time, which value's segment search relies on.
        keys.sort(Comparator.comparingDouble(key -> key.time));
    }

    public double value(Channel channel, double time) {
        var keys = tracks.get(channel);
        if (keys == null || keys.isEmpty())
            return channel == Channel.PATH ? clamp(time, 0, 1) : channel.neutral;
        if (time <= keys.getFirst().time)
            return keys.getFirst().value;
        for (int i = 1; i < keys.size(); i++) {
            var next = keys.get(i);
            var previous = keys.get(i - 1);
            if (time == next.time)
                return next.value;
            if (time < next.time) {
                // With Y keys 14 at 0 and 0 at 1 and SMOOTH ease, time 0.5 gives 14 + (0 - 14) *
                // 0.5 = 7.
                var x = (time - previous.time) / (next.time - previous.time);
                return previous.value + (next.value - previous.value) * previous.ease.map(x);
            }
        }
        // Times past the last key hold its value.
        return keys.getLast().value;
    }

    public Pose sample(double time) {
        // Scales are floored at 0.05 and opacity and path clamped to 0..1.
        return new Pose(value(Channel.X, time), value(Channel.Y, time),
                Math.max(0.05, value(Channel.SCALE_X, time)), Math.max(0.05, value(Channel.SCALE_Y, time)),
                value(Channel.ROTATION, time), clamp(value(Channel.OPACITY, time), 0, 1),
                clamp(value(Channel.PATH, time), 0, 1));
    }

    public Pose elapsed(double ms) {
        // With duration 240, 120 ms gives 0.5; looping turns 300 ms into 0.25, and otherwise time
        // clamps to 1 so the final pose holds.
        var time = Math.max(0, ms) / duration;
        if (loop)
            time %= 1;
        return sample(clamp(time, 0, 1));
    }

    public void sanitize() {
        if (name == null || name.isBlank())
            name = "vanillauiplus.ui.119";
        // Names are capped at 60 characters.
        name = name.substring(0, Math.min(name.length(), 60));
        // Non-finite values fall back to 500, and finite ones are clamped to 50..10000 ms.
        duration = finite(duration, 500, 50, 10_000);
        if (tracks == null)
            tracks = new EnumMap<>(Channel.class);
        for (var channel : Channel.values()) {
            var keys = track(channel);
            keys.removeIf(Objects::isNull);
            for (var key : keys) {
                key.time = finite(key.time, 0, 0, 1);
                key.value = finite(key.value, channel.neutral, channel.min, channel.max);
                if (key.ease == null)
                    key.ease = Ease.SMOOTH;
            }
            keys.sort(Comparator.comparingDouble(key -> key.time));
            // Walking down from the end removes the earlier of two keys closer than 0.002, so the
            // later key survives.
            for (int i = keys.size() - 1; i > 0; i--)
                if (Math.abs(keys.get(i).time - keys.get(i - 1).time) < 0.002)
                    keys.remove(i - 1);
            // Keeps the 256 earliest keys.
            if (keys.size() > 256)
                keys.subList(256, keys.size()).clear();
        }
    }

    /**
     * When a exceeds b the result is always a.
     */
    public static double clamp(double v, double a, double b) {
        return Math.max(a, Math.min(b, v));
    }

    /**
     * The fallback is returned as given, not clamped.
     */
    private static double finite(double v, double fallback, double a, double b) {
        return Double.isFinite(v) ? clamp(v, a, b) : fallback;
    }

    public record Pose(double x, double y, double sx, double sy, double rotation, double opacity, double path) {
        /**
         * Matches the neutral of each channel, with path at 1.
         */
        public static final Pose IDENTITY = new Pose(0, 0, 1, 1, 0, 1, 1);

        public Pose offset(double dx, double dy) {
            return new Pose(x + dx, y + dy, sx, sy, rotation, opacity, path);
        }

        /**
         * Undoes the pose offset, rotation and scale around the pivot (cx, cy) to map point (mx,
         * my) into the unposed frame; localY does the same for y.
         */
        public double localX(double mx, double my, double cx, double cy) {
            var r = Math.toRadians(rotation);
            var dx = mx - cx - x;
            var dy = my - cy - y;
            return cx + (dx * Math.cos(r) + dy * Math.sin(r)) / sx;
        }

        public double localY(double mx, double my, double cx, double cy) {
            var r = Math.toRadians(rotation);
            var dx = mx - cx - x;
            var dy = my - cy - y;
            return cy + (-dx * Math.sin(r) + dy * Math.cos(r)) / sy;
        }
    }
}
