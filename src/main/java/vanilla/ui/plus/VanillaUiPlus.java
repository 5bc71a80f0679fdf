/*
 * Sets the mod up at client start. A key binding, right shift by default, opens a StudioScreen
 * over the current screen. Screens of type class_442 gain a button that does the same, and every
 * initialised screen goes to MenuMotion.register. The shared canvas is closed when the client
 * stops. The smoke check is installed only in a development environment with the
 * vanillauiplus.smoke system property set to true.
 */
package vanilla.ui.plus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_4185;
import net.minecraft.class_442;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VanillaUiPlus implements ClientModInitializer {
    public static final Logger LOG = LoggerFactory.getLogger("VanillaUI+");
    /**
     * Loaded once when the class initialises; the field is public and not final, so other code can
     * replace it.
     */
    public static MotionConfig CONFIG = MotionConfig.load();

    @Override public void onInitializeClient() {
        class_304 open = KeyBindingHelper.registerKeyBinding(new class_304("key.vanillauiplus.open", GLFW.GLFW_KEY_RIGHT_SHIFT, "category.vanillauiplus"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (open.method_1436()) if (!(client.field_1755 instanceof StudioScreen)) client.method_1507(new StudioScreen(client.field_1755));
        });
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // The button is 90 by 20, placed 8 from the left and 28 above the bottom, and passes
            // the current screen to StudioScreen's constructor.
            if (screen instanceof class_442) Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43470("VanillaUI+"), button -> client.method_1507(new StudioScreen(screen))).method_46434(8, h - 28, 90, 20).method_46431());
            MenuMotion.register(screen);
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> NanoRenderer.close());
        if (FabricLoader.getInstance().isDevelopmentEnvironment() && Boolean.getBoolean("vanillauiplus.smoke")) SmokeCheck.install();
    }
}
