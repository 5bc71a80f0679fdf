/*
 * Records 2D drawing commands as immutable records in call order, for a renderer such as
 * NanoVGCanvas to replay. Scissor pushes and pops are counted so a pop can never outnumber the
 * pushes, while pushes left open are allowed.
 */
package vanilla.ui.plus.render.ui;

import java.util.ArrayList;
import java.util.List;

public final class UiDrawList {
    public sealed interface Command {}
    public record Rect(float x, float y, float w, float h, float radius, int argb) implements Command {}
    public record Circle(float cx, float cy, float r, int argb) implements Command {}
    public record Line(float x1, float y1, float x2, float y2, float width, int argb) implements Command {}
    public record Text(float x, float y, float size, int argb, String text, boolean strong, Align align) implements Command {}
    public record PushScissor(float x, float y, float w, float h) implements Command {}
    public record PopScissor() implements Command {}
    public enum Align { LEFT, CENTER, RIGHT }

    /**
     * PopScissor has no fields, so one shared instance serves every pop.
     */
    private static final PopScissor POP = new PopScissor();
    private final List<Command> commands = new ArrayList<>();
    /**
     * Open pushes: raised by pushScissor and lowered by popScissor.
     */
    private int scissors;

    /**
     * A plain rectangle is a Rect with radius 0.
     */
    public void rect(float x, float y, float w, float h, int argb) { commands.add(new Rect(x, y, w, h, 0, argb)); }

    public void roundedRect(float x, float y, float w, float h, float radius, int argb) { commands.add(new Rect(x, y, w, h, radius, argb)); }

    public void circle(float cx, float cy, float r, int argb) { commands.add(new Circle(cx, cy, r, argb)); }

    public void line(float x1, float y1, float x2, float y2, float width, int argb) { commands.add(new Line(x1, y1, x2, y2, width, argb)); }

    /**
     * x is the left, centre or right edge according to the method's Align.
     */
    public void text(float x, float y, float size, int argb, String s) { commands.add(new Text(x, y, size, argb, s, false, Align.LEFT)); }

    public void strongText(float x, float y, float size, int argb, String s) { commands.add(new Text(x, y, size, argb, s, true, Align.LEFT)); }

    public void centeredText(float x, float y, float size, int argb, String s, boolean strong) { commands.add(new Text(x, y, size, argb, s, strong, Align.CENTER)); }

    public void rightText(float x, float y, float size, int argb, String s, boolean strong) { commands.add(new Text(x, y, size, argb, s, strong, Align.RIGHT)); }

    public void pushScissor(float x, float y, float w, float h) {
        scissors++;
        commands.add(new PushScissor(x, y, w, h));
    }

    public void popScissor() {
        // An unmatched pop throws instead of being recorded, so the list only ever has extra
        // pushes.
        if (scissors == 0) throw new IllegalStateException("popScissor without pushScissor");
        scissors--;
        commands.add(POP);
    }

    /** The commands so far, in order; clips still open end with the list. */
    public List<Command> seal() { return List.copyOf(commands); }
}
