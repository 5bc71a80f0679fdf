package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.DoubleStream;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import vanilla.ui.plus.animation.AnimationLibrary;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.Clip.Channel;

/** The Studio driven by its own input methods at the places it draws its buttons, in Studio units. */
class StudioTest {
    static final Path CFG = Path.of("config/vanillauiplus.json"), CLIPS = Path.of("config/vanillauiplus/clips");
    class_310 c;
    class_437 parent;
    StudioScreen s;
    /**
     * ui is the Studio-unit to screen scale; rx is the right panel's left edge, ty the timeline's
     * top and tw the track width, all in Studio units.
     */
    float ui, rx, ty, tw;

    @BeforeEach void open() throws Exception {
        c = TestClient.fresh();
        parent = c.field_1755;
        c.method_1507(s = new StudioScreen(parent));
        // The Studio is laid out in 1280×720 units scaled to fit. At 1280×720, ui is 1, rx 1016,
        // ty 450 and tw 648, so the track runs from 346 to 994.
        ui = Math.min(s.field_22789 / 1280f, s.field_22790 / 720f);
        rx = s.field_22789 / ui - 264; // right panel
        ty = s.field_22790 / ui - 270; // timeline
        tw = rx + 264 - 632; // track width, the track starts at x 346
    }

    /**
     * The input methods take screen coordinates, so Studio units are multiplied by ui.
     */
    void press(double x, double y) { s.method_25402(x * ui, y * ui, 0); }
    void drag(double x, double y) { s.method_25403(x * ui, y * ui, 0, 0, 0); }
    void release(double x, double y) { s.method_25406(x * ui, y * ui, 0); }
    void click(double x, double y) { press(x, y); release(x, y); }
    void key(int k, int mods) { s.method_25404(k, 0, mods); }
    void type(String t) { for (char ch : t.toCharArray()) s.method_25400(ch, 0); }
    void enter(String t) { type(t); key(GLFW_KEY_ENTER, 0); }
    /** The client's own path: cursor moved (window pixels), one frame drawn there. */
    void mouse(double x, double y) { double f = ui * c.method_22683().method_4495(); c.onCursorPos(x * f, y * f); c.method_1523(false); }
    static AnimationLibrary lib() { return VanillaUiPlus.CONFIG.animations; }
    /**
     * The newest clip is read as the last key of clips, so clips must keep insertion order.
     */
    static String last() { return List.copyOf(lib().clips.keySet()).getLast(); }
    static String text(String n) { return UiText.get("vanillauiplus.ui." + n); }
    static String json(Object o) { return AnimationLibrary.JSON.toJson(o); }
    static double[] keys(Clip k, Channel ch) { return k.track(ch).stream().flatMapToDouble(e -> DoubleStream.of(e.time, e.value)).toArray(); }
    /**
     * Reads a private Studio field by reflection, for state the Studio does not expose.
     */
    Object field(String name) throws Exception { var f = StudioScreen.class.getDeclaredField(name); f.setAccessible(true); return f.get(s); }

    @Test void newDuplicateAssignDelete() {
        click(509, 22); // New: in simple mode bound to the event
        String created = last();
        // In simple mode the new clip is bound to the selected event, which is CHAT at the start.
        assertEquals(created, lib().id("CHAT"));
        click(583, 22); // Duplicate
        String copy = last();
        // A copy is named after the original's display name plus text 120, and the binding stays
        // on the original.
        assertEquals(UiText.name(lib().clips.get(created).name) + text("120"), lib().clips.get(copy).name);
        assertEquals(created, lib().id("CHAT"));
        click(rx + 125, 197); // advanced mode
        click(845, 22); // Assign
        assertEquals(copy, lib().id("CHAT"));
        click(946, 22); // Delete: the event falls back to a default clip
        assertFalse(lib().clips.containsKey(copy));
        assertEquals("default-CHAT", lib().id("CHAT"));
        // The default that comes back equals a fresh library's CHAT clip.
        assertEquals(json(new AnimationLibrary().get("CHAT")), json(lib().get("CHAT")));
        click(rx + 60, 167); // loop on that default clip; a new clip assigned and deleted leaves it as edited
        click(509, 22);
        click(845, 22);
        click(946, 22);
        assertTrue(lib().get("CHAT").loop);
    }

