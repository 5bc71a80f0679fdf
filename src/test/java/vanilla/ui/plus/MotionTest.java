/*
 * Checks that each animated part is drawn offset or faded just after its trigger, and exactly at
 * its resting place once its clip ends. The parts are the chat line, tab list, tooltip, chest
 * screen, hotbar item and title buttons. Draws go into a TestClient.Recorder. early() and late()
 * choose the frame to read: one 20 ms after a first frame, or one after ten frames 40 ms apart.
 * player() adds a world and player for tests that need an inventory, and down() clears them again.
 */
package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_476;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import vanilla.ui.plus.TestClient.Draw;
import vanilla.ui.plus.TestClient.Recorder;
import vanilla.ui.plus.animation.Clip;

/** Each live animation is drawn moved or faded at the start of its clip and at rest after it. */
class MotionTest {
    class_310 c;

    @BeforeEach void up() throws Exception { c = TestClient.fresh(); }

    @AfterEach void down() { c.field_1724 = null; c.field_1687 = null; }

    /**
     * Runs one draw pass into a new Recorder and returns it for lookups by label.
     */
    static Recorder frame(Consumer<Recorder> draw) { Recorder r = new Recorder(); draw.accept(r); return r; }

    /** A frame at once and one 20 ms later (clips start at opacity 0): the later draw of what. */
    static Draw early(Consumer<Recorder> draw, String what) throws Exception { frame(draw); Thread.sleep(20); return frame(draw).find(what); }

    /** Frames every 40 ms past the longest default clip (350 ms), then one more. */
    static Recorder late(Consumer<Recorder> draw) throws Exception {
        // Ten 40 ms sleeps add up to at least 400 ms, past the 350 ms longest default clip.
        for (int i = 0; i < 10; i++) { frame(draw); Thread.sleep(40); }
        return frame(draw);
    }

    /**
     * Passes if the draw is off (x, y) in either axis or is translucent.
     */
    static void moved(Draw d, float x, float y) { assertTrue(d.x() != x || d.y() != y || d.alpha() < 1, "moved or faded: " + d); }

    /** Drawn under translation (x, y) and opaque: at rest when (x, y) is where the game puts it. */
    static void at(Draw d, float x, float y) { assertEquals(List.of(x, y, 1f), List.of(d.x(), d.y(), d.alpha()), d.toString()); }

    void player() {
        var net = new class_634(c); c.field_1687 = new class_638(net); c.field_1724 = new class_746(c, c.field_1687, net);
    }

    @Test void chatLineSlidesInAndStopsWhenSwitchedOff() throws Exception {
        var chat = c.field_1705.method_1743();
        var chatOn = VanillaUiPlus.CONFIG.get(MotionConfig.Target.CHAT);
        Consumer<Recorder> draw = r -> chat.method_1805(r, c.field_1705.method_1738(), 0, 0, false);
        chat.method_1812(class_2561.method_43470("hello"));
        // A new chat line must be moved or faded 20 ms in. Its resting translation is (4, 0).
        moved(early(draw, "text hello"), 4, 0);
        chatOn.enabled = false; // switching the event off stops its live animation
        // With CHAT off, the very next frame is already at rest. After switching it back on, the
        // line is still at rest after late().
        at(frame(draw).find("text hello"), 4, 0);
        chatOn.enabled = true;
        at(late(draw).find("text hello"), 4, 0);
    }

    @Test void tabListPlaysClipOnOpening() throws Exception {
        var tab = c.field_1705.method_1750();
        Consumer<Recorder> draw = r -> tab.method_1919(r, 320, new class_269(), null);
        // Closing and then reopening the tab list starts its clip, tracked by the header text
        // "Players".
        tab.method_1921(false);
        tab.method_1921(true);
        moved(early(draw, "text Players"), 0, 0);
        at(late(draw).find("text Players"), 0, 0);
    }

    @Test void newTooltipPlaysClip() throws Exception {
        Thread.sleep(200);
        // The tooltip's background fill is the tracked draw.
        Consumer<Recorder> draw = r -> r.method_64038(c.field_1772, List.of(class_2561.method_43470("tip")), Optional.empty(), 20, 30);
        moved(early(draw, "fill"), 0, 0);
        at(late(draw).find("fill"), 0, 0);
    }

