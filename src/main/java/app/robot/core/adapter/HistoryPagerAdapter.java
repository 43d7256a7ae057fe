package app.robot.core.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.ui.home.history.ActivityShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.widget.PositionClickListener;
import app.ui.widget.ZoomImageViewer;

/**
 * One page per clean record of the day, showing the record's map image (looked up by its task
 * id); tapping a page opens the image in the zoom viewer. The figures of the page in view are
 * shown by ActivityShare.changeShareUi.
 */
public class HistoryPagerAdapter extends PagerAdapter {
    public final ActivityShare activity;
    public final ArrayList<HistoryMapInfo> records = new ArrayList<HistoryMapInfo>();
    public final List<Bitmap> images = new ArrayList<Bitmap>();
    public final ZoomImageViewer zoomViewer;

    public HistoryPagerAdapter(ActivityShare activity) {
        this.activity = activity;
        // The viewer holds this same images list, so each setData refill is what it opens.
        this.zoomViewer = new ZoomImageViewer(activity, activity.getWindow().getDecorView());
        this.zoomViewer.setImages(images);
    }

    /** bitmaps: task id (Long) to map image; list: the records, one page each. **/
    public void setData(HashMap bitmaps, ArrayList list) {
        records.clear();
        images.clear();
        // Every element of list must be a HistoryMapInfo, or the cast throws.
        for (Object o : list) {
            HistoryMapInfo info = (HistoryMapInfo) o;
            records.add(info);
            // A task id with no image adds null. This keeps images aligned by index with records;
            // that page stays blank and a tap opens nothing.
            images.add((Bitmap) bitmaps.get(info.getTaskId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = images.get(position);
        // A recycled bitmap can no longer be drawn, so the page is left empty instead.
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
        }
        // The page's position picks the image the viewer opens.
        imageView.setOnClickListener(new PositionClickListener(zoomViewer, position));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on every data change, so a deleted record's page goes away. **/
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
