/*
 * Lets the user position an image chosen elsewhere, then uploads the cropped area as the member
 * photo. initUI reads the URI from the starting intent, applies its EXIF rotation and shows the
 * bitmap in a CropImageView. The confirm button cuts the region out of a window capture,
 * compresses it to JPEG, Base64-encodes it and posts it from a worker thread. A result of 1
 * returns RESULT_OK with the new URL under "photoUrl"; listed failure codes show the server's
 * message instead.
 */
package com.norravel.activity.resume;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.util.CropImageView;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeCropPhotoActivity extends BaseActivity {
	private LinearLayout button;
	private CropImageView photo;
	private Bitmap bitmap;
	private BackResult backResult;
	View viewTitle = null;

	/**
	 * Base64 JPEG of the cropped area, set on the UI thread before the upload thread reads it.
	 */
	private String encode = "";
	/**
	 * Sent to the server as "IsPhoto"; it is -1 when the intent has no such extra.
	 */
	private int isPhoto = 0;
	/**
	 * Status bar height in pixels, passed to getSubsetBitmap alongside the view offsets.
	 */
	private int statusBarHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_resume_potocrop);
		viewTitle = findViewById(R.id.resume_photo_title);
		isPhoto = getIntent().getIntExtra("isPhoto", -1);
		findViewById();
		initUI();
		setOnclick();
		getBarHeight();

		super.onCreate(savedInstanceState);
	}

	private void getBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Looked up by name as the system "status_bar_height" dimension resource.
		statusBarHeight = Resources
				.getSystem()
				.getDimensionPixelSize(
						Resources.getSystem().getIdentifier("status_bar_height",
								"dimen", "android"));
	}

	private void findViewById() {
		photo = (CropImageView) findViewById(R.id.resume_photo);
		button = (LinearLayout) findViewById(R.id.resume_photocrop_confirm);
	}

	private void initUI() {
		new TitleMenuUtil(this, "移动和缩放").show();

		// The intent's data URI is required; its path is used for EXIF and the URI itself for
		// decoding.
		Uri uri = getIntent().getData();
		int degree = readPictureDegree(uri.getPath());
		bitmap = rotaingImageView(degree, uri);
		// A failed decode shows a toast and closes the screen without setting an image.
		if (bitmap == null) {
			new ToastShow(this, "图片加载失败").show();
			finish();
			return;
		}
		photo.setImageBitmap(bitmap);
	}

	/**
	 * 获取当前屏幕的截图
	 */
	private Bitmap getCurrentScreen() {
		// 获得屏幕像素
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();

		// 创建bitmap
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		// 绘制bitmap
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		return decorview.getDrawingCache();
	}

	private void setOnclick() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The crop origin is the image view's left edge and its top plus the title height,
				// with statusBarHeight passed separately. For example, left 0, title 48 and top 20
				// give a y of 68.
				bitmap = photo.getSubsetBitmap(getCurrentScreen(),
						photo.getLeft(), viewTitle.getHeight()
								+ photo.getTop(), statusBarHeight);// 调用裁剪方法

				ByteArrayOutputStream out = null;
				try {
					out = new ByteArrayOutputStream();
					// JPEG quality 30 of 100 gives a small payload; the bitmap is recycled right
					// after, since only the bytes are used from here on.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					bitmap.recycle();
					// Base64.DEFAULT inserts line breaks into the encoded text.
					encode = Base64.encodeToString(out.toByteArray(),
							Base64.DEFAULT);
					out.flush();
					// encode is already set before the thread starts, so uploadPhoto sees the
					// finished string.
					new Thread(new Runnable() {
						public void run() {
							uploadPhoto();
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees; any other tag value, or a file
	 * ExifInterface cannot read, gives 0.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Decodes at half size in RGB_565, then rotates by angle. For example, a 4000×3000 image
	 * decodes to 2000×1500 and becomes 1500×2000 at 90 degrees. Returns null if decoding fails.
	 */
	private Bitmap rotaingImageView(int angle, Uri uri) {
		ContentResolver cr = getContentResolver();
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inSampleSize = 2;
			InputStream in = cr.openInputStream(uri);
			try {
				this.bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			if (this.bitmap == null)
				return null;
			// After a full decode, outWidth and outHeight hold the sampled size, so they match the
			// decoded bitmap.
			int bitmapWidth = opts.outWidth;
			int bitmapHeight = opts.outHeight;
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, bitmapWidth,
					bitmapHeight, matrix, true);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sends the encoded image and isPhoto to Config.SETMEMBERIMAGE by POST; errors go to the
	 * default listener from BaseActivity.
	 */
	private void uploadPhoto() {
		JSONObject param = new JSONObject();

		try {
			param.put("ByteString", encode);
			param.put("IsPhoto", isPhoto);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				1, Config.SETMEMBERIMAGE, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						System.out.println("===================你妹的-=================arg0:"
								+ arg0);
						String json = arg0.toString();
						Gson gson = new Gson();
						backResult = gson.fromJson(json,
								new TypeToken<BackResult>() {
								}.getType());
						// 1 means success; 0, -1 and 3 to 7 show the server message and keep the
						// screen open. Any other code is ignored.
						switch (backResult.getResult()) {
						case 1:
							Intent intent = new Intent();
							// MyResumeActivity reads this same "photoUrl" key to show the new
							// avatar.
							intent.putExtra("photoUrl", backResult.getUrl());
							setResult(RESULT_OK, intent);
							finish();
							break;
						case 0:
						case -1:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
							new ToastShow(MyResumeCropPhotoActivity.this, backResult.getMsg()).show();
							break;

						default:
							break;
						}
					}
				}, getDefaultErrorListenerT());
		getRequests().add(jsonObjectRequest, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 判断按下的是否为回退键
			// Back closes the screen without setting a result.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmap still held in the field, if any.
		if (bitmap != null)
			bitmap.recycle();
	}
}
