/*
 * Supplies the device pager with one ImageView per entry in BridgeService.devices. Each image
 * shows the drawable at the same index in the presenter's drawables list. Pages are plain views,
 * so the view itself serves as the page key that isViewFromObject compares.
 */
package app.devicelist;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welnorex.cleanrobot.BridgeService;

public class DevicePagerAdapter extends PagerAdapter {

    public final DeviceListPresenter deviceListView;

    public DevicePagerAdapter(DeviceListPresenter deviceListView) {
        this.deviceListView = deviceListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        ((ViewPager) container).removeView(v);
    }

    @Override
    public int getCount() {
        return BridgeService.devices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;

        // With an empty device list no view is created and null is returned.
        if (BridgeService.devices.size() != 0) {
            ImageView imageView = new ImageView(DeviceListPresenter.getActivity(deviceListView));
            // If the drawable lookup fails, the exception is swallowed and the image view is
            // returned without being added to the container.
            try {
                imageView.setImageResource(DeviceListPresenter.getDrawables(deviceListView).get(position));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                container.addView(imageView);
            } catch (Exception e) {

            }
            view = imageView;
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild its pages on notifyDataSetChanged, so a
        // changed device list gets fresh images.
        return POSITION_NONE;
    }
}
