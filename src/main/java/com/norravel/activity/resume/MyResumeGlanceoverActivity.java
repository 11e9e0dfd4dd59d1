/*
 * Shows a read-only preview of the user's resume loaded from the server. onCreate shows a loading
 * dialog, binds the views, and reads the work-status options from a local JSON file. It then posts
 * a Volley request whose success and error callbacks both feed getGlanceoverInfo. That method
 * parses the body with Gson into resumePreviewList and branches on its result code: 1 fills the
 * text fields (setData) and the three history lists (setAdapter), -2 sends the user to the login
 * screen, and any other code shows the server's message. An error with no body instead shows a
 * no-network view whose retry calls getData again.
 */
package com.norravel.activity.resume;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.LoginActivity;
import com.norravel.adapter.MyResumePerEducationsAdapter;
import com.norravel.adapter.MyResumePerTrainsAdapter;
import com.norravel.adapter.MyResumePerWorksAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.Salary;
import com.norravel.entity.resume.ResumePreviewList;
import com.norravel.util.JsonUtils;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.RoundImageView;
import com.norravel.util.StreamTool;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: MyResumeGlanceoverActivity<br>
 * <p>
 * 简历一览
 */

public class MyResumeGlanceoverActivity extends BaseActivity {
    /**
     * The initial empty instance is nulled in onCreate, so this field is only usable after
     * getGlanceoverInfo has parsed a response into it.
     */
    private ResumePreviewList resumePreviewList = new ResumePreviewList();
    private ListView myresume_jiaoyuebeiji, myresume_peixunjinli, myresume_gongzuo_jinli;
    private LinearLayout linear_myresume_jiaoyuebeiji,
            linear_myresume_peixunjinli, linear_resume_gongzuo_jili;
    private RoundImageView resume_photo;// 头像
    private TextView resume_name;// 姓名
    private TextView resume_status;// 工作状态
    private TextView resume_phone_num;// 手机号码
    private TextView resume_chushengdi;// 出生地
    private TextView resume_xianjudi;// 现居地
    private TextView resume_shengri;// 生日
    private TextView resume_shenfenzhenhao;// 身份证号
    private TextView text_resume_qq;// QQ
    private TextView text_resume_weixin;// 微信
    private TextView resume_gongzhuo_nianxian;// 工作年限
    private TextView resume_huanyin_zhuangtai;// 婚姻状态
    private TextView resume_gongzuo_didian;// 工作地点
    private TextView resume_congshi_hangye;// 从事行业
    private TextView resume_congshi_zhiye;// 从事职业
    private TextView resume_qiwang_xinzi;// 期望薪资
    private TextView resume_luyong_leixing;// 录用类型
    private LinearLayout resume_glanceover_top;// 数据跟布局
    private LinearLayout resume_glanceover_top2;// 子布局
    /**
     * Filled from a local file in initRoundImageView. setData searches it by id to turn the
     * numeric work status into display text.
     */
    private List<Salary> listSalary = new ArrayList<Salary>();
    private LoadingDialog loading;
    private MyResumePerEducationsAdapter perEducationsAdapter;
    private MyResumePerWorksAdapter perWorksAdapter;
    private MyResumePerTrainsAdapter perTrainsAdapter;

    @Override
    protected void onCreate(Bundle savedInstraceState) {
        super.onCreate(savedInstraceState);
        loading = new LoadingDialog(this);
        // The dialog is closed in getGlanceoverInfo: after a delay on success, and immediately on
        // the other branches that run.
        loading.show();
        setContentView(R.layout.my_resume_glanceover);
        resumePreviewList = null;
        initTextView();
        // This runs before getData, so listSalary is already loaded when the asynchronous response
        // reaches setData.
        initRoundImageView();
        initListView();
        getData();
        new TitleMenuUtil(this, "简历").show();
    }

