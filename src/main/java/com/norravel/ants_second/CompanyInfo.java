/*
 * Shows one company's detail page: industry, nature, size, website, description, street, up to two
 * photos and a link to its open jobs. onCreate reads the name and ID from the intent, shows a
 * loading dialog and calls getdata. getdata posts the ID and hands either the live reply or, on
 * error, a cached reply to getdata2. getdata2 fills the views, stores every photo URL in matchList
 * for the photo viewer and closes the dialog. When an error comes with no reply at all, it shows a
 * retry panel that calls getdata again.
 */
package com.norravel.ants_second;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.activity.MainActivity;
import com.norravel.config.Config;
import com.norravel.entity.Company;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfo extends BaseActivity {
	private NetworkImageView ci_image_1,ci_image_2;
	private LinearLayout ci_linear_companyimage,ci_linear_morjob ,top1,top2;
	private RelativeLayout ci_relative_1,ci_relative_2;
	private TextView ci_text_hangyeleixingneirong,
					ci_text_hangyexingzhineirong,
					ci_text_gongsiguimoneirong,
					ci_text_guanfangwangzhanneirong,
					ci_text_zhiweiyaoqiu_neirong,
					ci_text_guanfangwangzhanneirong1;
	/**
	 * Shown in onCreate and closed by getdata2 once a reply or a cached copy arrives.
	 */
	private LoadingDialog loading;
	/**
	 * Filled by getdata2 and handed to MatchJob by both photo taps, so a tap before any data
	 * arrives passes an empty list.
	 */
	private ArrayList<String> matchList = new ArrayList<String>();
    private int ID;
    private Company cae;
    private String companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info);
		loading = new LoadingDialog(this);
		loading.show();
		ImageButton it_backmain = (ImageButton) findViewById(R.id.it_backmain);
		it_backmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CompanyInfo.this, MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity back by removing the screens stacked
				// above it, instead of adding another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		companyName = getIntent().getStringExtra("companyName");
		new TitleMenuUtil(this, companyName).show();
        // Falls back to ID 1024 when no companyID extra is given.
        ID=getIntent().getIntExtra("companyID", 1024);
        System.out.println("id--"+ID);
		initView();
		ci_linear_morjob = (LinearLayout) findViewById(R.id.ci_linear_morjob);//更多职位
		ci_linear_morjob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CompanyInfo.this,CompanyNeed.class);
				// The ID is passed on as a string here, while this screen receives it as an int.
				i.putExtra("ID", ID+"");
				startActivityForResult(i, 1);
			}
		});
		getdata(true);
	}
	/**
	 * 
	 * 获取信息
	 */
	private void getdata(final boolean isReset){
		System.err.println("检测发送信息---开始提交评价");
			JSONObject param = new JSONObject();
			try {
				param.put("ID", ID);
				System.out.println("``` ID```"+ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Method 1 is Volley's POST.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					1, Config.Org_Detail, param,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject arg0) {
							getdata2(arg0, false,isReset);

						}

					}, new Response.ErrorListener<JSONObject>() {

						@Override
						public void onErrorResponse(VolleyError error,
								JSONObject historyCache) {
							getdata2(historyCache, true,isReset);
							
						}
					});
			getRequests().add(jsonObjectRequest, null);
		}   
	
	protected void getdata2(JSONObject response, boolean iserror,
			boolean isReset) {
		Gson gson = new Gson();
		System.out.println("res``" + response);
		// A non-null reply is shown whether it is live or cached; top2 is the content area.
		if(response!=null){
		top2.setVisibility(View.VISIBLE);
		try {
			// A parse error is only logged, and cae keeps its previous value: null on the first
			// load, which leads to the no-info toast.
			cae = gson.fromJson(response.toString(),
					new TypeToken<Company>() {}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if(cae!=null){
			if(cae.getVocation()!=null){
			ci_text_hangyeleixingneirong.setText(cae.getVocation());
			}else{
			ci_text_hangyeleixingneirong.setText("");}
			ci_text_hangyexingzhineirong.setText(cae.getNature());
			ci_text_gongsiguimoneirong.setText(cae.getScaleName());
			ci_text_guanfangwangzhanneirong.setText(cae.getURL());
			ci_text_zhiweiyaoqiu_neirong.setText(cae.getInfo());
			ci_text_guanfangwangzhanneirong1.setText(cae.getStreet());
			//图片
			System.out.println("cae.getPics().size()```"+cae.getPics().size());
			// Every URL is appended, though this screen shows at most two; the rest reach MatchJob
			// through matchList.
			if(!(cae.getPics().size()==0)){
				for(int i=0;i<cae.getPics().size();i++){
					matchList.add(cae.getPics().get(i));
					}
				}
			// The more-jobs row appears only when the company reports at least one job.
			if(cae.getJobCount()<=0){
				ci_linear_morjob.setVisibility(View.GONE);
			}else{
				ci_linear_morjob.setVisibility(View.VISIBLE);
			}
			if(cae.getPics().size()==0){
				ci_linear_companyimage.setVisibility(View.GONE);
			}else{
				ci_linear_companyimage.setVisibility(View.VISIBLE);
            }
			// With one photo the second frame is hidden; with two or more, the first two URLs load
			// into the two frames.
			if(cae.getPics().size()==1){
				ci_image_1.setImageUrl(cae.getPics().get(0),
						getDefaultImageLoader());
				ci_relative_2.setVisibility(View.GONE);
				
			}
			if(cae.getPics().size()>1){
				System.out.println("有多张图片···");
				ci_image_1.setImageUrl(cae.getPics().get(0),
					getDefaultImageLoader());
				ci_image_2.setImageUrl(cae.getPics().get(1),
						getDefaultImageLoader());
			}

			}else{
	                
	                new ToastShow(this, "没有该公司的信息").show();
	            }
		
			// After an error that came with cached data, the cache stays on screen and a network
			// notice is added.
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			loading.close();
			} else if (response == null && iserror) {
			loading.close();
			new NoNetWork(this, top1, top2, "亲，您的网络短路了\n请重新")
					.showNoRecord(new NoNetWork.IcallAgain() {
						@Override
						public void getdataAgain() {
				getdata(true);
		}
	   });
	}
    
	}
	/**
	 * Binds the views that getdata2 fills and wires the two photo frames to open MatchJob at index
	 * 0 or 1 of matchList.
	 */
	private void initView(){

		//top
		top1 = (LinearLayout) findViewById(R.id.top1);
		top2 = (LinearLayout) findViewById(R.id.top2);
		
		//图片
		ci_linear_companyimage=(LinearLayout) findViewById(R.id.ci_linear_companyimage);
		//公司信息
		ci_text_hangyeleixingneirong=(TextView) findViewById(R.id.ci_text_hangyeleixingneirong);
		ci_text_hangyexingzhineirong=(TextView) findViewById(R.id.ci_text_hangyexingzhineirong);
		ci_text_gongsiguimoneirong=(TextView) findViewById(R.id.ci_text_gongsiguimoneirong);
		ci_text_guanfangwangzhanneirong=(TextView) findViewById(R.id.ci_text_guanfangwangzhanneirong);
		ci_text_zhiweiyaoqiu_neirong=(TextView) findViewById(R.id.ci_text_zhiweiyaoqiu_neirong);
		ci_text_guanfangwangzhanneirong1=(TextView) findViewById(R.id.ci_text_guanfangwangzhanneirong1);
		ci_image_1=(NetworkImageView) findViewById(R.id.ci_image_1);
		ci_image_2=(NetworkImageView) findViewById(R.id.ci_image_2);
		ci_relative_1=(RelativeLayout) findViewById(R.id.ci_relative_1);
		ci_relative_2=(RelativeLayout) findViewById(R.id.ci_relative_2);
		ci_relative_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),MatchJob.class);
			    i.putExtra("index", 1);
				i.putStringArrayListExtra("mlist", matchList);
				startActivity(i);
				
			}
		});
		ci_relative_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(getApplicationContext(),MatchJob.class);
				i.putExtra("index", 0);
				i.putStringArrayListExtra("mlist", matchList);
				startActivity(i);
				
			}
		});
	}

}