    @Test void popupRenameDurationLoop() {
        for (int i = 0; i < 3; i++) click(509, 22); // 13 clips: the popup's 12 rows scroll by one
        click(344, 22);
        // A scroll of -5 is clamped to one row, the most that 13 clips over 12 rows allow.
        s.method_25401(0, 0, 0, -5);
        click(300, 57); // the first row, scrolled (clamped to 1): the 2nd clip, TAB
        click(344, 22);
        key(GLFW_KEY_ESCAPE, 0); // Esc closes the popup only
        assertSame(s, c.field_1755);
        // Row 95 edits the name, row 131 the duration, and row 167 holds loop and reset pose.
        click(rx + 125, 95);
        enter("Fade");
        Clip tab = lib().clips.get("TAB");
        assertEquals("Fade", tab.name);
        click(rx + 125, 131);
        enter("5");
        // Typed durations are clamped into 50..10000, as in sanitize.
        assertEquals(50, tab.duration);
        click(rx + 125, 131);
        enter("99999");
        assertEquals(10000, tab.duration);
        click(rx + 60, 167);
        assertTrue(tab.loop);
        click(rx + 190, 167); // Reset pose at the start: no offset, and the path starts at 0
        assertEquals(0, tab.value(Channel.Y, 0));
        assertEquals(0, tab.value(Channel.PATH, 0));
    }

    @Test void typedAndDraggedValuesMakeKeys() {
        click(509, 22);
        Clip k = lib().get("CHAT"); // new and empty, the Studio at its start
        click(rx + 170, 228); // X: released without moving, typing
        enter("-50"); // the other end gets the neutral value
        // Keys read as time, value pairs: -50 at 0, and the neutral 0 at 1.
        assertArrayEquals(new double[] {0, -50, 1, 0}, keys(k, Channel.X), 1e-9);
        click(rx + 170, 228);
        type("9");
        key(GLFW_KEY_A, GLFW_MOD_CONTROL); // clears
        type("123");
        key(GLFW_KEY_BACKSPACE, 0);
        key(GLFW_KEY_ENTER, 0);
        // Ctrl+A cleared the "9", and "123" less one Backspace commits 12.
        assertArrayEquals(new double[] {0, 12, 1, 0}, keys(k, Channel.X), 1e-9);
        click(rx + 170, 228);
        key(GLFW_KEY_BACKSPACE, 0);
        key(GLFW_KEY_BACKSPACE, 0);
        type("0"); // after Backspace typing goes on: 12.0
        key(GLFW_KEY_ENTER, 0);
        assertArrayEquals(new double[] {0, 12, 1, 0}, keys(k, Channel.X), 1e-9);
        click(rx + 170, 228);
        type("7");
        key(GLFW_KEY_ESCAPE, 0); // Esc drops the edit (else the next press would commit it), the Studio stays
        assertSame(s, c.field_1755);
        press(rx + 170, 269); // Y dragged by 30 units
        drag(rx + 200, 269);
        release(rx + 200, 269);
        // A drag of 30 units changes the value by 30.
        assertArrayEquals(new double[] {0, 30, 1, 0}, keys(k, Channel.Y), 1e-6);
        press(610, 300); // scene drag with auto-key
        drag(650, 275);
        release(650, 275);
        // The scene drag of (40, -25) keyed at time 0 gives X 12 + 40 = 52 and Y 30 - 25 = 5.
        assertEquals(52, k.value(Channel.X, 0), 1e-6);
        assertEquals(5, k.value(Channel.Y, 0), 1e-6);
    }

    @Test void advancedModeKeysAndTimeline() {
        Clip k = lib().get("CHAT");
        click(rx + 125, 197); // advanced mode
        // Press then drag: the playhead ends where the drag ends, at .75.
        press(346 + tw / 4, ty + 45); // scrub the playhead to 3/4
        drag(346 + tw * .75, ty + 45);
        release(346 + tw * .75, ty + 45);
        click(rx + 236, 392); // ◇ of Rotation: a key at the playhead
        assertArrayEquals(new double[] {.75, 0}, keys(k, Channel.ROTATION), 1e-6);
        click(rx + 125, 527); // ease of the selected key
        assertEquals(Clip.Ease.OUT, k.track(Channel.ROTATION).getFirst().ease);
        click(rx + 195, 563); // duplicate 0.1 later
        click(rx + 60, 563); // remove the selected key
        // Of the keys at .75 and .85, the removal took the selected original and left the copy.
        assertArrayEquals(new double[] {.85, 0}, keys(k, Channel.ROTATION), 1e-6);
        press(346 + tw * .85, ty + 161); // drag the key on its row
        drag(346 + tw / 2, ty + 161);
        release(346 + tw / 2, ty + 161);
        assertArrayEquals(new double[] {.5, 0}, keys(k, Channel.ROTATION), 1e-6);
        click(rx + 170, 228); // X's value, left with Esc: the Rotation key is no longer the selected one
        key(GLFW_KEY_ESCAPE, 0);
        click(rx + 195, 563); // duplicate key: none on X
        // X keeps the CHAT default keys, -20 at 0 and 0 at 1; with no key selected, duplicate adds
        // nothing.
        assertArrayEquals(new double[] {0, -20, 1, 0}, keys(k, Channel.X), 1e-6);
        press(346 + tw - 2, ty + 69); // the X key at 1 dragged onto the one at 0 takes its place
        drag(300, ty + 69);
        release(300, ty + 69);
        click(rx + 170, 228);
        enter("5");
        // One key is left: the dragged key replaced the one at 0 and then took the value 5.
        assertArrayEquals(new double[] {0, 5}, keys(k, Channel.X), 1e-6);
    }

