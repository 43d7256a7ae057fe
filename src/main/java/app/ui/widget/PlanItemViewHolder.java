/*
 * Caches a plan row's repeat label, time label and switch image views for reuse.
 */
package app.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class PlanItemViewHolder {
    public TextView repeatText;
    public ImageView switchButton;
    public TextView timeText;

    public PlanItemViewHolder(PlanAdapter adapter) {}
}
