/*
 * Edits animation clips held in the shared config library and previews them live for the chosen
 * event. Render lays out a fixed 1280 by 720 unit design scaled by `ui`, then draws the selected
 * clip's scene under a pan and zoom transform. Mouse handlers hit-test the same hard-coded
 * rectangles that render draws, and `drag` records which interaction a press started so that drag
 * and release events can continue and finish it. Each change to the library calls checkpoint
 * first, which puts a JSON snapshot of the library and menu stagger on an undo stack that Ctrl+Z
 * and Ctrl+Y walk through restore. Closing commits any pending text edit and leaves only if the
 * config save succeeds.
 */
package vanilla.ui.plus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_8646;

import org.lwjgl.glfw.GLFW;

import vanilla.ui.plus.animation.AnimationLibrary;
import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;
import vanilla.ui.plus.mixin.ChatAccessor;
import vanilla.ui.plus.mixin.WidgetAccess;
import vanilla.ui.plus.render.ui.UiDrawList;

public final class StudioScreen extends class_437 {
    /**
     * Shared ARGB palette; the other hex literals in the drawing code are one-off shades for
     * highlights and backgrounds.
     */
    private static final int BG = 0xFF16191F, PANEL = 0xFF21252D, LINE = 0xFF343B46,
            TEXT = 0xFFE2E6EE, MUTED = 0xFF929CAC, ACCENT = 0xFF86AEFC;

    private final class_437 parent;
    /**
     * When set, render fills the background and hands the whole frame to this object, skipping the
     * studio layout and preview.
     */
    SmokeInventory smokeInventory;
    private AnimationLibrary.Event event = AnimationLibrary.Event.CHAT;
    /**
     * -1 means the whole menu, where all five buttons share one clip offset by the stagger; 0 to 4
     * picks one entry of NAMES and buttons, bound to its own key from MenuMotion.titleId.
     */
    private int menuElement = -1;
    /**
     * Key into lib().clips. clip() looks it up on every call, so after a delete, restore or import
     * the code re-resolves it through lib().id(binding()).
     */
    private String clipId;
    private Clip.Channel channel = Clip.Channel.X;
    /**
     * Points at a key object inside the current channel's track. It is cleared whenever the clip,
     * channel or library changes, because the old reference would no longer belong to the track
     * being edited.
     */
    private Clip.Key selectedKey;

    /**
     * `ui` is screen pixels per studio unit, and W and H are the window size in studio units.
     * zoom, panX and panY move only the preview scene.
     */
    private float ui, W, H, zoom = 1, panX, panY;
    /**
     * Playhead in milliseconds. While playing it can run up to 450 ms past length() before it
     * wraps or stops.
     */
    private double playMs;
    private long lastFrame;
    private boolean simple = true, playing = true, repeat = true, autoKey = true, testMode;
    /**
     * Interaction started by the last press: -1 none, 1 scrubbing the playhead, 2 moving a key, 3
     * dragging X/Y in the scene, 7 holding the test item, 9 panning, 10 scrubbing a number field.
     */
    private int drag = -1;
    /**
     * Name of the field being scrubbed: "stagger", "duration" or a Clip.Channel name, which is
     * resolved with valueOf.
     */
    private String numberField;
    /**
     * Value, clip time and pointer x captured at the press; each scrub step is computed from
     * these, not from the previous step.
     */
    private double numberOrigin, numberTime, numberPointerX;
    private boolean numberMoved;
    /**
     * Pointer position at the start of a scene drag, with the X and Y channel values sampled at
     * that moment.
     */
    private double dragStartX, dragStartY, baseX, baseY;
    /**
     * Makes the first typed character replace the prefilled buffer instead of appending to it.
     */
    private boolean replaceInput, libraryOpen;
    private int libraryScroll;
    /**
     * Field being typed into ("name", "duration", "stagger" or a channel name), or null when no
     * text edit is open; buffer holds the text shown with a trailing underscore.
     */
    private String editing, buffer = "";
    private String status = UiText.get("vanillauiplus.ui.001");
    /**
     * JSON snapshots, newest at the head because push adds to the front; checkpoint trims the undo
     * stack to 40 entries.
     */
    private final Deque<String> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    /**
     * Five widgets built in init that are only drawn in the MENU preview, stacked at y = -68 + i *
     * 32.
     */
    private final class_4185[] buttons = new class_4185[5];
    /**
     * Up to five chat lines copied once in init for the CHAT preview.
     */
    private List<class_2561> messages = List.of();
    /**
     * Pointer position in scene coordinates, refreshed each frame; test mode uses it for holding
     * and dropping the item.
     */
    private double sceneMouseX, sceneMouseY;
    private boolean held;
    private AnimationLibrary.Event testEvent;
    private long testStart;
    /**
     * Test-mode positions in scene units. (-108, -42) is slot column 0, row 0, and (12, -18) is
     * column 5, row 1, since -108 + 5 * 24 = 12 and -42 + 1 * 24 = -18.
     */
    private double restX = -108, restY = -42, sourceX = -108, sourceY = -42, destinationX = 12, destinationY = -18;
    /**
     * Labels for the five menu buttons; the index matches menuElement and buttons.
     */
    private final String[] NAMES = {
            UiText.get("vanillauiplus.ui.002"), UiText.get("vanillauiplus.ui.003"),
            "Minecraft Realms", UiText.get("vanillauiplus.ui.004"), UiText.get("vanillauiplus.ui.005")
    };

    /**
     * event starts as CHAT, so the initial clip is the one bound to "CHAT".
     */
    public StudioScreen(class_437 parent) {
        super(class_2561.method_43470("VanillaUI+ Studio"));
        this.parent = parent;
        clipId = lib().id("CHAT");
    }

    private AnimationLibrary lib() {
        return VanillaUiPlus.CONFIG.animations;
    }

    private Clip clip() {
        return lib().clips.get(clipId);
    }

    /**
     * Key under which lib().bindings stores the clip for the current selection. Only a MENU
     * selection with a chosen element gets a per-element key.
     */
    private String binding() {
        return event == AnimationLibrary.Event.MENU && menuElement >= 0 ? MenuMotion.titleId(menuElement) : event.name();
    }

    /**
     * For the whole-menu preview the last button starts 4 * stagger late, so that time is added to
     * the timeline. For example, duration 400 with stagger 60 gives 640 ms.
     */
    private double length() {
        return clip().duration + (event == AnimationLibrary.Event.MENU && menuElement < 0
                ? 4 * VanillaUiPlus.CONFIG.menu.stagger : 0);
    }

    /**
     * Normalised clip time in [0, 1]. With the whole-menu extension it reaches 1 before the
     * playhead reaches length().
     */
    private double time() {
        return Clip.clamp(playMs / clip().duration, 0, 1);
    }

    private float trackX() {
        return 346;
    }

    /**
     * Track width leaves the 346-unit label column, the 278-unit right panel and 8 units of
     * margin.
     */
    private float trackW() {
        return W - 632;
    }

    private float timelineY() {
        return H - 270;
    }

    /**
     * Scene width is the window minus the 220-unit left column and 280 units on the right.
     */
    private float sceneW() {
        return W - 500;
    }

    /**
     * Scene height runs from y = 86 to 2 units above the timeline panel at H - 270.
     */
    private float sceneH() {
        return H - 358;
    }

