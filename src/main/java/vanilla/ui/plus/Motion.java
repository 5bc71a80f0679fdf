/*
 * One global switch: while preview is true, InventoryMotion gives no item-move poses.
 */
package vanilla.ui.plus;

public final class Motion {
    public static boolean preview;

    private Motion() {}
}