    @Test void chestSlidesInWithItsBackground() throws Exception {
        player();
        var box = new class_1277(27);
        box.method_5447(0, new class_1799(class_1802.field_8477, 7));
        var screen = new class_476(new class_1707(null, 1, c.field_1724.method_31548(), box, 3), c.field_1724.method_31548(), class_2561.method_43470("Box"));
        c.method_1507(screen);
        frame(r -> screen.method_47413(r, 0, 0, 0));
        c.method_1507(screen); // again, now that the first frame has loaded its classes
        // ox, oy centre a 176×168 chest. For example, on a 427×240 screen, ox = 251/2 = 125 by
        // integer division and oy = 36.
        int w = screen.field_22789, h = screen.field_22790, ox = (w - 176) / 2, oy = (h - 168) / 2;
        Consumer<Recorder> draw = r -> screen.method_47413(r, 0, 0, 0);
        // The background fill is labelled by its resting corner, so find(bg) picks it out among
        // the fills.
        String bg = "fill " + ox + "," + oy;
        Recorder r = frame(draw);
        Draw item = r.find("item 7 at 8,18"), back = r.find(bg);
        // Just after opening, the background is shifted down. The item at 8,18 has the
        // background's translation plus the origin.
        assertTrue(back.y() > 0, "background moved: " + back);
        assertEquals(List.of(ox + back.x(), oy + back.y()), List.of(item.x(), item.y()), "slots move with the background");
        // After the clip, the item's translation is just the origin and the background's is zero.
        at(late(draw).find("item 7"), ox, oy);
        at(frame(draw).find(bg), 0, 0);
    }

    @Test void hotbarItemPlaysReceiveOnArrivalOnly() throws Exception {
        player();
        var bar = c.field_1724.method_31548().field_7547;
        Consumer<Recorder> draw = r -> c.field_1705.method_1753(r, class_9779.field_51956);
        frame(draw);
        // A stack put into empty index 2 after a first frame plays the receive clip. Setting an
        // equal new stack there again draws at rest at once.
        bar.set(2, new class_1799(class_1802.field_8477, 5));
        moved(early(draw, "item 5"), 0, 0);
        at(late(draw).find("item 5"), 0, 0);
        bar.set(2, new class_1799(class_1802.field_8477, 5));
        at(frame(draw).find("item 5"), 0, 0);
    }

    /** The title screen's buttons: 0..4 the game's main ones, 5 the VanillaUI+ button. */
    static class_339 button(class_437 s, int i) { return Screens.getButtons(s).get(i); }

    /**
     * Labels a button's fill by its resting x,y, so it is found even while drawn shifted.
     */
    static String fill(class_339 b) { return "fill " + b.method_46426() + "," + b.method_46427(); }

    @Test void menuButtonsArriveStaggered() throws Exception {
        // 200 ms between buttons: within 150 ms of method_1507, the first button is moving and the
        // second is not drawn yet.
        VanillaUiPlus.CONFIG.menu.stagger = 200;
        var s = new class_442();
        Consumer<Recorder> draw = r -> s.method_47413(r, 0, 0, 0);
        Recorder r;
        long t;
        int tries = 0;
        do { // again while the machine is too slow to draw within the stagger
            t = System.nanoTime();
            c.method_1507(s);
            Thread.sleep(20);
            r = frame(draw);
        } while (System.nanoTime() - t > 150_000_000 && ++tries < 9);
        moved(r.find(fill(button(s, 0))), 0, 0);
        assertTrue(r.draws.stream().noneMatch(d -> d.what().startsWith(fill(button(s, 1)))), "second button hidden");
        // If each button starts 200 ms after the last, the sixth starts at 5 × 200 = 1000 ms.
        // late() adds over 400 ms for its clip.
        Thread.sleep(1000);
        r = late(draw);
        for (var b : Screens.getButtons(s)) at(r.find(fill(b)), 0, 0);
    }

    @Test void titleButtonOwnClipAndClickWhereDrawn() throws Exception {
        var lib = VanillaUiPlus.CONFIG.animations;
        // right holds X = 40 at time 0 and down holds Y = -30 at time 0. right is bound to the
        // first title button's own id and down to MENU, so button 0 uses its own clip and the
        // others use MENU's.
        String right = lib.create(), down = lib.create();
        lib.clips.get(right).put(Clip.Channel.X, 0, 40);
        lib.clips.get(down).put(Clip.Channel.Y, 0, -30);
        lib.bindings.put(MenuMotion.titleId(0), right);
        lib.bindings.put("MENU", down);
        // Stagger 0, so the first frame already draws every button under its clip.
        VanillaUiPlus.CONFIG.menu.stagger = 0;
        var s = new class_442();
        c.method_1507(s);
        Recorder r = frame(q -> s.method_47413(q, 0, 0, 0));
        at(r.find(fill(button(s, 0))), 40, 0);
        at(r.find(fill(button(s, 1))), 0, -30);
        var studio = button(s, 5);
        int x = studio.method_46426() + 5, y = studio.method_46427() + 5;
        // A press at the Studio button's layout position misses, because MENU draws it 30 px
        // higher. A press 30 px up hits it.
        s.method_25402(x, y, 0);
        assertSame(s, c.field_1755, "not pressed where it no longer is");
        s.method_25402(x, y - 30, 0);
        assertInstanceOf(StudioScreen.class, c.field_1755);
    }
}
