/*
 * Draws a UiDrawList through one shared NanoVGCanvas on top of the game's rendering while leaving
 * the OpenGL state as it found it. draw snapshots the program, vertex array, array buffer, texture
 * unit 0 binding and sampler, enable flags, blend functions and equations, scissor box and depth
 * write mask. It then sets the canvas up for the window size and content scale, renders the sealed
 * list, and restores each captured value in a finally block. close releases the canvas and runs on
 * client shutdown.
 */
package vanilla.ui.plus;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix3x2f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

import vanilla.ui.plus.render.nanovg.NanoVGCanvas;
import vanilla.ui.plus.render.ui.UiDrawList;

public final class NanoRenderer {
    /**
     * One canvas is created with the class and reused by every draw until close.
     */
    private static final NanoVGCanvas CANVAS = new NanoVGCanvas();

    public static void draw(class_332 graphics, UiDrawList drawList, float scale, float offsetX, float offsetY) {
        graphics.method_51452();
        int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        int vao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        int buffer = GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        // Selecting unit 0 first makes the texture and sampler queries below read unit 0's
        // bindings; the original active unit is captured above and restored afterwards.
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        int texture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int sampler = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        boolean stencil = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
        int srcRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB), dstRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int srcAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA), dstAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        int rgbEquation = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_RGB), alphaEquation = GL11.glGetInteger(GL20.GL_BLEND_EQUATION_ALPHA);
        int[] clip = new int[4];
        GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, clip);
        boolean depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        try {
            class_1041 window = class_310.method_1551().method_22683();
            // Depth testing and depth writes are off, so the 2D output is neither hidden by nor
            // written into the depth buffer; sampler unit 0 is unbound so it does not override
            // texture parameters.
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);
            GL33.glBindSampler(0, 0);
            // The matrix scales, then translates, so offsets are in unscaled units: with scale 2
            // and offset (10, 5) the origin lands at (20, 10).
            CANVAS.begin(window.method_4486(), window.method_4502(), (float) window.method_4495(), new Matrix3x2f().scale(scale).translate(offsetX, offsetY));
            try {
                // The inner finally ends the canvas frame even if rendering throws, before the
                // outer finally restores GL state.
                CANVAS.render(drawList.seal());
            } finally {
                CANVAS.end();
            }
        } finally {
            // Runs whether or not drawing succeeded, putting back every value captured before the
            // try.
            GL20.glUseProgram(program);
            GL30.glBindVertexArray(vao);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, buffer);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            GL33.glBindSampler(0, sampler);
            GL13.glActiveTexture(activeTexture);
            set(GL11.GL_BLEND, blend);
            set(GL11.GL_DEPTH_TEST, depth);
            set(GL11.GL_CULL_FACE, cull);
            set(GL11.GL_SCISSOR_TEST, scissor);
            set(GL11.GL_STENCIL_TEST, stencil);
            GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
            GL20.glBlendEquationSeparate(rgbEquation, alphaEquation);
            GL11.glDepthMask(depthWrite);
            GL11.glScissor(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Turns a saved flag back into glEnable or glDisable for that capability.
     */
    private static void set(int capability, boolean enabled) {
        if (enabled) GL11.glEnable(capability);
        else GL11.glDisable(capability);
    }

    public static void close() { CANVAS.close(); }
}
