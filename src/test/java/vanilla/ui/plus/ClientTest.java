/*
 * Drives a fresh client from TestClient through its own screen, key and click methods to check how
 * the Studio is reached and left. The title screen's VanillaUI+ button and Right Shift open
 * StudioScreen. Escape or Right Shift close it after writing config/vanillauiplus.json. One Studio
 * frame is read back pixel by pixel. Each test starts from TestClient.fresh(), so tests share only
 * the working directory's config file. The last test launches a separate JVM in smoke mode and
 * checks its log and screenshots.
 */
package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

class ClientTest {
    @Test void titleButtonOpensStudio() throws Exception {
        class_310 c = TestClient.fresh();
        c.method_1507(new class_442());
        class_339 button = null;
        for (class_364 child : c.field_1755.method_25396())
            if (child instanceof class_339 w && w.method_25369().getString().equals("VanillaUI+")) button = w;
        assertNotNull(button, "VanillaUI+ button on the title screen");
        // MotionTest shows title buttons play a clip and take clicks only where drawn. So the test
        // waits past the clip and draws a frame, then clicks 5 px inside the button's resting
        // corner.
        Thread.sleep(700);
        c.method_1523(false);
        c.field_1755.method_25402(button.method_46426() + 5, button.method_46427() + 5, 0);
        assertInstanceOf(StudioScreen.class, c.field_1755);
    }

    @Test void rightShiftOpensStudioOnlyWithoutScreen() throws Exception {
        class_310 c = TestClient.fresh();
        c.method_1507(new class_442());
        // With the title screen open, Right Shift and method_1574 leave the screen as it is. Only
        // after method_1507(null) does the same key open the Studio.
        c.onKey(GLFW_KEY_RIGHT_SHIFT, 0, GLFW_PRESS, 0);
        c.method_1574();
        assertInstanceOf(class_442.class, c.field_1755);
        c.method_1507(null);
        c.onKey(GLFW_KEY_RIGHT_SHIFT, 0, GLFW_PRESS, 0);
        c.method_1574();
        assertInstanceOf(StudioScreen.class, c.field_1755);
    }

    @Test void studioDrawsPanelsAndText() throws Exception {
        class_310 c = TestClient.fresh();
        c.method_1507(new StudioScreen(null));
        c.method_1523(false);
        // Each row of at is x, y and the expected pixel. Values are compared as hex strings with
        // the coordinates as the message, so a mismatch prints both values.
        try (class_1011 i = class_318.method_1663(c.method_1522())) {
            int[][] at = {{214, 300, 0xFF16191F}, {160, 30, 0xFF2A2F38}, {150, 550, 0xFF21252D}, {1008, 400, 0xFF21252D},
                    {1200, 708, 0xFF2A303A}, {242, 120, 0xFF12151B}};
            for (int[] p : at) assertEquals(Integer.toHexString(p[2]), Integer.toHexString(i.method_61940(p[0], p[1])), p[0] + "," + p[1]);
            assertTrue(bright(i, 16, 12, 110, 32) > 50, "title text");
            assertEquals(0, bright(i, 20, 520, 200, 600), "empty panel");
        }
    }

    /**
     * Counts pixels in [x0,x1)×[y0,y1) whose bits 8 to 15 exceed 150. For example, the empty-panel
     * box 20..200 by 520..600 covers 180×80 = 14400 pixels and must have none.
     */
    private static int bright(class_1011 i, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) if ((i.method_61940(x, y) >> 8 & 255) > 150) n++;
        return n;
    }

    @Test void closeSavesAndReturnsUnlessSavingFails() throws Exception {
        class_310 c = TestClient.fresh();
        class_442 title = new class_442();
        Path file = Path.of("config/vanillauiplus.json");
        // Both keys must write the file and return to the parent. Deleting the file after each
        // pass makes the second key's save visible on its own.
        for (int key : new int[] {GLFW_KEY_ESCAPE, GLFW_KEY_RIGHT_SHIFT}) {
            c.method_1507(new StudioScreen(title));
            c.onKey(key, 0, GLFW_PRESS, 0);
            assertSame(title, c.field_1755);
            assertTrue(Files.isRegularFile(file));
            Files.delete(file);
        }
        // A directory at the config path makes saving fail. Escape then keeps the Studio open and
        // leaves the directory in place.
        Files.createDirectories(file);
        c.method_1507(new StudioScreen(title));
        c.onKey(GLFW_KEY_ESCAPE, 0, GLFW_PRESS, 0);
        assertInstanceOf(StudioScreen.class, c.field_1755);
        assertTrue(Files.isDirectory(file));
    }

    @Test void selfCheckPasses() throws Exception {
        Path dir = Files.createTempDirectory("smoke");
        // Runs the game's KnotClient entry point in a child JVM with the test classpath. Its
        // working directory is a temp folder, so its config, log and screenshots stay there.
        // stdout and stderr share one log file.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Djava.system.class.loader=net.fabricmc.loader.impl.launch.KnotClassLoader", "-Dfabric.development=true",
                "-Dvanillauiplus.smoke=true", "-Xlog:cds=off", "net.fabricmc.loader.impl.launch.KnotClient")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("log").toFile()).start();
        // A run over 120 s is killed. The log then serves as the message of every assertion below,
        // so a failure shows the child's output.
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        String log = Files.readString(dir.resolve("log"));
        assertFalse(p.isAlive(), log);
        assertEquals(0, p.exitValue(), log);
        assertTrue(log.contains("VANILLA_UI_PLUS_V3_INVENTORY_AND_EDITOR_PASS"), log);
        // Each listed name must have left screenshots/v3-<name>.png in the child's directory.
        for (String s : List.of("CHAT", "MENU", "TRANSFER", "DRAG", "TAB", "TOOLTIP", "native-transfer", "native-pickup",
                "native-carry", "native-drop", "native-receive", "native-merge"))
            assertTrue(Files.isRegularFile(dir.resolve("screenshots/v3-" + s + ".png")), s);
    }
}
