/*
 * Click listener that remembers a position and forwards each click to ZoomImageViewer.onItemClick
 * with that owner and position.
 */
package app.ui.widget;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final ZoomImageViewer owner;

    public PositionClickListener(ZoomImageViewer owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ZoomImageViewer.onItemClick(owner, position);
    }
}
