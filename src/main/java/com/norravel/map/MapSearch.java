/*
 * An Activity for picking a place on a Baidu map. It gets one device fix through LocationClient,
 * centres the map on it and reverse-geocodes that point into addressView. Later fixes, map drags
 * and coordinates returned by the EditTextSearch screen each move the map and reverse-geocode the
 * new point. The address, lat and lng fields hold the latest result, and they are written by the
 * location listener, the geocode callbacks and onActivityResult. Tapping mapSearch_ll hands the
 * current address and coordinates back to the caller as the Activity result.
 */
package com.norravel.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.norravel.ants_second.AntsApplication;
import com.norravel.ants_second.R;
import com.norravel.util.AsyncImageLoader;
import com.norravel.util.StringUtil;

public class MapSearch extends Activity {
	/**
	 * Static, so it outlives a single instance until onDestroy sets it back to null.
	 */
	public static MyLocationMapView mMapView = null;
	private LinearLayout mapSearch_ll;
	private EditText map_searchet;
	private Button mapSearchBtn;
	LocationData locData = null;
	LocationClient mLocClient;
	/**
	 * Static search service whose onGetAddrResult callback writes address, lat and lng.
	 * onActivityResult replaces it, and onDestroy destroys it and sets it to null.
	 */
	private static MKSearch mSearch;
	private static TextView ml_maplocation1;
	/**
	 * Static label that shows the current address text. It is read back when the result is
	 * returned and is set to null in onDestroy.
	 */
	private static TextView addressView;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	private PopupOverlay pop = null;//弹出泡泡图层
	private TextView popupText = null;//泡泡view
	private View viewCache = null;
	public static AntsApplication app;
	private MapController mMapController = null;
	private String address;//地址
	/**
	 * A boxed Float, so it stays null until a location fix, a geocode result or a search result
	 * first sets it.
	 */
	private Float lat;//纬度
	private Float lng;//经度
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	/**
	 * Set by requestLocClick so that the next fix re-centres the map even after the first fix has
	 * been handled.
	 */
	boolean isRequest = false;
	boolean isFirstLoc = true;
	/**
	 * True while paused or destroyed, and while it is true the listener ignores incoming fixes.
	 */
	boolean isLocationClientStop = false;
	private String destinationLat;
	private String destinationLng;
	private Button titleback;
	private Button btnright;
	public DisplayMetrics metric_new;
	private String Cname;
	private double ldLatPoint;
	private double luLongPoint;
	private double rdLatPoint;
	private double ruLongPoint;
	public int lrSpan;
	public int tbSpan;
	/**
	 * The point chosen from the search screen, kept in a field so that mHandler can geocode it
	 * after the message is delivered.
	 */
	public GeoPoint Newpoint;
	/**
	 * Full display width and height in pixels, halved in onMapMoveFinish to find the screen
	 * centre.
	 */
	private static int LeftX;
	private static int LeftY;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_search);
		ml_maplocation1 = (TextView) findViewById(R.id.ml_maplocation1);
		ml_maplocation1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		destinationLat = intent.getStringExtra("destinationLat");
		destinationLng = intent.getStringExtra("destinationLng");
		mapSearch_ll = (LinearLayout) findViewById(R.id.mapSearch_ll);
		// Returns the selected place to the caller. The text comes from addressView, and the
		// coordinates are turned into strings with lat+"" and lng+"", so the extra holds the text
		// "null" if no fix or geocode has set them yet.
		mapSearch_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("上传数据"+MapSearch.addressView.getText()+String.valueOf(lat) + String.valueOf(lng));
				
				Intent i = new Intent();  
				System.out.println("上传数据333"+MapSearch.addressView.getText()+String.valueOf(lat) + String.valueOf(lng));
				i.putExtra("myLocationName", MapSearch.addressView.getText());  
				i.putExtra("myLocationLat", lat+"");
				i.putExtra("myLocationLng", lng+"");
				System.out.println("上传数据1111"+MapSearch.addressView.getText()+String.valueOf(lat) + String.valueOf(lng));
				MapSearch.this.setResult(RESULT_OK, i);
				System.out.println("上传数据2222"+MapSearch.addressView.getText()+String.valueOf(lat) + String.valueOf(lng));
				finish();
			}
		});
		CharSequence titleLable = "定位功能";
		setTitle(titleLable);
		map_searchet = (EditText) findViewById(R.id.map_searchet);
		// Opens the search screen with request code 2, the only code that onActivityResult acts
		// on.
		map_searchet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),EditTextSearch.class);
				intent.putExtra("KEY", "FromMap");
				startActivityForResult(intent, 2);// 回调onActivityResult
			}
		});

		metric_new = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric_new);//获取屏幕尺寸
		LeftX = metric_new.widthPixels;
		LeftY = metric_new.heightPixels;
		
		addressView = (TextView) findViewById(R.id.mapAdressInfo);
		requestLocButton = (Button) findViewById(R.id.Map_location);
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				requestLocClick();
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);// 定位

		// 地图初始化
		mMapView = (MyLocationMapView) findViewById(R.id.bmapsView);
		mMapController = mMapView.getController();//这个view负责控制地图移动缩放等
		mMapView.getController().setZoom(14);//设置缩放级别
		mMapView.getController().enableClick(true);
		mMapView.getController().setZoomWithTouchEventCenterEnabled(true);// 设置放大缩小是否以双指或双击的中间位置为真正中心
		// Needs mMapView to be assigned first, because the popup overlay is built on it.
		createPaopao();
		// GPS on, bd09ll coordinates and a 5000 ms scan interval. The listener stops the client
		// after the first fix it handles, so the interval only applies while requestLocClick has
		// it running again.
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// The overlay shares the locData object that the listener fills in place, so new fixes
		// show up after the next refresh.
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);//定义为自己的坐标点
		myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.dingdianzijiweizhi));

		mMapView.getOverlays().add(myLocationOverlay);// 地图覆盖物

		app = (AntsApplication) this.getApplication();
		/**
		 * 反编码地址
		 */
		app = (AntsApplication) getApplication();
		// The BMapManager lives on the application object and is shared across screens. It must
		// exist before mSearch.init and regMapViewListener below use it.
		if (app.mBMapManager == null) {//判断BMapManager是否为null
			app.mBMapManager = new BMapManager(this);//新建一个BMapManager
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new AntsApplication.MyGeneralListener());
		}
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
			}
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}
			public void onGetPoiDetailSearchResult(int type, int iError) {
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {

			}
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// Turns the E6 integer point back into degrees, for example latitudeE6 31230400 /
				// 1e6 gives 31.2304, stored as a float. The address shown is first passed through
				// StringUtil.city.
				MapSearch.this.address = res.strAddr;
				MapSearch.this.lat=(float) (res.geoPt.getLatitudeE6() / 1e6);
				MapSearch.this.lng=(float) (res.geoPt.getLongitudeE6() / 1e6);
				System.out.println("info"+MapSearch.this.address+String.valueOf(lat) + String.valueOf(lng));
				MapSearch.this.address = StringUtil.city(MapSearch.this.address);
			    MapSearch.addressView.setText(MapSearch.this.address);
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}

		});
		// Only onMapMoveFinish does any work here, and it reverse-geocodes whatever point now sits
		// at the screen centre.
		mMapView.regMapViewListener(app.mBMapManager, new MKMapViewListener() {
			/**
			 * 拖动完成调用
			 */
			@Override
			public void onMapMoveFinish() {
				// A placeholder that shows until onGetAddrResult replaces it.
				addressView.setText("获取位置中..");
				/**
				 * 获取地图中心点的经纬度并反编码
				 */
				  GeoPoint p = mMapView.getProjection().fromPixels((LeftX-0)/2,(LeftY-0)/2);//获取屏幕中心点的经纬度信息
				  // The centre is found by halving the display size, so a 1080x1920 display looks
				  // up pixel (540, 960). The result comes back through mSearch's onGetAddrResult.
				  mSearch.reverseGeocode(p);//反编码调用
				  System.out.println("over onMapMoveFinish");
			}

			/**
			 * 地图加载完成
			 */
			@Override
			public void onMapLoadFinish() {

			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {
				
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
				
			}

			@Override
			public void onMapAnimationFinish() {
				
			}
		});
		mMapView.refresh();
	}

	/**
	 * Destroys mSearch and builds a new one on every return, whatever the result code. The new
	 * listener shows res.strAddr as it arrives, without the StringUtil.city step used in onCreate.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		System.out.println("requestCode"+requestCode+"resultCode"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		mSearch.destory();
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int error) {
			}
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}
			public void onGetPoiDetailSearchResult(int type, int iError) {
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
				
			}
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				MapSearch.this.address = res.strAddr;
				MapSearch.this.lat=(float) (res.geoPt.getLatitudeE6() / 1e6);
				MapSearch.this.lng=(float) (res.geoPt.getLongitudeE6() / 1e6);
				System.out.println("info"+MapSearch.this.address+String.valueOf(lat) + String.valueOf(lng));
			    MapSearch.addressView.setText(MapSearch.this.address);
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
				
			}

		});
		if (resultCode == RESULT_OK) {
			if (data != null) { 
				switch (requestCode) {
				case (2):
					System.out.println("坐标··"+data.getStringExtra("myLocationLat")+data.getStringExtra("myLocationName")+data.getStringExtra("myLocationLat"));
					// Float.valueOf throws if the extra is missing or is not a number, so the
					// search screen must put numeric strings under both keys.
					lat=Float.valueOf(data.getStringExtra("myLocationLat"));
					lng=Float.valueOf(data.getStringExtra("myLocationLng"));
					map_searchet.setText(data.getStringExtra("myLocationName")); 
					map_searchet.setSelection(data.getStringExtra("myLocationName").length());
					// Degrees become E6 integers, so 31.2304 turns into 31230400 after the int
					// cast cuts off any fraction.
					Newpoint=new GeoPoint((int)(lat * 1e6),(int)(lng * 1e6));
					mMapController.animateTo(Newpoint);
					// The reverse geocode of Newpoint runs from mHandler once this message is
					// delivered on the main looper, after animateTo has been called.
					Message m=mHandler.obtainMessage();
					m.what=1;
		    		mHandler.sendMessage(m);
					break;	
				} 
			} 
		} 
    } 
	/**
	 * 手动定位
	 */
	public void requestLocClick() {
		// Marks the next fix as one the user asked for, so the listener re-centres the map and
		// geocodes it.
		isRequest = true;
		// The client has to be started again because the listener stops it after each fix it
		// handles.
		mLocClient.start();
		mLocClient.requestLocation();
		Toast.makeText(MapSearch.this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 自定义气泡
	 */
	public void createPaopao() {
		// The inflated TextView is kept so that dispatchTap can restyle it and render it as the
		// popup bitmap.
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		/**
		 * 定义气泡点击接口
		 */
		PopupClickListener popListener = new PopupClickListener() {
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		// 添加气泡响应函数
		pop = new PopupOverlay(mMapView, popListener);
		// Stored in a static field on MyLocationMapView. onDestroy clears it again.
		MyLocationMapView.pop = pop;
	}

	/**
	 * 定位SDK监听函数
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			Log.d("info1", "开始监听");
			// Fixes that arrive while paused or destroyed, or that are null, leave all state
			// unchanged.
			if (location == null || isLocationClientStop == true) {
				return;}			
				locData.latitude = location.getLatitude();			
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				Log.d("info1",
						"getLatitude()" + location.getLatitude()
								+ "getLongitude" + location.getLongitude());
			
			myLocationOverlay.setData(locData);
			addressView.setText(location.getAddrStr());
			/**
			 * 更新数据
			 */ 
			mMapView.refresh();
			// Only the first fix, or a fix the user asked for, moves the map and triggers a
			// geocode. Other fixes just update the overlay and the address label.
			if (isRequest || isFirstLoc) {
				// 获取当前位置
				GeoPoint p = new GeoPoint((int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6));
				// lat and lng take the raw fix at once, and the geocode callback later overwrites
				// them with the point it resolves.
				MapSearch.this.lat=(float) locData.latitude;
				MapSearch.this.lng=(float) locData.longitude;
				System.out.println("info"+ String.valueOf(lat) + String.valueOf(lng));
				mSearch.reverseGeocode(p);
				// 移动到当前位置的地图
				mMapController.animateTo(p);
				isRequest = false;
			}

			// Clearing the flag and stopping the client here means the periodic scan delivers one
			// handled fix per start.
			isFirstLoc = false;
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 自己的定位View
	 * 
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Shows a "my location" popup at the latest fix in locData, which is converted to an E6
		 * point just as the listener does. Returning true consumes the tap.
		 */
		protected boolean dispatchTap() {
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			pop.showPopup(AsyncImageLoader.getBitmapFromView(popupText),
					new GeoPoint((int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6)), 8);
			return true;
		}
	}

	@Override
	protected void onPause() {
		// Set before the map pauses, so any fix that comes in while paused is dropped by the
		// listener.
		isLocationClientStop = true;
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the search service and the map are torn down.
		if (null != mLocClient)
			mLocClient.stop();
		isLocationClientStop = true;
		mSearch.destory();//用于销毁地址解析服务
		mMapView.destroy();
		// The static fields are cleared so they do not keep this Activity's views after it is
		// destroyed.
		mMapView = null;
		mSearch = null;
		ml_maplocation1 = null;
		addressView = null;
		MyLocationMapView.pop = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save and restore its own state in the same Bundle as the Activity.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);

	}
	/** 
     * 更新UI信息  
     */  
    private Handler mHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) { 
            // Message 1 is sent only from onActivityResult after a search result has set Newpoint.
            switch (msg.what) {  
         	case (1):  
         		// Reverse-geocodes the searched point, and the address arrives through the
         		// listener that onActivityResult installed.
         		mSearch.reverseGeocode(Newpoint);//反编码调用			
         		mMapView.refresh();
            }
        }  
    };
}
