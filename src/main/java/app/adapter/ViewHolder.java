/*
 * Carries no state; the constructor's adapter argument is not kept.
 */
package app.adapter;

public class ViewHolder {

    public ViewHolder(SwipeListAdapter adapter) {
    }

}
