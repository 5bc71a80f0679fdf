// Stand-in for Minecraft 1.21.3's Framebuffer.
package net.minecraft;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** The window's own framebuffer; it keeps the last finished frame's pixels. */
public class class_276 {
    public int field_1482, field_1481;
    private ByteBuffer lastFrame;

    public class_276(boolean useDepth) {}

    public void method_1234(int width, int height) {
        field_1482 = width; field_1481 = height;
    }

    /** Stand-in helper: reads the finished frame from the back buffer before the swap. */
    void captureFrame() {
        if (lastFrame == null || lastFrame.capacity() != field_1482 * field_1481 * 4) lastFrame = BufferUtils.createByteBuffer(field_1482 * field_1481 * 4);
        GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
        GL11.glReadBuffer(GL11.GL_BACK);
        GL11.glReadPixels(0, 0, field_1482, field_1481, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, lastFrame);
    }

    ByteBuffer lastFrame() { return lastFrame; }
}
