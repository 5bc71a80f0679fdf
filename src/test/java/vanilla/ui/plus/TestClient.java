package vanilla.ui.plus;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.launch.KnotClient;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.joml.Matrix4f;

/** The client, started once through the stand-in loader (fabric.mod.json's entrypoints), with a fresh config for each test. */
final class TestClient {
    private static class_310 client;

    static synchronized class_310 get() {
        if (client == null) {
            KnotClient.init();
            client = new class_310();
        }
        return client;
    }

    static class_310 fresh() throws Exception {
        class_310 c = get();
        Path config = Path.of("config");
        if (Files.exists(config)) try (Stream<Path> files = Files.walk(config)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
        VanillaUiPlus.CONFIG = MotionConfig.load();
        return c;
    }

    /** What was drawn, each with the matrix and shader alpha at that moment. */
    record Draw(String what, Matrix4f matrix, float alpha) {
        float x() { return matrix.m30(); }
        float y() { return matrix.m31(); }
    }

    static final class Recorder extends class_332 {
        final List<Draw> draws = new ArrayList<>();

        Recorder() { super(get()); }

        private void add(String what) {
            draws.add(new Draw(what, new Matrix4f(method_51448().method_23760().method_23761()), RenderSystem.getShaderColor()[3]));
        }

        Draw find(String prefix) {
            return draws.stream().filter(d -> d.what().startsWith(prefix)).reduce((a, b) -> b).orElseThrow(() -> new AssertionError("not drawn: " + prefix + " in " + draws));
        }

        @Override public void method_25294(int x1, int y1, int x2, int y2, int color) { add("fill " + x1 + "," + y1); }

        @Override public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
            StringBuilder s = new StringBuilder();
            text.accept((i, style, cp) -> { s.appendCodePoint(cp); return true; });
            add("text " + s);
            return x;
        }

        @Override public void drawItemModel(class_1309 entity, class_1937 world, class_1799 stack, int x, int y, int seed, int z) {
            add("item " + stack.method_7947() + " at " + x + "," + y);
        }
    }

    private TestClient() {}
}