    @Override
    protected void method_25426() {
        // Fits the 1280 by 720 design inside the window while keeping its aspect ratio. A 1920 by
        // 1200 window gives ui = min(1.5, 1.667) = 1.5, so W = 1280 and H = 800, and the extra
        // height goes to the scene.
        ui = Math.min(field_22789 / 1280f, field_22790 / 720f);
        W = field_22789 / ui;
        H = field_22790 / ui;
        // The press callbacks are empty because these widgets are only drawn in the preview and
        // never receive input.
        for (int i = 0; i < 5; i++)
            buttons[i] = class_4185.method_46430(class_2561.method_43470(NAMES[i]), b -> {
                    }).method_46434(-115, -68 + i * 32, 230, 24)
                    .method_46431();
        // Takes the first five entries from the chat accessor and keeps each entry's class_2561
        // text.
        messages = ((ChatAccessor) field_22787.field_1705.method_1743()).vanillauiplus$messages().stream().limit(5)
                .map(m -> m.comp_893()).toList();
        // Two placeholder lines so the CHAT preview still has something to animate when chat is
        // empty.
        if (messages.isEmpty())
            messages = List.of(class_2561.method_43470(UiText.get("vanillauiplus.ui.006")),
                    class_2561.method_43470(UiText.get("vanillauiplus.ui.007")));
        // Resets the frame clock so the first frame's delta is measured from when the screen
        // opened.
        lastFrame = System.nanoTime();
    }

    /**
     * Serialises the whole library together with the stagger, so restoring rebuilds fresh objects
     * from the string instead of sharing live ones.
     */
    private String snapshot() {
        return AnimationLibrary.JSON.toJson(new EditSnapshot(lib(), VanillaUiPlus.CONFIG.menu.stagger));
    }

    /**
     * Call before every change. A new edit clears redo, because the redo history no longer follows
     * from the current state.
     */
    private void checkpoint() {
        undo.push(snapshot());
        while (undo.size() > 40) undo.removeLast();
        redo.clear();
    }

    /**
     * Saves the current state onto the opposite stack before loading, so every undo can be redone
     * and every redo undone. If the restored library lacks the open clip, the clip bound to the
     * current selection is opened instead.
     */
    private void restore(Deque<String> from, Deque<String> to) {
        if (from.isEmpty()) return;
        to.push(snapshot());
        EditSnapshot state = AnimationLibrary.JSON.fromJson(from.pop(), EditSnapshot.class);
        VanillaUiPlus.CONFIG.animations = state.library();
        VanillaUiPlus.CONFIG.menu.stagger = state.stagger();
        lib().sanitize();
        if (!lib().clips.containsKey(clipId)) clipId = lib().id(binding());
        selectedKey = null;
    }

    /**
     * Switching event resets the menu element, the clip, the selected key, the playhead and any
     * running test animation.
     */
    private void choose(AnimationLibrary.Event e) {
        event = e;
        menuElement = -1;
        clipId = lib().id(binding());
        selectedKey = null;
        playMs = 0;
        testEvent = null;
        held = false;
    }

    private void text(UiDrawList d, float x, float y, float size, int color, String s) {
        d.text(x, y, size, color, s);
    }

    private void button(UiDrawList d, float x, float y, float w, String s, boolean on) {
        d.roundedRect(x, y, w, 26, 3, on ? 0xFF38517B : 0xFF303640);
        d.centeredText(x + w / 2, y + 13, 11, on ? 0xFFEEF5FF : TEXT, s, false);
    }

