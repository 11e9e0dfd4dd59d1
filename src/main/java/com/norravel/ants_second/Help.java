/*
 * Builds a contact screen with three groups of details (customer service, company, and
 * partnership), all read from one HelpEntity that JsonUtils.GetHelpEntity loads from
 * CustomService.json. onCreate sets the layout, binds the TextViews in initView, and then fills
 * them in getdata; getdata must run second because it writes to views that initView looks up. Each
 * phone field shows the getPhone text, but tapping it starts a call to the getPhone1 number.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norravel.entity.HelpEntity;
import com.norravel.util.JsonUtils;
import com.norravel.util.TitleMenuUtil;

/**
 *介绍客服内容，如企业、合作投资、在线客服等内容的联系方式
 */
public class Help extends Activity {

	private TextView cs_kfdh;
	private TextView cs_kfqq;
	private TextView cs_kfyx;
	private TextView cs_kfsj;
	private TextView cs_kfwx;
	private TextView cs_kfwb;
	private TextView cs_qy_email;
	private TextView cs_qy_fax;
	private TextView cs_qy_tel;
	private TextView cd1;
	private TextView cd2;
	private String Url;
	private String kf_tel;
	private String qy_tel;
	private String wz_tel;
	private String tel_cd2;
	private TextView customer_btn;
	private String jsonUrl;
	private String qy_tel2;
	private TextView title;
	private String cd_phone;
	private String cp_phone;
	private String cs_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Must be set before getdata, which passes it to GetHelpEntity.
		jsonUrl = "CustomService.json";
		initView();
		getdata();
	}
	/*
	 * 获取联系客服json数据
	 */
	private void getdata(){
		
		// Assumes he and all three of its service sections are non-null, since the prints below
		// dereference each section right away.
		HelpEntity he = JsonUtils.GetHelpEntity(jsonUrl);
		System.out.println(he.getCompanyService().getEmail()+"--<1>");
		System.out.println(he.getCustomService().getEmail()+"--<1>");
		System.out.println(he.getPartnerService().getEmail()+"--<1>");
		//在线客服
		cs_kfdh.setText(he.getCustomService().getPhone());
		// The dialed number comes from getPhone1 while the shown text comes from getPhone, so the
		// label and the dialed digits can differ.
		kf_tel = he.getCustomService().getPhone1();
		qy_tel = he.getCompanyService().getPhone1();
		wz_tel = he.getPartnerService().getPhone1();
		cs_kfdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();    
				// ACTION_CALL dials without asking the user, which needs the CALL_PHONE
				// permission; without it, startActivity throws SecurityException.
				intent.setAction("android.intent.action.CALL");    
				// The field is read when the view is tapped, not when the listener is made, so a
				// later change to kf_tel changes the dialed number.
				intent.setData(Uri.parse("tel:"+kf_tel));    
				startActivity(intent);
			}
		});
		cs_kfqq.setText(he.getCustomService().getQQ());
		cs_kfyx.setText(he.getCustomService().getEmail());
		cs_kfsj.setText(he.getCustomService().getWap());
		cs_kfwx.setText(he.getCustomService().getWeixin());
		cs_kfwb.setText(he.getCustomService().getWeibo());
		//企业内容
		cs_qy_email.setText(he.getCompanyService().getEmail());
		cs_qy_fax.setText(he.getCompanyService().getFax());
		cs_qy_tel.setText(he.getCompanyService().getPhone());
		// Gets the same getPhone1 value as qy_tel; the listener below dials qy_tel2.
		qy_tel2 = he.getCompanyService().getPhone1();
		cs_qy_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();    
				intent.setAction("android.intent.action.CALL");    
				intent.setData(Uri.parse("tel:"+qy_tel2));    
				startActivity(intent);
			}
		});
		//合作投资
		cd1.setText(he.getPartnerService().getEmail());
		// Set before the listener is attached, so a tap always has a number to dial.
		tel_cd2 =he.getPartnerService().getPhone1();
		cd2.setText(he.getPartnerService().getPhone());
		cd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();    
				intent.setAction("android.intent.action.CALL");    
				intent.setData(Uri.parse("tel:"+tel_cd2));    
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 服务内容
	 */
	private void initView() {
		//调用标题引导
		new TitleMenuUtil(Help.this, "联系客服").show();
		//在线客服
		cs_kfdh = (TextView) findViewById(R.id.cs_kfdh);
		// Each id must exist in R.layout.help; otherwise findViewById returns null and setText in
		// getdata throws.
		cs_kfqq = (TextView) findViewById(R.id.cs_kfqq);
		cs_kfsj = (TextView) findViewById(R.id.cs_kfsj);
		cs_kfwb = (TextView) findViewById(R.id.cs_kfwb);
		cs_kfwx = (TextView) findViewById(R.id.cs_kfwx);
		cs_kfyx = (TextView) findViewById(R.id.cs_kfyx);
		//企业内容
		cs_qy_email = (TextView) findViewById(R.id.cs_qy_email);
		cs_qy_fax = (TextView) findViewById(R.id.cs_qy_fax);
		cs_qy_tel = (TextView) findViewById(R.id.cs_qy_tel);
		//合作投资
		cd1 = (TextView) findViewById(R.id.cd_gg_email);
		cd2 = (TextView) findViewById(R.id.cd_gg_tel);
	}
	
}
