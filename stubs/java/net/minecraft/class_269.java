// Stand-in for Minecraft 1.21.3's Scoreboard.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_269 {
    private final Map<class_8646, class_266> objectiveSlots = new EnumMap<>(class_8646.class);

    /**
     * This is always null, since nothing fills the map.
     */
    public class_266 method_1189(class_8646 slot) { return objectiveSlots.get(slot); }
}
