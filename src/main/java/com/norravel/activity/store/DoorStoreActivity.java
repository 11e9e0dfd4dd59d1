/*
 * Loads one page of offline stores for a station and shows them in a list. onCreate shows a
 * loading dialog, then initPullListView reads the station ID and calls getData, which POSTs the
 * query with Volley. Both the success and error callbacks go to getStoreInfo: if a JSON body
 * arrived, it is parsed into the shared list field and bound through setAdbpter; if there is no
 * body on error, a no-network view is shown and its retry calls getData again. Row callbacks and
 * backToTop read that same list and adapter.
 */
package com.norravel.activity.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norravel.adapter.DoorStoreAdapter;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.store.StoreList;
import com.norravel.map.RoutePlan;
import com.norravel.util.DialogUitl;
import com.norravel.util.LoadingDialog;
import com.norravel.util.NoNetWork;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorStoreActivity extends BaseActivity {
	private DoorStoreAdapter doorStoreAdapter;
	private PullToRefreshListView doorStore_list;
	private StoreList list = new StoreList();
	/**
	 * PageIndex is never changed here, so only the first page of up to PageSize (50) stores is
	 * requested.
	 */
	private int PageIndex = 1;
	private int PageSize = 50;
	private LinearLayout door_stroe_top;
	private LinearLayout door_stroe_top2;
	private LoadingDialog loading;
	private ViewStub viewStub;
	private TextView textTitle;
	private Dialog dialogTelephone;
	private int StoreID;

	@Override
	protected void onCreate(Bundle savedInstraceState) {
		super.onCreate(savedInstraceState);
		setContentView(R.layout.activity_doorstore);
		new TitleMenuUtil(this, "线下门店").show();
		door_stroe_top = (LinearLayout) findViewById(R.id.door_stroe_top);
		door_stroe_top2 = (LinearLayout) findViewById(R.id.door_stroe_top2);
		loading = new LoadingDialog(this);
		loading.show();
		initPullListView();
	}

	private void initPullListView() {
		doorStore_list = (PullToRefreshListView) findViewById(R.id.lstview_doorstore);
		// Pull gestures are disabled, so the list is never refreshed or paged after the first
		// load.
		doorStore_list.setMode(PullToRefreshBase.Mode.DISABLED);
		Intent intent = getIntent();
		// When the caller sets no "StoreID" extra, 5 is used; this value is sent to the server as
		// "StationID".
		StoreID = intent.getIntExtra("StoreID", 5);
		getData(true);
	}

	private void getData(final boolean isReset) {
		JSONObject params = new JSONObject();
		try {
			params.put("StationID", StoreID);
			params.put("PageIndex", PageIndex);
			params.put("PageSize", PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				Config.DOORSTORE, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						getStoreInfo(response, false);
					}
				}, new Response.ErrorListener<JSONObject>() {
					@Override
					public void onErrorResponse(VolleyError error,
							JSONObject response) {
						// This listener also receives a response object, so an error can still
						// carry a body; getStoreInfo then renders it and also shows the network
						// toast.
						getStoreInfo(response, true);
					}
				});
		getRequests().add(request, this);
	}

	private void getStoreInfo(JSONObject response, boolean isError) {
		if (response != null) {
			door_stroe_top2.setVisibility(View.VISIBLE);
			Gson gson = new Gson();
			// The whole list is replaced by the parsed result, and every row callback below looks
			// up rows by position in this field.
			list = gson.fromJson(response.toString(),
					new TypeToken<StoreList>() {
					}.getType());
			setAdbpter();
			if (isError) {

				new ToastShow(this, "网络异常").show();
			}
			loading.close();
		} else if (response == null && isError) {
			loading.close();
			new NoNetWork(this, door_stroe_top, door_stroe_top2, getResources()
					.getString(R.string.nonetwork))
					.showNoRecord(new NoNetWork.IcallAgain() {

						@Override
						public void getdataAgain() {
							getData(true);
						}
					});
		}
	}

	private void setAdbpter() {
		viewStub = (ViewStub) findViewById(R.id.store_norecord);
		LinearLayout layout = (LinearLayout) viewStub.inflate();
		// An empty store list shows the placeholder text "no stores yet" from the stub; otherwise
		// the stub is hidden.
		if (list == null || list.getCommentList().size() == 0) {
			textTitle = (TextView) layout.findViewById(R.id.norecord_text_to);
			textTitle.setText("亲，当前还没有门店");
			viewStub.setVisibility(View.VISIBLE);
		} else {
			viewStub.setVisibility(View.GONE);
		}
		final ListView actualListView = doorStore_list.getRefreshableView();
		doorStoreAdapter = new DoorStoreAdapter(this, list.getCommentList(),
				getDefaultImageLoader(),
				new DoorStoreAdapter.OnClickCall() {

					@Override
					public void getPhoneClick(View v, int position) {
						// The phone dialog is built from the name and phone of the tapped row.
						dialogTelephone = new DialogUitl(
								DoorStoreActivity.this, list.getCommentList()
										.get(position).getName(), list
										.getCommentList().get(position)
										.getPhone()).getjobdetailTelephone();
						dialogTelephone.show();

					}

					@Override
					public void getAddressClick(int position) {
						Intent i = new Intent(DoorStoreActivity.this,
								RoutePlan.class);
						// Coordinates are turned into strings with + "" because the route screen
						// receives them as string extras, along with type "1" and the store name.
						i.putExtra("type", "1");
						i.putExtra("CName", list.getCommentList().get(position)
										.getName());
						i.putExtra("destinationLat", list.getCommentList()
								.get(position).getBaiduCoordLat()
								+ "");
						i.putExtra("destinationLng", list.getCommentList()
								.get(position).getBaiduCoordLng()
								+ "");
						startActivity(i);
					}

					@Override
					public void getitemClick(View v, int position) {
						Intent i = new Intent(DoorStoreActivity.this,
								StoreDetailActivity.class);
						String name = list.getCommentList().get(position)
								.getName();
						// The store's ID is passed to the detail screen under the key "JobId".
						int jobId = list.getCommentList().get(position).getID();

						i.putExtra("JobId", jobId);
						i.putExtra("Name", name);
						startActivity(i);
					}
				});
		actualListView.setAdapter(doorStoreAdapter);
		backToTop(actualListView);

	}

	/**
	 * 返回头部
	 * 
	 * @param actualListView
	 */
	private void backToTop(final ListView actualListView) {
		final ImageButton it_top = (ImageButton) findViewById(R.id.it_top);

		it_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes the rows and then jumps to row 0.
				doorStoreAdapter.notifyDataSetChanged();
				actualListView.setSelection(0);
			}
		});

		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The top button shows once the first visible row index exceeds the rows still
				// visible after it. Example: first 6, visible 10 gives 6 > 4, so the button shows;
				// first 3, visible 10 gives 3 > 7, which is false, so it is hidden.
				if (firstVisibleItem > visibleItemCount - firstVisibleItem) {
					it_top.setVisibility(View.VISIBLE);
				} else {
					it_top.setVisibility(View.GONE);
				}
			}
		});
	}
}
