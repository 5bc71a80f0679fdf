/*
 * Tracks item movement in one open menu by diffing snapshots. Each update compares every slot
 * stack and the cursor stack with copies taken on the previous call. Each gain becomes a Move that
 * either lands on a slot (DROP, MERGE, TRANSFER) or follows the cursor (PICKUP, then DRAG). Render
 * code asks slot, baseline, overlay and cursor for the pose of a running Move, which comes from
 * the elapsed time of the clip configured for its event name. clicked and contentsSynchronized
 * only bias or silence the next update that sees a change.
 */
package vanilla.ui.plus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;

import vanilla.ui.plus.animation.Clip;
import vanilla.ui.plus.animation.ClipRender;

public final class InventoryMotion {
    public interface Access {
        void vanillauiplus$beginFrame();

        InventoryMotion vanillauiplus$inventoryState();
    }

    public static Clip.Pose renderPose;
    public static class_1799 renderStack;
    /**
     * Menus flagged by contentsSynchronized. The next update for that menu removes the flag and
     * treats its changes as quiet, so they cancel running moves but start none. Weak keys let
     * closed menus drop out.
     */
    private static final Set<class_1703> SYNCED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * event names a clip in CONFIG.animations and start is a System.nanoTime value. fromX/fromY is
     * the origin, in the coordinates the slot positions use. baseline copies the slot stack before
     * a merge and is null when nothing matching was there. arriving is the added part only.
     */
    private record Move(String event, long start, double fromX, double fromY, class_1799 baseline, class_1799 arriving) {}

    private class_1703 menu;
    private class_1799[] stacks;
    private class_1799 carried = class_1799.field_8037;
    /**
     * Set by clicked and preferred as the source when several slots lost a matching stack. It is
     * cleared only by an update that sees a change, so a click whose effect shows up a few frames
     * later still counts.
     */
    private class_1735 clicked;
    /**
     * Running landing moves, one per destination slot; active removes expired entries lazily.
     */
    private final Map<class_1735, Move> landing = new HashMap<>();
    /**
     * The single move tied to the cursor, or null.
     */
    private Move carry;
    /**
     * How many moves were started for each event name, read through observed(String).
     */
    private final Map<String, Integer> observed = new HashMap<>();

    public static boolean same(class_1799 a, class_1799 b) {
        return class_1799.method_31577(a, b);
    }

    public static void contentsSynchronized(class_1703 menu) {
        SYNCED.add(menu);
    }

    public void clicked(class_1735 slot) {
        clicked = slot;
    }

    public int observed(String event) {
        return observed.getOrDefault(event, 0);
    }

    /**
     * True when before was non-empty and after is empty, no longer matches by method_31577, or has
     * a lower method_7947. For example 5 → 3 is lost and 5 → 7 is not.
     */
    private static boolean lost(class_1799 before, class_1799 after) {
        return !before.method_7960() && (after.method_7960() || !same(before, after) || after.method_7947() < before.method_7947());
    }

    /**
     * Gives all of after when the slot was empty or now holds a non-matching stack, otherwise only
     * the rise in method_7947. For example 5 → 7 gives 2 and 5 → 3 gives 0.
     */
    private static int gained(class_1799 before, class_1799 after) {
        if (after.method_7960()) return 0;
        return before.method_7960() || !same(before, after) ? after.method_7947() : Math.max(0, after.method_7947() - before.method_7947());
    }

