/*
 * Checks item animations on a chest screen (class_476 over a 27-slot class_1277) by drawing frames
 * into a TestClient.Recorder and reading where each item draw lands. open() builds a world and
 * player, turns off the CONTAINER target and stretches TRANSFER, PICKUP and DROP to 600 ms. It
 * then draws one frame so later frames have a state to compare with. Tests change slots or click,
 * draw frames, and read per-event counters from the screen's inventory state through
 * InventoryMotion.Access.
 */
package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_476;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import vanilla.ui.plus.TestClient.Draw;
import vanilla.ui.plus.TestClient.Recorder;

/** Items moving between the slots of a chest screen, read from the recorded draws. */
class InventoryMotionTest {
    class_310 c;
    class_476 s;
    class_1707 menu;
    class_1277 box = new class_1277(27);
    /**
     * ox, oy are the chest's top-left corner, centred from 176×168. mx, my hold the last mouse
     * position, which every frame() reuses.
     */
    int ox, oy, mx, my;

    @BeforeEach void open() throws Exception {
        c = TestClient.fresh();
        VanillaUiPlus.CONFIG.get(MotionConfig.Target.CONTAINER).enabled = false;
        // longer clips, so that a stalled frame on a busy machine still draws near their start
        for (String e : List.of("TRANSFER", "PICKUP", "DROP")) VanillaUiPlus.CONFIG.animations.get(e).duration = 600;
        var net = new class_634(c); c.field_1687 = new class_638(net); c.field_1724 = new class_746(c, c.field_1687, net);
        box.method_5447(0, stack(7));
        box.method_5447(5, stack(5));
        var inv = c.field_1724.method_31548();
        c.method_1507(s = new class_476(menu = new class_1707(null, 1, inv, box, 3), inv, class_2561.method_43470("Box")));
        // For example, on a 320×240 screen: ox = (320-176)/2 = 72, oy = (240-168)/2 = 36.
        ox = (s.field_22789 - 176) / 2; oy = (s.field_22790 - 168) / 2;
        frame();
    }

    /**
     * Clears world and player so the next fresh client starts without them.
     */
    @AfterEach void close() { c.field_1724 = null; c.field_1687 = null; }

    static class_1799 stack(int n) { return new class_1799(class_1802.field_8477, n); }

    Recorder frame() { var r = new Recorder(); s.method_47413(r, mx, my, 0); return r; }

    /**
     * How many times the screen's inventory state has observed the named event.
     */
    int seen(String event) { return ((InventoryMotion.Access) (Object) s).vanillauiplus$inventoryState().observed(event); }

    /** Clicks slot (x, y) of the chest (relative to the origin). */
    void click(int x, int y) { mx = ox + x + 1; my = oy + y + 1; s.method_25402(mx, my, 0); }

    /** Asserts that the item with that label is drawn within 3 px of (x, y) relative to the origin, and returns its draw. */
    Draw at(Recorder r, String item, int x, int y) {
        Draw d = r.find("item " + item);
        // A label reads like "item 7 at 80,36", and the part after " at " is the slot position.
        // The drawn spot relative to the origin is slot position + translation - origin. For
        // example, label 80,36 drawn at 8,18 means a translation of about (ox-72, oy-18).
        String[] p = d.what().substring(d.what().indexOf(" at ") + 4).split(",");
        float dx = Integer.parseInt(p[0]) + d.x() - ox - x, dy = Integer.parseInt(p[1]) + d.y() - oy - y;
        assertTrue(Math.abs(dx) < 3 && Math.abs(dy) < 3, item + " drawn " + dx + "," + dy + " away from " + x + "," + y);
        return d;
    }

    void rest(Recorder r, String item, int x, int y) {
        Draw d = at(r, item, x, y);
        // At rest also needs the translation to equal the origin exactly and full alpha, beyond
        // at()'s 3 px check.
        assertEquals(List.of(0f, 0f, 1f), List.of(d.x() - ox, d.y() - oy, d.alpha()), d.toString());
    }

    @Test void transferStartsAtTheSourceSlot() throws Exception {
        // Slot 13 is row 1, column 4: 8 + 4·18 = 80, 18 + 18 = 36. Moving the 7 there with no
        // click is read as a transfer, drawn first at the source slot 8,18.
        box.method_5447(0, class_1799.field_8037);
        box.method_5447(13, stack(7));
        at(frame(), "7 at 80,36", 8, 18);
        assertEquals(1, seen("TRANSFER"));
        // 700 ms outlasts the 600 ms clip set in open().
        Thread.sleep(700);
        rest(frame(), "7 at 80,36", 80, 36);
    }

    @Test void pickupThenDragThenDrop() throws Exception {
        click(8, 18);
        mx += 50; // the mouse moved on before the next frame
        at(frame(), "7", 8, 18);
        assertEquals(1, seen("PICKUP"));
        Thread.sleep(750);
        // Once the 600 ms pickup is over, a scale m00 above 1 and one DRAG show the carried item's
        // clip running.
        assertTrue(frame().find("item 7").matrix().m00() > 1, "carried item grows");
        assertEquals(1, seen("DRAG"));
        click(44, 54);
        at(frame(), "7 at 44,54", 44 - 7, 54 - 7); // under the mouse
        assertEquals(1, seen("DROP"));
        Thread.sleep(700);
        rest(frame(), "7 at 44,54", 44, 54);
        // A drop into an empty slot must count as neither a merge nor a transfer.
        assertEquals(0, seen("MERGE") + seen("TRANSFER"));
    }

    @Test void mergeKeepsTheOldStackUnderTheArrivingItems() throws Exception {
        click(8, 18);
        frame();
        // Slot 98,18 is slot 5, holding 5. Clicking it with the 7 carried merges them into 12.
        click(98, 18);
        frame();
        assertEquals(1, seen("MERGE"));
        Thread.sleep(40);
        Recorder r = frame();
        rest(r, "5 at 98,18", 98, 18);
        Draw d = r.find("item 7 at 98,18");
        assertNotEquals(List.of(0f, 0f, 1f), List.of(d.x() - ox, d.y() - oy, d.alpha()), "arriving items move in");
        Thread.sleep(400);
        r = frame();
        rest(r, "12 at 98,18", 98, 18);
        // The pattern matches any draw labelled item 5 or item 7, so only the merged 12 may
        // remain.
        assertTrue(r.draws.stream().noneMatch(e -> e.what().matches("item [57] .*")), r.draws.toString());
    }

    @Test void serverSyncAndItemsFromNowhereAnimateNothing() {
        // The inner set empties index 0 and returns the old 7, and the outer set puts that 7 at
        // index 1. method_7610 then gets this list; the moved 7 must draw at rest at 26,18.
        List<class_1799> all = new ArrayList<>(menu.field_7761.stream().map(class_1735::method_7677).toList());
        all.set(1, all.set(0, class_1799.field_8037));
        menu.method_7610(1, all, class_1799.field_8037);
        rest(frame(), "7 at 26,18", 26, 18);
        // A stack that appears in slot 2 without leaving any other slot is drawn at rest at 44,18
        // at once.
        box.method_5447(2, stack(3));
        rest(frame(), "3 at 44,18", 44, 18);
        for (String e : List.of("TRANSFER", "PICKUP", "DRAG", "DROP", "MERGE", "RECEIVE")) assertEquals(0, seen(e), e);
    }
}
