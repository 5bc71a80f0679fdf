/*
 * Replays a sealed UiDrawList through a NanoVG OpenGL 3 context. The context and two fonts from
 * the mod's resources are created on the first begin. Each frame is begin, then render, then end.
 * close deletes the context and frees the font memory, and the next begin opens a fresh context.
 * One NVGColor struct is reused for every colour.
 */
package vanilla.ui.plus.render.nanovg;

import static org.lwjgl.nanovg.NanoVG.*;
import static org.lwjgl.nanovg.NanoVGGL3.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.joml.Matrix3x2f;
import org.lwjgl.nanovg.NVGColor;
import org.lwjgl.system.MemoryUtil;

import vanilla.ui.plus.render.ui.UiDrawList;

public final class NanoVGCanvas {
    private NVGColor color;
    private long vg;
    /**
     * Native copies of the font files. NanoVG reads them in place because freeData is false, so
     * they must live until close.
     */
    private ByteBuffer regularData, boldData;
    private int regular, bold;

    public void begin(float width, float height, float pixelRatio, Matrix3x2f transform) {
        // vg is 0 before the first frame and after close.
        if (vg == 0) open();
        nvgBeginFrame(vg, width, height, pixelRatio);
        nvgTransform(vg, transform.m00, transform.m01, transform.m10, transform.m11, transform.m20, transform.m21);
    }

    private void open() {
        long context = nvgCreate(NVG_ANTIALIAS | NVG_STENCIL_STROKES);
        if (context == 0) throw new IllegalStateException("NanoVG GL3 context could not be created");
        vg = context;
        color = NVGColor.create();
        try {
            regularData = font("DejaVuSans.ttf");
            boldData = font("DejaVuSans-Bold.ttf");
            regular = nvgCreateFontMem(vg, "sans", regularData, false);
            bold = nvgCreateFontMem(vg, "sans-bold", boldData, false);
            // nvgCreateFontMem returns -1 on failure.
            if (regular < 0 || bold < 0) throw new IllegalStateException("NanoVG could not load the fonts");
        } catch (RuntimeException e) {
            // close frees whatever was already allocated and resets vg, so a later begin retries
            // from scratch.
            close();
            throw e;
        }
    }

    private static ByteBuffer font(String name) {
        try (InputStream in = NanoVGCanvas.class.getResourceAsStream("/assets/vanillauiplus/font/" + name)) {
            if (in == null) throw new IllegalStateException("Missing font " + name);
            byte[] bytes = in.readAllBytes();
            // flip leaves the buffer spanning exactly the file's bytes, from position 0.
            return MemoryUtil.memAlloc(bytes.length).put(bytes).flip();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void render(List<UiDrawList.Command> commands) {
        // Scissors pushed and not yet popped in this call.
        int clips = 0;
        for (UiDrawList.Command command : commands) {
            switch (command) {
                case UiDrawList.Rect r -> {
                    nvgBeginPath(vg);
                    // A radius of 0, as UiDrawList.rect records, draws a plain rectangle.
                    if (r.radius() > 0) nvgRoundedRect(vg, r.x(), r.y(), r.w(), r.h(), r.radius());
                    else nvgRect(vg, r.x(), r.y(), r.w(), r.h());
                    fill(r.argb());
                }
                case UiDrawList.Circle c -> {
                    nvgBeginPath(vg);
                    nvgCircle(vg, c.cx(), c.cy(), c.r());
                    fill(c.argb());
                }
                case UiDrawList.Line l -> {
                    nvgBeginPath(vg);
                    nvgMoveTo(vg, l.x1(), l.y1());
                    nvgLineTo(vg, l.x2(), l.y2());
                    nvgStrokeWidth(vg, l.width());
                    nvgStrokeColor(vg, color(l.argb()));
                    nvgStroke(vg);
                }
                case UiDrawList.Text t -> {
                    nvgFontFaceId(vg, t.strong() ? bold : regular);
                    nvgFontSize(vg, t.size());
                    // Text is vertically centred on y; horizontal alignment follows Align.
                    nvgTextAlign(vg, NVG_ALIGN_MIDDLE | switch (t.align()) {
                        case LEFT -> NVG_ALIGN_LEFT;
                        case CENTER -> NVG_ALIGN_CENTER;
                        case RIGHT -> NVG_ALIGN_RIGHT;
                    });
                    nvgFillColor(vg, color(t.argb()));
                    nvgText(vg, t.x(), t.y(), t.text());
                }
                case UiDrawList.PushScissor s -> {
                    clips++;
                    // nvgSave before each intersection lets the matching pop restore the earlier
                    // scissor, so nested clips narrow and unwind in order.
                    nvgSave(vg);
                    nvgIntersectScissor(vg, s.x(), s.y(), s.w(), s.h());
                }
                case UiDrawList.PopScissor p -> {
                    // A pop with no open push restores nothing, so state saved outside this call
                    // is left alone.
                    if (clips > 0) nvgRestore(vg);
                    clips = Math.max(0, clips - 1);
                }
            }
        }
        // Clips the list left open are restored here, so the state stack ends as it began.
        for (; clips > 0; clips--) nvgRestore(vg);
    }

    private void fill(int argb) {
        nvgFillColor(vg, color(argb));
        nvgFill(vg);
    }

    private NVGColor color(int argb) {
        // For example, 0x80FF0000 gives r 1, g 0, b 0 and a 128/255; the unsigned shift keeps
        // alpha in 0..255 without a mask. Each call overwrites the shared struct, so its result
        // must be used before the next call.
        return color.r((argb >> 16 & 255) / 255f).g((argb >> 8 & 255) / 255f).b((argb & 255) / 255f).a((argb >>> 24) / 255f);
    }

    public void end() { nvgEndFrame(vg); }

    public void close() {
        // The context is deleted before the font memory it reads from is freed.
        if (vg != 0) nvgDelete(vg);
        vg = 0;
        if (regularData != null) MemoryUtil.memFree(regularData);
        if (boldData != null) MemoryUtil.memFree(boldData);
        regularData = boldData = null;
    }
}
