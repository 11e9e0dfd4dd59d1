/*
 * Collects one education entry (school, start and end month, diploma) from a form and passes it to
 * MyResumeEduComponent when the title bar's right button is pressed. onCreate binds the views,
 * builds the component and the title bar, then wires the click and text-change listeners. Taps on
 * the two date fields open a MyResumeDatePicker tied to the tapped TextView, and a tap on the
 * diploma field opens the component's selection dialog. saveEdu reads the four fields' current
 * text only at press time, so whatever the pickers and dialog have put there is what gets saved.
 */
package com.norravel.activity.resume;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norravel.activity.resume.component.MyResumeDatePicker;
import com.norravel.activity.resume.component.MyResumeEduComponent;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.entity.resume.PerEducationsInfo;
import com.norravel.util.TitleMenuUtilTakeRight;

/**
 * Title: MyResumeEduActivity<br>
 * <p>
 * 跳转到添加教育背景页面
 *
 */
public class MyResumeEduActivity extends BaseActivity implements
        View.OnClickListener {

    private MyResumeDatePicker myResumeDatePicker; // 时间选择的功能函数对象
    // 控件
    private TextView edu_begintime, edu_endtime, edu_record;
    private EditText edu_school;// 学校
    private ImageView edu_school_delete;
    // 功能函数
    private MyResumeEduComponent myResumeEduComponent;
    private Dialog dialog;
    private ListView pListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before findViewById() so the lookups find its views; super.onCreate
        // runs only after every view and listener is set up.
        setContentView(R.layout.activity_edu_add);
        findViewById();// 绑定控件
        myResumeEduComponent = new MyResumeEduComponent(this); // 创建功能函数对象
        new TitleMenuUtilTakeRight(this, "添加教育背景",
                R.drawable.denglu_wancheng, R.drawable.denglu_wancheng,
                new TitleMenuUtilTakeRight.RightClick() {

                    @Override
                    public void setClick(boolean wtype) {
                        saveEdu();
                    }
                }).show();
        setOnclick();
        setOnChange();
        super.onCreate(savedInstanceState);
    }

    /**
     * 保存教育背景
     */
    private void saveEdu() {
        // 创建一个新的教育背景实体
        PerEducationsInfo perEducationsInfo = new PerEducationsInfo();
        // 赋值一些属性
        perEducationsInfo.setSchoolName(edu_school.getText().toString());
        // "-01" is appended to whatever the date view shows, so a year-month text such as
        // "2015-09" is sent as "2015-09-01"; the start and end fields get the same treatment.
        perEducationsInfo.setEndPeriod(edu_endtime.getText().toString() + "-01");
        perEducationsInfo
                .setStartPeriod(edu_begintime.getText().toString() + "-01");
        perEducationsInfo.setDiplomasName(edu_record.getText().toString());
        // Every entry saved from this screen carries ID 0; the component's saveEdu receives it as
        // is.
        perEducationsInfo.setID(0);
        // 传回所有属性
        myResumeEduComponent.saveEdu(perEducationsInfo);
    }

    /**
     * 绑定控件
     */
    private void findViewById() {
        edu_begintime = (TextView) findViewById(R.id.edu_begintime);
        edu_endtime = (TextView) findViewById(R.id.edu_endtime);
        edu_school = (EditText) findViewById(R.id.edu_school);
        edu_record = (TextView) findViewById(R.id.edu_record);
        edu_school_delete = (ImageView) findViewById(R.id.edu_school_delete);
    }

    /**
     * 设置点击事件
     */
    private void setOnclick() {
        edu_begintime.setOnClickListener(this);
        edu_endtime.setOnClickListener(this);
        edu_school_delete.setOnClickListener(this);
        edu_record.setOnClickListener(this);
    }

    /**
     * 设置控件的内容变换事件
     */
    private void setOnChange() {
        // The clear icon is shown only while the school field has text. Because the clear button
        // calls setText(""), this watcher also hides the icon again after a clear.
        edu_school.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当有文字被输入时，出现X，否则就不出现
                if (s.length() > 0) {
                    edu_school_delete.setVisibility(View.VISIBLE);
                } else {
                    edu_school_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * 创建一个点击事件的触发器集合
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edu_begintime: // 开始时间
                // A new picker is built on each tap and bound to the tapped field, so the field
                // only keeps the most recent one.
                myResumeDatePicker = new MyResumeDatePicker(this, edu_begintime);
                myResumeDatePicker.setTime();
                break;
            case R.id.edu_endtime: // 结束时间
                myResumeDatePicker = new MyResumeDatePicker(this, edu_endtime);
                myResumeDatePicker.setTime();
                break;
            case R.id.edu_school_delete:
                edu_school.setText("");
                break;
            case R.id.edu_record: // 选学历
                // The dialog must exist before its list can be found. The list, the dialog and the
                // tapped view (here always edu_record) are then handed to getRecord.
                dialog = myResumeEduComponent.showDialog();
                pListView = (ListView) dialog
                        .findViewById(R.id.popuwin_selectone_list);
                myResumeEduComponent.getRecord(pListView, dialog,
                        (TextView) v);
                break;
        }

    }

}
