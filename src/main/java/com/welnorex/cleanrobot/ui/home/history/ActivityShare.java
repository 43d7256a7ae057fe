/*
 * Shows a swipeable pager of cleaning-record maps for one day, with a summary of the current
 * record beneath it. initViews reads the records passed in the intent and titles the screen with
 * the first record's begin date. It then asks the native layer for one map image per record before
 * building the pager. NetMessage decodes each image into mapBitmaps, keyed by task id, and posts a
 * refresh to the UI thread once enough images are in. A zero-result reply to command 3006 queues
 * removal of the current record, and onDestroy recycles the stored bitmaps.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.robot.core.adapter.HistoryPagerAdapter;
import app.robot.core.command.CommandSender;
import app.history.listener.DeleteCurrentInfoTask;
import app.history.listener.NetErrorTask;
import app.history.listener.ShareClickListener;
import app.history.listener.ShareDataRefreshTask;
import app.history.listener.ShareDialogClickListener;
import app.history.listener.SharePageChangeListener;
import app.history.listener.ShareTouchListener;
import app.history.listener.ShowProgressTask;
import app.robot.util.CommonDialog;
import app.ui.popup.CubePageTransformer;

import com.google.gson.Gson;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.bean.Response;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ActivityShare extends BaseActivity {
    public static final String action = "robotclean.broadcast.action";

    /**
     * Records passed in under the "listDay" extra and read as HistoryMapInfo. The size of this
     * list decides when the image refresh fires.
     */
    public ArrayList listInfo = null;
    /**
     * Decoded map images, keyed by task id boxed as Long. An entry can hold null when
     * BitmapFactory cannot decode the bytes.
     */
    public HashMap mapBitmaps = new HashMap<>();
    /**
     * Next key for images that arrive with zero length. It starts at -1 and drops by one each
     * time, so such entries never overwrite one another.
     */
    public int mTaskid = -1;
    /**
     * Pager width in pixels, set in initViewPager to 3.3/5 of the screen width.
     */
    public int pagerWidth;
    public Dialog progressDialog;

    public ArrayList<HistoryMapInfo> cache = null;


    public static final String TAG = "Robot/" + ActivityShare.class.getSimpleName();

    public int currentPosition;
    public LinearLayout ll_back;
    public TextView share_tv_title;
    public TextView share_time;
    public TextView share_area;
    public TextView share_share;
    public ViewPager history_viewPager;
    public RelativeLayout share_map;
    public HistoryPagerAdapter adapter = null;
    public HistoryMapInfo currentInfo = null;
    public TextView share_preference;
    public TextView share_clean_mode_tv;

    public final ViewPager.OnPageChangeListener onPageChangeListener = new SharePageChangeListener(this);

    public RelativeLayout history_share_img_delete;

    public CommonDialog myDialog = null;
    public String title;

    /**
     * Fills the summary views from one record. The clean rate is shown as it is. The area is
     * multiplied by 0.01 and formatted with "#.00", a pattern that prints no integer digit for
     * values below 1.
     */
    public final void changeShareUi(HistoryMapInfo currentInfo) {
        share_time.setText(currentInfo.getCleanRate() + "");
        double area = currentInfo.getTotalArea();
        DecimalFormat decimalFormat = new DecimalFormat("#.00");

        String completeArea = decimalFormat.format(area * 0.01).toString();
        // Below 100 the formatted value lacks its leading zero, so one is added. For example, 50
        // gives ".50", shown as "0.50", while 1234 gives "12.34" unchanged. At exactly 100 the
        // value is "1.00" and needs no prefix.
        if (area < 100) {
            share_area.setText("0" + completeArea);
        } else {
            share_area.setText(completeArea);
        }


        //清扫模式
        String cleanMode;
        // Clean types 3 and 5 both show the navigation label, and 1 joins the plan and auto labels
        // with a comma. Any type not tested here, such as 0 or 2, falls back to the auto label.
        if (1 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.clean_model_plan)+","+getString(R.string.clean_auto);
        }else if (3 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.clean_navigation);
        }else if (4 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.reservation_failure_low_power);
        }else if (5 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.clean_navigation);
        }else if (6 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.puntual);
        }else if (7 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.corners);
        }else if (8 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.mopping);
        }else if (9 == currentInfo.getCleanType()){
            cleanMode = getString(R.string.area_clean);
        }else{
            cleanMode = getString(R.string.clean_auto);
        }
        share_clean_mode_tv.setText(cleanMode);

        //清扫偏好
        String preference = "";
        // Eco mode 0 shows the powerful label, 2 shows the eco label, and every other value shows
        // the normal label. A repeat-clean flag of 1 appends the clean_two string directly, with
        // no separator.
        if(currentInfo.getEcoMode() == 0){

            preference = getResources().getString(R.string.powerful);
        }else if(2 == currentInfo.getEcoMode()){
            preference = getResources().getString(R.string.eco);
        }else{
            preference =getResources().getString(R.string.normal);
        }
        if (1 == currentInfo.getRepeatClean()) {
            preference += getResources().getString(R.string.clean_two);

        }
        share_preference.setText(preference);

    }

    private void findView() {
        history_viewPager = (ViewPager) findViewById(R.id.share_viewPager);
        share_map = (RelativeLayout) findViewById(R.id.share_map);
        share_tv_title = (TextView) findViewById(R.id.share_tv_title);
        share_tv_title.setText(title);
        share_time = (TextView) findViewById(R.id.share_time);
        share_area = (TextView) findViewById(R.id.share_area);
        share_share = (TextView) findViewById(R.id.share_share);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        share_preference = (TextView) findViewById(R.id.share_preference);
        share_clean_mode_tv = (TextView) findViewById(R.id.share_clean_mode_tv);
        history_share_img_delete = (RelativeLayout) findViewById(R.id.history_share_img_delete);
    }

    /**
     * Posts the progress dialog and arms an 8-second NetErrorTask on the CommandSender handler. It
     * then requests one image per record through NativeCaller, passing the task id narrowed to
     * int. Both handler jobs are queued, so they run after this call returns. initViews calls this
     * before setContentView.
     */
    private void getHistoryInfo() {
        showDialog();
        CommandSender.getInstance().handler.postDelayed(new NetErrorTask(this), 8000);
        // A null or empty record list requests no images, but the timeout task is still armed.
        if (listInfo != null && !listInfo.isEmpty()) {
            Iterator iterator = listInfo.iterator();
            while (iterator.hasNext()) {
                HistoryMapInfo historyMapInfo = (HistoryMapInfo) iterator.next();
                Log.d(TAG, "invoke GetHistoryMapData获取历史记录地图 taskId =  " );
                NativeCaller.GetdeviceCleanRecordImage((int)historyMapInfo.getTaskId());
            }
        }
    }

    /**
     * Finds the views, creates the adapter only once, and then sizes and decorates the pager
     * before attaching it.
     */
    private void initViewPager() {
        findView();
        if (adapter == null) {
            adapter = new HistoryPagerAdapter(this);
        }
        // Keeps three pages on each side of the current one alive.
        history_viewPager.setOffscreenPageLimit(3);
        // On a 1080-pixel-wide screen this is 1080 * 3.3 / 5 = 712.8, truncated to 712.
        pagerWidth = (int) (((float) getResources().getDisplayMetrics().widthPixels) * 3.3f / 5.0f);
        ViewGroup.LayoutParams layoutParams = history_viewPager.getLayoutParams();
        if (layoutParams == null) {
            // When the pager has no layout params yet, a height of -1 means MATCH_PARENT.
            layoutParams = new ViewGroup.LayoutParams(pagerWidth, -1);
        } else {
            layoutParams.width = pagerWidth;
        }
        history_viewPager.setLayoutParams(layoutParams);
        // A negative margin scaled to screen width makes neighbouring pages overlap. It is -5 px
        // at 1080 px wide and -7 px at 1440 px (6.67 rounded).
        history_viewPager.setPageMargin(-Math.round((((float) getResources().getDisplayMetrics().widthPixels) * 5.0f) / 1080.0f));
        history_viewPager.setPageTransformer(true, new CubePageTransformer());
        history_viewPager.setAdapter(this.adapter);
        history_viewPager.addOnPageChangeListener(this.onPageChangeListener);
        // Called by hand for page 0, because adding a listener does not report the page that is
        // already selected.
        this.onPageChangeListener.onPageSelected(0);
    }

    /**
     * Reuses a single CommonDialog. Cancel goes to ShareDialogClickListener and confirm goes to
     * ShareClickListener.
     */
    private void showDeleteDialog() {
        if (this.myDialog == null) {
            this.myDialog = new CommonDialog(this);
        }
        this.myDialog.setContent(getResources().getString(R.string.notice), getResources().getString(R.string.sure_delete_clean_record), true);
        this.myDialog.setCancelButton(getResources().getString(R.string.cancel), new ShareDialogClickListener(this));
        this.myDialog.setConfirmButton(getResources().getString(R.string.ensure), new ShareClickListener(this));
        this.myDialog.show();
    }

    /**
     * The progress dialog is shown by ShowProgressTask on the CommandSender handler, not directly
     * from this thread.
     */
    private void showDialog() {
        CommandSender.getInstance().handler.post(new ShowProgressTask(this));
    }

    @Override
    public void NetMessage(int cmdId, int result, String data, byte[] dataImg, int dataLength) {
        super.NetMessage(cmdId, result, data, dataImg, dataLength);
        // Delete reply: a transport result of 0 for command 3006, together with a zero result in
        // the inherited rsp, queues DeleteCurrentInfoTask.
        if (result == 0 && cmdId == 3006) {
            Response response = this.rsp;
            if (response != null && response.getResult() == 0) {
                CommandSender.getInstance().handler.post(new DeleteCurrentInfoTask(this));
            }
        }
        // The payload is parsed again for every message. Only image messages use it, to read the
        // "taskid" field.
        Response response = new Gson().fromJson(data, Response.class);

        // Result 2 marks an image message. Any exception while logging, decoding or reading the
        // task id is caught, and that image is not stored.
        if (result == 2) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" mapBitmaps 地图  image   length = ");
                stringBuilder.append(dataLength);
                stringBuilder.append("  , buf ");
                stringBuilder.append(dataImg.length);
                Log.d(TAG, stringBuilder.toString());
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(dataImg, 0, dataLength);
                // images without data are stored under decreasing negative keys
                long asInt = (long) (dataLength != 0 ? response.getInfo().get("taskid").getAsInt() : mTaskid--);
                this.mapBitmaps.put(asInt, decodeByteArray);
                stringBuilder = new StringBuilder();
                stringBuilder.append("mapBitmaps.SIZE = ");
                stringBuilder.append(ActivityShare.this.mapBitmaps.size());
                stringBuilder.append(" taskid = ");
                stringBuilder.append(asInt);
                stringBuilder.append("  listInfo.size() - 1  ");
                stringBuilder.append(ActivityShare.this.listInfo.size() - 1);
                Log.d(ActivityShare.TAG, stringBuilder.toString());
                // Fires once the map holds listInfo.size() - 1 entries, and again on every later
                // image. With 4 records it runs on the 3rd and 4th images. With 1 record the first
                // image already triggers it.
                if (ActivityShare.this.mapBitmaps.size() >= ActivityShare.this.listInfo.size() - 1) {
                    ActivityShare.this.runOnUiThread(new ShareDataRefreshTask(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(ActivityShare.TAG, "SHENME QINGKUANG ");
            }

        }

    }

    @Override
    public void initViews() {
        // Makes this activity the BridgeService message target, so replies reach NetMessage.
        BridgeService.messagePtr = this;
        listInfo = getIntent().getParcelableArrayListExtra("listDay");
        Log.d(TAG, "listInfo " + listInfo.toString() + " listInfo.length = " + listInfo.size());
        // Needs at least one record. The begin time is in seconds, hence the factor of 1000, and
        // the title is that date as MM-dd in the default time zone.
        long beginTime = ((HistoryMapInfo) listInfo.get(0)).getBeginTime();
        Date date = new Date(beginTime * 1000);
        title = new SimpleDateFormat("MM-dd").format(date);

        // Images are requested before the layout exists. The views and adapter are built right
        // after, in initViewPager.
        getHistoryInfo();
        setContentView(R.layout.activity_share);
        initViewPager();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_share_img_delete) {
            showDeleteDialog();
        } else if (id == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Recycles each stored bitmap that is non-null and not already recycled, then empties the
        // map so no entry points at freed pixels.
        for (Bitmap recycle : (Collection<Bitmap>) mapBitmaps.values()) {
            if (!(recycle == null || recycle.isRecycled())) {
                recycle.recycle();
            }
        }
        mapBitmaps.clear();
        super.onDestroy();
        // Dismisses both dialogs and nulls their fields, so neither window outlives the activity.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
        CommonDialog commonDialog = this.myDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
            this.myDialog = null;
        }
        this.adapter = null;
    }

    @Override
    public void setListeners() {
        // Relies on the views bound in findView. Both clicks go to onClick, and touches on the map
        // area go to ShareTouchListener.
        this.ll_back.setOnClickListener(this);
        this.history_share_img_delete.setOnClickListener(this);
        this.share_map.setOnTouchListener(new ShareTouchListener(this));
    }
}
