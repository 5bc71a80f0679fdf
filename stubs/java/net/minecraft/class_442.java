// Stand-in for Minecraft 1.21.3's TitleScreen.
package net.minecraft;

public class class_442 extends class_437 {
    private static final String[] MAIN = {"menu.singleplayer", "menu.multiplayer", "menu.online"};

    public class_442() { super(class_2561.method_43471("narrator.screen.title")); }

    @Override protected void method_25426() {
        int y = field_22790 / 4 + 48;
        // These buttons do nothing here, while in the game they open their screens.
        for (int i = 0; i < 3; i++)
            method_37063(class_4185.method_46430(class_2561.method_43471(MAIN[i]), b -> {}).method_46434(field_22789 / 2 - 100, y + 24 * i, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.options"), b -> {}).method_46434(field_22789 / 2 - 100, y + 84, 98, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.quit"), b -> field_22787.method_1592()).method_46434(field_22789 / 2 + 2, y + 84, 98, 20).method_46431());
    }

    @Override public boolean method_25421() { return false; }

    @Override public boolean method_25422() { return false; }
}
