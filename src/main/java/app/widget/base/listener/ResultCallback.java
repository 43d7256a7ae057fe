package app.widget.base.listener;

/**
 * Told the position of the tab the user picked again.
 */
public interface ResultCallback {
    /**
     * position is the position of the tab picked again.
     */
    void onResult(int position);
}
