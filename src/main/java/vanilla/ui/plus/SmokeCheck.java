/*
 * Runs a scripted self-test on client ticks. The first qualifying tick opens a StudioScreen,
 * starts its editor check and plays the first event scene. Later ticks, paced by a delay counter,
 * screenshot each of the six event scenes, then hand a SmokeInventory to the studio and step it
 * through move, pick, drop, receive and merge, screenshotting each result. After verify passes it
 * logs a marker and calls method_1592 on the client. The counters and screens sit in one-element
 * arrays so the tick lambda can change them.
 */
package vanilla.ui.plus;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;

import vanilla.ui.plus.animation.AnimationLibrary;

final class SmokeCheck {
    static void install() {
        int[] delay = {0}, step = {0};
        long[] lastTick = {0};
        StudioScreen[] studio = {null};
        SmokeInventory[] inventory = {null};
        AnimationLibrary.Event[] events = {AnimationLibrary.Event.CHAT, AnimationLibrary.Event.MENU,
                AnimationLibrary.Event.TRANSFER, AnimationLibrary.Event.DRAG, AnimationLibrary.Event.TAB,
                AnimationLibrary.Event.TOOLTIP};
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.method_18506() != null) return;
            if (studio[0] == null) {
                studio[0] = new StudioScreen(client.field_1755);
                client.method_1507(studio[0]);
                studio[0].smokeEditorCheck();
                studio[0].smokeScene(events[0], 0.4);
                return;
            }
            // Ticks caught up back to back after a slow one see no frame between them: count one a frame.
            long now = System.nanoTime();
            // Ticks closer than 10 ms (10_000_000 ns) to the previous one are skipped without
            // advancing the delay counter.
            boolean catchUp = now - lastTick[0] < 10_000_000L;
            lastTick[0] = now;
            // Scene steps wait 12 counted ticks before capturing, and inventory steps wait 3.
            if (catchUp || ++delay[0] < (step[0] < 6 ? 12 : 3)) return;
            delay[0] = 0;

            if (step[0] < 6) {
                capture(client, "v3-" + events[step[0]].name());
                step[0]++;
                // When step reaches 6, the inventory screen is initialised at the studio's size
                // and attached to the studio instead of another scene.
                if (step[0] < 6) studio[0].smokeScene(events[step[0]], 0.4);
                else {
                    inventory[0] = new SmokeInventory();
                    inventory[0].method_25423(client, studio[0].field_22789, studio[0].field_22790);
                    studio[0].smokeInventory = inventory[0];
                }
                return;
            }

            // step is post-incremented, so each case runs once. Every capture records the state
            // left by the previous case's action; case 7, for example, shoots the result of move.
            // Past 12 nothing happens.
            switch (step[0]++) {
                case 6 -> inventory[0].move();
                case 7 -> { capture(client, "v3-native-transfer"); inventory[0].pick(); }
                case 8 -> capture(client, "v3-native-pickup");
                case 9 -> { capture(client, "v3-native-carry"); inventory[0].drop(); }
                case 10 -> { capture(client, "v3-native-drop"); inventory[0].receive(); }
                case 11 -> { capture(client, "v3-native-receive"); inventory[0].merge(); }
                case 12 -> {
                    capture(client, "v3-native-merge");
                    inventory[0].verify();
                    VanillaUiPlus.LOG.info("VANILLA_UI_PLUS_V3_INVENTORY_AND_EDITOR_PASS");
                    client.method_1592();
                }
                default -> {}
            }
        });
    }

    private static void capture(class_310 client, String name) {
        // Writes screenshots/<name>.png relative to the working directory, creating the folder as
        // needed; any failure is rethrown unchecked.
        try (class_1011 capture = class_318.method_1663(client.method_1522())) {
            Path path = Path.of("screenshots", name + ".png");
            Files.createDirectories(path.getParent());
            capture.method_4314(path);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
