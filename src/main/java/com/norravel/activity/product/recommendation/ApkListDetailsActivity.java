/*
 * Shows one recommended app's details and lets the user start its download. onCreate reads this
 * app's package name, its version name and a version string from resources, then the intent extras
 * appname, ID and ApkDownType. initView sets the download button state and click handler, getdata
 * posts the ID to the detail endpoint, and getApkDetail fills the views and stores apkEntitiy. A
 * click posts device identifiers to the download endpoint, and on success hands the entity to
 * ApkDown, whose changeIcon callback resets the button. ApkListActivity.DownAppName and
 * ApkDown.isDownNow are static flags coordinating downloads across screens.
 */
package com.norravel.activity.product.recommendation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.ApkDeatailEntitiy;
import com.norravel.util.ApkDown;
import com.norravel.util.DeviceInfo;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.RoundImageView;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

/**精品推荐详情**/
public class ApkListDetailsActivity extends BaseActivity{
	private int id,ApkDownType;
	private String appName,versionName,versionCode,packageName;

	private LinearLayout ll_down,ll_top1,ll_top2;
	private ApkDeatailEntitiy apkEntitiy;
	private LoadingDialog loading;
	private RoundImageView riv_logo;
	private TextView tv_apkname,tv_times,tv_size,tv_cont1,tv_cont2,apk_tvdown;
	private ImageView tv_down;
	private NetworkImageView iv_apk1,iv_apk2,iv_apk3,iv_apk4,iv_apk5;
	private String iMEI;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageName=info.packageName;
			versionName=info.versionName;
			// The version code sent to the server comes from a string resource, not from
			// PackageInfo.
			versionCode=getResources().getString(R.string.version);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		loading=new LoadingDialog(ApkListDetailsActivity.this);
		loading.show();//加载动画
		setContentView(R.layout.apkrecommend_detail);

