// Stand-in for Minecraft 1.21.3's NativeImage.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
    private final int field_4991, field_4989;
    private int[] pixels;

    /**
     * useStb is ignored, and pixels live in a Java array rather than the native memory the game's
     * class uses.
     */
    public class_1011(int width, int height, boolean useStb) {
        field_4991 = width; field_4989 = height; pixels = new int[width * height];
    }

    public int method_61940(int x, int y) { return pixels[x + y * field_4991]; }

    public void method_61941(int x, int y, int color) { pixels[x + y * field_4991] = color; }

    public void method_4314(Path path) throws IOException {
        BufferedImage image = new BufferedImage(field_4991, field_4989, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, field_4991, field_4989, pixels, 0, field_4991);
        ImageIO.write(image, "png", path.toFile());
    }

    @Override public void close() { pixels = null; }
}
