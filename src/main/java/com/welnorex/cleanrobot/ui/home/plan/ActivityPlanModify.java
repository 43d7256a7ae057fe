/*
 * Edits an existing plan entry, chosen from ActivityPlan.planTimes by the modifyPosition intent
 * extra, using the same layout as adding. initViews looks up the views and copies the entry's
 * weekday mask and minutes-of-day into fields. It then sets the wheels, the repeat icon and the
 * weekday boxes from those values. Saving replaces the entry: it deletes the old order through
 * NativeCaller, removes the entry from the shared list, then sends a new command 3018 with a fresh
 * order id, in the same form as adding. A later 3018 message posts a ModifyPlanTask to the
 * CommandSender handler.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import app.util.StringHelper;
import app.ui.widget.PlanAdapter;
import app.robot.core.command.CommandSender;
import app.plan.listener.ModifyHourChangeListener;
import app.plan.listener.ModifyMinuteChangeListener;
import app.plan.listener.ModifyPlanTask;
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
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.weidongjian.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CatchMayIgnoreException")
public class ActivityPlanModify extends BaseActivity{

    public static final String TAG = StringHelper.appendSimpleName(ActivityPlanModify.class, StringHelper.newBuilder("Robot/"));
    public LinearLayout plan_add_ll_back;
    public ListView listView;
    public PlanAdapter adapter;
    public TextView plan_tv_save;
    public TextView plan_tv_cancel;
    public ImageView plan_add_img_repeat;

    public CheckBox checkbox_week_1,checkbox_week_2,checkbox_week_3,checkbox_week_4,checkbox_week_5,checkbox_week_6,checkbox_week_7;
    public LoopView loopView1,loopView2;

    /**
     * Picked hour and minute. setLoopView derives their starting values from dayTime, and both
     * wheel listeners are constructed with this activity. They stay 0 if the entry could not be
     * read.
     */
    public int currentHour = 0;//当前选中的小时
    public int currentMinute = 0;//当前选中的分钟
    public int repeat = 1;
    public int enable = 0;
    /**
     * weekDay holds the stored weekday bitmask and dayTime the stored minutes since midnight of
     * the entry being edited. initViews fills both before setLoopView and setWeeks read them, and
     * onDestroy sets them back to 0.
     */
    public int weekDay = 0;
    public int dayTime = 0;
    public ArrayList weekindexList = new ArrayList();
    /**
     * isChecked is the inverse of repeat: true while repeat is 0. initViews sets both from the
     * stored entry, and the toggle in onClick flips them together.
     */
    public boolean isChecked = true;

    public int minutes;
    public int orderid;
    /**
     * Index into ActivityPlan.planTimes, defaulting to 0 when the extra is missing. planTime is
     * the entry at that index, and it is the object removed from the list on save.
     */
    public int modifyPosition;
    public PlanTime planTime;

    /**
     * Same bit mapping as on the add screen: box index i is bit i of the weekday mask.
     */
    public ArrayList mCheckBoxList = new ArrayList() ;
    /**
     * ORs 1 << i into the mask for each checked box. For example, checkbox_week_7 plus
     * checkbox_week_3 gives 1 | 8 = 9, and no boxes gives 0.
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

    private void setLoopView(){
        loopView1 = (LoopView) this.findViewById(R.id.loopView1);
        loopView2 = (LoopView) this.findViewById(R.id.loopView2);
        List<String> items = new ArrayList<>();
        for (int i =0;i<24;i++){
            items.add(i+"");
        }
        loopView1.setListener(new ModifyHourChangeListener(this));
        loopView1.setItems(items);
        // Splits dayTime into hour and minute. For example, 450 gives (450-30)/60 = 7 and 450%60 =
        // 30. The wheels list 0..23 and 0..59, so these values are also the wheel positions.
        currentHour = (dayTime-dayTime%60)/60;
        Log.e(TAG, "setLoopView: "+currentHour );
        loopView1.setInitPosition(currentHour);
        loopView1.setTextSize(20);
        loopView1.a(10,0,0,10);


        List<String> itemss = new ArrayList<>();
        for (int i =0;i<60;i++){
            itemss.add(i+"");
        }
        loopView2.setListener(new ModifyMinuteChangeListener(this));
        loopView2.setItems(itemss);
        currentMinute = dayTime%60;
        Log.e(TAG, "setLoopView: "+currentMinute );
        loopView2.setInitPosition(currentMinute);
        loopView2.setTextSize(20);
        loopView2.a(10,0,0,10);

    }

    /**
     * @Description 设置星期
     * @Param weekDays 1和2^n相与
     */
    private void setWeeks(int weekDays) {
        // Reverses getWeeks: box i is checked when bit i of weekDays is set and cleared otherwise.
        // For example, weekDay 5 checks checkbox_week_7 and checkbox_week_2 and clears the other
        // five. Bits above 6 are ignored.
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

        // Only 3018, the code that save sends, gets a follow-up, posted to CommandSender's
        // handler. Other codes only reach the base class.
        switch (cmd) {
            case 3018:
                CommandSender.getInstance().handler.post(new ModifyPlanTask(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_plan_add);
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
        // The insertion order sets the bit positions (checkbox_week_7 is bit 0). The list must be
        // filled before setWeeks runs in the block below.
        mCheckBoxList.add(checkbox_week_7);
        mCheckBoxList.add(checkbox_week_1);
        mCheckBoxList.add(checkbox_week_2);
        mCheckBoxList.add(checkbox_week_3);
        mCheckBoxList.add(checkbox_week_4);
        mCheckBoxList.add(checkbox_week_5);
        mCheckBoxList.add(checkbox_week_6);

        modifyPosition = getIntent().getIntExtra("modifyPosition",0);

        // Any exception while reading the entry or setting up is caught and ignored. If planTimes
        // is null or modifyPosition is out of range, the wheels, repeat icon and weekday boxes
        // keep their layout defaults, and currentHour and currentMinute stay 0.
        try{
            if (ActivityPlan.planTimes != null){
                planTime = ActivityPlan.planTimes.get(modifyPosition);
                Log.d(TAG, "initViews: ------------   " +planTime.getDay_time());
                Log.d(TAG, "initViews: ------------   " +planTime.getWeekday());
                weekDay = planTime.getWeekday();
                dayTime = planTime.getDay_time();
                setLoopView();
                // A stored repeat of 1 shows icon_black_pressed with isChecked false. That matches
                // the state the toggle produces, so the next tap switches to repeat 0.
                if (planTime.getRepeat()==1){
                    plan_add_img_repeat.setImageResource(R.drawable.icon_black_pressed);
                    isChecked = false;
                    repeat = 1;
                }else {
                    plan_add_img_repeat.setImageResource(R.drawable.icon_black_no_press);
                    isChecked = true;
                    repeat = 0;
                }
                setWeeks(weekDay);
            }
        }catch (Exception e){}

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
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10); //setMargins 设置Listview的起始坐标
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
            // (icon_black_no_press). isChecked is kept as the inverse.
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

            // no weekday selected: keep the existing plan untouched
            if (getWeeks() < 1) {
                ToastUtil.getInstance().show(getResources().getString(R.string.tip_check_one));
                return;
            }
            // Deletion comes first: the old order is deleted through NativeCaller and removed from
            // the shared list before the 16-entry check. That check therefore counts the list
            // without this entry. If it still fails, the method returns after the deletion and no
            // new order is sent.
            NativeCaller.UserDeletedeviceOrderRecord(AppCache.deviceId,planTime.getOrderid());//先移除 再添加
            ActivityPlan.planTimes.remove(planTime);
            if (ActivityPlan.planTimes.size()>=16)
            {
                ToastUtil.getInstance().show(getResources().getString(R.string.delete));
                return;
            }

            // Minutes since midnight taken from the wheels. For example, 18:05 gives 18*60+5 =
            // 1085.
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

            // Same parameter order as adding: device id, new order id, "true", the repeat flag,
            // minutes, then the weekday mask read from the boxes now.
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
        // Stores this activity in the static BridgeService.messagePtr field whenever it comes to
        // the foreground, replacing the previously stored screen.
        BridgeService.messagePtr = this;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        // Resets the values copied from the edited entry. mCheckBoxList and planTime keep their
        // contents.
        dayTime = 0;
        weekDay = 0 ;
        enable = 0;
    }

}
