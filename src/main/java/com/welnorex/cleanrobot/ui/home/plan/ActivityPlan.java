/*
 * Lists the robot's scheduled cleaning plans and lets the user add or delete them. initViews first
 * shows the copy cached in "planTimeFile", then sends command 3022 for the current device.
 * NetMessage turns the reply's task lists into sorted PlanTime objects, swaps them into the static
 * planTimes, re-caches them and posts the UI updates to the CommandSender handler. Along the way
 * it saves the time of the first enabled plan as "HH:MM" in the "firstPlan" preference. Deletion
 * goes through a confirmation dialog, then removeItem sends command 3020, and DeletePlanTask runs
 * on its reply.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import app.preference.PreferenceUtil;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.widget.PlanAdapter;
import app.robot.core.command.CommandSender;
import app.plan.listener.DeleteConfirmListener;
import app.plan.listener.DeletePlanTask;
import app.plan.listener.DialogDismissListener;
import app.plan.listener.PlanAdapterUpdater;
import app.plan.listener.PlanItemClickListener;
import app.plan.listener.PlanItemLongClickListener;
import app.plan.listener.PlanListUpdater;
import app.plan.listener.PlanTimeComparator;
import app.plan.listener.ShowNoPlanTask;
import app.plan.listener.ShowPlanListTask;
import app.robot.util.AppCache;
import app.robot.util.CacheUtil;
import app.robot.util.CommonDialog;
import app.robot.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.PlanTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 实现我的预约界面
 */

public class ActivityPlan extends  BaseActivity{

    /**
     * Static, so every instance shares it and it outlives a single screen. initListView and the
     * 3022 reply replace it wholesale, and onDestroy clears it in place.
     */
    public static ArrayList<PlanTime> planTimes = null;
    public CommonDialog myDialog = null;
    public PlanAdapter adapter;
    /**
     * Index into planTimes of the plan that removeItem sends for deletion. It must be in range
     * when removeItem runs.
     */
    public int deletePosition = 0;

    public static final String TAG = "Robot/" + ActivityPlan.class.getSimpleName();

    public ListView plan_list_view;
    public LinearLayout ll_back;
    public RelativeLayout plan_rl_add;
    public TextView plan_tv_add;
    public ImageView plan_bg;
    public TextView plan_tv_wifi_fail;
    public Button plan_btn_goon;
    public ImageView plan_img_no;
    public TextView plan_tv_no;



    /**
     * Posts ShowPlanListTask to the CommandSender handler. NetMessage calls this once per device
     * entry in a 3022 reply.
     */
    private void hasPlan() {
        CommandSender.getInstance().handler.post(new ShowPlanListTask(this));
    }

    private void init() {
        plan_list_view = (ListView) findViewById(R.id.plan_list_view);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        plan_tv_add = (TextView) findViewById(R.id.plan_tv_add);
        plan_bg = (ImageView) findViewById(R.id.plan_bg);
        plan_tv_wifi_fail = (TextView) findViewById(R.id.plan_tv_wifi_fail);
        plan_btn_goon = (Button) findViewById(R.id.plan_btn_goon);
        plan_img_no = (ImageView) findViewById(R.id.plan_img_no);
        plan_tv_no = (TextView) findViewById(R.id.plan_tv_no);
        plan_rl_add = (RelativeLayout) findViewById(R.id.plan_rl_add);
    }