    @Test void badNumberKeepsClipAndSaysSo() throws Exception {
        String before = json(lib());
        click(rx + 170, 228);
        enter("abc");
        // A value that does not parse changes nothing in the library and shows status 085.
        assertEquals(before, json(lib()));
        assertEquals(text("085"), field("status"));
    }

    @Test void undoRedoSaveClose() throws Exception {
        click(rx + 60, 167); // loop on
        // Ctrl+Z undoes the loop toggle, Ctrl+Y redoes it, and Ctrl+S writes it to disk.
        key(GLFW_KEY_Z, GLFW_MOD_CONTROL);
        assertFalse(lib().get("CHAT").loop);
        key(GLFW_KEY_Y, GLFW_MOD_CONTROL);
        assertTrue(lib().get("CHAT").loop);
        key(GLFW_KEY_S, GLFW_MOD_CONTROL);
        assertTrue(MotionConfig.load().animations.get("CHAT").loop);
        Files.delete(CFG);
        Files.createDirectory(CFG); // saving fails: Esc keeps the Studio open
        key(GLFW_KEY_ESCAPE, 0);
        assertSame(s, c.field_1755);
        assertEquals(text("094"), field("status"));
        // With the file path free again, Esc saves and returns to the parent.
        Files.delete(CFG);
        key(GLFW_KEY_ESCAPE, 0);
        assertSame(parent, c.field_1755);
        assertTrue(Files.isRegularFile(CFG));
    }

    @Test void exportThenImport() {
        // Export writes the selected clip to clip-CHAT.json in the clips directory.
        click(662, 22);
        assertTrue(Files.isRegularFile(CLIPS.resolve("clip-CHAT.json")));
        click(746, 22);
        // Import adds a copy under a new id, equal in content.
        assertNotEquals("CHAT", last());
        assertEquals(json(lib().clips.get("CHAT")), json(lib().clips.get(last())));
        click(845, 22); // Assign: the Studio now edits the imported clip
        assertEquals(last(), lib().id("CHAT"));
    }

    @Test void importErrors() throws Exception {
        // With no file to import the status is 121, with over 1,000,000 characters 122, and with a
        // file holding null 123.
        click(746, 22);
        assertEquals(text("121"), field("status"));
        Path f = CLIPS.resolve("clip-x.json");
        Files.writeString(f, " ".repeat(1_000_001));
        click(746, 22);
        assertEquals(text("122"), field("status"));
        Files.writeString(f, "null");
        click(746, 22);
        assertEquals(text("123"), field("status"));
        // No failed import adds a clip: the library keeps its 10 starting clips.
        assertEquals(10, lib().clips.size());
    }

    @Test void eventSwitchAndItemTestMode() throws Exception {
        // This toggles the CHAT event off; Ctrl+S then saves the switch.
        click(668, 65);
        assertFalse(VanillaUiPlus.CONFIG.get(MotionConfig.Target.CHAT).enabled);
        key(GLFW_KEY_S, GLFW_MOD_CONTROL);
        assertFalse(MotionConfig.load().get(MotionConfig.Target.CHAT).enabled);
        // Event rows are 29 units apart from 82; adding 13 lands inside the fifth row, TRANSFER.
        click(100, 82 + 4 * 29 + 13); // TRANSFER
        click(294, 65); // test mode
        // At 1280×720 the scene centre is (610, 267).
        double cx = 220 + (rx - 236) / 2, cy = 86 + (ty - 88) / 2; // scene centre
        // The item is 16 wide at scene (-108, -42), so (-100, -34) is its middle.
        mouse(cx - 100, cy - 34); // on the item, 16 wide at scene (-108, -42)
        // Button 0 is pressed and later released through the client's own path, giving a pickup
        // and then a drop.
        c.onMouseButton(0, 1, 0);
        assertEquals(AnimationLibrary.Event.PICKUP, field("testEvent"));
        mouse(cx + 22, cy - 9); // over the slot at (12, -18)
        c.onMouseButton(0, 0, 0);
        assertEquals(AnimationLibrary.Event.DROP, field("testEvent"));
        // The dropped item rests at the slot's x, 12.
        assertEquals(12.0, field("restX"));
    }
}
