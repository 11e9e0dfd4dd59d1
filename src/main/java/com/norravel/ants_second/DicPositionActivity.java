/*
 * Lets the user pick an area by drilling down a hierarchy that JsonUtils.getAreaByParentId returns
 * one level at a time, starting from parent 0. The intent extras are read once, when the activity
 * is created. Each tap adds the tapped name to a running path. If the tapped area has children,
 * the list is rebuilt from them. If it has none, the activity returns the path, the leaf id and
 * the change flag to the caller that activityType selects, then finishes.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norravel.activity.resume.MyResumeJobIntentFinishActivity;
import com.norravel.activity.resume.MyResumePersonInfoActivity;
import com.norravel.adapter.MyResumeSelectAreaAdapter;
import com.norravel.entity.JobCategory;
import com.norravel.entity.Salary;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.TitleMenuUtil;

import java.util.ArrayList;
import java.util.List;

public class DicPositionActivity extends Activity {// 地区选择

    private ListView mList;// 地区列表
    private LoadingDialog loading;
    /**
     * 地区名称
     */
    private List<String> data = new ArrayList<String>();
    /**
     * 当前层级的地区
     */
    private List<JobCategory> listArea = new ArrayList<JobCategory>();
    List<JobCategory> jobCategorylist = new ArrayList<JobCategory>();
    List<JobCategory> jobCategorylistTwo = new ArrayList<JobCategory>();
    List<Salary> listSalary = new ArrayList<Salary>();
    /**
     * Comes from the caller's "SelectItem" extra and is passed to the adapter again at every
     * level.
     */
    private String SelectItem = "";// 对比当前项
    /**
     * Starts from the caller's "isChanged" extra (false if absent) and is forced to true by any
     * tap.
     */
    private boolean isChanged;
    /**
     * Grows by one name and a trailing "-" per tap, so tapping "A" and then the leaf "B" returns
     * "A-B-".
     */
    private String tempAddress = "";
    private String activityType = "0";

    /**
     * 0 selects the top level; it is replaced by the tapped area's id each time the user goes down
     * a level.
     */
    private int parentID = 0;// 地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dic);

        loading = new LoadingDialog(this);
        loading.show();
        new TitleMenuUtil(DicPositionActivity.this, "区域选择").show();
        initDialogAreaShow();
    }

    /**
     * 地区选择
     */
    private void initDialogAreaShow() {

        mList = (ListView) findViewById(R.id.dic_lv);

        // The list and data must stay in the same order, because a clicked position indexes both
        // of them.
        listArea = JsonUtils.getAreaByParentId(parentID);

        data = new ArrayList<String>();
        for (JobCategory area : listArea) {
            data.add(area.getName());
        }
        activityType = getIntent().getStringExtra("activityType");
        SelectItem = getIntent().getStringExtra("SelectItem");
        isChanged = getIntent().getBooleanExtra("isChanged", false);
        mList.setAdapter(new MyResumeSelectAreaAdapter(this, data, SelectItem));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The name is appended before the child check, so intermediate levels also end up
                // in the returned path.
                tempAddress += listArea.get(position).getName() + "-";
                isChanged = true;
                if (listArea.get(position).getChild() > 0) {
                    // 有下一级地区时进入下一级
                    parentID = Integer.parseInt(listArea.get(position)
                            .getId());
                    listArea = JsonUtils.getAreaByParentId(parentID);

                    data = new ArrayList<String>();
                    for (JobCategory area : listArea) {
                        data.add(area.getName());
                    }
                    // A new adapter is set because data now points to a new list; notifying the
                    // old adapter would still show the previous level.
                    MyResumeSelectAreaAdapter areaAdapter = new MyResumeSelectAreaAdapter(
                            DicPositionActivity.this, data, SelectItem);
                    mList.setAdapter(areaAdapter);
                } else {
                    Intent i = null;

                    // "1" and "2" both return to MyResumePersonInfoActivity and differ only in the
                    // SelectTextView extra; "3" returns to MyResumeJobIntentFinishActivity.
                    if (activityType.equals("1")) {
                        i = new Intent(DicPositionActivity.this, MyResumePersonInfoActivity.class);
                        i.putExtra("SelectTextView", "1");
                    } else if (activityType.equals("2")) {
                        i = new Intent(DicPositionActivity.this, MyResumePersonInfoActivity.class);
                        i.putExtra("SelectTextView", "2");
                    } else if (activityType.equals("3")) {
                        i = new Intent(DicPositionActivity.this, MyResumeJobIntentFinishActivity.class);
                    }

                    i.putExtra("SelectItem", tempAddress);
                    // Only the leaf's id is returned, while SelectItem carries the whole path of
                    // names.
                    i.putExtra("SelectItemID", listArea.get(position).getId());
                    i.putExtra("isChanged", isChanged);
                    // The result is set before finish() so that the caller's onActivityResult
                    // receives it.
                    setResult(Activity.RESULT_OK, i);

                    finish();
                }
            }
        });

        loading.close();
    }

}