    /**
     * Replaces planTimes with the cached copy and binds it to a new adapter for the current
     * device. It also sets the preference from the cache before any network reply arrives.
     */
    private void initListView() {

        planTimes = CacheUtil.readList(this, "planTimeFile");
        Log.e(TAG, "derializ initListView list =  planTimes  " + planTimes.size());
        adapter = new PlanAdapter(this, AppCache.deviceId);
        adapter.setData(planTimes);
        plan_list_view.setAdapter(adapter);
        plan_list_view.setOnItemLongClickListener(new PlanItemLongClickListener(this));
        plan_list_view.setOnItemClickListener(new PlanItemClickListener(this));

        // Walks the list in stored order. Each disabled plan before the first enabled one writes
        // an empty "firstPlan", and the first enabled one overwrites it and stops the loop. An
        // enabled day_time of 450 minutes gives "07:30". An empty cache leaves the preference
        // untouched.
        if(!planTimes.isEmpty()){

            for (int i = 0; i <planTimes.size() ; i++) {

                if(planTimes.get(i).getEnable()==1){
                    int enable_time = planTimes.get(i).getDay_time();
                    PreferenceUtil.putString(this,"cleanRobot","firstPlan",String.format("%02d:%02d",enable_time/60,enable_time%60));

                    break;
                }else{
                    PreferenceUtil.putString(this,"cleanRobot","firstPlan","");
                }

            }
        }else{
            // With an empty cache, hides the list and the failure views and shows the no-plan
            // image and text.
            plan_bg.setVisibility(View.INVISIBLE);
            plan_tv_wifi_fail.setVisibility(View.INVISIBLE);
            plan_btn_goon.setVisibility(View.INVISIBLE);
            plan_tv_no.setVisibility(View.VISIBLE);
            plan_img_no.setVisibility(View.VISIBLE);
            plan_list_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reuses a single CommonDialog. Cancel goes to DialogDismissListener and confirm goes to
     * DeleteConfirmListener.
     */
    public final void showDeleteDialog(){
        Log.d(TAG, "222 onItemLongClick delete planTime....position = "+deletePosition);
        if (this.myDialog == null) {//判断该对象是否存在
            this.myDialog = new CommonDialog(this);
        }
        this.myDialog.setContent(getResources().getString(R.string.notice),
                getResources().getString(R.string.sure_delete_plan), true);
        this.myDialog.setCancelButton(getResources().getString(R.string.cancel),
                new DialogDismissListener(this));
        this.myDialog.setConfirmButton(getResources().getString(R.string.ensure),
                new DeleteConfirmListener(this));
        this.myDialog.show();
    }


    @Override
    public void NetMessage(int command, int result, String data, byte[] buf, int length) {
        super.NetMessage(command, result, data, buf, length);
        // Nothing is handled when the inherited rsp is null.
        if(rsp==null){
            return;
        }
        // Proceeds when the transport result is nonzero or when rsp reports 0. A transport result
        // of 0 with a nonzero rsp result is ignored.
        if(result !=0 || rsp==null || rsp.getResult() == 0){
            switch (command){
                case 3022:{

                    try {
                        if(rsp.getInfo()!=null) {
                            // A missing "devinfo" or "taskList" key makes JsonObject.get return
                            // null, and the next call then throws NullPointerException. The catch
                            // below turns that into the no-plan view.
                            JsonArray devices = rsp.getInfo().get("devinfo").getAsJsonArray();
                            if (devices.size() > 0) {
                                for (JsonElement element : devices){
                                    JsonObject deviceinfo = element.getAsJsonObject();
                                    JsonArray list = null;
                                    list = deviceinfo.get("taskList").getAsJsonArray();
                                    Log.e(TAG," ActivityPlan   GET_DEVICE_GLOBAL_INFO ok" + devices.toString());
                                    hasPlan();
                                    // Each device entry replaces the whole list, so with several
                                    // devices only the last one's tasks remain. The list is built
                                    // here and then takes the shared list's place, so the screen
                                    // never reads it while it is refilled.
                                    ArrayList<PlanTime> times = new ArrayList();
                                    if (list.size()> 0 ) {
                                        for (JsonElement element2: list){
                                            JsonObject object = element2.getAsJsonObject();
                                            PlanTime planTime = new Gson().fromJson(object, PlanTime.class);
                                            times.add(planTime);
                                        }
                                        // The list is sorted before the search, so "firstPlan"
                                        // comes from the first enabled plan in PlanTimeComparator
                                        // order, not in reply order.
                                        Collections.sort(times,new PlanTimeComparator());
                                        int numbers = 0;
                                        // Follows the same rule as initListView: disabled plans
                                        // before the first enabled one write an empty value, and
                                        // the enabled one writes its time. For example, 1215
                                        // minutes gives "20:15".
                                        while (numbers < times.size()){
                                            if (1 == times.get(numbers).getEnable()){
                                                int enable_time = times.get(numbers).getDay_time();
                                                PreferenceUtil.putString(this,"cleanRobot","firstPlan",String.format("%02d:%02d",enable_time/60,enable_time%60));
                                                break;
                                            }
                                            PreferenceUtil.putString(this,"cleanRobot","firstPlan","");
                                            ++numbers;
                                        }
                                        // The sorted list takes the place of planTimes before
                                        // PlanAdapterUpdater is posted, so the queued task reads
                                        // the new list.
                                        planTimes = times;
                                        CommandSender.getInstance().handler.post(new PlanAdapterUpdater(this));
                                    }
                                    else {
                                        // An empty task list still replaces planTimes with an
                                        // empty list, posts the no-plan view and clears
                                        // "firstPlan".
                                        planTimes = times;
                                        noPlan();
                                        PreferenceUtil.putString(this, "cleanRobot", "firstPlan", "");
                                    }
                                    // The cache is rewritten for every device entry, so it ends up
                                    // holding the last device's list, even when that list is
                                    // empty.
                                    CacheUtil.serialize(times, this, "planTimeFile");
                                }
                                Log.e(TAG," ActivityPlan  获取预约列表  ok"+ planTimes);
                            }
                        }
                        } catch (NullPointerException e) {
                            Log.e(TAG, "JsonDataCallBack  Exception" + planTimes);
                            noPlan();
                        }finally {
                            Log.d(TAG, "NetMessage: ActivityPlan " + Thread.currentThread().getName());
                            // Runs after success, after an empty list and after a caught
                            // NullPointerException alike, so the view is re-chosen for every 3022
                            // reply.
                            CommandSender.getInstance().handler.post(new PlanListUpdater(this));
                        }

                }break;
                case 3017: {
                    Log.e(TAG, "DEVICE_ORDERLIST_SETTING"); 
                    if(rsp != null && rsp.getResult() == 0){
                    }
                }break;
                case 3020:{
                    // Reached for command 3020 under the result check above. The follow-up work
                    // runs as DeletePlanTask on the CommandSender handler.
                    CommandSender.getInstance().handler.post(new DeletePlanTask(this));
                    }break;
                default:break;
            }
        }
    }

    @Override
    public void initViews() {

        // Guards first use only. initListView replaces the list with the cached copy a few steps
        // later.
        if(planTimes==null){
            planTimes = new ArrayList();
        }
        BridgeService.messagePtr = this;
        setContentView(R.layout.activity_plan);
        // The activity is registered with RobotApplication here and again in onResume.
        RobotApplication.getInstance().addActivity(this);
        init();
        initListView();

        // Sends command 3022 with the device id as its only parameter. The reply is handled in
        // NetMessage.
        List param = CommandSender.getInstance().newParams();
        param.add(""+AppCache.deviceId);
        CommandSender.getInstance().sendCommand(this, 3022, param);
    }

    /**
     * Posts ShowNoPlanTask, so the no-plan view is applied on the CommandSender handler whichever
     * thread calls this.
     */
    public void noPlan(){
        CommandSender.getInstance().handler.post(new ShowNoPlanTask(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.ll_back) {
            if (id != R.id.plan_btn_goon) {
                if (id == R.id.plan_rl_add || id == R.id.plan_tv_add) {
                    // At 16 or more plans a toast is shown instead of the add screen. Below that,
                    // ActivityPlanAdd is opened with the current count as "itemCount".
                    if (adapter.planList.size() >= 16) {
                        ToastUtil.getInstance().show(getResources().getString(R.string.delete));
                        return;
                    }
                    int itemCount = adapter.planList.size();
                    Intent intent = new Intent(this,ActivityPlanAdd.class);
                    intent.putExtra("itemCount",itemCount);
                    startActivity(intent);
                    return;
                }

            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared static list in place, so anything holding that same list instance sees
        // it empty. The next initViews reloads it from the cache file.
        super.onDestroy();
        Log.d(TAG, "onDestroy: ActivityPlan");
        this.adapter = null;
        if (planTimes != null) {
            planTimes.clear();
        }
        CommonDialog commonDialog = this.myDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
            this.myDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //通过messagePtr接收从服务器传来的信息
        BridgeService.messagePtr = this;
        Log.d(TAG, "onResume: ActivityPlan");
        RobotApplication.getInstance().addActivity(this);
        // Only the size is logged: the reply may be refilling the list on the network thread.
        Log.e(TAG, "  onResume planTimes "+ planTimes.size());
        adapter.setData(planTimes);
        adapter.notifyDataSetChanged();
        // The empty view or the list is chosen when the task runs, after any reply's refill.
        CommandSender.getInstance().handler.post(new PlanListUpdater(this));

    }

    /**
     * Sends command 3020 with the device id and the order id of the plan at deletePosition. This
     * method does not change planTimes itself; the reply leads to DeletePlanTask.
     */
    public void removeItem() {
        PlanTime planTime = planTimes.get(deletePosition);
        List param = CommandSender.getInstance().newParams();
        param.add(AppCache.deviceId + "");
        param.add(planTime.getOrderid() + "");
        CommandSender.getInstance().sendCommand(this, 3020, param);
    }

    @Override
    public void setListeners() {
        // All four views send their clicks to onClick.
        ll_back.setOnClickListener(this);
        plan_tv_add.setOnClickListener(this);
        plan_btn_goon.setOnClickListener(this);
        plan_rl_add.setOnClickListener(this);
    }

    /**
     * Shows plan_bg, plan_tv_wifi_fail and plan_btn_goon, and hides the no-plan image, the no-plan
     * text and the list. This is the reverse of the empty branch in initListView.
     */
    public void timeOutHandler(){
        plan_bg.setVisibility(View.VISIBLE);
        plan_tv_wifi_fail.setVisibility(View.VISIBLE);
        plan_btn_goon.setVisibility(View.VISIBLE);
        plan_tv_no.setVisibility(View.INVISIBLE);
        plan_img_no.setVisibility(View.INVISIBLE);
        plan_list_view.setVisibility(View.INVISIBLE);
    }
}
