/*
 * Keeps a fixed set of fifteen dictionary JSON files in the app's files folder in step with a
 * server list that gives an MD5 and a download URL for each. check fetches that list through the
 * application's Volley request queue and retries on error; update copies any missing file from
 * assets, compares each file's MD5 with the list entry at the same position, deletes files that
 * differ and starts one download task for each. Each task fetches a zip, unpacks it into the same
 * folder and reports progress through the callback. The constructor runs createPath first, which
 * builds the parallel arrays file, nameFile and nameZip that every index lookup relies on.
 */
package com.norravel.util;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.AntsApplication;
import com.norravel.entity.UpdateDictionaryJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UpdateDictionary {

	/**
	 * Parsed from the server JSON; entry i describes file[i], nameFile[i] and nameZip[i], so its
	 * order must match those arrays.
	 */
	private List<UpdateDictionaryJson> UpdateDictionaryJsonList = null;
	private Context context = null;
	String path = "";
	/**
	 * Count of finished downloads, shared by every Update_AsyncTask and incremented just before
	 * each progress callback.
	 */
	private int i = 0;
	private File[] file = null;
	/**
	 * Indices whose local MD5 did not match; its size is the total reported to dicLoaded.
	 */
	private List<Integer> needUpdateFileNum = new ArrayList<Integer>();
	public UpdateDicTaskCallback loadCallBack;

	public interface UpdateDicTaskCallback {
		/**
		 * finish is the number of downloads done so far and total is the number needing update;
		 * update and check pass (0, 0) when no download is started.
		 */
		void dicLoaded(int finish, int total);
	}

	public UpdateDictionary(UpdateDicTaskCallback callback, Context context) {
		this.loadCallBack = callback;
		this.context = context;
		createPath();
	}

	/**
	 * 检查更新入口
	 * 
	 * @Method check
	 * @Business 更多字典数据校验
	 * @param url
	 *            json文件地址
	 * @void
	 */
	public void check(String url) {
		// Three attempts by default.
		check(url, 3);
	}
	/**
	 * again is the number of attempts left: with 3, failures lead to check(url, 2) and then
	 * check(url, 1), where (1 - 1) <= 0 ends the retries, so at most three requests are sent.
	 */
	public void check(final String url, final int again) {
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray arg0) {
						System.out.println("=========arg0:" + arg0);
						Gson gson = new Gson();
						// Gson maps the array into UpdateDictionaryJson objects in server order,
						// which update matches to files by position.
						UpdateDictionaryJsonList = gson.fromJson(
								arg0.toString(),
								new TypeToken<List<UpdateDictionaryJson>>() {
								}.getType());
						update();
					}
				}, new Response.ErrorListener<JSONArray>() {

					@Override
					public void onErrorResponse(VolleyError arg0,
							JSONArray arg1) {		
						// After the last failed attempt, missing files are copied from the bundled
						// assets so data still exists, then (0, 0) is reported.
						if ((again - 1) <= 0) {
							for (int i = 0; i < file.length; i++) {
								if (!file[i].exists()) {
									// 字典数据拷贝
									CopyAssetsFile cpFile = new CopyAssetsFile(
											context);
									cpFile.copyFile(
											nameFile[i],
											path + "/Norravel/userdata/"
													+ nameFile[i]);
								}
							}
							loadCallBack.dicLoaded(0, 0);
						} else {
							check(url, again - 1);
						}
					}
				});
		((AntsApplication) context.getApplicationContext()).getRequestQueue()
				.add(jsonArrayRequest, context);
	}

	/**
	 * 更新字典数据
	 * 
	 * @Method update
	 * @Business 更多字典数据校验
	 * @void
	 */
	private void update() {
		try {
			// Cleared so indices from an earlier run are not downloaded again.
			needUpdateFileNum.clear();
			for (int i = 0; i < file.length; i++) {

				// The asset copy comes first so getFileMD5String has a file to hash.
				if (!file[i].exists()) {
					// 字典数据拷贝
					CopyAssetsFile cpFile = new CopyAssetsFile(context);
					cpFile.copyFile(nameFile[i], path + "/Norravel/userdata/"
							+ nameFile[i]);
				}

				String fileMD5 = FileMd5Utils.getFileMD5String(file[i]);
				// A server list shorter than fifteen entries makes get(i) throw, which the outer
				// catch reports as (0, 0).
				if (!fileMD5.equals(UpdateDictionaryJsonList.get(i).getMd5())) {
					// Removed so the unpacked download takes its place.
					file[i].delete();
					needUpdateFileNum.add(i);
				}
			}

			if (needUpdateFileNum.size() > 0) {
				try {
					// One download task for each mismatched index, each given its own zip path and
					// URL.
					for (int i : needUpdateFileNum) {
						new Update_AsyncTask(new File(path
								+ "/Norravel/userdata/" + nameZip[i]), i)
								.execute(new URL(UpdateDictionaryJsonList.get(
										i).getUrl()));
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} else {
				// Every file matched, so completion is reported at once.
				loadCallBack.dicLoaded(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure still reports (0, 0) so the caller is not left waiting.
			loadCallBack.dicLoaded(0, 0);
		}

	}

	/**
	 * 更多字典数据下载
	 * 
	 * @ClassName Update_AsyncTask
	 */
	class Update_AsyncTask extends AsyncTask<URL, Integer, Object> {

		/**
		 * Where the downloaded zip is written: nameZip[fileIndex] in the data folder.
		 */
		public File mfile;
		public int fileIndex = 0;
		/**
		 * Retries already made by this task.
		 */
		public int again = 0;

		public Update_AsyncTask(File file, int fileIndex) {
			this.mfile = file;
			this.fileIndex = fileIndex;
		}

		@Override
		protected Object doInBackground(URL... params) {
			HttpURLConnection uc = null;
			try {
				URL url = params[0];
				uc = (HttpURLConnection) url.openConnection();
				int responseCode = uc.getResponseCode();
				// Only HTTP 200 is treated as success; any other code throws below and takes the
				// retry path.
				if (HttpURLConnection.HTTP_OK == responseCode) { // 服务器成功响应请求
					try (InputStream is = uc.getInputStream();
							FileOutputStream fos = new FileOutputStream(mfile)) {
						int httpfileSize = 0;
						byte[] temp = new byte[1024 * 1024];
						int i = 0;

						while ((i = is.read(temp)) != -1) {
							fos.write(temp, 0, i);
							httpfileSize += i;
						}

						// 将File结尾处将指针刷新
						fos.flush();
					}

					// 解压zip包
					UnZipAssets.unZipOther(context, path + "/Norravel/userdata/"
							+ nameZip[fileIndex], path + "/Norravel/userdata/",
							true);

				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				// getagain reruns the download on the same worker thread and sends the callback
				// itself, so this attempt returns without reporting.
				getagain(params);
				return null;
			} finally {
				if (uc != null) {
					uc.disconnect();
				}
			}

			try {
				// This i is the outer field, because the loop's i ends with its try block; with
				// three files to update the calls are (1, 3), (2, 3) and (3, 3).
				loadCallBack.dicLoaded(++i, needUpdateFileNum.size());
			} catch (Exception e) {// 回调出错时保留计数
				e.printStackTrace();
			}
			return null;
		}

		private void getagain(URL... params) {
			again++;
			// again starts at 0, so a task makes at most three attempts; a final failure still
			// counts toward finish so the total is reached.
			if (again < 3) {
				doInBackground(params);

			} else {
				loadCallBack.dicLoaded(++i, needUpdateFileNum.size());
			}
		}

	}

	/**
	 * Asset names of the JSON files, in the same order as file.
	 */
	String[] nameFile;
	/**
	 * Zip names to download and unpack, indexed like file.
	 */
	String[] nameZip;

	/**
	 * 初始化数据
	 */
	private void createPath() {
		path = context.getFilesDir().getPath();
		if (!path.endsWith("/")) {
			path += "/";
		}
		File filedir = new File(path + "/Norravel/userdata/");
		if (!filedir.exists()) {
			// mkdirs also creates the missing parent folders.
			filedir.mkdirs();
		}
		File onePath = new File(path + "/Norravel/userdata/" + "AppQA.json");
		File twoPath = new File(path + "/Norravel/userdata/"
				+ "CustomService.json");
		File threePath = new File(path + "/Norravel/userdata/" + "GetArae.json");
		File fourPath = new File(path + "/Norravel/userdata/" + "GetJobType.json");
		File fivePath = new File(path + "/Norravel/userdata/"
				+ "GetOption2pid.json");
		File sixPath = new File(path + "/Norravel/userdata/"
				+ "GetOptions145pid.json");
		File sevenPath = new File(path + "/Norravel/userdata/"
				+ "GetOptions150pid.json");
		File eightPath = new File(path + "/Norravel/userdata/"
				+ "GetOptions1pid.json");
		File ninePath = new File(path + "/Norravel/userdata/"
				+ "GetOptions3pid.json");
		File tenPath = new File(path + "/Norravel/userdata/"
				+ "GetOptions4pid.json");
		File elevenPath = new File(path + "/Norravel/userdata/"
				+ "GetOptions65pid.json");
		File twelvePath = new File(path + "/Norravel/userdata/"
				+ "GetOptions90pid.json");
		File thirteenPath = new File(path + "/Norravel/userdata/" + "GetSex.json");
		File fourteenPath = new File(path + "/Norravel/userdata/"
				+ "GetVocation.json");
		File fifteenPath = new File(path + "/Norravel/userdata/" + "Substation.json");

		// This order sets the index that the server list, nameFile and nameZip must all follow.
		file = new File[] { onePath, twoPath, threePath, fourPath, fivePath,
				sixPath, sevenPath, eightPath, ninePath, tenPath, elevenPath,
				twelvePath, thirteenPath, fourteenPath, fifteenPath };

		nameFile = new String[] { "AppQA.json", "CustomService.json",
				"GetArae.json", "GetJobType.json", "GetOption2pid.json",
				"GetOptions145pid.json", "GetOptions150pid.json",
				"GetOptions1pid.json", "GetOptions3pid.json",
				"GetOptions4pid.json", "GetOptions65pid.json",
				"GetOptions90pid.json", "GetSex.json", "GetVocation.json", "Substation.json" };

		nameZip = new String[] { "AppQA.zip", "CustomService.zip",
				"GetArae.zip", "GetJobType.zip", "GetOption2pid.zip",
				"GetOptions145pid.zip", "GetOptions150pid.zip",
				"GetOptions1pid.zip", "GetOptions3pid.zip",
				"GetOptions4pid.zip", "GetOptions65pid.zip",
				"GetOptions90pid.zip", "GetSex.zip", "GetVocation.zip", "Substation.zip" };

	}
}
