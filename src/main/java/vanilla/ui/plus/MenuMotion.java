/*
 * Staggers an entrance clip across a screen's buttons. register stamps each button with the open
 * time and a place, and update returns the configured clip's pose at the button's own delayed
 * time. On class_442 screens, buttons recognised by translation key get a fixed place and their
 * own clip binding, the rest the shared MENU clip.
 */
package vanilla.ui.plus;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_442;

import vanilla.ui.plus.animation.Clip;

public final class MenuMotion {
    private static final String[] TITLE = {"singleplayer", "multiplayer", "online", "options", "quit"};
    private static final Clip.Pose HIDDEN = new Clip.Pose(0, 0, 1, 1, 0, 0, 1);
    /**
     * Weak keys let buttons of closed screens drop out without explicit removal.
     */
    private static final Map<class_339, State> STATES = new WeakHashMap<>();

    private static final class State {
        final long opened;
        final int place;
        final String binding;
        Clip.Pose last = Clip.Pose.IDENTITY;

        State(long opened, int place, String binding) {
            this.opened = opened;
            this.place = place;
            this.binding = binding;
        }
    }

    public static String titleId(int i) {
        return "title/" + TITLE[i];
    }

    public static void register(class_437 screen) {
        long now = System.nanoTime();
        List<class_339> buttons = Screens.getButtons(screen);
        for (int i = 0; i < buttons.size(); i++) {
            // Other screens use each button's list index as its place.
            int title = screen instanceof class_442 ? title(buttons.get(i)) : -1;
            // Registering again replaces the state and so restarts the stagger.
            STATES.put(buttons.get(i), title < 0 ? new State(now, i, "MENU") : new State(now, title, titleId(title)));
        }
    }

    private static int title(class_339 w) {
        class_2561 message = w.method_25369();
        // Matches translatable messages whose key is "menu." plus a TITLE entry; any other message
        // gives -1.
        if (message != null && message.method_10851() instanceof class_2588 content)
            for (int i = 0; i < TITLE.length; i++) if (("menu." + TITLE[i]).equals(content.method_11022())) return i;
        return -1;
    }

    public static boolean manages(class_339 w) {
        return VanillaUiPlus.CONFIG.get(MotionConfig.Target.MENU).enabled && STATES.containsKey(w);
    }

    public static Clip.Pose update(class_339 w, int mouseX, int mouseY, float alpha) {
        State state = STATES.get(w);
        if (state == null) return Clip.Pose.IDENTITY;
        // Each place waits stagger ms. With stagger 45, the button at place 2 starts at 90 ms, so
        // at 60 ms the value is -30 and it gets HIDDEN.
        double ms = (System.nanoTime() - state.opened) / 1_000_000.0 - state.place * VanillaUiPlus.CONFIG.menu.stagger;
        state.last = ms < 0 ? HIDDEN : VanillaUiPlus.CONFIG.animations.get(state.binding).elapsed(ms);
        return state.last;
    }

    public static Clip.Pose last(class_339 w) {
        State state = STATES.get(w);
        return state == null ? Clip.Pose.IDENTITY : state.last;
    }

    private MenuMotion() {}
}
