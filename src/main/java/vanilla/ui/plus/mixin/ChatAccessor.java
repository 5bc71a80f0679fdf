/*
 * Generated accessor that lets other code read class_338's field_2061 list of class_303 entries
 * through vanillauiplus$messages.
 */
package vanilla.ui.plus.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_338.class)
public interface ChatAccessor {
    @Accessor("field_2061")
    List<class_303> vanillauiplus$messages();
}
