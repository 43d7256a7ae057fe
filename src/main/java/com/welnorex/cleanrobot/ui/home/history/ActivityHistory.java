/*
 * Shows the robot's cleaning history grouped by month, with total time and area, and lets the user
 * delete records. At creation it renders the list cached under "historyMap", then sends command
 * 3005 to fetch a fresh one. NetMessage parses the reply's "cleantask" array into HistoryMapInfo
 * objects, hands them to LoadHistoryTask on CommandSender's handler and writes them back to the
 * cache. calTimeAndArea must run before addViewYue, because it fills mapAll (month key, then day
 * of month, then records), which addViewYue turns into one fully sized ListView per month. Deletes
 * go out as command 3006, and deleteFlag tells the 3006 reply whether to re-query or to clear the
 * cache and show the empty state.
 */
package com.welnorex.cleanrobot.ui.home.history;

import app.robot.core.util.LanguageUtil;
import app.robot.core.command.CommandSender;
import app.ui.popup.HistoryDeletePopup;
import app.history.listener.CancelDeleteListener;
import app.history.listener.MonthKeyComparator;
import app.history.listener.DeleteDialogClickListener;
import app.history.listener.DeletePopupClickListener;
import app.history.listener.DeleteRangeClickListener;
import app.history.listener.HistoryTimeOutTask;
import app.history.listener.HistoryItemClickListener;
import app.history.listener.HistoryRefreshReceiver;
import app.history.listener.LoadHistoryTask;
import app.history.listener.NoHistoryTask;
import app.robot.util.CacheUtil;
import app.ui.widget.HistoryAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ActivityHistory extends BaseActivity {
    public static final String TAG = "Robot/" + ActivityHistory.class.getSimpleName();
    public Activity activity;

    /**
     * The list last read from the "historyMap" cache by initDataFromCache.
     */
    public ArrayList cache;
    public HistoryAdapter mHistoryAdapter;
    public int del_position;
    public LayoutInflater layoutInflater = null;
    /**
     * Vertical container placed inside scrollView; addViewYue empties it and adds one inflated
     * view per month key.
     */
    public LinearLayout layout = null;
    /**
     * Also serves as the guard that decides whether initViews creates layout.
     */
    public RelativeLayout.LayoutParams linear_params = null;
    public ScrollView scrollView;
    public TextView history_area;
    public TextView history_time;
    public ImageView plan_bg;
    public Button plan_btn_goon;
    public TextView plan_tv_wifi_fail;
    public ImageView history_img_no;
    public TextView history_tv_no;
    public RelativeLayout history_img_delete;
    public LinearLayout ll_back;
    public RelativeLayout history_rl_des;
    public View history_line_yiny;
    public ArrayList mList;

    public Dialog dialogDele = null;
    /**
     * onResume re-renders from the cache only while this is true; onPause and onDestroy reset it
     * to false.
     */
    public boolean isRefresh = false;
    public LinearLayout history_ll_dev = null;
    public View history_line_2 = null;
    public long start_time, end_time;
    /**
     * Registered in initViews for "robotclean.broadcast.action" and unregistered in onDestroy.
     */
    public BroadcastReceiver broadcastReceiver = new HistoryRefreshReceiver(this);
    /**
     * tolTime and tolArea hold the sums from the latest calTimeAndArea run.
     */
    public int tolTime = 0;
    public int tolArea = 0;
    public int delArea = 0;
    public int delTime = 0;

    /**
     * Maps a "yyyy-MM" month string to a HashMap from the Integer day of month to an ArrayList of
     * HistoryMapInfo; MonthKeyComparator decides the order in which months are iterated.
     */
    public TreeMap<String, Map> mapAll = new TreeMap<String, Map>(new MonthKeyComparator(this));

    public Dialog mHistoryDeleteDialog;
    /**
     * Holds the day, month and all radio buttons, added once when the delete dialog is first
     * built.
     */
    public ArrayList mCheckBoxList = new ArrayList();

    public View.OnClickListener mOnClickListener = new DeleteDialogClickListener(this);
    /**
     * Read by the 3006 reply in NetMessage to pick the follow-up action, then reset to 0 there.
     */
    public int deleteFlag = 0; //0 ,不删除；1 ,删除某条；2，删除某月；3，删除所有
    public HistoryDeletePopup historyDeletePopupWindow;
    public View.OnClickListener itemsOnClick = new DeletePopupClickListener(this);

    /**
     * Asks the robot to delete records between two millisecond timestamps; the reply arrives in
     * NetMessage as 3006.
     */
    public void removeItem(long start_time, long end_time) {
        // The formatted dates below are used only for logging.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        Date startDate = new Date(start_time);
        Date endDate = new Date(end_time);
        String startTime = dateFormat.format(startDate);
        String endTime = dateFormat.format(endDate);
        Log.e(TAG, "removeItem: 2  startTime: " + startTime + "  , endTime: " + endTime + "  , flag= " + deleteFlag);
        Log.e(TAG, "removeItem: 2  start_time / 1000: " + start_time / 1000 + "  , (int) (start_time / 1000): " + (int) (end_time / 1000));
        ArrayList param = CommandSender.getInstance().newParams();
        param.add("Time");

        // Milliseconds become whole seconds by integer division, then int, then a string; for
        // example 90500 ms is sent as "90".
        param.add(((int) (start_time / 1000)) + "");
        param.add(((int) (end_time / 1000)) + "");
        CommandSender.getInstance().sendCommand(this, 3006, param);
    }

    @Override
    public void NetMessage(int rs_cmd, int msg_state, String seq, byte[] extra, int extra_len) {
        super.NetMessage(rs_cmd, msg_state, seq, extra, extra_len);
        switch (rs_cmd) {
            case 3005:
                // A result of 0 means the query succeeded.
                if (rsp.getResult() == 0) {
                    Log.d(TAG, "NetMessage QUERY_DEVICE_CLEANINFO rs_cmd = " + rs_cmd);
                    final ArrayList<HistoryMapInfo> historyMapInfoList = new ArrayList();
                    try {
                        // If the reply has no "cleantask" array, getAsJsonArray returns null and
                        // the loop throws NullPointerException, which ends in the empty-history
                        // view below.
                        Iterable<JsonElement> temp = rsp.getInfo().getAsJsonArray("cleantask");
                        for (final JsonElement je : temp) {
                            JsonObject map = je.getAsJsonObject();
                            HistoryMapInfo tempHistoryMapInfo = new Gson().fromJson(map, HistoryMapInfo.class);
                            historyMapInfoList.add(tempHistoryMapInfo);
                        }
                        // The parsed list is rendered by LoadHistoryTask on CommandSender's
                        // handler instead of inside this callback.
                        CommandSender.getInstance().handler.post(new LoadHistoryTask(ActivityHistory.this, historyMapInfoList));
                    } catch (NullPointerException e) {
                        Log.d(TAG, "NetMessage QUERY_DEVICE_CLEANINFO NullPointerException");
                        noHistory();

                    } finally {
                        // Runs even after the exception, so an empty list is cached, and the next
                        // initDataFromCache then shows the empty state.
                        CacheUtil.serialize(historyMapInfoList, this, "historyMap");
                    }
                } else if (rsp.getResult() == 1) {
                    // No reply in time: the failure view with its retry button, built on the
                    // handler's thread like the list.
                    CommandSender.getInstance().handler.post(new HistoryTimeOutTask(this));
                }
                break;

            // Reply to the delete request sent by removeItem.
            case 3006:
                if (rsp == null || rsp.getResult() != 0) {
                    return;
                }
                Log.e(TAG, "NetMessage: HISTORY_RECORD_DELETE  deleteFlag = " + deleteFlag);
                // Deleting one record or one month re-queries with 3005, whose reply rebuilds both
                // the list and the cache.
                if (deleteFlag == 1) {
                    getHistoryInfo();
                } else if (deleteFlag == 2) {
                    getHistoryInfo();
                    if (mHistoryDeleteDialog != null) {
                        mHistoryDeleteDialog.dismiss();
                    }
                } else if (deleteFlag == 3) {
                    // Deleting everything needs no re-query: the cache file is removed and the
                    // empty view is shown directly.
                    CacheUtil.deleteCacheFile(this, "historyMap");
                    noHistory();
                    if (mHistoryDeleteDialog != null) {
                        mHistoryDeleteDialog.dismiss();
                    }
                }
                // Reset so that a later 3006 reply does not repeat this follow-up.
                deleteFlag = 0;
                break;
        }
    }

    private void noHistory() {
        // The empty-history view is built by NoHistoryTask on CommandSender's handler, as the
        // loaded list is.
        CommandSender.getInstance().handler.post(new NoHistoryTask(this));
    }

    /**
     * Hides the empty-state and connection-failure views and shows the list, summary header and
     * delete button; it is the opposite of timeOutHandler.
     */
    public final void hasHistory() {
        Log.d(TAG, "hasHistory");

        history_img_no.setVisibility(View.INVISIBLE);
        history_tv_no.setVisibility(View.INVISIBLE);
        plan_btn_goon.setVisibility(View.INVISIBLE);
        plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        history_line_yiny.setVisibility(View.VISIBLE);
        history_rl_des.setVisibility(View.VISIBLE);

        history_img_delete.setVisibility(View.VISIBLE);
        history_line_2.setVisibility(View.VISIBLE);
        history_ll_dev.setVisibility(View.VISIBLE);
    }

    private void getHistoryInfo() {

        Log.d(TAG, "getHistoryInfo: 获取清扫记录");


        // Query with no parameters; the result comes back through NetMessage as 3005.
        CommandSender.getInstance().sendCommand(this, 3005, null);
    }

    private void initDataFromCache() {
        Log.d(TAG, "initDataFromCache 111");
        // A missing or empty cache shows the empty view; otherwise totals and month views are
        // rebuilt in that order, since addViewYue reads the mapAll that calTimeAndArea fills.
        cache = (ArrayList) CacheUtil.deserialize(this, "historyMap");
        if (cache == null || cache.size() <= 0) {
            Log.d(TAG, "initDataFromCache  noHistory ");
            noHistory();
            return;
        }
        Log.d(TAG, "initDataFromCache 222");
        hasHistory();
        calTimeAndArea(cache);
        addViewYue();
    }


    @Override
    public void initViews() {
        Log.e(TAG, "initViews:  ActivityHistory");
        // Points BridgeService.messagePtr at this activity; onResume assigns it again.
        BridgeService.messagePtr = this;

        layoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_history);

        // Must run before the scrollView.addView below, since init is what finds scrollView.
        init();


        // Both checks test linear_params, so layout is only created while the params are still
        // null, which is the case on the first call.
        if (linear_params == null) {
            layout = new LinearLayout(ActivityHistory.this);
        }

        if (linear_params == null) {
            linear_params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout, linear_params);

        // The cached list is drawn at once, and the fresh query replaces it when the 3005 reply
        // arrives.
        initDataFromCache();
        getHistoryInfo();
        IntentFilter mFilter = new IntentFilter("robotclean.broadcast.action");
        registerReceiver(broadcastReceiver, mFilter);


    }

    /**
     * Rebuilds the list area with one item_yue view per month: its header shows the month key and
     * its ListView holds that month's records, newest day first. Any exception stops the loop and
     * leaves the months added so far.
     */
    public final void addViewYue() {

        try {
            // Cleared first so repeated calls do not stack duplicate months.
            layout.removeAllViews();
            Log.d(TAG, "addViewYue: ");
            Set<String> dayList = mapAll.keySet();
            for (String key : dayList) {

                // onDestroy sets the inflater to null, so it is recreated here when needed.
                if (layoutInflater == null)
                    layoutInflater = LayoutInflater.from(this);

                View itemView = layoutInflater.inflate(R.layout.item_yue, null);

                LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                //一个月
                HistoryAdapter historyAdapter = new HistoryAdapter(ActivityHistory.this);

                // Each adapter row is the record list of one day, not a single record.
                ArrayList arrayList = mapToList(mapAll.get(key));
                historyAdapter.records = arrayList;

                ListView lv = (ListView) itemView.findViewById(R.id.history_listview);
                TextView tvDate = (TextView) itemView.findViewById(R.id.history_line_yiny2);
                tvDate.setText(key);

                lv.setAdapter(historyAdapter);
                // Must follow setAdapter, because the height is measured from the adapter's rows;
                // the list sits inside a ScrollView, so it is given its full height instead of
                // scrolling by itself.
                setListViewHeightBasedOnChildren(lv);

                // 设置点击事件
                lv.setOnItemClickListener(new HistoryItemClickListener(this, arrayList));

                layout.addView(itemView, itemParam);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them; for
     * example three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,//宽度模式:包裹内容
                    AbsListView.LayoutParams.WRAP_CONTENT));//高度模式:包裹内容
            // A measure spec of 0 means UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int listViewHeight = listView.getDividerHeight();
        params.height = totalHeight + (listViewHeight * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }

    //按照日分配的map集合转list ,按日期从大到小排序
    private ArrayList mapToList(Map valueMap) {
        ArrayList dayList = new ArrayList();
        for (int i = 31; i > 0; i--) {
            for (Object day : valueMap.keySet()) {
                // Keys are Integer objects boxed by calTimeAndArea; this unboxes them for the
                // comparison.
                int key = (int) day;
                if (key == i) {
                    dayList.add(valueMap.get(key));
                    break;
                }
            }
        }

        return dayList;
    }

    /**
     * 计算总时间 ，面积，以及分割存储数据
     */
    public final void calTimeAndArea(ArrayList list) {

        mapAll.clear();

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        int areaAll = 0;
        int timeAll = 0;

        for (Object obj : list) {
            HistoryMapInfo historyMapInfo = (HistoryMapInfo) obj;
            timeAll += historyMapInfo.getCleanRate();
            areaAll += historyMapInfo.getTotalArea();

            long time = historyMapInfo.getBeginTime();
            // getBeginTime is in seconds, hence the multiplication by 1000 before formatting.
            String date = sf.format(new Date(time * 1000L));
            // From "yyyy-MM-dd" the first cut keeps "MM-dd", the month key keeps "yyyy-MM", and
            // the next cut leaves "dd", so "07" is parsed as day 7.
            String day = date.substring(date.indexOf("-") + 1, date.length());
            String yue = date.substring(0, date.lastIndexOf("-"));
            day = day.substring(day.indexOf("-") + 1, day.length());
            int dayInt = Integer.parseInt(day);

            if (!mapAll.containsKey(yue)) {
                Map dayMap = new HashMap();
                ArrayList dayList = new ArrayList();
                dayList.add(historyMapInfo);

                dayMap.put(dayInt, dayList);
                mapAll.put(yue, dayMap);

            } else {
                Map dayMap = mapAll.get(yue);
                ArrayList dayList;
                if (!dayMap.containsKey(dayInt)) {
                    dayList = new ArrayList();
                    dayList.add(historyMapInfo);
                    dayMap.put(dayInt, dayList);
                } else {
                    dayList = (ArrayList) dayMap.get(dayInt);
                    dayList.add(historyMapInfo);
                }
                mapAll.put(yue, dayMap);
            }

        }


        tolTime = timeAll;
        tolArea = areaAll;
        Log.d(TAG, "calTimeAndArea: 计算完成");
        // The time total is shown as the raw sum, without any scaling.
        history_time.setText(timeAll + "");
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // Area is scaled by 0.01 and shown with one decimal; 250 gives "2.5", while 50 gives ".5"
        // from the "#.0" pattern, which the branch below turns into "0.5".
        double area = 0.01d * areaAll;
        String areaStr = decimalFormat.format(area).toString();

        if (areaAll < 95) {
            history_area.setText("0" + areaStr);
        } else {
            history_area.setText(areaStr);
        }

    }

    /**
     * Binds the views used by the other methods; the summary header stays hidden until hasHistory
     * runs.
     */
    private void init() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        history_area = (TextView) findViewById(R.id.history_area);
        history_time = (TextView) findViewById(R.id.history_time);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        history_img_delete = (RelativeLayout) findViewById(R.id.history_img_delete);
        history_img_no = (ImageView) findViewById(R.id.history_img_no);
        history_tv_no = (TextView) findViewById(R.id.history_tv_no);
        history_line_yiny = (View) findViewById(R.id.history_line_yiny);
        history_rl_des = (RelativeLayout) findViewById(R.id.history_rl_des);
        history_rl_des.setVisibility(View.INVISIBLE);

        plan_tv_wifi_fail = (TextView) findViewById(R.id.plan_tv_wifi_fail);
        plan_btn_goon = (Button) findViewById(R.id.plan_btn_goon);
        history_ll_dev = (LinearLayout) findViewById(R.id.history_ll_dev);
        history_line_2 = (View) findViewById(R.id.history_line_2);

    }

    @Override
    public void setListeners() {
        // The activity handles these three clicks itself in onClick.
        ll_back.setOnClickListener(this);
        history_img_delete.setOnClickListener(this);
        plan_btn_goon.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //处理出错后点击重连操作
            case R.id.plan_btn_goon:
                // The retry button shown by timeOutHandler sends the 3005 query again.
                getHistoryInfo();
                break;

            case R.id.history_img_delete:
                showHistoryDeleteDialog();

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityHistory");
        // Pairs with the registerReceiver call in initViews.
        this.unregisterReceiver(broadcastReceiver);
        isRefresh = false;
        if (historyDeletePopupWindow != null) {
            historyDeletePopupWindow.dismiss();
            historyDeletePopupWindow = null;
        }

        if (mHistoryDeleteDialog != null) {
            mHistoryDeleteDialog.dismiss();
            mHistoryDeleteDialog = null;
        }

        if (dialogDele != null) {
            dialogDele.dismiss();
            dialogDele = null;
        }

        // Detaching the month views and dropping the inflater lets addViewYue recreate the
        // inflater if it is ever called later.
        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView = null;
        }
        layoutInflater = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        isRefresh = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigns BridgeService.messagePtr again each time the screen returns to the front, not
        // only at creation; a cache reload then follows only if isRefresh was set while paused.
        BridgeService.messagePtr = this;
        Log.e(TAG, "onResume: ActivityHistory");
        if (isRefresh) {
            Log.e(TAG, "onResume: ======");
            initDataFromCache();
        }
    }

    public final void showDeleteDialog(final long start_time, final long end_time, int flag) {
        // The dialog is built once; its confirm listener is set on each call, so it deletes this
        // call's range.
        if (dialogDele == null) {
            dialogDele = new Dialog(this);
            dialogDele.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogDele.setContentView(R.layout.warn_reset_device);
            dialogDele.setCanceledOnTouchOutside(true);

            ((TextView) dialogDele.findViewById(R.id.dialog_cp_tv_msg)).setText(getResources().getText(R.string.sure_delete));
            Button btn_cancel = (Button) dialogDele.findViewById(R.id.dialog_cp_btn_cancel);
            btn_cancel.setOnClickListener(new CancelDeleteListener(this));
        }
        Button btn_sure = (Button) dialogDele.findViewById(R.id.dialog_cp_btn_sure);
        btn_sure.setOnClickListener(new DeleteRangeClickListener(this, start_time, end_time));
        dialogDele.show();
    }


    private void showHistoryDeleteDialog() {
        // Built only once, so the three radio buttons enter mCheckBoxList a single time; confirm
        // and cancel share mOnClickListener, and outside touches do not close this dialog, unlike
        // dialogDele.
        if (mHistoryDeleteDialog == null) {
            mHistoryDeleteDialog = new Dialog(this);
            mHistoryDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mHistoryDeleteDialog.setContentView(R.layout.dialog_history_delete);
            mHistoryDeleteDialog.setCanceledOnTouchOutside(false);

            Button btn_confirm = (Button) mHistoryDeleteDialog.findViewById(R.id.dialog_btn_confirm);
            Button btn_cancel = (Button) mHistoryDeleteDialog.findViewById(R.id.dialog_btn_cancle);
            RadioButton checkBoxDay = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_days);
            RadioButton checkBoxMonth = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_month);
            RadioButton checkBoxAll = (RadioButton) mHistoryDeleteDialog.findViewById(R.id.dialog_checkbox_del_all);
            btn_confirm.setOnClickListener(mOnClickListener);
            btn_cancel.setOnClickListener(mOnClickListener);
            mCheckBoxList.add(checkBoxDay);
            mCheckBoxList.add(checkBoxMonth);
            mCheckBoxList.add(checkBoxAll);
        }
        mHistoryDeleteDialog.show();
    }

    /**
     * Connection-failure state: shows the retry button and failure text and hides the list and
     * header, leaving the delete button as it was.
     */
    public void timeOutHandler() {
        history_img_no.setVisibility(View.INVISIBLE);
        history_tv_no.setVisibility(View.INVISIBLE);
        plan_btn_goon.setVisibility(View.VISIBLE);
        plan_tv_wifi_fail.setVisibility(View.VISIBLE);
        findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
        history_line_yiny.setVisibility(View.INVISIBLE);
        history_rl_des.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates a new popup and places it just below the delete button, offset by 45 px scaled to
     * the screen height; a 1280 px screen gives round(1280 × 45 / 1920) = 30 px.
     */
    public void showHistoryPopWindow() {

        historyDeletePopupWindow = new HistoryDeletePopup(this, itemsOnClick);

        int slop = 2;

        int[] delLoc = new int[2];
        // The button's screen position and height give the popup's top-left corner.
        history_img_delete.getLocationOnScreen(delLoc);
        for (int i = 0; i < slop; i++) {
            // 弹窗位于删除按钮下方，间距按 1920 高度的屏幕缩放
            historyDeletePopupWindow.showAtLocation((View) findViewById(R.id.history_img_delete), Gravity.NO_GRAVITY, delLoc[0], delLoc[1] + history_img_delete.getHeight() + Math.round(LanguageUtil.getScreenHeight(this) * 45.0F / 1920.0F));
        }

    }


}