    private void getData() {
        // 获取所有的地区信息
        JsonUtils.getAreaByParentId(0);
        // The only field in the body is a random "temp" value, so each POST body differs from the
        // last.
        JSONObject params = new JSONObject();
        try {
            params.put("temp", Math.random());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                Config.RESUMEINFO, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Prints the whole response to standard output before parsing.
                        System.out.println("============res：" + response.toString());
                        getGlanceoverInfo(response, false);
                    }
                }, new Response.ErrorListener<JSONObject>() {

            // This error listener also receives a response object. Passing it on with iserror=true
            // lets a body that came with an error still be parsed and shown.
            @Override
            public void onErrorResponse(VolleyError error, JSONObject response) {
                getGlanceoverInfo(response, true);
            }

        });
        // The request is queued together with this activity as the second argument.
        getRequests().add(request, this);
    }

    /**
     * @param res     返回结果
     * @param iserror 是否有异常
     */
    private void getGlanceoverInfo(JSONObject res, boolean iserror) {
        // 返回的结果不为空
        if (res != null) {
            // The content layout is made visible as soon as any response body is present, before
            // the result code is checked.
            resume_glanceover_top2.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // The whole JSON is mapped onto ResumePreviewList, and its BackResult holds the status
            // code and message the switch below reads.
            resumePreviewList = gson.fromJson(res.toString(),
                    new TypeToken<ResumePreviewList>() {
                    }.getType());
            switch (resumePreviewList.getBackResult().getResult()) {
                case -2:
                    loading.close();
                    // The preview is finished before the login screen starts, so it is not left on
                    // the back stack.
                    Intent intent = new Intent(MyResumeGlanceoverActivity.this, LoginActivity.class);
                    MyResumeGlanceoverActivity.this.finish();
                    startActivity(intent);
                    break;
                case 1:
                    setData();
                    setAdapter();
                    // The views are filled first. Closing the dialog waits StringUtil.DELAY_MILLIS
                    // rather than happening at once.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loading.close();
                        }
                    }, StringUtil.DELAY_MILLIS);
                    break;
                default:
                    loading.close();
                    new ToastShow(this, resumePreviewList.getBackResult().getMsg()).show();
                    break;
            }
            // This check comes after the switch, so a body that arrived with an error is first
            // handled by its result code and then also gets the network toast.
            if (iserror) {
                new ToastShow(this, "网络异常").show();
            }
        } else if (res == null && iserror) {
            loading.close();
            // NoNetWork receives both layouts and the no-network message. Its retry callback
            // reposts the request through getData.
            new NoNetWork(MyResumeGlanceoverActivity.this, resume_glanceover_top,
                    resume_glanceover_top2, getResources().getString(R.string.nonetwork))
                    .showNoRecord(new NoNetWork.IcallAgain() {

                        @Override
                        public void getdataAgain() {
                            getData();
                        }
                    });
        }


    }

    private void setData() {
        // A non-empty photo URL is loaded through the default image loader, and tapping it opens
        // GlanceOverPhotoActivity with getIDPhotoYT, a separate value from the displayed one,
        // under "phoUrl". A null value is not equal to "" and also takes this branch. An empty
        // value shows the built-in no-photo image instead. Both branches set the corner radius to
        // 3.
        if (!"".equals(resumePreviewList.getIDPhoto())) {
            resume_photo.setImageUrl(resumePreviewList.getIDPhoto(),
                    getDefaultImageLoader());
            resume_photo.setRectAdius(3);
            resume_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MyResumeGlanceoverActivity.this, GlanceOverPhotoActivity.class);
                    i.putExtra("phoUrl", resumePreviewList.getIDPhotoYT());
                    startActivity(i);
                }
            });

        } else {
            resume_photo.setImageResource(R.drawable.jianli_wutouxiang);
            resume_photo.setRectAdius(3);
        }
        resume_name.setText(resumePreviewList.getTrueName());
        int sex = resumePreviewList.getSex();
        Drawable d;
        // 性别为2时显示女性图标，否则显示男性图标
        if (2 == sex) {
            d = getResources().getDrawable(R.drawable.girl);
        } else {
            d = getResources().getDrawable(R.drawable.boy);
        }
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        d.setBounds(0, 0, d.getMinimumWidth(),
                d.getMinimumHeight());
        resume_name.setCompoundDrawables(null, null, d, null);// 设置图标在文字右侧
        resume_phone_num.setText(resumePreviewList.getMobile());
        // The work status is turned into a string so it can be compared with Salary ids, and 0 is
        // replaced by "151" before the lookup. For example, a status of 0 shows the name of the
        // Salary whose id is "151". If no id matches, resume_status keeps the text from the
        // layout.
        String status = String.valueOf(resumePreviewList.getWorkStatus());
        if ("0".equals(status)) {
            status = "151";
        }
        // The first Salary with a matching id wins, and the loop stops there.
        for (Salary sa : listSalary) {
            if (status.equals(sa.getId())) {
                resume_status.setText(sa.getName());
                break;
            }
        }
        resume_chushengdi.setText(resumePreviewList.getBirthplaceName());
        resume_xianjudi.setText(resumePreviewList.getPersonalAddName());
        resume_shengri.setText(resumePreviewList.getBirthDate());
        resume_shenfenzhenhao.setText(resumePreviewList.getIDCardNumber());
        text_resume_qq.setText(resumePreviewList.getQQ());
        text_resume_weixin.setText(resumePreviewList.getWeixin());
        resume_gongzhuo_nianxian.setText(resumePreviewList.getWorkSeniorityName());
        resume_huanyin_zhuangtai.setText(resumePreviewList.getMarrigedName());
        resume_gongzuo_didian.setText(resumePreviewList.getExpOfAddressName());
        resume_congshi_hangye.setText(resumePreviewList.getExpOfTradeName());
        resume_congshi_zhiye.setText(resumePreviewList.getExpOfPositionName());
        resume_qiwang_xinzi.setText(resumePreviewList.getExpOfSalaryName());
        resume_luyong_leixing.setText(resumePreviewList.getRecruitTypeName());

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // 学习背景
        if (resumePreviewList.getPerEducations().size() == 0) {
            // Each of the three sections is handled the same way. An empty list hides its whole
            // container; otherwise a new adapter is built over the list and the container is
            // shown. size() is called directly, so each list must be non-null.
            linear_myresume_jiaoyuebeiji.setVisibility(View.GONE);
        } else {
            perEducationsAdapter = new MyResumePerEducationsAdapter(this, resumePreviewList.getPerEducations());
            myresume_jiaoyuebeiji.setAdapter(perEducationsAdapter);
            linear_myresume_jiaoyuebeiji.setVisibility(View.VISIBLE);
        }
        // 培训经历
        if (resumePreviewList.getPerTrains().size() == 0) {
            linear_myresume_peixunjinli.setVisibility(View.GONE);
        } else {
            perTrainsAdapter = new MyResumePerTrainsAdapter(this, resumePreviewList.getPerTrains());
            myresume_peixunjinli.setAdapter(perTrainsAdapter);
            linear_myresume_peixunjinli.setVisibility(View.VISIBLE);
        }
        // 工作经历
        if (resumePreviewList.getPerWorks().size() == 0) {
            linear_resume_gongzuo_jili.setVisibility(View.GONE);
        } else {
            perWorksAdapter = new MyResumePerWorksAdapter(this, resumePreviewList.getPerWorks());
            myresume_gongzuo_jinli.setAdapter(perWorksAdapter);
            linear_resume_gongzuo_jili.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定TextView控件
     */
    private void initTextView() {
        resume_name = (TextView) findViewById(R.id.text_resumeInfo_name);
        resume_phone_num = (TextView) findViewById(R.id.text_resume_phone_num);
        resume_status = (TextView) findViewById(R.id.text_resume_status);
        resume_chushengdi = (TextView) findViewById(R.id.text_resume_chushengdi);
        resume_xianjudi = (TextView) findViewById(R.id.text_resume_xianjudi);
        resume_shengri = (TextView) findViewById(R.id.text_resume_shengri);
        resume_shenfenzhenhao = (TextView) findViewById(R.id.text_resume_shenfenzhenhao);
        text_resume_qq = (TextView) findViewById(R.id.text_resume_qq);
        text_resume_weixin = (TextView) findViewById(R.id.text_resume_weixin);
        resume_gongzhuo_nianxian = (TextView) findViewById(R.id.text_resume_gongzhuo_nianxian);
        resume_huanyin_zhuangtai = (TextView) findViewById(R.id.text_resume_huanyin_zhuangtai);
        resume_gongzuo_didian = (TextView) findViewById(R.id.text_resume_gongzuo_didian);
        resume_congshi_hangye = (TextView) findViewById(R.id.text_resume_congshi_hangye);
        resume_congshi_zhiye = (TextView) findViewById(R.id.text_resume_congshi_zhiye);
        resume_qiwang_xinzi = (TextView) findViewById(R.id.text_resume_qiwang_xinzi);
        resume_luyong_leixing = (TextView) findViewById(R.id.text_resume_luyong_leixing);
    }

    /**
     * 绑定RoundImageView控件
     */
    private void initRoundImageView() {
        // Besides binding the photo view, this reads "GetOptions150pid.json" through StreamTool
        // and parses it with getJobByPay into listSalary, which setData uses for the work-status
        // text.
        resume_photo = (RoundImageView) findViewById(R.id.image_resume_photo);
        // 获取所有薪资信息
        String json = StreamTool.readSDFile("GetOptions150pid.json");
        JsonUtils jsonUtils = new JsonUtils();
        listSalary = jsonUtils.getJobByPay(json);
    }

    /**
     * 绑定ListView控件
     */
    private void initListView() {
        // Each ListView sits inside a LinearLayout that setAdapter shows or hides as a whole.
        myresume_gongzuo_jinli = (ListView) findViewById(R.id.scrolview_myresume_gongzuo_jinli);
        myresume_jiaoyuebeiji = (ListView) findViewById(R.id.scrolview_myresume_jiaoyuebeiji);
        myresume_peixunjinli = (ListView) findViewById(R.id.scrolview_myresume_peixunjinli);

        linear_resume_gongzuo_jili = (LinearLayout) findViewById(R.id.linear_resume_gongzuo_jili);
        linear_myresume_jiaoyuebeiji = (LinearLayout) findViewById(R.id.linear_resume_jiaoyuebeijin);
        linear_myresume_peixunjinli = (LinearLayout) findViewById(R.id.linear_resume_peixunjinli);
        // The two top-level layouts are what getGlanceoverInfo passes to NoNetWork, and top2 is
        // also the one made visible when a response arrives.
        resume_glanceover_top = (LinearLayout) findViewById(R.id.resume_glanceover_top);
        resume_glanceover_top2 = (LinearLayout) findViewById(R.id.resume_glanceover_top2);
    }
}