		Intent intent = getIntent();
		appName=intent.getStringExtra("appname");
		new TitleMenuUtil(this, appName).show();
		// Without an ID extra the detail request is sent with ID 0.
		id=intent.getIntExtra("ID", 0);
		ApkDownType=intent.getIntExtra("ApkDownType", 0);//已安装/已下载/正在下载
		initView();
		getdata(true);
		
	}
	private void initView() {
		ll_top1=(LinearLayout) findViewById(R.id.ll_top1);
		ll_top2=(LinearLayout) findViewById(R.id.ll_top2);
		riv_logo=(RoundImageView) findViewById(R.id.riv_logo);
		tv_apkname=(TextView) findViewById(R.id.tv_apkname);
		tv_times=(TextView) findViewById(R.id.tv_times);
		tv_size=(TextView) findViewById(R.id.tv_size);
		tv_cont1=(TextView) findViewById(R.id.tv_cont1);
		tv_cont2=(TextView) findViewById(R.id.tv_cont2);
		ll_down=(LinearLayout) findViewById(R.id.ll_down);
		iv_apk1=(NetworkImageView) findViewById(R.id.iv_apk1);
		iv_apk2=(NetworkImageView) findViewById(R.id.iv_apk2);
		iv_apk3=(NetworkImageView) findViewById(R.id.iv_apk3);
		iv_apk4=(NetworkImageView) findViewById(R.id.iv_apk4);
		iv_apk5=(NetworkImageView) findViewById(R.id.iv_apk5);
		apk_tvdown=(TextView) findViewById(R.id.apk_tvdown);
		tv_down=(ImageView) findViewById(R.id.iv_down);
		// ApkDownType 1 shows installed and ApkDownType 2 shows downloading; any other value falls
		// back to the DownAppName check.
		if (ApkDownType==1) {//已安装
			apk_tvdown.setText("已安装");
			tv_down.setBackgroundResource(R.drawable.jptj_yianzhuang);
		}else{
			// A name matching the static DownAppName marks a download started from an earlier
			// detail screen, so reopening that app still shows 下载中.
			if (ApkDownType==2 || appName.equals(ApkListActivity.DownAppName)) {//曾经下载过或正在下载
				apk_tvdown.setText("下载中");
				tv_down.setBackgroundResource(R.drawable.jptj_xiazaizhong);
			}else{
				apk_tvdown.setText("下载");
				tv_down.setBackgroundResource(R.drawable.jptj_xiazai);
			}
		}
		
		/*点击下载*/
		ll_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Installed or already-downloading apps ignore clicks, as do clicks before the
				// detail data has loaded into apkEntitiy.
				if (ApkDownType==1 || ApkDownType==2) {
					return ;
				}
				if (apkEntitiy==null) {
					return ;
				}
				// isDownNow is a single global flag, so only one download can run at a time across
				// all detail screens.
				boolean isDownNow = ApkDown.isDownNow;//下载的标记
				if (isDownNow) {
					new ToastShow(ApkListDetailsActivity.this, "有任务正在下载，请稍后...").show();
					return;
				}else{
					// The name and the downloading state are set before the request is sent; every
					// failure path below resets both.
					ApkListActivity.DownAppName= appName;
					apk_tvdown.setText("下载中");
					tv_down.setBackgroundResource(R.drawable.jptj_xiazaizhong);
					JSONObject param =new JSONObject();
					//获取手机IMEI码
		    		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		    		// The IMEI is read on each click and posted with the Wi-Fi MAC, Bluetooth MAC
		    		// and a GUID so the server can record the download.
		    		iMEI = tm.getDeviceId();
					try {
						param.put("ID", id);
						param.put("IMEI", iMEI);
						param.put("VersionName",versionName);
						param.put("VersionCode",versionCode);
						param.put("PackageName",packageName);
						param.put("WifiMac", DeviceInfo.getMacAddress(ApkListDetailsActivity.this));
						param.put("GuidData", DeviceInfo.filesDirGuid(ApkListDetailsActivity.this));
						param.put("BluetoothMac",DeviceInfo.getBluetoothAddress(ApkListDetailsActivity.this));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The response body is not read; any success response just starts the actual
					// file download through ApkDown.
					JsonObjectRequest request =new JsonObjectRequest(Request.Method.POST,Config.APPRECOMMEND_DOWNLOAD ,param, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							new ApkDown(ApkListDetailsActivity.this, apkEntitiy.getName(),
									apkEntitiy.getFileName(),apkEntitiy.getICON(),new ApkDown.IsCancleUpdate() {
									@Override
									public void changeIcon(int witcome) {
										System.out.println("===========detail："+witcome);
										// Codes 1, 2 and 3 restore the download button and clear
										// DownAppName; any other code leaves the 下载中 state.
										if (witcome==1 || witcome==2 || witcome==3) {//下载失败/手动取消/下载完毕安装完毕
											apk_tvdown.setText("下载");
											tv_down.setBackgroundResource(R.drawable.jptj_xiazai);
											ApkListActivity.DownAppName= "";
										}
									}
								}).checkHasDown();
						}
					}, new Response.ErrorListener<JSONObject>() {
						@Override
						public void onErrorResponse(VolleyError error, JSONObject volleyresponse) {
							apk_tvdown.setText("下载");
							tv_down.setBackgroundResource(R.drawable.jptj_xiazai);
							ApkListActivity.DownAppName= "";
							// After restoring the button, the error is passed on to the default
							// handler supplied by BaseActivity.
							getDefaultErrorListenerT().onErrorResponse(error, volleyresponse);
						}
					});
					getRequests().add(request, ApkListDetailsActivity.this);

				}
			}
		});
	}
	private void getdata(final boolean isReset) {
		// Both callers pass true; the extra show matters on a retry from the no-network view,
		// where onCreate's dialog is already closed.
		if (isReset) {
			loading.show();//加载动画;
		}
		JSONObject param =new JSONObject();
		try {
			param.put("ID", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Config.APKDETAIL, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("res```"+response);
						getApkDetail(response, false, isReset);
				}
		}, new Response.ErrorListener<JSONObject>() {
			@Override
			public void onErrorResponse(VolleyError error, JSONObject volleyresponse) {
				getApkDetail(volleyresponse, true,isReset);
			}
		});
		getRequests().add(jsonObjectRequest, this);

	}
	protected void getApkDetail(JSONObject response, boolean iserror,
			boolean isReset) {
		Gson gson=new Gson();
		if (response!=null) {
			ll_top2.setVisibility(View.VISIBLE);
			try {
				// The whole response object maps to the entity; on a syntax error apkEntitiy keeps
				// its previous value, which is null on first load.
				apkEntitiy=gson.fromJson(response.toString(), new TypeToken<ApkDeatailEntitiy>(){}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (apkEntitiy==null) {
				new ToastShow(this, "后台数据错误").show();
			}else{
				tv_cont1.setText(apkEntitiy.getContent1()+"");
				tv_cont2.setText(apkEntitiy.getContent2()+"");
				riv_logo.setImageUrl(apkEntitiy.getICON(), getDefaultImageLoader());
				tv_times.setText(apkEntitiy.getDownCount()+" 次下载");
				tv_apkname.setText(apkEntitiy.getName());
				
				// FileSize is a string holding kilobytes and must parse as a number.
				Double size=Double.parseDouble(apkEntitiy.getFileSize());
				// Below 1024 KB the raw string is shown, e.g. "800 KB".
				if (size<1024) {
					tv_size.setText(apkEntitiy.getFileSize()+" KB");
				}else{
					int size1=(int)(size/1024);//整数部分
					// One truncated decimal: 2560 KB gives 2 and (512*10/1024)=5, so 2.5M; 1535 KB
					// gives 1 and 4.99 truncated to 4, so 1.4M.
					int size2=(int)((size-size1*1024)*10/1024);//小数部分

					StringBuffer sb = new StringBuffer();
					sb.append(size1).append(".").append(size2);
					tv_size.setText(sb.toString()+"M");
				}
				iv_apk1.setImageUrl(apkEntitiy.getImg1(), getDefaultImageLoader());
				iv_apk2.setImageUrl(apkEntitiy.getImg2(), getDefaultImageLoader());
				iv_apk3.setImageUrl(apkEntitiy.getImg3(), getDefaultImageLoader());
				iv_apk4.setImageUrl(apkEntitiy.getImg4(), getDefaultImageLoader());
				iv_apk5.setImageUrl(apkEntitiy.getImg5(), getDefaultImageLoader());

			}
			// An error that still carries a body fills the views and then shows the network toast.
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			// The dialog stays open when the response is null and no error is flagged.
			loading.close();
		}else if(response==null && iserror){
			loading.close();
			// The retry in the no-network view calls getdata(true), which shows the loading dialog
			// again.
			new NoNetWork(ApkListDetailsActivity.this,ll_top1,ll_top2,"亲，您的网络短路了\n请重新").showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getdata(true);
				}
			});
		}
	}
}
