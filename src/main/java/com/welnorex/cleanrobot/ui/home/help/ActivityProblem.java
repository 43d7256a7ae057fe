/*
 * Shows a help screen of four expandable questions, each opening to one answer. initViews builds
 * the questions and answers from string resources and hands them to HelpExpandableAdapter, and the
 * back row closes the screen.
 */
package com.welnorex.cleanrobot.ui.home.help;

import app.home.task.list.HelpExpandableAdapter;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.irobotix.betterlife.R;
import com.welnorex.cleanrobot.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityProblem extends BaseActivity {
    public TextView tv_protocol;
    /**
     * Raw-typed list holding the four question titles in display order.
     */
    public List groupList;
    /**
     * The keys are Integer group positions 0 to 3, each mapped to a one-element list that holds
     * that question's answer.
     */
    public Map childData;
    public ExpandableListView expandableListView;
    public LinearLayout ll_back;

    public ActivityProblem() {
    }

    public void initViews() {
        setContentView(R.layout.activity_problem);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        this.groupList = new ArrayList();
        this.childData = new HashMap();
        this.groupList.add(this.getString(R.string.help_problem_title_1));
        this.groupList.add(this.getString(R.string.help_problem_title_2));
        this.groupList.add(this.getString(R.string.help_problem_title_3));
        this.groupList.add(this.getString(R.string.help_problem_title_4));
        List cn1 = new ArrayList();
        cn1.add(this.getString(R.string.help_problem_content_1));
        // Key 0 pairs this answer with groupList's first title by position. For example, the third
        // title added above pairs with key 2, so a new question needs its title and its answer
        // list at the same index.
        this.childData.put(Integer.valueOf(0), cn1);
        List cn2 = new ArrayList();
        cn2.add(this.getString(R.string.help_problem_content_2));
        this.childData.put(Integer.valueOf(1), cn2);
        List cn3 = new ArrayList();
        cn3.add(this.getString(R.string.help_problem_content_3));
        this.childData.put(Integer.valueOf(2), cn3);
        List cn4 = new ArrayList();
        cn4.add(this.getString(R.string.help_problem_content_4));
        this.childData.put(Integer.valueOf(3), cn4);
        this.expandableListView = (ExpandableListView) this.findViewById(R.id.help_expend_listview);
        // The adapter receives both collections only after they are fully populated.
        HelpExpandableAdapter adapter = new HelpExpandableAdapter(this, this.groupList, this.childData);
        this.expandableListView.setAdapter(adapter);


    }

    public void onClick(View v) {
        finish();

    }

    public void setListeners() {
        ll_back.setOnClickListener(this);

    }
}
