/*
 * Builds the screen for adding one plan entry: an hour wheel (0–23), a minute wheel (0–59), seven
 * weekday checkboxes and a repeat toggle. initViews looks up the views, sets the wheels to the
 * device's current time and reads the itemCount extra. setListeners sends clicks to onClick. On
 * save, onClick checks the shared plan count and the weekday selection, then sends command 3018.
 * The command carries the device id, a seconds-based order id, the repeat flag, minutes since
 * midnight and a weekday bitmask. When a 3018 message comes back, NetMessage posts an AddPlanTask
 * to the CommandSender handler.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import app.util.StringHelper;
import app.ui.widget.PlanAdapter;
import app.robot.core.command.CommandSender;
import app.plan.listener.AddPlanTask;
import app.plan.listener.HourChangeListener;
import app.plan.listener.MinuteChangeListener;
import app.robot.util.AppCache;
import app.robot.util.ToastUtil;
import app.log.RobotLog;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.weidongjian.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityPlanAdd extends BaseActivity {

    public static final String TAG = StringHelper.appendSimpleName(ActivityPlanAdd.class, StringHelper.newBuilder("Robot/"));
    public LinearLayout plan_add_ll_back;
    public ListView listView;
    public PlanAdapter adapter;
    public TextView plan_tv_save;
    public TextView plan_tv_cancel;
    public ImageView plan_add_img_repeat;

    public CheckBox checkbox_week_1,checkbox_week_2,checkbox_week_3,checkbox_week_4,checkbox_week_5,checkbox_week_6,checkbox_week_7;
    public LoopView loopView1,loopView2;
    /**
     * Hour and minute that save turns into minutes since midnight. initViews sets them from the
     * device clock before the wheels are built. Both wheel listeners are constructed with this
     * activity.
     */
    public int currentHour,currentMinute;
    /**
     * repeat is 1 or 0 and only the repeat toggle in onClick changes it. On save, 1 becomes
     * isTimingTask true. isChecked holds the inverse of the toggle state: false while repeat is 1.
     */
    public int repeat = 1;
    public boolean isChecked = false;
    public int itemCount;
    public int minutes;
    public int orderid;

    /**
     * Weekday checkboxes in bit order: index i is bit i of the weekday mask. init fills it, and
     * until then it is empty, so getWeeks returns 0.
     */
    public ArrayList mCheckBoxList = new ArrayList() ;
    /**
     * ORs 1 << i into the mask for each checked box. For example, checkbox_week_7 and
     * checkbox_week_2 checked gives 1 | 4 = 5. Nothing checked gives 0, which save rejects.
     */
    public final int getWeeks() {
        Log.e(TAG, "getWeeks: ssss  ");
        int weekDays = 0;
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            if (((CheckBox) mCheckBoxList.get(i)).isChecked() == true) {
                weekDays = weekDays | (1 << i);
            }
        }
        RobotLog.logInfo(TAG, "weekDays : " + weekDays);
        return weekDays;
    }

    private void init(){

        plan_add_ll_back = (LinearLayout) this.findViewById(R.id.plan_add_ll_back);
        listView = (ListView) this.findViewById(R.id.add_listView);
        plan_tv_save = (TextView) this.findViewById(R.id.plan_tv_save);
        plan_tv_cancel = (TextView) this.findViewById(R.id.plan_tv_cancel);
        plan_add_img_repeat = (ImageView) this.findViewById(R.id.plan_add_img_repeat);

        checkbox_week_7 = (CheckBox) this.findViewById(R.id.checkbox_week_7);
        checkbox_week_1 = (CheckBox) this.findViewById(R.id.checkbox_week_1);
        checkbox_week_2 = (CheckBox) this.findViewById(R.id.checkbox_week_2);
        checkbox_week_3 = (CheckBox) this.findViewById(R.id.checkbox_week_3);
        checkbox_week_4 = (CheckBox) this.findViewById(R.id.checkbox_week_4);
        checkbox_week_5 = (CheckBox) this.findViewById(R.id.checkbox_week_5);
        checkbox_week_6 = (CheckBox) this.findViewById(R.id.checkbox_week_6);
        // The insertion order sets the bit positions: checkbox_week_7 is bit 0 and
        // checkbox_week_1..6 are bits 1..6. Reordering these adds changes the mask sent to the
        // device.
        mCheckBoxList.add(checkbox_week_7);
        mCheckBoxList.add(checkbox_week_1);
        mCheckBoxList.add(checkbox_week_2);
        mCheckBoxList.add(checkbox_week_3);
        mCheckBoxList.add(checkbox_week_4);
        mCheckBoxList.add(checkbox_week_5);
        mCheckBoxList.add(checkbox_week_6);
    }

    /**
     * The hour wheel holds "0".."23" and the minute wheel holds "0".."59", so each wheel position
     * equals its numeric value. That lets currentHour and currentMinute be used directly as
     * initial positions, so they must be set before this runs.
     */
    private void setLoopView(){

        loopView1 = (LoopView) this.findViewById(R.id.loopView1);
        loopView2 = (LoopView) this.findViewById(R.id.loopView2);

        List<String> items = new ArrayList<>();
        for (int i =0;i<24;i++){
            items.add(i+"");
        }
        loopView1.setListener(new HourChangeListener(this));
        loopView1.setItems(items);
        loopView1.setInitPosition(currentHour);
        loopView1.setTextSize(20);
        loopView1.a(10,0,0,10);

        List<String> itemss = new ArrayList<>();
        for (int i =0;i<60;i++){
            itemss.add(i+"");
        }
        loopView2.setListener(new MinuteChangeListener(this));
        loopView2.setItems(itemss);
        loopView2.setInitPosition(currentMinute);
        loopView2.setTextSize(20);
        loopView2.a(10,0,0,10);

    }



    /**
     * @Description 设置星期
     * @param weekDays 1和2^n相与
     */
    private void setWeeks(int weekDays) {
        for (int i = 0; i < mCheckBoxList.size(); i++) {
            boolean isChecked ;
            if ((weekDays & (1 << i)) > 0)
                isChecked = true;
            else
                isChecked = false;
            ((CheckBox) mCheckBoxList.get(i)).setChecked(isChecked);
        }

    }

    @Override
    public void NetMessage(int cmd, int code, String topicName, byte[] buff, int buffLen) {
        super.NetMessage(cmd, code, topicName, buff, buffLen);
        // Only command 3018 is handled, the same code the save button sends. The follow-up work is
        // posted to CommandSender's handler instead of running inline.
        switch (cmd) {
            //设备回复 添加预约
        case 3018:
            CommandSender.getInstance().handler.post(new AddPlanTask(this));
            break;
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_plan_add);

        // init must run first, because setLoopView and setListeners use the views it looks up. The
        // clock is read just before setLoopView so the wheels open at the current hour and minute.
        init();
        Calendar cal = Calendar.getInstance();
        currentHour = cal.get(Calendar.HOUR_OF_DAY);//24小时
        currentMinute = cal.get(Calendar.MINUTE);
        setLoopView();
        itemCount =  getIntent().getIntExtra("itemCount",0);

    }

    @Override
    public void setListeners() {

        plan_add_ll_back.setOnClickListener(this);
        plan_tv_save.setOnClickListener(this);
        plan_tv_cancel.setOnClickListener(this);
        plan_add_img_repeat.setOnClickListener(this);

    }

    //计算Listview高度并且限制显示正确行数
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); //listView.getDividerHeight()获取子项间分隔符占用的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); //设置Listview的起始坐标
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.plan_add_ll_back){
            finish();
        }else if(id == R.id.plan_add_img_repeat){
            Log.d(TAG,"plan_add_img_repeat"+" repeat = "+ repeat);
            // Each tap flips between repeat = 1 (icon_black_pressed) and repeat = 0
            // (icon_black_no_press). Because isChecked starts false, the first tap on a new plan
            // sets repeat to 0.
            if(isChecked){
                isChecked = false;
                plan_add_img_repeat.setImageResource(R.drawable.icon_black_pressed);
                repeat = 1;
            }else{
                isChecked = true;
                plan_add_img_repeat.setImageResource(R.drawable.icon_black_no_press);
                repeat = 0;
            }

        }
        else if(id == R.id.plan_tv_save){
            Log.e(TAG, "plan_tv_save");
            // Saving stops once the shared plan list holds 16 or more entries, and shows the
            // R.string.delete text. It then stops again if no weekday box is checked, since the
            // mask would be 0.
            if (ActivityPlan.planTimes.size()>=16)
            {
                ToastUtil.getInstance().show(getResources().getString(R.string.delete));
                return;
            }
            if (getWeeks() < 1) {
                ToastUtil.getInstance().show(getResources().getString(R.string.tip_check_one));
                return;
            }

            // Minutes since midnight, in the range 0..1439. For example, 7:30 gives 7*60+30 = 450.
            minutes = currentHour*60+currentMinute;
            //保存已设置的预约
            orderid = (int) (System.currentTimeMillis() / 1000);
            Log.d(TAG, "onClick: 添加预约  "+orderid + " repeat  " + repeat+"   minutes  "+minutes+"  adapter.getWeeks()"+getWeeks());


            boolean isTimingTask = false;
            if (repeat == 1) {
                isTimingTask = true;
            } else {
                isTimingTask = false;
            }
            // The receiver depends on this parameter order: device id, order id, the literal
            // "true", the repeat flag, minutes, then the weekday mask, all as strings. getWeeks
            // runs again here and reads the boxes as they are at send time.
            List params = CommandSender.getInstance().newParams();
            params.add(AppCache.deviceId + "");
            params.add(orderid + "");
            params.add("true");
            params.add(isTimingTask + "");
            params.add(minutes + "");
            params.add(getWeeks()+"");
            CommandSender.getInstance().sendCommand(this, 3018, params);

        }else if(id == R.id.plan_tv_cancel){
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stores this activity in the static BridgeService.messagePtr field each time it returns
        // to the foreground, replacing whichever screen was stored there before.
        BridgeService.messagePtr = this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        isChecked = true;
    }

}
