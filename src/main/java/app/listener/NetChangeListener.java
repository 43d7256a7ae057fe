/*
 * Single-method callback that hands implementers an integer network state.
 */
package app.listener;

public interface NetChangeListener {
    void onNetChange(int state);
}
