/*
 * Unit checks of the rules the animation model and config keep: clip sampling and easing, loop and
 * clamping, sanitize repairs, library fallbacks, numeric drag limits, text keys, and MotionConfig
 * saving and loading. Clips are built in code. json() serialises with AnimationLibrary.JSON so
 * whole objects compare as strings. Only configSavesLoadsAndFallsBack calls TestClient.fresh(),
 * and it works on config/vanillauiplus.json in the working directory.
 */
package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;
import static vanilla.ui.plus.animation.Clip.Channel.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import vanilla.ui.plus.animation.AnimationLibrary;
import vanilla.ui.plus.animation.Clip;

class RulesTest {
    /**
     * Builds an X track from 0 at t0 to 100 at t1, with the ease set on the first key.
     */
    private static Clip line(Clip.Ease e, double t0, double t1) {
        Clip c = new Clip();
        c.put(X, t0, 0);
        c.put(X, t1, 100);
        c.track(X).getFirst().ease = e;
        return c;
    }

    private static String json(Object o) { return AnimationLibrary.JSON.toJson(o); }

    @Test void sampleEasesBetweenKeys() {
        // Indexed by ordinal. .3 is a quarter of the way from key .2 to key .6, so a straight line
        // gives 25, and each other ease bends that quarter in its own way.
        double[] at = {25, 15.625, 57.8125, 1.5625, 0, 77.5};
        for (Clip.Ease e : Clip.Ease.values()) assertEquals(at[e.ordinal()], line(e, .2, .6).value(X, .3), 1e-9, e.name());
        Clip c = line(Clip.Ease.LINEAR, .2, .6);
        // Before the first key and after the last, the value holds at the end keys. A channel with
        // no keys gives its neutral value: the time itself for PATH and 1 for SCALE_X.
        assertEquals(0, c.value(X, .1));
        assertEquals(100, c.value(X, .9));
        assertEquals(.3, c.value(PATH, .3));
        assertEquals(1, c.value(SCALE_X, .3));
    }

    @Test void loopWrapsElseClampsAndPutClamps() {
        Clip c = line(Clip.Ease.LINEAR, 0, 1);
        c.duration = 1000;
        // elapsed takes milliseconds. 1250 ms of a 1000 ms clip clamps to the end (X = 100)
        // without loop, and wraps to 250 ms, X = 25, with it.
        assertEquals(100, c.elapsed(1250).x());
        c.loop = true;
        assertEquals(25, c.elapsed(1250).x(), 1e-9);
        // put clamps: X at time 2 with value 500 is stored at time 1 with value 200. An OPACITY
        // key at -1 moves to time 0, and the key at .001 then lands on it, leaving .5.
        c.put(X, 2, 500);
        c.put(OPACITY, -1, 5);
        c.put(OPACITY, .001, .5);
        assertEquals(200, c.track(X).getLast().value);
        assertEquals(1, c.track(X).getLast().time);
        assertEquals(0, c.track(OPACITY).getFirst().time);
        assertEquals(.5, c.track(OPACITY).getFirst().value);
    }

    @Test void sanitizeRepairsClip() {
        Clip c = new Clip();
        // The clip is broken in every field: null name, a 1e9 ms duration, 300 Y keys, and SCALE_X
        // keys with a repeated time, a NaN value and an infinite time.
        c.name = null;
        c.duration = 1e9;
        for (int i = 0; i < 300; i++) c.track(Y).add(new Clip.Key(i / 300.0, i));
        for (double[] k : new double[][] {{.5, 2}, {.5, 2.5}, {.8, Double.NaN}, {Double.POSITIVE_INFINITY, 1e6}}) c.track(SCALE_X).add(new Clip.Key(k[0], k[1]));
        c.sanitize();
        // After sanitize, the name is text 119, duration is capped at 10000 and Y keeps 256 keys.
        // SCALE_X ends with times 0, .5, .8: the later .5 key wins, and the other two end up at 3
        // and 1. A duration of 1 rises to the 50 ms minimum.
        assertEquals(UiText.get("vanillauiplus.ui.119"), UiText.name(c.name));
        assertEquals(10000, c.duration);
        assertEquals(256, c.track(Y).size());
        assertEquals(List.of(0.0, .5, .8), c.track(SCALE_X).stream().map(k -> k.time).toList());
        assertEquals(List.of(3.0, 2.5, 1.0), c.track(SCALE_X).stream().map(k -> k.value).toList());
        c.duration = 1;
        c.sanitize();
        assertEquals(50, c.duration);
    }