    /**
     * Keeps n - 1 characters plus an ellipsis, so the result is n characters long. For example,
     * "Abcdef" with n = 4 becomes "Abc…".
     */
    private String shorten(String s, int n) {
        return s.length() > n ? s.substring(0, n - 1) + "…" : s;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        if (smokeInventory != null) {
            g.method_25294(0, 0, field_22789, field_22790, BG);
            smokeInventory.method_25394(g, mx, my, delta);
            return;
        }
        long now = System.nanoTime();
        // Delta is capped at 0.1 s, so a stalled frame advances the playhead by at most 100 ms.
        double dt = Math.min(0.1, (now - lastFrame) / 1e9);
        lastFrame = now;
        if (playing) {
            playMs += dt * 1000;
            // After a 450 ms hold past the end, the playhead either wraps to 0 or stops parked at
            // length().
            if (playMs > length() + 450)
                if (repeat) playMs = 0;
                else {
                    playing = false;
                    playMs = length();
                }
        }
        float x = mx / ui, y = my / ui;
        // Inverse of the scene transform applied further down: subtract the scene centre and the
        // pan, then divide by zoom.
        sceneMouseX = (x - (220 + sceneW() / 2) - panX) / zoom;
        sceneMouseY = (y - (86 + sceneH() / 2) - panY) / zoom;
        UiDrawList d = new UiDrawList();
        d.rect(0, 0, W, H, BG);
        d.rect(0, 0, W, 44, 0xFF2A2F38);
        d.strongText(16, 22, 16, TEXT, "VanillaUI+");
        // Top-bar buttons. These x positions and widths must match the hit tests in the press
        // handler.
        button(d, 220, 9, 248,
                UiText.get("vanillauiplus.ui.008") + shorten(UiText.name(clip().name), 23) + " ▾", false);
        button(d, 476, 9, 66, UiText.get("vanillauiplus.ui.009"), false);
        button(d, 550, 9, 66, UiText.get("vanillauiplus.ui.010"), false);
        button(d, 624, 9, 76, UiText.get("vanillauiplus.ui.011"), false);
        button(d, 708, 9, 76, UiText.get("vanillauiplus.ui.012"), false);
        button(d, 792, 9, 106, UiText.get("vanillauiplus.ui.013"), true);
        button(d, 906, 9, 80, UiText.get("vanillauiplus.ui.014"), false);
        button(d, W - 138, 9, 126, UiText.get("vanillauiplus.ui.015"), true);

        d.rect(0, 45, 210, H - 70, PANEL);
        d.rect(W - 278, 45, 278, H - 70, PANEL);
        text(d, 14, 65, 11, MUTED, UiText.get("vanillauiplus.ui.016"));
        int index = 0;
        // One 29-unit row per event starting at y = 82, matching the hit test. The dot uses the
        // accent colour when the event has a bound clip.
        for (AnimationLibrary.Event e : AnimationLibrary.Event.values()) {
            float row = 82 + index++ * 29;
            boolean active = event == e;
            if (active) d.rect(6, row, 198, 27, 0xFF354865);
            text(d, 16, row + 13, 12, active ? TEXT : MUTED, e.title());
            text(d, 190, row + 13, 11, lib().id(e.name()) != null ? ACCENT : MUTED, "●");
        }
        if (event == AnimationLibrary.Event.MENU) {
            text(d, 14, 390, 11, MUTED, UiText.get("vanillauiplus.ui.017"));
            // Index -1 is the whole-menu row, so six rows of 27 units start at y = 407 and span
            // the 162-unit hit box.
            for (int i = -1; i < 5; i++) {
                float row = 407 + (i + 1) * 27;
                if (menuElement == i) d.rect(6, row, 198, 25, 0xFF354865);
                text(d, 16, row + 12, 11, TEXT, i < 0 ? UiText.get("vanillauiplus.ui.018") : NAMES[i]);
            }
            button(d, 12, 584, 186,
                    UiText.get("vanillauiplus.ui.019") + ("stagger".equals(editing) ? buffer + "_" :
                            (int) VanillaUiPlus.CONFIG.menu.stagger + UiText.get("vanillauiplus.ui.020")), false);
        } else {
            text(d, 14, 390, 11, MUTED, UiText.get("vanillauiplus.ui.021"));
            text(d, 14, 413, 12, TEXT, shorten(UiText.name(lib().get(binding()).name), 24));
            text(d, 14, 434, 11, MUTED, UiText.get("vanillauiplus.ui.022"));
            text(d, 14, 453, 11, MUTED, UiText.get("vanillauiplus.ui.023"));
            text(d, 14, 472, 11, MUTED, UiText.get("vanillauiplus.ui.024"));
            text(d, 14, 491, 11, MUTED, UiText.get("vanillauiplus.ui.025"));
        }
        text(d, 14, H - 83, 11, MUTED, UiText.get("vanillauiplus.ui.026"));
        text(d, 14, H - 64, 11, MUTED, UiText.get("vanillauiplus.ui.027"));
        text(d, 14, H - 45, 11, MUTED, UiText.get("vanillauiplus.ui.028"));

        button(d, 220, 52, 148, testMode ? UiText.get("vanillauiplus.ui.029")
                : UiText.get("vanillauiplus.ui.030"), testMode);
        button(d, 376, 52, 118, autoKey ? UiText.get("vanillauiplus.ui.031")
                : UiText.get("vanillauiplus.ui.032"), autoKey);
        button(d, 502, 52, 94, UiText.get("vanillauiplus.ui.033"), false);
        button(d, 604, 52, 128, VanillaUiPlus.CONFIG.get(category()).enabled ? UiText.get("vanillauiplus.ui.034")
                : UiText.get("vanillauiplus.ui.035"), VanillaUiPlus.CONFIG.get(category()).enabled);
        text(d, 746, 65, 11, MUTED, shorten(binding(), 26));

        d.rect(220, 86, sceneW(), sceneH(), 0xFF12151B);
        d.pushScissor(220, 86, sceneW(), sceneH());
        // Dot grid background, clipped to the scene rectangle by the scissor around it.
        for (float gx = 230; gx < W - 280; gx += 24)
            for (float gy = 96; gy < 86 + sceneH(); gy += 24)
                    d.circle(gx, gy, .7f, 0xFF303640);
        d.popScissor();
        text(d, 232, 100, 10, MUTED, testMode ? UiText.get("vanillauiplus.ui.036") : UiText.get("vanillauiplus.ui.037"));

        float rx = W - 264;
        text(d, rx, 66, 11, MUTED, UiText.get("vanillauiplus.ui.038"));
        // The name and duration buttons show the live buffer when that field is being typed.
        button(d, rx, 82, 250, editing != null && editing.equals("name") ? buffer + "_" : shorten(UiText.name(clip().name), 29), false);
        button(d, rx, 118, 250, UiText.get("vanillauiplus.ui.039") + (editing != null && editing.equals("duration") ? buffer + "_" :
                String.format(UiText.get("vanillauiplus.ui.040"), clip().duration)), false);
        button(d, rx, 154, 120, clip().loop ? UiText.get("vanillauiplus.ui.041") : UiText.get("vanillauiplus.ui.042"), clip().loop);
        button(d, rx + 130, 154, 120, UiText.get("vanillauiplus.ui.043"), false);
        button(d, rx, 184, 250, simple ? UiText.get("vanillauiplus.ui.044")
                : UiText.get("vanillauiplus.ui.045"), simple);
        int cidx = 0;
        // Channel rows are 41 units apart from y = 215. For CONTAINER only X and Y get a value
        // button; the others show only a muted label, and the press handler skips them too.
        for (Clip.Channel c : Clip.Channel.values()) {
            float cy = 215 + cidx++ * 41;
            if (event == AnimationLibrary.Event.CONTAINER && c != Clip.Channel.X && c != Clip.Channel.Y) {
                text(d, rx, cy + 12, 11, MUTED, c.label() + UiText.get("vanillauiplus.ui.046"));
                continue;
            }
            text(d, rx, cy + 12, 11, c == channel ? ACCENT : TEXT, c.label());
            // Shows the channel's value sampled at the current clip time, or the buffer while
            // typing.
            button(d, rx + 124, cy, 91, editing != null && editing.equals(c.name()) ? buffer + "_" :
                    String.format(Locale.ROOT, "%.2f", clip().value(c, time())), c == channel);
            if (!simple)
                button(d, rx + 222, cy, 28, "◇", selectedKey != null && c == channel);
        }
        if (!simple) {
            button(d, rx, 514, 250, UiText.get("vanillauiplus.ui.047") +
                    (selectedKey == null ? UiText.get("vanillauiplus.ui.048") : selectedKey.ease.name()), false);
            button(d, rx, 550, 120, UiText.get("vanillauiplus.ui.049"), false);
            button(d, rx + 130, 550, 120, UiText.get("vanillauiplus.ui.050"), false);
            d.rect(rx, 588, 250, 70, 0xFF161B22);
            // Curve preview: 120 samples over normalised time give 119 segments across 250 units,
            // and the value range maps onto 52 units with its minimum at y = 650. X and Y use a
            // fixed ±50 range, so a value of 0 draws at 650 - 0.5 * 52 = 624.
            for (int i = 1; i < 120; i++) {
                float px = rx + (i - 1) * 250f / 119, px2 = rx + i * 250f / 119;
                double a = clip().value(channel, (i - 1) / 119.0), b = clip().value(channel, i / 119.0);
                double min = channel.min, max = channel.max;
                if (channel == Clip.Channel.X || channel == Clip.Channel.Y) {
                    min = -50;
                    max = 50;
                }
                float ya = 650 - (float) Clip.clamp((a - min) / (max - min), 0, 1) * 52;
                float yb = 650 - (float) Clip.clamp((b - min) / (max - min), 0, 1) * 52;
                d.line(px, ya, px2, yb, 1.2f, ACCENT);
            }
        } else {
            // Start and end buttons light up only when playback is stopped and parked exactly at
            // that end.
            button(d, rx, 514, 120, UiText.get("vanillauiplus.ui.051"), !playing && time() == 0);
            button(d, rx + 130, 514, 120, UiText.get("vanillauiplus.ui.052"), !playing && time() == 1);
            // Simple mode shows the first X key's ease as the ease for the whole clip, since the
            // ease button there sets every key at once.
            button(d, rx, 550, 250, UiText.get("vanillauiplus.ui.053") +
                    easeLabel(clip().track(Clip.Channel.X).isEmpty() ? Clip.Ease.SMOOTH : clip().track(Clip.Channel.X).getFirst().ease), false);
            text(d, rx, 598, 11, MUTED, UiText.get("vanillauiplus.ui.054"));
            text(d, rx, 619, 11, MUTED, UiText.get("vanillauiplus.ui.055"));
            text(d, rx, 640, 11, MUTED, UiText.get("vanillauiplus.ui.056"));
            text(d, rx, 661, 10, MUTED, event == AnimationLibrary.Event.CONTAINER ? UiText.get("vanillauiplus.ui.057")
                    : UiText.get("vanillauiplus.ui.058"));
        }
        text(d, rx, 685, 10, MUTED, UiText.get("vanillauiplus.ui.059"));

        float ty = timelineY();
        d.rect(220, ty, sceneW(), 246, PANEL);
        button(d, 228, ty + 8, 72, playing ? UiText.get("vanillauiplus.ui.060") :
                UiText.get("vanillauiplus.ui.061"), playing);
        button(d, 308, ty + 8, 72, UiText.get("vanillauiplus.ui.062"), false);
        button(d, 388, ty + 8, 90, repeat ? UiText.get("vanillauiplus.ui.063") :
                UiText.get("vanillauiplus.ui.064"), repeat);
        // The readout clamps playMs, so the 450 ms hold after the end is not shown.
        text(d, 490, ty + 21, 11, TEXT, String.format(Locale.ROOT, "%.0f / %.0f ms",
                Math.min(playMs, length()), length()));
        text(d, trackX(), ty + 47, 10, MUTED, "0");
        d.rightText(trackX() + trackW(), ty + 47, 10, MUTED, String.format(UiText.get("vanillauiplus.ui.040"), length()), false);
        if (!simple) {
            int row = 0;
            for (Clip.Channel c : Clip.Channel.values()) {
                float yy = ty + 58 + row++ * 23;
                d.rect(224, yy, sceneW() - 8, 22, c == channel ? 0xFF2C394C : 0xFF252B34);
                text(d, 232, yy + 11, 10, c == channel ? ACCENT : MUTED, c.label());
                d.line(trackX(), yy + 11, trackX() + trackW(), yy + 11, .6f, LINE);
                for (Clip.Key k : clip().track(c)) {
                    // Key time is a fraction of the clip duration while the track spans length(),
                    // so it is scaled by duration / length(). In the whole-menu case with 400 /
                    // 640, a key at 1.0 sits at 62.5% of the track.
                    float kx = trackX() + (float) (k.time * clip().duration / length()) * trackW();
                    int color = k == selectedKey ? 0xFFFFCE79 : ACCENT;
                    d.line(kx - 4, yy + 11, kx, yy + 6, 1.6f, color);
                    d.line(kx, yy + 6, kx + 4, yy + 11, 1.6f, color);
                    d.line(kx + 4, yy + 11, kx, yy + 16, 1.6f, color);
                    d.line(kx, yy + 16, kx - 4, yy + 11, 1.6f, color);
                }
            }
            float playX = trackX() + (float) (Math.min(playMs, length()) / length()) * trackW();
            d.line(playX, ty + 40, playX, ty + 220, 1.3f, 0xFFFFC16E);
            text(d, 232, ty + 232, 10, MUTED, UiText.get("vanillauiplus.ui.065"));
        } else {
            button(d, 238, ty + 65, 180, UiText.get("vanillauiplus.ui.051"), !playing && time() == 0);
            button(d, 430, ty + 65, 180, UiText.get("vanillauiplus.ui.052"), !playing && time() == 1);
            text(d, 240, ty + 122, 13, TEXT, UiText.get("vanillauiplus.ui.066"));
            text(d, 240, ty + 150, 12, MUTED, UiText.get("vanillauiplus.ui.067"));
            text(d, 240, ty + 178, 12, MUTED, UiText.get("vanillauiplus.ui.068"));
        }

        d.rect(0, H - 24, W, 24, 0xFF2A303A);
        text(d, 12, H - 12, 10, TEXT, shorten(status, 150));

        NanoRenderer.draw(g, d, ui, 0, 0);
        // Scissor takes screen coordinates, so studio units are scaled by ui.
        g.method_44379((int) (220 * ui), (int) (110 * ui),
                (int) ((W - 280) * ui), (int) ((86 + sceneH()) * ui));
        // The pose push and the preview flag are both undone in finally, so an exception while
        // drawing the scene cannot leave the matrix stack or Motion.preview changed.
        g.method_51448().method_22903();
        boolean old = Motion.preview;
        Motion.preview = true;
        try {
            // Order matters: scale to screen pixels, move to the scene centre plus pan in studio
            // units, then zoom, so the scene draws around its origin. sceneMouseX and sceneMouseY
            // undo these steps in reverse.
            g.method_51448().method_22905(ui, ui, 1);
            g.method_51448().method_46416(220 + sceneW() / 2 + panX, 86 + sceneH() / 2 + panY, 0);
            g.method_51448().method_22905(zoom, zoom, 1);
            scene(g, delta);
        } finally {
            g.method_51452();
            g.method_51448().method_22909();
            Motion.preview = old;
            g.method_44380();
        }

        // Drawn last so it sits over the preview. It shows up to 12 rows starting at
        // libraryScroll, 26 units each.
        if (libraryOpen) {
            UiDrawList popup = new UiDrawList();
            var ids = new ArrayList<>(lib().clips.keySet());
            int count = Math.min(12, ids.size() - libraryScroll);
            popup.roundedRect(220, 40, 300, count * 26 + 8, 4, 0xFF353D49);
            for (int i = 0; i < count; i++) {
                String id = ids.get(i + libraryScroll);
                if (id.equals(clipId)) popup.rect(224, 44 + i * 26, 292, 25, 0xFF3E5A84);
                popup.text(232, 56 + i * 26, 12, TEXT, shorten(UiText.name(lib().clips.get(id).name), 34));
            }
            NanoRenderer.draw(g, popup, ui, 0, 0);
        }
    }

