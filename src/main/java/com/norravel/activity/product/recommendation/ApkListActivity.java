/*
 * Fetches the recommended-app catalogue once and shows it as two lists: entries whose IsRecommend
 * is 0 and entries whose IsRecommend is 1. onCreate shows a loading dialog and queues the POST
 * through getdata. initView then builds both adapters over listInner and listOutter, along with
 * the labels of installed non-system apps. Both the success and error callbacks end in getapp,
 * which fills those same two lists in place, hides empty sections and refreshes the adapters. The
 * static DownAppName holds the app currently being downloaded and is shared with the detail
 * screen.
 */
package com.norravel.activity.product.recommendation;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.norravel.adapter.ApkAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.ApkListEntitiy;
import com.norravel.util.ListRemoveDuplicate;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.ScrollViewWithListView;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**精品推荐列表**/
public class ApkListActivity extends BaseActivity{
	private ScrollViewWithListView Scroll_recolistview,Scroll_otherlistview;
	private List<ApkListEntitiy> list =new ArrayList<ApkListEntitiy>();
	private List<ApkListEntitiy> list1 =new ArrayList<ApkListEntitiy>();

	private LoadingDialog loading;
	private ApkAdapter myAdapter;
	private TextView mayituijian,qitatuijian;
	private List<ApkListEntitiy> listInner =new ArrayList<ApkListEntitiy>();
	private List<ApkListEntitiy> listOutter =new ArrayList<ApkListEntitiy>();
	/**
	 * Page 1 with size 100 is sent once, so at most one page of up to 100 entries is requested.
	 */
	private int PageIndex=1;
	private int PageSize=100;//拓展页面数量
	private LinearLayout ll_top1,ll_top2;
	private ArrayList<String> arrAppName = new ArrayList<String>();//所有已经安装的的应用名称集合
	ApkAdapter myAdapter1;
	/**
	 * The detail screen sets this when a download starts and resets it to "" when the download
	 * fails, is cancelled or finishes.
	 */
	public static String DownAppName="";//正在下载的应用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading=new LoadingDialog(ApkListActivity.this);
		loading.show();//加载动画
		setContentView(R.layout.activity_apkrecommend);
		new TitleMenuUtil(this, "精品推荐").show();
		getdata(true);
		initView();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws both lists each time the screen becomes visible again, such as after returning
		// from a detail screen.
		myAdapter.notifyDataSetChanged();
		myAdapter1.notifyDataSetChanged();
	}
	
	
	/**
	 * getdata has only queued the request at this point; getapp relies on the adapters and list
	 * views assigned here.
	 */
	private void initView() {
		Scroll_recolistview=(ScrollViewWithListView) findViewById(R.id.Scroll_recolistview);
		Scroll_otherlistview=(ScrollViewWithListView) findViewById(R.id.Scroll_otherlistview);
		ll_top1=(LinearLayout) findViewById(R.id.ll_top1);
		ll_top2=(LinearLayout) findViewById(R.id.ll_top2);

		/*获取所有已经安装的的应用名称集合*/
        PackageManager pManager = getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);  
        for (int i = 0; i < paklist.size(); i++) {  
            PackageInfo pak = (PackageInfo) paklist.get(i);  
            // Keeps only packages without the system flag, so the label set lists user-installed
            // apps only.
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
            	arrAppName.add(pManager.getApplicationLabel(pak.applicationInfo).toString());
            }  
        }  
		// Both adapters share the same installed-label list but hold different entry lists, which
		// getapp fills in place.
		myAdapter=new ApkAdapter(this, listInner, getDefaultImageLoader(),arrAppName);
		Scroll_recolistview.setAdapter(myAdapter);
		myAdapter1=new ApkAdapter(this, listOutter, getDefaultImageLoader(),arrAppName);
		Scroll_otherlistview.setAdapter(myAdapter1);
	}


	//初始化获取数据
	private void getdata(final boolean isReset) {
		JSONObject param =new JSONObject();
		try {
			param.put("PageSize", PageSize);
			param.put("PageIndex",PageIndex);
			param.put("PlanformType", 0);//0：Android
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, Config.APKLIST, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("===========arg0:"+response);
						getapp(response, false,isReset);
						
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error, JSONObject volleyresponse) {
						// An error can still carry a body; getapp then shows that data and adds a
						// network toast, while a null body leads to the retry screen.
						getapp(volleyresponse, true,isReset);

					}
				});
		getRequests().add(jsonObjectRequest, this);
	}
	protected void getapp(JSONObject response,boolean iserror,final boolean isReset) {
		Gson gson=new Gson();
		if (response!=null) {
			ll_top2.setVisibility(View.VISIBLE);
			 mayituijian = (TextView) findViewById(R.id.tv_mayituijian);
			 qitatuijian = (TextView) findViewById(R.id.tv_qitatuijian);
			try {
				try {
					// A missing AppList key throws JSONException, and bad JSON throws
					// JsonSyntaxException; in either case list1 keeps its previous contents.
					list1=gson.fromJson(response.getJSONArray("AppList").toString(), new TypeToken<List<ApkListEntitiy>>(){}.getType());
					if (list1.size()!=0) {
						for (int i = 0; i < list1.size(); i++) {
							// Entries with any other IsRecommend value go into neither section.
							if(list1.get(i).getIsRecommend()==0){//0为内部推荐
								listInner.add(list1.get(i));
							}else if(list1.get(i).getIsRecommend()==1){//1为外部推荐
								listOutter.add(list1.get(i));
							}
						}
						if (listInner.size()<=0) {
							mayituijian.setVisibility(View.GONE);
							Scroll_recolistview.setVisibility(View.GONE);
						}
						if (listOutter.size()<=0) {
							qitatuijian.setVisibility(View.GONE);
							Scroll_otherlistview.setVisibility(View.GONE);
						}
						// When no entry lands in either section, the empty view replaces the
						// content, and its retry calls getdata again.
						if (listInner.size()<=0 && listOutter.size()<=0) {
							new NoNetWork(ApkListActivity.this,ll_top1,ll_top2,"亲，当前没有应用").showNoRecord(new NoNetWork.IcallAgain() {
								@Override
								public void getdataAgain() {
									getdata(true);
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Merges the fetched page into list through ListRemoveDuplicate; an empty page only
			// shows a no-more-data toast.
			if (list1.size()!=0) {
				ListRemoveDuplicate.addToSource2(list, list1);
			}else{
				new ToastShow(this, "没有数据了").show();
			}
			if (iserror) {
				new ToastShow(this, "网络异常").show();
			}
			myAdapter.notifyDataSetChanged();
			myAdapter1.notifyDataSetChanged();
		}else if(response==null && iserror){
			new NoNetWork(ApkListActivity.this,ll_top1,ll_top2,"亲，您的网络短路了\n请重新连接").showNoRecord(new NoNetWork.IcallAgain() {
				@Override
				public void getdataAgain() {
					getdata(true);
				}
			});
		}
		// The dialog is closed on every path, including a null response without an error flag,
		// which otherwise changes nothing.
		loading.close();
		
	}

}
