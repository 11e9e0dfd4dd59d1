/*
 * Lets the user pick a place and returns its name and latitude/longitude strings to the calling
 * screen through setResult. On start it reads the comma-joined search history from
 * SharedPreferences and lists up to seven of the newest entries; tapping one opens RecordSearch.
 * Typing starts a Baidu suggestion search, whose callback fills the parallel data, key and city
 * lists and posts message 1 so the handler refreshes the list and replaces the item click listener
 * with one that saves history and geocodes. mSearch is created in onCreate before the text watcher
 * is attached, since requestdata and both click paths use it.
 */
package com.norravel.map;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.norravel.activity.YuYinDialog;
import com.norravel.adapter.SearchAdapter;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.util.NetWorkConnected;
import com.norravel.util.StringUtil;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

public class EditTextSearch extends Activity {
	
	private EditText et;

	private TextView tvtv;

	private ListView lv;

	private SearchAdapter searchAdapter;
	
	private TextView ets_histvshow;
	private Button etsbtn_clear;	// 清除历史
	private RelativeLayout ets_rl_r1; // 清除历史item 
	private RelativeLayout ets_rl_clear; //清除按钮
	/**
	 * Created and initialised in onCreate; the same instance serves suggestion search and
	 * geocoding, and its listener gets both results.
	 */
	MKSearch mSearch = null;
	
	private TextView ml_maplocation;
	private LinearLayout search_linear_delete; //清空输入文本
	private LinearLayout search_linear_yuyin;  //语音输入    
	
	private SharedPreferences mySharedPreferences=null; //用户数据的保存

	private SharedPreferences.Editor editor;
	private int historyCount=0; // 历史个数
	 /**
	  * In-memory copy of the history stored under "poiStr": names joined by commas, oldest first,
	  * newest appended at the end.
	  */
	 String poiStr = "";
	 private Button titleright;
	 /**
	  * Stays 0, so every startActivityForResult here uses request code 4 and onActivityResult's
	  * switch on requestCode - REQUEST_CODE lands on case 4.
	  */
	 private static int REQUEST_CODE = 0;
     private String CName; //经过编辑框得命名字段，-->历史记录，  -->存本地（单个-->集合）
     private String destinationLat,destinationLng; //上一级页面传入的经纬度
     private String lat,lng; //地理编码返回的经纬度
	 
	List<String> data = new ArrayList<String>();  //data 数据引/数据 初始化0，   每次进行模糊匹配的数据缓存即时数据； -->内存-->本地
	List<String> key = new ArrayList<String>(); // 存名字   每次进行模糊匹配的信息
	List<String> city = new ArrayList<String>(); //存城市信息
	
