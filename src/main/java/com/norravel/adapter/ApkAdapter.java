/*
 * Binds recommended-app rows and runs their download flow. Each row's state lives in the entity's
 * ApkDownType: 1 shows as installed, 2 as downloading and 3 as downloadable, and the
 * installed-name list and ApkListActivity.DownAppName can override the stored value when a row is
 * drawn. Tapping download sets the row to 2 and posts app and device identifiers to the download
 * endpoint. On success the file goes to ApkDown, whose changeIcon callback resets the row to 3, as
 * a request error also does. The context must be an ApkListActivity, and so also a BaseActivity,
 * for the casts in these callbacks.
 */
package com.norravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.norravel.activity.product.recommendation.ApkListActivity;
import com.norravel.activity.product.recommendation.ApkListDetailsActivity;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.ApkListEntitiy;
import com.norravel.util.ApkDown;
import com.norravel.util.DeviceInfo;
import com.norravel.util.RoundImageView;
import com.norravel.util.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APK列表的Adapter
 */
public class ApkAdapter extends BaseAdapter {

	private Context context;
	private List<ApkListEntitiy> list;
	/**
	 * One holder reference shared by all calls; getView assigns it before each use, so it refers
	 * to the row being bound.
	 */
	private ViewHolder holder = null;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private ArrayList<String> arrAppName;
	String iMEI;
	String packageName;
	String versionCode;
	String versionName;
	/**
	 * Package info of the host app itself, read once in the constructor for the version name and
	 * package name sent with each download request.
	 */
	PackageInfo info;

	public ApkAdapter(Context context, List<ApkListEntitiy> list, ImageLoader imag, ArrayList<String> arrAppName) {
		this.context = context;
		this.list = list;
		this.imageLoader = imag;
		this.arrAppName = arrAppName;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		packageName = info.packageName;
		versionName = info.versionName;

		// versionCode comes from a string resource, not from the package info.
		versionCode = context.getResources().getString(R.string.version);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		inflater = LayoutInflater.from(context);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.apkrecommend_lvdown_item, null);
			holder.riv_logo = (RoundImageView) convertView.findViewById(R.id.riv_logo);
			holder.tv_apkname = (TextView) convertView.findViewById(R.id.tv_apkname);
			holder.tv_times = (TextView) convertView.findViewById(R.id.tv_times);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.ll_down = (LinearLayout) convertView.findViewById(R.id.ll_down);
			holder.apk_tvdown = (TextView) convertView.findViewById(R.id.apk_tvdown);
			holder.tv_down = (ImageView) convertView.findViewById(R.id.iv_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An app found in arrAppName is stored as 1, so the row keeps showing installed on later
		// binds.
		if (list.get(position).getApkDownType() == 1 || arrAppName.contains(list.get(position).getName())) {
			holder.apk_tvdown.setText("已安装");

			holder.tv_down.setBackgroundResource(R.drawable.jptj_yianzhuang);
			list.get(position).setApkDownType(1);

		} else if (list.get(position).getApkDownType() == 2 || list.get(position).getName().equals(ApkListActivity.DownAppName)) {
			holder.apk_tvdown.setText("下载中");

			holder.tv_down.setBackgroundResource(R.drawable.jptj_xiazaizhong);

		} else {
			holder.apk_tvdown.setText("下载");

			// Any other state is set to 3, which the click handler below accepts.
			list.get(position).setApkDownType(3);
			holder.tv_down.setBackgroundResource(R.drawable.jptj_xiazai);
		}

		holder.riv_logo.setImageUrl(list.get(position).getICON(), imageLoader);
		holder.tv_apkname.setText(list.get(position).getName());
		holder.tv_times.setText(list.get(position).getDownCount() + "次下载");
		// getFileSize is a KB count held as text; parseDouble throws on text that is not a number.
		Double size = Double.parseDouble(list.get(position).getFileSize());
		if (size < 1024) {
			holder.tv_size.setText(list.get(position).getFileSize() + "KB");
		} else {
			int size1 = (int) (size / 1024);

			// 小数点后一位
			int size2 = (int) ((size - size1 * 1024) * 10 / 1024);

			StringBuffer sb = new StringBuffer();
			sb.append(size1).append(".").append(size2);
			holder.tv_size.setText(sb.toString() + "M");
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Read again on every bind and kept in a field, then posted as IMEI with the download
		// request.
		iMEI = tm.getDeviceId();
		// 下载点击事件
		holder.ll_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rows that are installed or already downloading ignore the tap.
				if (list.get(position).getApkDownType() == 1 || list.get(position).getApkDownType() == 2) {
					return;
				}
				// ApkDown.isDownNow is static, so a tap while any download is running gets a busy
				// toast instead of a request.
				if (!ApkDown.isDownNow) {
					// Marked as downloading before the request so the redraw shows it at once and
					// further taps on this row are ignored.
					list.get(position).setApkDownType(2);
					notifyDataSetChanged();

					JSONObject param = new JSONObject();
					try {
						param.put("ID", list.get(position).getID());
						param.put("IMEI", iMEI);
						param.put("VersionCode", versionCode);
						param.put("VersionName", versionName);
						param.put("PackageName", packageName);
						param.put("WifiMac", DeviceInfo.getMacAddress(context));
						param.put("GuidData", DeviceInfo.filesDirGuid(context));
						param.put("BluetoothMac", DeviceInfo.getBluetoothAddress(context));
					} catch (JSONException e) {

						e.printStackTrace();
					}
					JsonObjectRequest request = new JsonObjectRequest(Method.POST, Config.APPRECOMMEND_DOWNLOAD, param, new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject arg0) {

									// This cast needs the adapter to be built with an
									// ApkListActivity context.
									new ApkDown((ApkListActivity) context, list.get(position).getName(),

									list.get(position).getFileName(), list.get(position).getICON(), new ApkDown.IsCancleUpdate() {

										@Override
										public void changeIcon(int witcome) {
											System.out.println("===========adapter：" + witcome);
											// Outcomes 1, 2 and 3 clear DownAppName and set the
											// row back to downloadable; any other value leaves the
											// row as it is.
											if (witcome == 1 || witcome == 2 || witcome == 3) {
												ApkListActivity.DownAppName = "";
												list.get(position).setApkDownType(3);

												notifyDataSetChanged();
											}

										}
									}).checkHasDown();

								}

							}, new Response.ErrorListener<JSONObject>() {

								@Override
								public void onErrorResponse(VolleyError error, JSONObject historyCache) {
									// A failed request sets the row back to 3 before the
									// activity's default error handling runs.
									list.get(position).setApkDownType(3);
									notifyDataSetChanged();
									((BaseActivity) context).getDefaultErrorListenerT().onErrorResponse(error, historyCache);
								}
							});
					((BaseActivity) context).getRequests().add(request, context);
				} else {
					new ToastShow(context, "有任务正在下载，请稍后...").show();

				}
			}
		});

		// 条目点击进入详情
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ApkListDetailsActivity.class);
				i.putExtra("ID", list.get(position).getID());
				// Passes the row's ID, current download state and name to the details screen.
				i.putExtra("ApkDownType", list.get(position).getApkDownType());
				i.putExtra("appname", list.get(position).getName());
				context.startActivity(i);

			}
		});

		return convertView;
	}

	public final class ViewHolder {
		private RoundImageView riv_logo;
		private TextView tv_apkname, tv_times, tv_size;
		private ImageView tv_down;
		private LinearLayout ll_down;
		private TextView apk_tvdown;
	}

}
