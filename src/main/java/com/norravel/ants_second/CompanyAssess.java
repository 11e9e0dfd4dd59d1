/*
 * Lets the user rate a company on three star bars and write a short review, then posts it and
 * returns the saved comment to the screen that opened this one. onCreate reads the company ID and
 * name from the starting intent and shows the shortened name as the title. The right-hand header
 * button runs SentMsg, which reads the bars and the text, validates them through check() and sends
 * a Volley POST. A reply with result 1 sets RESULT_OK with the new comment's fields and finishes;
 * any other reply shows the server's message and keeps the screen open.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.config.Config;
import com.norravel.entity.CompnayAssesEntity;
import com.norravel.util.StringUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyAssess extends BaseActivity {

	private EditText ca_tv_msg;
	private RatingBar ca_rb_xz, ca_rb_hs, ca_rb_hj;
	private LinearLayout ca_linear_back, ca_linear_right;
	/**
	 * Star counts sent to the server, cut to whole stars by the int cast when read; Evaluate1, 2
	 * and 3 come from the bars that check() labels food, environment and salary.
	 */
	private int Evaluate1 = 0, Evaluate2 = 0, Evaluate3 = 0;
	private String Content;
	private CompnayAssesEntity cae;
	private TextView titleback_text_title;
	private String title;
	/**
	 * Stays 0 when the starting intent has no "ID" extra.
	 */
	private int CompanyID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_assess);
		
		initView();
		CompanyID = getIntent().getIntExtra("ID", 0);
		title = getIntent().getStringExtra("Name");
		System.out.println("CA--传递过来name" + title + "id``" + CompanyID);
		// Names longer than 8 characters keep their first 7 plus an ellipsis, so a 10-character
		// name shows as 7 characters followed by "···".
		if (title.length() > 8) {
			title = title.substring(0, 7) + "···";
		}
		titleback_text_title.setText(title);

	}

	private void initView() {
		ca_linear_back = (LinearLayout) findViewById(R.id.ca_linear_back);
		ca_linear_back.setOnClickListener(myClickListenner);
		ca_linear_right = (LinearLayout) findViewById(R.id.ca_linear_right);
		ca_linear_right.setOnClickListener(myClickListenner);
		ca_rb_xz = (RatingBar) findViewById(R.id.ca_rb_xz);
		ca_rb_hs = (RatingBar) findViewById(R.id.ca_rb_hs);
		ca_rb_hj = (RatingBar) findViewById(R.id.ca_rb_hj);
		ca_tv_msg = (EditText) findViewById(R.id.ca_tv_msg);
		titleback_text_title=(TextView) findViewById(R.id.titleback_text_title);

	}

	/**
	 * 点击响应事件
	 * 
	 */
	View.OnClickListener myClickListenner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ca_linear_back:
				CompanyAssess.this.finish();
				break;
			case R.id.ca_linear_right:
				SentMsg();
				break;
			default:
				break;
			}

		}


	};

	/**
	 * Content is held in a field so the success callback can return exactly the text that was
	 * sent.
	 */
	protected void SentMsg() {
		System.err.println("检测发送信息---开始提交评价");
		Evaluate1 = (int) ca_rb_hs.getRating();
		Evaluate2 = (int) ca_rb_hj.getRating();
		Evaluate3 = (int) ca_rb_xz.getRating();
		Content = StringUtil.replaceBlank(ca_tv_msg.getText().toString());
		// Nothing is sent unless check() passes, and check() shows its own toast when it fails.
		if(check()){
		JSONObject param = new JSONObject();
		try {
			param.put("CompanyID", CompanyID);
			param.put("Content", Content);
			param.put("Evaluate1", Evaluate1);
			param.put("Evaluate2", Evaluate2);
			param.put("Evaluate3", Evaluate3);
			System.out.println("CA--paramEvaluate1"+Evaluate1+"Evaluate2"+Evaluate2+"Evaluate3"+
					Evaluate3+"--------"+Content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Method 1 is Volley's POST; failures go to the default error listener inherited from
		// BaseActivity.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				1, Config.Comment_SetCommentV4, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						Gson gson = new Gson();
						System.out.println("res``" + arg0);
						try {
							// A reply that cannot be parsed is only logged and dropped, leaving
							// the screen open with no message.
							cae = gson.fromJson(arg0.toString(),
									new TypeToken<CompnayAssesEntity>() {
									}.getType());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							return;
						}
						// A result of 1 means the server accepted the review.
						if(cae.getBackResult().getResult()==1){
							new ToastShow(CompanyAssess.this, "点评成功").show();
							
							//公司列表传远界面刷新的需要的参数
							Intent i=new Intent();
							// The comment ID and the overall score are put in as strings, while
							// AddDate and Content go in as they are held.
							i.putExtra("CommentID", cae.getCommentID()+"");
							i.putExtra("AddDate", cae.getAddDate());
							i.putExtra("ComprehensiveEvaluate", cae.getComprehensiveEvaluate()+"");
							i.putExtra("Content", Content);
							CompanyAssess.this.setResult(RESULT_OK,i);
							
							CompanyAssess.this.finish();
							
						}else{
							new ToastShow(CompanyAssess.this, cae.getBackResult().getMsg()).show();
							}

					}

				}, getDefaultErrorListener());
		getRequests().add(jsonObjectRequest, CompanyAssess.this);
	}}
	/**
	 * Checks run in a fixed order (salary, environment, food, then text), and only the first
	 * failure is shown. The text must be 4 to 200 characters long after StringUtil.replaceBlank,
	 * so a 3-character or a 201-character review fails.
	 */
	private boolean check(){
		if(ca_rb_xz.getRating()==0){
			new ToastShow(this, "薪资请打分").show();
			return false;
		}else if(ca_rb_hj.getRating()==0){
			new ToastShow(this, "环境请打分").show();
			return false;
		}else if(ca_rb_hs.getRating()==0){
			new ToastShow(this, "伙食请打分").show();
			return false;
		}else if(!(StringUtil.replaceBlank(ca_tv_msg.getText().toString()).length()>3
				&&StringUtil.replaceBlank(ca_tv_msg.getText().toString()).length()<201)){
			new ToastShow(this, "请输入4-200个字").show();
			return false;
		}
			return true;
		
		
	}

}