    /**
     * All item events fall to ITEMS through the default branch.
     */
    private MotionConfig.Target category() {
        return switch (event) {
            case CHAT -> MotionConfig.Target.CHAT;
            case TAB -> MotionConfig.Target.TAB;
            case MENU -> MotionConfig.Target.MENU;
            case TOOLTIP -> MotionConfig.Target.TOOLTIP;
            case CONTAINER -> MotionConfig.Target.CONTAINER;
            default -> MotionConfig.Target.ITEMS;
        };
    }

    private boolean items() {
        return event == AnimationLibrary.Event.RECEIVE || event == AnimationLibrary.Event.TRANSFER
                || event == AnimationLibrary.Event.PICKUP || event == AnimationLibrary.Event.DRAG
                || event == AnimationLibrary.Event.DROP;
    }

    /**
     * Draws the preview around the scene origin at the current clip time. Item events share one
     * slot-grid scene; the others each have their own scene.
     */
    private void scene(class_332 g, float delta) {
        Clip.Pose p = clip().sample(time());
        if (items()) {
            // A 9 by 3 grid of 24-unit slots from (-110, -44); the item draws 2 units inside a
            // slot, which is where the -108, -42 positions come from.
            for (int i = 0; i < 27; i++) {
                int sx = -110 + (i % 9) * 24, sy = -44 + (i / 9) * 24;
                g.method_25294(sx, sy, sx + 22, sy + 22, 0xFF303744);
                g.method_25294(sx + 2, sy + 2, sx + 20, sy + 20, 0xFF191E27);
            }
            double fromX = -108, fromY = -42, toX = 12, toY = -18;
            AnimationLibrary.Event sceneEvent = event;
            // Test mode with nothing happening: the item sits still at its rest slot with no
            // animation.
            if (testMode && testEvent == null) {
                fromX = toX = restX;
                fromY = toY = restY;
                p = Clip.Pose.IDENTITY;
            }
            // A running test animation plays testEvent's own clip by real elapsed time since
            // testStart, not by the timeline playhead.
            if (testMode && testEvent != null) {
                sceneEvent = testEvent;
                double ms = (System.nanoTime() - testStart) / 1_000_000.0;
                Clip testClip = lib().get(testEvent.name());
                // While the item is still held after PICKUP's duration, the animation switches to
                // DRAG and restarts its clock.
                if (held && testEvent == AnimationLibrary.Event.PICKUP && ms > testClip.duration) {
                    testEvent = AnimationLibrary.Event.DRAG;
                    testStart = System.nanoTime();
                    sceneEvent = testEvent;
                    testClip = lib().get("DRAG");
                    ms = 0;
                }
                p = testClip.elapsed(ms);
                fromX = sourceX;
                fromY = sourceY;
                // While held, the target follows the pointer, shifted by 8 units.
                toX = held ? sceneMouseX - 8 : destinationX;
                toY = held ? sceneMouseY - 8 : destinationY;
            }
            // RECEIVE and DRAG have no travel: from equals to, so only the pose itself moves the
            // item.
            if (sceneEvent == AnimationLibrary.Event.RECEIVE) {
                fromX = toX;
                fromY = toY;
            }
            if (sceneEvent == AnimationLibrary.Event.DRAG) {
                fromX = toX;
                fromY = toY;
            }
            // Path 0 puts the item at `from` and 1 at `to`. For example, path 0.25 from -108 to 12
            // gives 12 + (-120) * 0.75 = -78.
            double x = toX + (fromX - toX) * (1 - p.path());
            double y = toY + (fromY - toY) * (1 - p.path());
            Clip.Pose render = p.offset(x, y);
            ClipRender.draw(g, render, 8, 8, () -> {
                g.method_51427(class_1802.field_8477.method_7854(), 0, 0);
                g.method_51431(field_22793, class_1802.field_8477.method_7854(), 0, 0);
            });
            g.method_25300(field_22793, UiText.get("vanillauiplus.ui.069"), 0, 50, MUTED);
            return;
        }
        switch (event) {
            case CHAT -> {
                // Only the first line plays the clip; the others draw static in a dimmer colour
                // for context.
                for (int i = 0; i < messages.size(); i++) {
                    int y = -22 + i * 16;
                    g.method_25294(-180, y - 2, 180, y + 12, 0xA0000000);
                    class_2561 msg = messages.get(i);
                    if (i == 0)
                        ClipRender.draw(g, p, -176, y + 4, () -> g.method_27535(field_22793, msg, -176, y, 0xFFFFFFFF));
                    else
                        g.method_27535(field_22793, msg, -176, y, 0xFFB2BAC6);
                }
            }
            // Uses the real tab list only when a world and a connection both exist; otherwise it
            // draws a placeholder with four sample rows.
            case TAB -> ClipRender.draw(g, p, 0, -65, () -> {
                if (field_22787.field_1687 != null && field_22787.method_1562() != null) {
                    g.method_51448().method_22903();
                    g.method_51448().method_46416(-220, -80, 0);
                    class_269 board = field_22787.field_1687.method_8428();
                    field_22787.field_1705.method_1750().method_1919(
                            g, 440, board, board.method_1189(class_8646.field_45156));
                    g.method_51448().method_22909();
                } else {
                    g.method_25294(-145, -70, 145, 65, 0xDD202734);
                    g.method_25300(field_22793, UiText.get("vanillauiplus.ui.072"), 0, -57, 0xFFFFFFFF);
                    for (int i = 0; i < 4; i++) g.method_25303(field_22793, "§a● §fPlayer_0" + (i + 1), -120, -30 + i * 20, 0xFFFFFFFF);
                }
            });
            case MENU -> {
                g.method_25294(-155, -108, 155, 112, 0xFF202734);
                g.method_25300(field_22793, "Minecraft", 0, -94, 0xFFFFFFFF);
                // Each button plays its own elapsed time. When one element is selected, the other
                // buttons play their own title-bound clips without stagger.
                for (int i = 0; i < 5; i++) {
                    class_4185 b = buttons[i];
                    Clip c = menuElement >= 0 && menuElement != i ? lib().get(MenuMotion.titleId(i)) : clip();
                    double ms = playMs - (menuElement < 0 ? i * VanillaUiPlus.CONFIG.menu.stagger : 0);
                    // A button stays hidden until its stagger delay has passed. With stagger 60
                    // and playMs 150, button 3 gets ms = 150 - 180 = -30 and is skipped.
                    if (ms < 0) continue;
                    Clip.Pose pose = c.elapsed(ms);
                    WidgetAccess a = (WidgetAccess) b;
                    // The preview draws the widget with an off-screen cursor and hover forced off.
                    a.vanillauiplus$hovered(false);
                    ClipRender.draw(g, pose, 0, b.method_46427() + 12,
                            () -> a.vanillauiplus$renderWidget(g, -999, -999, delta));
                    // Accent bar beside the button being edited.
                    if (menuElement == i)
                        g.method_25294(-160, b.method_46427(), -157, b.method_46427() + 24, ACCENT);
                }
            }
            case TOOLTIP -> ClipRender.draw(g, p, 0, 0, () -> g.method_64038(field_22793,
                    List.of(class_2561.method_43470(UiText.get("vanillauiplus.ui.073")), class_2561.method_43470(UiText.get("vanillauiplus.ui.074"))), Optional.empty(), -60, -10));
            // Keeps only the sampled x and y and passes constant values for the rest, matching the
            // right panel, which edits only X and Y for containers.
            case CONTAINER -> ClipRender.draw(g, new Clip.Pose(p.x(), p.y(), 1, 1, 0, 1, 1), 0, 0, () -> {
                g.method_25294(-112, -72, 112, 85, 0xFFC6C6C6);
                g.method_51433(field_22793, UiText.get("vanillauiplus.ui.070"), -104, -64, 0xFF303030, false);
                for (int i = 0; i < 27; i++) {
                    int x = -104 + i % 9 * 23, y = -44 + i / 9 * 23;
                    g.method_25294(x, y, x + 20, y + 20, 0xFF555555);
                    g.method_51427((i % 2 == 0 ? class_1802.field_8477 : class_1802.field_8620).method_7854(), x + 2, y + 2);
                }
                g.method_51433(field_22793, UiText.get("vanillauiplus.ui.071"), -104, 62, 0xFF303030, false);
            });
            default -> {
            }
        }
    }

