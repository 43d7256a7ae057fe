package app.ui.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The home screen's left-side sliding menu container.
 */
public class SlideMenu extends HorizontalScrollView {

    /**
     * The layout-inflation constructor; building it in code needs an AttributeSet.
     */
    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