    public void update(class_1703 menu, int mouseX, int mouseY) {
        List<class_1735> slots = menu.field_7761;
        class_1799 cursor = menu.method_34255();
        boolean quiet = SYNCED.remove(menu);
        // The old snapshot cannot be compared after a menu change, on the first call or when the
        // slot count changes. Running moves are dropped and this call only takes a snapshot.
        if (menu != this.menu || stacks == null || stacks.length != slots.size()) {
            this.menu = menu;
            landing.clear();
            carry = null;
        } else {
            boolean changed = false;
            for (int i = 0; i < stacks.length; i++) {
                class_1735 slot = slots.get(i);
                class_1799 before = stacks[i], after = slot.method_7677();
                int gain = gained(before, after);
                if (!lost(before, after) && gain == 0) continue;
                changed = true;
                // Any change cancels the slot's running move before a new one may start.
                landing.remove(slot);
                // Pure losses and quiet updates start no move.
                if (quiet || gain == 0) continue;
                int source = -1;
                // The source is another slot that lost a stack matching the arrival. The first
                // match wins unless a later one is the clicked slot.
                for (int j = 0; j < stacks.length; j++)
                    if (j != i && lost(stacks[j], slots.get(j).method_7677()) && same(stacks[j], after)
                            && (source < 0 || slots.get(j) == clicked)) source = j;
                long now = System.nanoTime();
                // baseline stays null when the slot had no matching stack to build on, which picks
                // DROP over MERGE below and makes overlay skip the slot.
                class_1799 baseline = before.method_7960() || !same(before, after) ? null : before.method_7972();
                class_1799 arriving = after.method_46651(gain);
                // When the cursor lost a matching stack that no clicked source slot accounts for,
                // the move starts at the mouse shifted 8 left and up. It is a DROP onto an empty
                // or different slot and a MERGE onto a matching one. Otherwise a source found
                // above makes it a TRANSFER from that slot's position.
                if (lost(carried, cursor) && same(carried, after) && (source < 0 || slots.get(source) != clicked))
                    start(slot, new Move(baseline == null ? "DROP" : "MERGE", now, mouseX - 8, mouseY - 8, baseline, arriving));
                else if (source >= 0)
                    start(slot, new Move("TRANSFER", now, slots.get(source).field_7873, slots.get(source).field_7872, baseline, arriving));
            }
            // A cursor gain that some slot lost becomes a PICKUP flying from that slot. With no
            // source, the carry is dropped if the cursor emptied or changed item, and kept
            // otherwise.
            if (lost(carried, cursor) || gained(carried, cursor) > 0) {
                changed = true;
                int source = -1;
                // The loop condition skips the search on quiet updates and when the cursor only
                // lost items.
                for (int j = 0; j < stacks.length && !quiet && gained(carried, cursor) > 0; j++)
                    if (lost(stacks[j], slots.get(j).method_7677()) && same(stacks[j], cursor)
                            && (source < 0 || slots.get(j) == clicked)) source = j;
                if (source >= 0) start(null, new Move("PICKUP", System.nanoTime(), slots.get(source).field_7873, slots.get(source).field_7872, null, null));
                else if (cursor.method_7960() || !same(carried, cursor)) carry = null;
            }
            if (changed) clicked = null;
        }
        // Copies keep later changes to the live stacks from altering the snapshot.
        stacks = new class_1799[slots.size()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = slots.get(i).method_7677().method_7972();
        carried = cursor.method_7972();
        advance();
    }

    private void advance() {
        if (carry == null || !carry.event().equals("PICKUP")) return;
        // Clip durations are milliseconds, hence ×1_000_000 for nanoseconds. DRAG starts at
        // PICKUP's end time rather than now, so its timeline continues without a jump.
        long end = carry.start() + (long) (clip("PICKUP").duration * 1_000_000);
        if (System.nanoTime() >= end) start(null, new Move("DRAG", end, 0, 0, null, null));
    }

    private void start(class_1735 slot, Move move) {
        // Counts every started move, including a DRAG that replaces a PICKUP.
        observed.merge(move.event(), 1, Integer::sum);
        // A null slot means the move belongs to the cursor.
        if (slot == null) carry = move;
        else landing.put(slot, move);
    }

    /**
     * Moves still start and are counted while this is false; only their poses are withheld.
     */
    private static boolean playing() {
        return !Motion.preview && VanillaUiPlus.CONFIG.get(MotionConfig.Target.ITEMS).enabled;
    }

    private static Clip clip(String event) {
        return VanillaUiPlus.CONFIG.animations.get(event);
    }

    /**
     * The offset puts the item at the origin when path() is 0 and at the target when it is 1. From
     * x 100 to 20 with path 0.25, k is 0.75 and the offset 60, so it is drawn at 80.
     */
    private static Clip.Pose pose(Move move, Clip clip, double toX, double toY) {
        Clip.Pose p = clip.elapsed((System.nanoTime() - move.start()) / 1_000_000.0);
        double k = 1 - p.path();
        return p.offset((move.fromX() - toX) * k, (move.fromY() - toY) * k);
    }

    private Move active(class_1735 slot) {
        Move move = landing.get(slot);
        // While not playing, the move is kept but reported as absent.
        if (move == null || !playing()) return null;
        // A move past its clip's duration is removed on the first query that notices.
        if ((System.nanoTime() - move.start()) / 1_000_000.0 < clip(move.event()).duration) return move;
        landing.remove(slot);
        return null;
    }

    public Clip.Pose slot(class_1735 slot) {
        Move move = active(slot);
        return move == null ? null : pose(move, clip(move.event()), slot.field_7873, slot.field_7872);
    }

    public class_1799 baseline(class_1735 slot) {
        Move move = active(slot);
        return move == null ? null : move.baseline();
    }

    /**
     * Only moves with a baseline, those that landed on a matching stack, get this overlay. It
     * draws move.arriving() posed about a point 8 in from the slot corner.
     */
    public void overlay(class_332 g, class_1735 slot, Clip.Pose pose) {
        Move move = active(slot);
        if (pose == null || move == null || move.baseline() == null) return;
        int x = slot.field_7873, y = slot.field_7872;
        ClipRender.draw(g, pose, x + 8, y + 8, () -> {
            g.method_51427(move.arriving(), x, y);
            g.method_51431(class_310.method_1551().field_1772, move.arriving(), x, y);
        });
    }

    public Clip.Pose cursor(int x, int y) {
        // Running advance here lets the switch to DRAG happen even between updates.
        advance();
        if (carry == null || !playing()) return Clip.Pose.IDENTITY;
        // PICKUP flies from the source slot toward (x, y); DRAG returns the clip pose alone, with
        // no offset.
        if (carry.event().equals("PICKUP")) return pose(carry, clip("PICKUP"), x, y);
        return clip("DRAG").elapsed((System.nanoTime() - carry.start()) / 1_000_000.0);
    }
}