    @Test void libraryFallbacksAndDanglingBindings() {
        AnimationLibrary l = new AnimationLibrary();
        // title/2 has no binding and falls back to MENU. An unknown id gets null from id(), but
        // get() still returns the CHAT clip.
        assertEquals("MENU", l.id("title/2"));
        assertSame(l.clips.get("MENU"), l.get("title/2"));
        assertNull(l.id("nope"));
        assertSame(l.clips.get("CHAT"), l.get("nope"));
        String id = l.create();
        l.bindings.put("title/2", id);
        assertSame(l.clips.get(id), l.get("title/2"));
        // Removing the bound clip leaves title/2 dangling. After sanitize it falls back to MENU
        // again, and TAB comes back as default-TAB with the stock keys.
        l.clips.remove(id);
        l.clips.remove("TAB");
        l.clips.remove("CHAT"); // deleted in the Studio: an unbound event such as MERGE still gets the CHAT event's clip
        l.sanitize();
        assertSame(l.get("CHAT"), l.get("MERGE"));
        assertEquals("MENU", l.id("title/2"));
        assertEquals("default-TAB", l.id("TAB"));
        assertEquals(json(new AnimationLibrary().clips.get("TAB").track(Y)), json(l.get("TAB").track(Y)));
    }

    @Test void numericDragRanges() {
        // Arguments are name, start, drag units and fine mode. Duration moves 5 per unit (500 +
        // 10·5 = 550) within 50..10000, and stagger stays within 0..200. OPACITY moves .01 per
        // unit. In fine mode PATH moves .001 and X .1 per unit.
        assertEquals(550, NumericDrag.value("duration", 500, 10, false));
        assertEquals(50, NumericDrag.value("duration", 500, -1000, false));
        assertEquals(10000, NumericDrag.value("duration", 9990, 10, false));
        assertEquals(200, NumericDrag.value("stagger", 45, 300, false));
        assertEquals(0, NumericDrag.value("stagger", 45, -100, false));
        assertEquals(-180, NumericDrag.value("ROTATION", 0, -500, false));
        assertEquals(.1, NumericDrag.value("SCALE_X", 1, -1000, false));
        assertEquals(.6, NumericDrag.value("OPACITY", .5, 10, false));
        assertEquals(.51, NumericDrag.value("PATH", .5, 10, true));
        assertEquals(11, NumericDrag.value("X", 10, 10, true));
    }

    @Test void everyTextKeyHasText() throws Exception {
        TreeSet<String> keys = new TreeSet<>(List.of("key.vanillauiplus.open", "category.vanillauiplus"));
        Pattern key = Pattern.compile("\"(vanillauiplus\\.ui\\.\\d+)\"");
        // Collects every quoted vanillauiplus.ui.<digits> key from the main sources. More than 100
        // must turn up, and each must resolve to text other than itself.
        try (Stream<Path> files = Files.walk(Path.of("../../src/main/java"))) {
            for (Path f : files.filter(Files::isRegularFile).toList())
                key.matcher(Files.readString(f)).results().forEach(m -> keys.add(m.group(1)));
        }
        assertTrue(keys.size() > 100, keys::toString);
        for (String k : keys) assertNotEquals(k, UiText.get(k));
        // Older Russian names map to keys 108 onward. A UI key passed to name() resolves, and
        // other strings come back as they are.
        String[] legacy = {"Новое сообщение", "Открытие TAB", "Кнопка меню", "Получить предмет", "Переложить предмет", "Взять предмет",
                "Нести курсором", "Положить предмет", "Подсказка", "Открытие контейнера", "Новая анимация", "Анимация"};
        for (int i = 0; i < legacy.length; i++) assertEquals(UiText.get("vanillauiplus.ui." + (108 + i)), UiText.name(legacy[i]));
        assertEquals(UiText.get("vanillauiplus.ui.118"), UiText.name("vanillauiplus.ui.118"));
        assertEquals("key.vanillauiplus.open", UiText.name("key.vanillauiplus.open"));
        assertEquals("350 ms", String.format(UiText.get("vanillauiplus.ui.040"), 350.0)); // as the game loads it, %f becomes %s
    }

    @Test void configSavesLoadsAndFallsBack() throws Exception {
        TestClient.fresh();
        // defaults is the JSON of a fresh load, the reference for the fallback checks.
        String defaults = json(MotionConfig.load());
        MotionConfig c = MotionConfig.load();
        String id = c.animations.create();
        c.animations.clips.get(id).put(X, .5, 42);
        c.animations.bindings.put("TAB", id);
        c.animations.sanitize();
        c.get(MotionConfig.Target.CHAT).enabled = false;
        c.menu.stagger = 120;
        // save reports success, and a reload matches the saved config in full.
        assertTrue(c.save());
        assertEquals(json(c), json(MotionConfig.load()));
        Path file = Path.of("config/vanillauiplus.json");
        // Unparseable JSON loads the defaults. A file holding only menu.stagger 999 keeps every
        // other default and clamps stagger to 200.
        Files.writeString(file, "{broken");
        assertEquals(defaults, json(MotionConfig.load()));
        Files.writeString(file, "{\"menu\":{\"stagger\":999}}");
        MotionConfig partial = MotionConfig.load();
        assertEquals(200, partial.menu.stagger);
        partial.menu.stagger = new MotionConfig().menu.stagger;
        assertEquals(defaults, json(partial));
        Files.delete(file);
        // With a directory at the path, save reports failure by returning false.
        Files.createDirectories(file);
        assertFalse(c.save());
    }
}