    private String easeLabel(Clip.Ease e) {
        return switch (e) {
            case LINEAR -> UiText.get("vanillauiplus.ui.075");
            case SMOOTH -> UiText.get("vanillauiplus.ui.076");
            case OUT -> UiText.get("vanillauiplus.ui.077");
            case IN -> UiText.get("vanillauiplus.ui.078");
            case STEP -> UiText.get("vanillauiplus.ui.079");
            case BACK -> UiText.get("vanillauiplus.ui.080");
        };
    }

    /**
     * The end position is the clip duration, not length(), so time() becomes exactly 1.
     */
    private void endpoint(boolean end) {
        playing = false;
        playMs = end ? clip().duration : 0;
        selectedKey = null;
        status = end ? UiText.get("vanillauiplus.ui.081") : UiText.get("vanillauiplus.ui.082");
    }

    /**
     * Half-open box: a point on the right or bottom edge is outside, so adjacent boxes never both
     * match.
     */
    private boolean hit(double x, double y, double bx, double by, double w, double h) {
        return x >= bx && x < bx + w && y >= by && y < by + h;
    }

    /**
     * Inserts a key holding the currently interpolated value, so the curve keeps its shape at that
     * time, then selects the key nearest the playhead.
     */
    private void add(Clip.Channel c) {
        checkpoint();
        channel = c;
        double v = clip().value(c, time());
        clip().put(c, time(), v);
        selectedKey = nearest(c, time());
        playing = false;
    }

    /**
     * Returns null for an empty track.
     */
    private Clip.Key nearest(Clip.Channel c, double t) {
        return clip().track(c).stream().min(Comparator.comparingDouble(k -> Math.abs(k.time - t))).orElse(null);
    }

    private void removeKey() {
        if (selectedKey != null) {
            checkpoint();
            clip().track(channel).remove(selectedKey);
            selectedKey = null;
        }
    }

    /**
     * In simple mode, starting a channel edit during playback parks at the start and prefills the
     * value at time 0 instead of the moving value.
     */
    private void beginEdit(String field, String value) {
        if (simple && !field.equals("name") && !field.equals("duration")
                && !field.equals("stagger") && playing) {
            endpoint(false);
            value = String.format(Locale.ROOT, "%.2f",
                    clip().value(Clip.Channel.valueOf(field), 0));
        }
        editing = field;
        buffer = value;
        replaceInput = true;
        playing = false;
    }

