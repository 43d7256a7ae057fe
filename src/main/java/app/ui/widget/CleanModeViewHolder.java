/*
 * Caches a clean-mode row's icon and label views for recycled rows.
 */
package app.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class CleanModeViewHolder {
    public ImageView image;
    public TextView text;

    public CleanModeViewHolder(CleanModeAdapter adapter) {}
}
