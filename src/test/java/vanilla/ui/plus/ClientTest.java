package vanilla.ui.plus;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_310;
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
        Thread.sleep(700);
        c.method_1523(false);
        c.field_1755.method_25402(button.method_46426() + 5, button.method_46427() + 5, 0);
        assertInstanceOf(StudioScreen.class, c.field_1755);
    }
}
