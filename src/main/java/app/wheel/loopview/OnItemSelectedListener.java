package app.wheel.loopview;

/**
 * Told by a LoopView which item stands in its middle once the wheel has come to rest.
 */
public interface OnItemSelectedListener {
    /**
     * index is the item's position in the wheel's list.
     */
    void onItemSelected(int index);
}