	private String sss = "没有数据";
	/**
	 * Created while the activity is constructed, so it runs on the main thread; the suggestion
	 * callback sends message 1 here to update the list.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				searchAdapter.notifyDataSetChanged();
				// Replaces any history click listener, so once suggestions are shown, a tap
				// geocodes the suggestion instead of opening RecordSearch.
				lv.setOnItemClickListener((new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int arg2, long arg3) {
						// data, key and city are filled together in onGetSuggestionResult, so arg2
						// indexes all three; data holds city plus key, and that combined text
						// becomes the returned name.
						CName = data.get(arg2);//CName表示获取到得名称
						// History is one comma-joined string. The duplicate test matches whole
						// comma-separated entries, so a name already stored is not appended
						// again.
						if (!("," + poiStr + ",").contains("," + CName + ",")) {    //第一次不包含内容   -->  内容：历史记录               为了获取下一次进来内容用
							// The first entry is stored without a leading comma, so splitting
							// later yields no empty element.
							if (poiStr == null || poiStr.equals("")) {
								poiStr += CName;
							} else {
								poiStr += "," + CName;  //用“，”进行分割记入每个编辑框名称
							}
							editor.putString("poiStr", poiStr);
						}
						editor.commit();//提交
						
						
						sss = key.get(arg2);//拿到搜索条件
						
						// Only the text before the first hyphen is geocoded, e.g. "A-B" becomes
						// "A"; the saved history name stays the full combined text.
						if (sss.contains("-")) {
							System.out.println("-去除公交车");
							String ids[] = sss.split("-");
							sss = ids[0];
							System.out.println("sss --" + sss);
						}
						System.out.println("模糊选择的地方  CName``" + sss + city.get(arg2));
						// The result arrives asynchronously in onGetAddrResult, which reads CName
						// set above.
						mSearch.geocode(sss, city.get(arg2));// 调用地理编码搜索
						System.err.println("city.get(arg2)"+city.get(arg2));
						
					}
				}));
				break;
			}
		};
	};
	
/**
 * 第一级搜索方法：
 * 根目标列表列表 
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittextsearch);
		
	   //记住上次输入
		mySharedPreferences = getSharedPreferences("MyLocation", Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();//获取编辑器
		 		
		et = (EditText) findViewById(R.id.mylocation_editText);		//编辑框元素
		
		//清空编辑框
		search_linear_delete = (LinearLayout) findViewById(R.id.search_linear_delete);
		search_linear_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");//如果有文字就情况
				
			}
		});
		
		//语音
		search_linear_yuyin = (LinearLayout) findViewById(R.id.search_linear_yuyin);
		search_linear_yuyin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The voice dialog is opened only when NetWorkConnected reports a connection;
				// otherwise a toast is shown.
				if (NetWorkConnected.isNetworkConnected(EditTextSearch.this)) {
					new YuYinDialog(EditTextSearch.this, new YuYinDialog.ICallBackString() {
						
						@Override
						public void getString(String string_result) {
							// setText fires the text watcher, so voice input also starts a
							// suggestion search; the cursor is then moved to the end of the text.
							et.setText(string_result);
							// 设置光标为焦点
							et.setFocusable(true);
							et.requestFocus();
							et.setSelection(string_result.length());
						}
					}).show();
				} else {
					new ToastShow(EditTextSearch.this, "您的网络已断开链接").show();
				}
			}
		});
		
		
		// Defaults to "" when nothing has been saved, which sends onCreate into the no-history
		// branch below.
		poiStr = mySharedPreferences.getString("poiStr", ""); // 获取历史记录
		
		lv = (ListView) findViewById(R.id.mylocation_lv);
		

		searchAdapter = new SearchAdapter(EditTextSearch.this, data);
		lv.setAdapter(searchAdapter);//对搜索
		

		destinationLat = getIntent().getStringExtra("destinationLat"); //获取上一级页面数据（纬度）
		destinationLng = getIntent().getStringExtra("destinationLng"); //获取上一级页面数据（经度）
		
		//清除历史记录-分类
			etsbtn_clear = (Button) findViewById(R.id.etsbtn_clear);
			ets_rl_r1 = (RelativeLayout) findViewById(R.id.ets_rl_r1); 
			
			//清除历史
			ets_rl_clear = (RelativeLayout) findViewById(R.id.ets_rl_clear);
			ets_rl_clear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Clearing empties the stored value, the in-memory copy and the list, then
					// hides the clear controls so the list shows the empty state.
					editor = mySharedPreferences.edit();
					editor.putString("poiStr", "");
					editor.commit();
					poiStr = "";
					data.clear();
					searchAdapter.notifyDataSetChanged();
					ets_rl_clear.setClickable(false);
					ets_rl_r1.setVisibility(View.GONE);
					etsbtn_clear.setVisibility(View.GONE);
					ets_histvshow.setText("没有搜索记录···");
					
				}
			});
			
			
			ets_histvshow = (TextView) findViewById(R.id.ets_histvshow);
			
			//获取本地历史记录，并显示到列表上
			if(!"".equals(poiStr) && poiStr != null){ //有内容
				System.out.println("加载历史记录··4··");
				ets_rl_clear.setClickable(true);
				ets_rl_r1.setVisibility(View.VISIBLE);
				etsbtn_clear.setVisibility(View.VISIBLE);
				ets_histvshow.setText("清空历史记录");
				if (poiStr.contains(",")) {  //携带更多信息
					String serach[] = poiStr.split(","); //分割信息
					// Walks from the last (newest) entry backwards, so the list is newest first
					// and the limit keeps the latest seven; e.g. "a,b,c" shows c, b, a, and ten
					// entries show the last seven.
					for (int i = serach.length - 1; i >= 0; i--) {  //循环
						if (historyCount != 7) {  //最多显示7条
							data.add(serach[i]);    
							historyCount++;
						} else {
							break;
						}

					}
				} else {
					// A single stored name has no comma and is added as is.
					data.add(poiStr);    //没有携带更多信息
				}
				
				searchAdapter.notifyDataSetChanged();    //告诉适配器name 显示到列表上
				
				//列表单击事件
				lv.setOnItemClickListener((new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						if (data.get(arg2).endsWith("没有搜索记录")) {
							new ToastShow(EditTextSearch.this, "请在输入框输入正确条件").show();
						} else {
							//未保存的选中对象传递
							CName = data.get(arg2);//返回要显示的内容
							System.out.println("CName"+CName);
							
							// Opens RecordSearch for the chosen history name; its answer comes
							// back through onActivityResult under request code 4.
							Intent i = new Intent(getApplicationContext(), RecordSearch.class); //跳转到RecordSearch查询
							
							i.putExtra("CName", CName);
							startActivityForResult(i, REQUEST_CODE+4);
						}
					}
				}));			
			}else{ //没有历史纪录
				
				ets_rl_clear.setClickable(false);
				ets_rl_r1.setVisibility(View.GONE);
				etsbtn_clear.setVisibility(View.GONE);
				ets_histvshow.setText("没有搜索记录···");
				System.out.println(" 没有历史记录 ");
			}
			
			
			// 取消：@+id/ml_maplocation 调用查询 搜索/取消  	
			ml_maplocation = (TextView) findViewById(R.id.ml_maplocation);
			ml_maplocation.setOnClickListener(new View.OnClickListener() {
							
				@Override
				public void onClick(View v) {
					// The label switches between 取消 and 确定 in the text watcher: with no text it
					// closes the screen, otherwise it searches the typed text.
					if (ml_maplocation.getText().equals("取消")) {
						System.out.println("EditTextSearch取消···" + ml_maplocation.getText().toString());
						EditTextSearch.this.finish(); //销毁只跳回前一个活动并没有销毁其他建立的活动
					}else {//      确定-->获取et-->跳转RecordSearch查询
						System.out.println("EditTextSearch确认搜索···" + ml_maplocation.getText().toString());
						Intent i = new Intent(getApplicationContext(),RecordSearch.class); //4级，RecordSearch 跳转查询
						// The typed text is passed through StringUtil.replaceBlank before being
						// sent as CName.
						i.putExtra("CName", StringUtil.replaceBlank(et.getText().toString()));
						startActivityForResult(i, REQUEST_CODE+4);			
					}			
				}
			}); 
			
 /**
  * 方法调用：
  * 1、全局变量，初始化	->	onCreate
  *     mSearch = new MKSearch();
  * 2、第一级使用AntsApplication。BMapManager》mSearch（已初始化）->#回调
  *     mSearch-》Message->#回调
  * 3、#回调 -》2级查询（列表显示）/3级查询->callback（intent）/4级查询
  */
			AntsApplication app = (AntsApplication) this.getApplication();//地图对象百度
			AntsApplication app1 = (AntsApplication) this.getApplication(); 
			// The map manager lives on the application object and is created and initialised only
			// when no screen has done so yet; MKSearch.init needs it.
			if (app.mBMapManager == null) {
				//初始化BMapManager
				app.mBMapManager = new BMapManager(EditTextSearch.this);
				app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
						new AntsApplication.MyGeneralListener()); //用于标识验证状态的监听类
			}
			mSearch = new MKSearch();//搜索 
			mSearch.init(app.mBMapManager, new MKSearchListener() {//搜索结果回调

				@Override
				public void onGetAddrResult(MKAddrInfo res, int error) {
					
					// A nonzero error code means the geocode failed; the screen stays open so the
					// user can pick again.
					if (error != 0) {
						new ToastShow(EditTextSearch.this,
								"请选择其他条件搜索").show();
					} else {
						// The SDK gives coordinates as integer millionths of a degree; dividing by
						// 1e6 gives degrees, e.g. 31300000 becomes "31.3", and the result is sent
						// as a String.
						lat = res.geoPt.getLatitudeE6()/1e6+"";
						lng = res.geoPt.getLongitudeE6()/1e6+"";
						System.out.println("反地理编码地址···"+lat+":"+lng+res.strAddr);
						
						
							Intent i = new Intent();

							i.putExtra("myLocationName", CName);
							i.putExtra("myLocationLat", lat);
							i.putExtra("myLocationLng", lng);
							System.out.println("数据：" +res.geoPt.getLatitudeE6()/1e6);
							// The calling screen checks for RESULT_OK.
							setResult(RESULT_OK, i);

							// The search is released and the screen closed right after setting the
							// result, so the caller gets the geocoded place.
							mSearch.destory();
							EditTextSearch.this.finish();
						
					} 
				}

				@Override
				public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
				
				}

				@Override
				public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
						int arg1) {
					
				}

				@Override
				public void onGetPoiDetailSearchResult(int arg0, int arg1) {
					
				}

				@Override
				public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
					
				}

				@Override
				public void onGetSuggestionResult(MKSuggestionResult res,
						int arg1) {
					System.out.println("onGetSuggestionResult");
					// Accepted only with a zero error code and a non-null result; anything else
					// just shows a toast.
					if (arg1 == 0 && res != null) {
					
						if (data.size() != 0) {
							key.clear();
							data.clear();
						}
						city.clear();
						//清除历史--
						ets_rl_r1.setVisibility(View.GONE);
						ets_rl_clear.setVisibility(View.GONE);

						int i = res.getSuggestionNum(); //获得模糊查询条件的个数
						// The three lists are filled in the same order, keeping one position valid
						// for data, key and city.
						for (int k = 0; k < i; k++) {
							data.add(res.getSuggestion(k).city   //city是城市，key是地区。
									+ res.getSuggestion(k).key);
							key.add(res.getSuggestion(k).key);
							city.add(res.getSuggestion(k).city);
							System.out.println(res.getSuggestion(k).city+"<--城市");
							System.out.println(res.getSuggestion(k).key+"<--其他");
						}
						// The list is refreshed through mHandler rather than directly inside the
						// callback.
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						mHandler.sendMessage(msg);						
					} else {
						new ToastShow(EditTextSearch.this, "抱歉，未找到结果")
								.show();
					}
				}

				@Override
				public void onGetTransitRouteResult(MKTransitRouteResult arg0,
						int arg1) {
					
				}

				@Override
				public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
						int arg1) {
					
				}

				@Override
				public void onGetShareUrlResult(
						MKShareUrlResult arg0, int arg1, int arg2) {
					
				}	
			});
			//输入框变化
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence cs, int start, int before,
						int count) {
					System.out.println("onTextChanged");
					/* 当有字符输入时显示，发送消息提示搜索信息 */
					if (StringUtil.replaceBlank(cs.toString()).length() > 0) {
						requestdata();
						search_linear_yuyin.setVisibility(View.GONE);
						search_linear_delete.setVisibility(View.VISIBLE);
						ml_maplocation.setText("确定");
					} else {
						search_linear_delete.setVisibility(View.GONE);
						search_linear_yuyin.setVisibility(View.VISIBLE);
						ml_maplocation.setText("取消");
					}

				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					System.out.println("beforeTextChanged");
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					System.out.println("afterTextChanged");

				}

			});
}

	@Override
	protected void onDestroy() {
		// Releases the search object along with the activity.
		mSearch.destory();
		System.out.println("destory···MapView");
		EditTextSearch.this.finish();
		super.onDestroy();
	}
	@Override
	/*回调返回有的方向和信息请求码*/
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		System.out.println("requestCode"+requestCode+"resultCode"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("返回取得数据");
		if (resultCode == RESULT_OK) {
			if(data!=null) {
				// Subtracting REQUEST_CODE maps the code used with startActivityForResult back to
				// 4.
				switch (requestCode - REQUEST_CODE) {
				
				case 4:
					System.out.println("2级··RecordSeearch-返回的坐标--》"+data.getStringExtra("myLocationLat")+"==="+data.getStringExtra("myLocationLng"));
					
					/* 获取数据，绑定到ui */
					String adress = data.getStringExtra("myLocationName");
					// Passes RecordSearch's name and coordinates on unchanged as this screen's
					// result, then finishes, so the caller sees the same keys as from the geocode
					// path.
					Intent i = new Intent();
					i.putExtra("myLocationName",adress);//返回要显示的内容

					i.putExtra("myLocationLat",data.getStringExtra("myLocationLat"));
					i.putExtra("myLocationLng", data.getStringExtra("myLocationLng"));
					setResult(RESULT_OK, i);
					EditTextSearch.this.finish();
					 
					break;

				default:
					break;
				}
			}
		}
	}
	
	/*输入框变化发起模糊匹配，进行消息提示*/
	protected void requestdata() {
		System.err.println(et.getText().toString());
		// 发起模糊匹配搜索，联想关键字建议
		 mSearch.suggestionSearch(et.getText().toString(), "苏州");     //进行模糊匹配
		
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		// Converts dp to pixels with the screen density and rounds to nearest by adding 0.5 before
		// truncating, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px, and 10 dp at density 2.0
		// gives 20 px.
		final float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
