// Stand-in for Minecraft 1.21.3's ScreenshotRecorder.
package net.minecraft;

public class class_318 {
    public static class_1011 method_1663(class_276 framebuffer) {
        int w = framebuffer.field_1482, h = framebuffer.field_1481;
        class_1011 image = new class_1011(w, h, false);
        var rgba = framebuffer.lastFrame();
        if (rgba != null && rgba.capacity() == w * h * 4)
            for (int i = 0, p = 0; i < w * h; i++, p += 4)
                image.method_61941(i % w, h - 1 - i / w, 0xFF000000 | (rgba.get(p) & 255) << 16 | (rgba.get(p + 1) & 255) << 8 | rgba.get(p + 2) & 255);
        return image;
    }
}
