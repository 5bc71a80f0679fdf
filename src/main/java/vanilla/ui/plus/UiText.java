/*
 * Resolves UI strings through class_2477 by translation key. name handles stored display names:
 * null gives an empty string, and a known legacy name is swapped for its vanillauiplus.ui key and
 * translated. A string that already starts with that prefix is translated too, and anything else
 * is returned unchanged.
 */
package vanilla.ui.plus;

import java.util.Map;

import net.minecraft.class_2477;

public final class UiText {
    private static final Map<String, String> LEGACY_NAMES = Map.ofEntries(
            Map.entry("Новая анимация", "vanillauiplus.ui.118"),
            Map.entry("Анимация", "vanillauiplus.ui.119"),
            Map.entry("Новое сообщение", "vanillauiplus.ui.108"),
            Map.entry("Открытие TAB", "vanillauiplus.ui.109"),
            Map.entry("Кнопка меню", "vanillauiplus.ui.110"),
            Map.entry("Получить предмет", "vanillauiplus.ui.111"),
            Map.entry("Переложить предмет", "vanillauiplus.ui.112"),
            Map.entry("Взять предмет", "vanillauiplus.ui.113"),
            Map.entry("Нести курсором", "vanillauiplus.ui.114"),
            Map.entry("Положить предмет", "vanillauiplus.ui.115"),
            Map.entry("Подсказка", "vanillauiplus.ui.116"),
            Map.entry("Открытие контейнера", "vanillauiplus.ui.117")
    );

    public static String get(String key) {
        return class_2477.method_10517().method_48307(key);
    }

    public static String name(String raw) {
        if (raw == null) return "";
        // A raw value such as "vanillauiplus.ui.118" is not a map key, so it falls through
        // unchanged and is then translated directly.
        String key = LEGACY_NAMES.getOrDefault(raw, raw);
        return key.startsWith("vanillauiplus.ui.") ? get(key) : raw;
    }

    private UiText() {}
}