    /**
     * Same parking rule as beginEdit, except that a "name" field is not excluded here. Setting
     * drag to 10 routes later drag and release events to the scrub logic.
     */
    private void startNumber(String field, double value, double pointerX) {
        if (simple && playing && !field.equals("duration") && !field.equals("stagger")) {
            endpoint(false);
            value = clip().value(Clip.Channel.valueOf(field), 0);
        }
        playing = false;
        editing = null;
        numberField = field;
        numberOrigin = value;
        numberTime = time();
        numberPointerX = pointerX;
        numberMoved = false;
        drag = 10;
        status = UiText.get("vanillauiplus.ui.083");
    }

    /**
     * Runs on every scrub step and writes the value without clamping. A duration change keeps the
     * playhead at the same fraction of the clip.
     */
    private void applyNumber(double value) {
        if (numberField.equals("stagger")) {
            VanillaUiPlus.CONFIG.menu.stagger = value;
            return;
        }
        if (numberField.equals("duration")) {
            clip().duration = value;
            playMs = numberTime * value;
            return;
        }
        Clip.Channel c = Clip.Channel.valueOf(numberField);
        // Seeds an empty track in simple mode with the opposite endpoint first. Scrubbing at time
        // 0 puts a neutral key at 1 (PATH gets 1), so the clip animates from the new value to
        // neutral.
        if (simple && clip().track(c).isEmpty())
            clip().put(c, numberTime < .5 ? 1 : 0, c == Clip.Channel.PATH ? (numberTime < .5 ? 1 : 0) : c.neutral);
        clip().put(c, numberTime, value);
        channel = c;
        selectedKey = nearest(c, numberTime);
    }

