// Stand-in for Minecraft 1.21.3's PlayerListHud.
package net.minecraft;

public class class_355 {
    private final class_310 field_2155;
    private boolean field_2158;

    public class_355(class_310 client, class_329 inGameHud) { field_2155 = client; }

    public void method_1921(boolean visible) { field_2158 = visible; }

    /**
     * Only a fixed header is drawn, and the scoreboard and objective go unused, unlike the game,
     * which lists each player.
     */
    public void method_1919(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective) {
        context.method_25294(scaledWindowWidth / 2 - 81, 9, scaledWindowWidth / 2 + 81, 20, 0x80000000);
        context.method_25300(field_2155.field_1772, "Players", scaledWindowWidth / 2, 10, -1);
    }
}