    /**
     * Parses with ',' accepted as a decimal point, so "1,5" becomes 1.5. checkpoint runs only
     * after parsing succeeds, so bad input adds no undo entry. On failure editing stays set and
     * the text stays open for correction.
     */
    private void commit() {
        if (editing == null) return;
        try {
            double v = editing.equals("name") ? 0 : Double.parseDouble(buffer.replace(',', '.'));
            if (!Double.isFinite(v)) throw new IllegalArgumentException("Non-finite number");
            checkpoint();
            if (editing.equals("name")) clip().name = buffer;
            else if (editing.equals("stagger"))
                VanillaUiPlus.CONFIG.menu.stagger = Clip.clamp(v, 0, 200);
            else if (editing.equals("duration")) {
                // Keeps the playhead at the same fraction: at time 0.5, a change from 400 to 800
                // ms moves playMs to 400.
                double fraction = time();
                clip().duration = Clip.clamp(v, 50, 10_000);
                playMs = fraction * clip().duration;
            } else {
                Clip.Channel c = Clip.Channel.valueOf(editing);
                // Seeds an empty simple-mode track the same way applyNumber does.
                if (simple && clip().track(c).isEmpty())
                    clip().put(c, time() < .5 ? 1 : 0, c == Clip.Channel.PATH ? (time() < .5 ? 1 : 0) : c.neutral);
                clip().put(c, time(), v);
                channel = c;
                selectedKey = nearest(c, time());
            }
            clip().sanitize();
            editing = null;
            status = UiText.get("vanillauiplus.ui.084");
        } catch (Exception e) {
            status = UiText.get("vanillauiplus.ui.085");
        }
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Commits any open text edit first, so clicking elsewhere applies what was typed. While
        // the library list is open, it takes any left press and then closes.
        double x = mx / ui, y = my / ui;
        if (editing != null) commit();
        if (libraryOpen && button == 0) {
            var ids = new ArrayList<>(lib().clips.keySet());
            int count = Math.min(12, ids.size() - libraryScroll);
            if (hit(x, y, 220, 44, 300, count * 26)) {
                // The row is (y - 44) / 26, offset by the scroll; y = 100 gives row 2.
                clipId = ids.get(libraryScroll + (int) ((y - 44) / 26));
                selectedKey = null;
                playMs = 0;
            }
            libraryOpen = false;
            return true;
        }
        // A middle press inside the scene starts panning.
        if (button == 2 && hit(x, y, 220, 86, sceneW(), sceneH())) {
            drag = 9;
            return true;
        }
        if (button != 0) return false;

        // Matches the event rows drawn at 29-unit spacing from y = 82.
        if (hit(x, y, 6, 82, 198, AnimationLibrary.Event.values().length * 29)) {
            int i = (int) ((y - 82) / 29);
            if (i < AnimationLibrary.Event.values().length) choose(AnimationLibrary.Event.values()[i]);
            return true;
        }
        if (event == AnimationLibrary.Event.MENU && hit(x, y, 6, 407, 198, 162)) {
            // Subtracts 1 so the first row selects -1, the whole menu. y = 440 gives 33 / 27 = 1,
            // which selects button 0.
            menuElement = ((int) ((y - 407) / 27)) - 1;
            clipId = lib().id(binding());
            selectedKey = null;
            playMs = 0;
            return true;
        }

        if (event == AnimationLibrary.Event.MENU && hit(x, y, 12, 584, 186, 26)) {
            startNumber("stagger", VanillaUiPlus.CONFIG.menu.stagger, x);
            return true;
        }
        if (hit(x, y, 220, 9, 248, 26)) {
            libraryOpen = true;
            libraryScroll = 0;
            return true;
        }
        // New clip; in simple mode it is also bound to the current selection at once.
        if (hit(x, y, 476, 9, 66, 26)) {
            checkpoint();
            clipId = lib().create();
            if (simple) {
                lib().bindings.put(binding(), clipId);
                playing = false;
            }
            selectedKey = null;
            playMs = 0;
            status = UiText.get("vanillauiplus.ui.086");
            return true;
        }
        if (hit(x, y, 550, 9, 66, 26)) {
            checkpoint();
            clipId = lib().duplicate(clipId);
            selectedKey = null;
            return true;
        }
        // Both the export result and its error message go to the status bar.
        if (hit(x, y, 624, 9, 76, 26)) {
            try {
                status = UiText.get("vanillauiplus.ui.087") + lib().exportClip(clipId);
            } catch (Exception e) {
                status = UiText.get("vanillauiplus.ui.088") + e.getMessage();
            }
            return true;
        }
        // The checkpoint comes before the import, so an import can be undone. A checkpoint is
        // still pushed when the import throws.
        if (hit(x, y, 708, 9, 76, 26)) {
            try {
                checkpoint();
                clipId = lib().importLatest();
                selectedKey = null;
                status = UiText.get("vanillauiplus.ui.089");
            } catch (Exception e) {
                status = e.getMessage();
            }
            return true;
        }
        // Binds the open clip to the current selection's key.
        if (hit(x, y, 792, 9, 106, 26)) {
            checkpoint();
            lib().bindings.put(binding(), clipId);
            status = UiText.get("vanillauiplus.ui.090") + UiText.name(clip().name) + UiText.get("vanillauiplus.ui.091") + binding();
            return true;
        }
        // Delete: after sanitize, the open clip becomes whatever the current binding resolves to.
        if (hit(x, y, 906, 9, 80, 26)) {
            checkpoint();
            lib().clips.remove(clipId);
            lib().sanitize();
            clipId = lib().id(binding());
            selectedKey = null;
            return true;
        }
        if (hit(x, y, W - 138, 9, 126, 26)) {
            save();
            return true;
        }
        if (hit(x, y, 220, 52, 148, 26)) {
            testMode = !testMode;
            testEvent = null;
            held = false;
            return true;
        }
        if (hit(x, y, 376, 52, 118, 26)) {
            autoKey = !autoKey;
            return true;
        }
        if (hit(x, y, 604, 52, 128, 26)) {
            VanillaUiPlus.CONFIG.get(category()).enabled = !VanillaUiPlus.CONFIG.get(category()).enabled;
            return true;
        }
        if (hit(x, y, 502, 52, 94, 26)) {
            zoom = 1;
            panX = panY = 0;
            return true;
        }
        float rx = W - 264;
        // Switching into simple mode parks playback at the start.
        if (hit(x, y, rx, 184, 250, 26)) {
            simple = !simple;
            if (simple) endpoint(false);
            return true;
        }
        if (simple) {
            if (hit(x, y, rx, 514, 120, 26) || hit(x, y, 238, timelineY() + 65, 180, 26)) {
                endpoint(false);
                return true;
            }
            if (hit(x, y, rx + 130, 514, 120, 26) || hit(x, y, 430, timelineY() + 65, 180, 26)) {
                endpoint(true);
                return true;
            }
            // Cycles the ease through Ease's declaration order, wrapping at the end, and applies
            // it to every key of every channel. Empty tracks first get a key at each end so every
            // channel carries the new ease.
            if (hit(x, y, rx, 550, 250, 26)) {
                checkpoint();
                List<Clip.Key> keys = clip().track(Clip.Channel.X);
                Clip.Ease ease = keys.isEmpty() ? Clip.Ease.SMOOTH : keys.getFirst().ease;
                Clip.Ease next = Clip.Ease.values()[(ease.ordinal() + 1) % Clip.Ease.values().length];
                for (Clip.Channel c : Clip.Channel.values()) {
                    if (clip().track(c).isEmpty()) {
                        clip().put(c, 0, c == Clip.Channel.PATH ? 0 : c.neutral);
                        clip().put(c, 1, c.neutral);
                    }
                    for (Clip.Key k : clip().track(c)) k.ease = next;
                }
                return true;
            }
        }
        if (hit(x, y, rx, 82, 250, 26)) {
            beginEdit("name", UiText.name(clip().name));
            return true;
        }
        if (hit(x, y, rx, 118, 250, 26)) {
            startNumber("duration", clip().duration, x);
            return true;
        }
        if (hit(x, y, rx, 154, 120, 26)) {
            checkpoint();
            clip().loop = !clip().loop;
            return true;
        }
        // Keys every channel at the current time: neutral values, and PATH equal to the time
        // itself so the path stays linear.
        if (hit(x, y, rx + 130, 154, 120, 26)) {
            checkpoint();
            for (Clip.Channel c : Clip.Channel.values()) clip().put(c, time(), c == Clip.Channel.PATH ? time() : c.neutral);
            return true;
        }
        // Same row geometry and CONTAINER skip as the drawing code.
        for (int i = 0; i < Clip.Channel.values().length; i++) {
            Clip.Channel c = Clip.Channel.values()[i];
            float yy = 215 + i * 41;
            if (event == AnimationLibrary.Event.CONTAINER && c != Clip.Channel.X && c != Clip.Channel.Y) continue;
            if (hit(x, y, rx + 124, yy, 91, 26)) {
                // Keeps the selection only when the press stays on the same channel.
                if (channel != c) selectedKey = null;
                channel = c;
                startNumber(c.name(), clip().value(c, time()), x);
                return true;
            }
            if (!simple && hit(x, y, rx + 222, yy, 28, 26)) {
                add(c);
                return true;
            }
        }
        if (!simple && hit(x, y, rx, 514, 250, 26)) {
            if (selectedKey != null) {
                checkpoint();
                selectedKey.ease = Clip.Ease.values()[(selectedKey.ease.ordinal() + 1) % Clip.Ease.values().length];
            }
            return true;
        }
        if (!simple && hit(x, y, rx, 550, 120, 26)) {
            removeKey();
            return true;
        }
        // Copies the selected key 0.1 later, clamped to 1.
        if (!simple && hit(x, y, rx + 130, 550, 120, 26)) {
            if (selectedKey != null) {
                checkpoint();
                clip().put(channel, Clip.clamp(selectedKey.time + .1, 0, 1), selectedKey.value);
            }
            return true;
        }

        float ty = timelineY();
        if (hit(x, y, 228, ty + 8, 72, 26)) {
            playing = !playing;
            return true;
        }
        if (hit(x, y, 308, ty + 8, 72, 26)) {
            playMs = 0;
            playing = true;
            return true;
        }
        if (hit(x, y, 388, ty + 8, 90, 26)) {
            repeat = !repeat;
            return true;
        }
        // In the track area, a press within 7 units of a key on its row grabs that key; any other
        // press scrubs the playhead.
        if (!simple && hit(x, y, trackX(), ty + 38, trackW(), 184)) {
            playing = false;
            int row = (int) ((y - ty - 58) / 23);
            if (y >= ty + 58 && row >= 0 && row < Clip.Channel.values().length) {
                channel = Clip.Channel.values()[row];
                // Converts x back to clip time, the inverse of the key position formula used in
                // render.
                Clip.Key near = nearest(channel, (x - trackX()) / trackW() * length() / clip().duration);
                if (near != null && Math.abs(trackX() + near.time * clip().duration / length() * trackW() - x) < 7) {
                    checkpoint();
                    selectedKey = near;
                    playMs = near.time * clip().duration;
                    drag = 2;
                    return true;
                }
            }
            selectedKey = null;
            playMs = Clip.clamp((x - trackX()) / trackW(), 0, 1) * length();
            drag = 1;
            return true;
        }
        // The top 24 units of the scene are left out of this hit box, the same strip the scissor
        // leaves out.
        if (hit(x, y, 220, 110, sceneW(), sceneH() - 24)) {
            if (testMode && items()) {
                // The press must land in a 28-unit box around the item's rest slot; otherwise it
                // is consumed and nothing happens.
                if (!hit(sceneMouseX, sceneMouseY, restX - 6, restY - 6, 28, 28)) return true;
                held = true;
                sourceX = restX;
                sourceY = restY;
                testEvent = AnimationLibrary.Event.PICKUP;
                testStart = System.nanoTime();
                drag = 7;
                return true;
            }
            // Scene dragging edits X and Y at the current time. Empty tracks in simple mode get a
            // 0 key at the opposite end first.
            if (autoKey && !testMode) {
                checkpoint();
                if (simple && playing) endpoint(false);
                if (simple)
                    for (Clip.Channel c : List.of(Clip.Channel.X, Clip.Channel.Y))
                        if (clip().track(c).isEmpty()) clip().put(c, time() < .5 ? 1 : 0, 0);
                playing = false;
                drag = 3;
                dragStartX = x;
                dragStartY = y;
                baseX = clip().value(Clip.Channel.X, time());
                baseY = clip().value(Clip.Channel.Y, time());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        double x = mx / ui, y = my / ui;
        if (drag == 10 && numberField != null) {
            double distance = x - numberPointerX;
            // A 3-unit dead zone lets a still click fall through to a text edit on release. The
            // checkpoint is taken on the first real move, so one scrub is one undo step.
            if (!numberMoved && Math.abs(distance) < 3) return true;
            if (!numberMoved) {
                checkpoint();
                numberMoved = true;
            }
            double value = NumericDrag.value(numberField, numberOrigin,
                    distance, method_25442());
            applyNumber(value);
            return true;
        }
        if (drag == 9) {
            // The delta is divided by ui, so panning is in studio units.
            panX += dx / ui;
            panY += dy / ui;
            return true;
        }
        if (drag == 1) {
            playMs = Clip.clamp((x - trackX()) / trackW(), 0, 1) * length();
            return true;
        }
        if (drag == 2 && selectedKey != null) {
            // Moving a key can carry it past a neighbour, so the track is re-sorted by time.
            selectedKey.time = Clip.clamp((x - trackX()) / trackW() * length() / clip().duration, 0, 1);
            clip().track(channel).sort(Comparator.comparingDouble(k -> k.time));
            playMs = selectedKey.time * clip().duration;
            return true;
        }
        if (drag == 3) {
            // The pointer delta is divided by zoom to give scene units.
            clip().put(Clip.Channel.X, time(), baseX + (x - dragStartX) / zoom);
            clip().put(Clip.Channel.Y, time(), baseY + (y - dragStartY) / zoom);
            return true;
        }
        // Holding the test item takes drag events; every other mode returns false.
        return drag == 7;
    }

    @Override
    public boolean method_25406(double mx, double my, int button) {
        // A release without movement opens a text edit prefilled with the original value.
        if (drag == 10 && numberField != null) {
            if (!numberMoved)
                beginEdit(numberField, String.format(Locale.ROOT, "%.2f", numberOrigin));
            else status = UiText.get("vanillauiplus.ui.092");
            numberField = null;
            numberMoved = false;
            drag = -1;
            return true;
        }
        // The drop snaps to the nearest slot, and the item flies there from where the pointer left
        // it. sceneMouseX = 30 gives round(130 / 24) = 5, so destinationX = 12.
        if (drag == 7) {
            held = false;
            sourceX = sceneMouseX - 8;
            sourceY = sceneMouseY - 8;
            int col = (int) Clip.clamp(Math.round((sceneMouseX + 108 - 8) / 24), 0, 8);
            int row = (int) Clip.clamp(Math.round((sceneMouseY + 42 - 8) / 24), 0, 2);
            destinationX = -108 + col * 24;
            destinationY = -42 + row * 24;
            restX = destinationX;
            restY = destinationY;
            testEvent = AnimationLibrary.Event.DROP;
            testStart = System.nanoTime();
        }
        // After a key move, other keys within 0.002 of its time are removed, so a key dropped on
        // another replaces it.
        if (drag == 2 && selectedKey != null)
            clip().track(channel).removeIf(k -> k != selectedKey && Math.abs(k.time - selectedKey.time) < .002);
        drag = -1;
        return true;
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // The list scrolls by rows, capped so the last 12 clips fill it. Over the scene, each
        // notch scales zoom by 1.1, kept within 0.25 to 4.
        if (libraryOpen) {
            libraryScroll = (int) Clip.clamp(libraryScroll - vertical, 0,
                    Math.max(0, lib().clips.size() - 12));
            return true;
        }
        if (hit(mx / ui, my / ui, 220, 86, sceneW(), sceneH())) {
            zoom = (float) Clip.clamp(zoom * Math.pow(1.1, vertical), .25, 4);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char c, int modifiers) {
        // Takes printable characters only while a field is open, up to 60 characters.
        if (editing != null && !Character.isISOControl(c) && buffer.length() < 60) {
            if (replaceInput) {
                buffer = "";
                replaceInput = false;
            }
            buffer += c;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int key, int scan, int modifiers) {
        // While typing, every key is consumed, so Space, K and Delete do not trigger their
        // shortcuts. Escape drops the edit without committing.
        if (editing != null) {
            if (key == GLFW.GLFW_KEY_ENTER) {
                commit();
                return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                editing = null;
                return true;
            }
            if (key == GLFW.GLFW_KEY_BACKSPACE && !buffer.isEmpty()) {
                buffer = buffer.substring(0, buffer.length() - 1);
                replaceInput = false;
                return true;
            }
            if (key == GLFW.GLFW_KEY_A && (modifiers & GLFW.GLFW_MOD_CONTROL) != 0) {
                buffer = "";
                return true;
            }
            return true;
        }
        if (libraryOpen && key == GLFW.GLFW_KEY_ESCAPE) {
            libraryOpen = false;
            return true;
        }
        boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        if (ctrl && key == GLFW.GLFW_KEY_Z) {
            restore(undo, redo);
            return true;
        }
        if (ctrl && key == GLFW.GLFW_KEY_Y) {
            restore(redo, undo);
            return true;
        }
        if (ctrl && key == GLFW.GLFW_KEY_S) {
            save();
            return true;
        }
        if (key == GLFW.GLFW_KEY_SPACE) {
            playing = !playing;
            return true;
        }
        if (key == GLFW.GLFW_KEY_DELETE) {
            removeKey();
            return true;
        }
        if (key == GLFW.GLFW_KEY_K) {
            add(channel);
            return true;
        }
        // Right Shift runs the same close path as the default close.
        if (key == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            method_25419();
            return true;
        }
        return super.method_25404(key, scan, modifiers);
    }

    private boolean save() {
        boolean ok = VanillaUiPlus.CONFIG.save();
        status = ok ? UiText.get("vanillauiplus.ui.093") : UiText.get("vanillauiplus.ui.094");
        return ok;
    }

    @Override
    public void method_25419() {
        if (editing != null) commit();
        if (save()) field_22787.method_1507(parent);
        // The screen stays open when saving fails.
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Shows event e paused at fraction of its timeline length, for scripted checks.
     */
    void smokeScene(AnimationLibrary.Event e, double fraction) {
        choose(e);
        playing = false;
        playMs = length() * fraction;
    }

    /**
     * Drives the editor through synthetic presses and keys at the hard-coded coordinates,
     * multiplied by ui because the handlers divide by it. It creates a clip, types -50 and then 0
     * into the first channel row at each end, checks the interpolation, assigns the clip, then
     * undoes and redoes the assignment.
     */
    void smokeEditorCheck() {
        String original = AnimationLibrary.JSON.toJson(lib());
        boolean wasSimple = simple;
        try {
            simple = false;
            playing = false;
            playMs = 0;
            // (500, 22) falls inside the New button at x 476 to 542.
            method_25402(500 * ui, 22 * ui, 0);
            String created = clipId;
            float numberX = W - 264 + 150;
            // A press and release without movement open the text edit for the first channel row at
            // y 215 to 241.
            method_25402(numberX * ui, 228 * ui, 0);
            method_25406(numberX * ui, 228 * ui, 0);
            method_25400('-', 0);
            method_25400('5', 0);
            method_25400('0', 0);
            method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
            // With simple off no seeding happens, so the key lands at time 0 holding exactly -50.
            if (clip().sample(0).x() != -50) throw new AssertionError("Numeric key editor");

            playMs = clip().duration;
            method_25402(numberX * ui, 228 * ui, 0);
            method_25406(numberX * ui, 228 * ui, 0);
            method_25400('0', 0);
            method_25404(GLFW.GLFW_KEY_ENTER, 0, 0);
            // With -50 at the start and 0 at the end, the midpoint must lie strictly below 0.
            if (clip().sample(.5).x() >= 0) throw new AssertionError("Interpolation");

            // (840, 22) falls inside the Assign button at x 792 to 898.
            method_25402(840 * ui, 22 * ui, 0);
            if (lib().get("CHAT") != clip()) throw new AssertionError("Assign button");

            method_25404(GLFW.GLFW_KEY_Z, 0, GLFW.GLFW_MOD_CONTROL);
            if (lib().id("CHAT").equals(created)) throw new AssertionError("Undo binding");
            method_25404(GLFW.GLFW_KEY_Y, 0, GLFW.GLFW_MOD_CONTROL);
            if (!lib().id("CHAT").equals(created)) throw new AssertionError("Redo binding");
        } finally {
            VanillaUiPlus.CONFIG.animations = AnimationLibrary.JSON.fromJson(original, AnimationLibrary.class);
            clipId = lib().id("CHAT");
            undo.clear();
            redo.clear();
            editing = null;
            simple = wasSimple;
        }
    }

    /**
     * Serialised whole by AnimationLibrary.JSON as one undo or redo entry.
     */
    private record EditSnapshot(AnimationLibrary library, double stagger) {
    }

}
