/*
 * Shows the picture named by the launching intent's data URI in a square crop view, decoded at
 * half size and rotated to match its EXIF orientation. When the confirm button is tapped, it
 * captures the window, cuts out the region under the crop view, compresses it to JPEG and
 * Base64-encodes it into the shared encode field. It then posts that string with the isPhoto flag
 * to the server. A result of 1 hands the returned URL back to the caller as "photoUrl" and
 * finishes; the listed failure codes show the server message instead.
 */
package com.norravel.activity.setting;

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

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.config.Config;
import com.norravel.entity.BackResult;
import com.norravel.util.CropImageViewSquare;
import com.norravel.util.TitleMenuUtil;
import com.norravel.util.ToastShow;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingCropPhotoActivity extends BaseActivity {
	private CropImageViewSquare photo;
	private LinearLayout button;
	View viewTitle = null;
	private Bitmap bitmap;
	private BackResult backResult;
	// 上传的照片的Base64字符串
	private String encode = "";
	/**
	 * Read from the "isPhoto" intent extra, which defaults to -1 when the caller omits it, and
	 * sent unchanged as IsPhoto.
	 */
	private int isPhoto = 0;
	/**
	 * Height of the status bar in pixels, passed to getSubsetBitmap so the crop can offset screen
	 * coordinates.
	 */
	private int statusBarHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_square_potocrop);
		viewTitle = (View) findViewById(R.id.resume_photo_title);
		isPhoto = getIntent().getIntExtra("isPhoto", -1);
		// Must run before initUI and setOnclick, because both dereference photo and button.
		findViewById();

		initUI();
		setOnclick();
		getBarHeight();
		super.onCreate(savedInstanceState);

	}
	private void getBarHeight(){
		Rect frame = new Rect();  
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The value comes from the platform's own "status_bar_height" dimension resource, looked
		// up through getIdentifier.
		statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")); 
	}
	private void findViewById() {
		photo = (CropImageViewSquare) findViewById(R.id.resume_photo);
		button = (LinearLayout) findViewById(R.id.resume_photocrop_confirm);
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		// 设置标题
		new TitleMenuUtil(SettingCropPhotoActivity.this, "移动和缩放").show();
		Uri uri = getIntent().getData();
		// EXIF is read from the URI's path; if that cannot be opened, the IOException is caught
		// and the image is left unrotated at 0 degrees.
		int degree = readPictureDegree(uri.getPath());
		// 对这个bitmap进行操作
		bitmap = rotaingImageView(degree, uri);
		photo.setImageBitmap(bitmap);
	}

	// 获取当前屏幕的截图
	@SuppressWarnings("unused")
	private Bitmap getCurrentScreen() {
	    WindowManager windowManager = getWindowManager();  
	    Display display = windowManager.getDefaultDisplay();  
	    int w =  display.getWidth();  
	    int h = display.getHeight();  
	    Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );  
	    View decorview = getWindow().getDecorView();  
	    decorview.setDrawingCacheEnabled(true);  
	    Bmp = decorview.getDrawingCache();  
	    return Bmp;  
	}

	private void setOnclick() {

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 截取bitmap
				bitmap = photo.getSubsetBitmap(getCurrentScreen(), photo.getLeft(), viewTitle.getHeight() + photo.getTop(),statusBarHeight);
				ByteArrayOutputStream out = null;
				try {
					// 将Bitmap 转换成byte[]
					out = new ByteArrayOutputStream();
					// Quality 50 trades detail for a shorter Base64 payload.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					// 回收bitmap
					bitmap.recycle();
					byte[] Bytes = out.toByteArray();
					// 输出
					@SuppressWarnings("deprecation")
					String str = Base64.encodeToString(Bytes, 0);
					encode = str;
					out.flush();
					// encode is assigned before the thread starts, so uploadPhoto reads the new
					// string.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 执行上传图片操作.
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

	// 读取图片的方向
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped; mirrored or transposed orientations fall
			// through to 0.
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
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/*
	 * 旋转图片
	 * 
	 * @param angle
	 * 
	 * @param uri
	 * 
	 * @return Bitmap
	 */
	@SuppressWarnings("deprecation")
	private Bitmap rotaingImageView(int angle, Uri uri) {
		Bitmap returnBm = null;
		// 获取ContentResolver实例
		ContentResolver cr = getContentResolver();
		try {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// RGB_565 uses 2 bytes per pixel instead of 4, with no alpha channel.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			// Each dimension is halved, so a 4000×3000 source decodes to 2000×1500.
			opts.inSampleSize = 2;
			// 注意这里，uri是图片的Uri
			InputStream in = cr.openInputStream(uri);
			try {
				// The result is stored in the field, which onDestroy later recycles.
				bitmap = BitmapFactory.decodeStream(in, null,
						opts);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// decodeStream returns null when the stream is not a decodable image.
			if (bitmap == null)
				return null;
			// With inJustDecodeBounds false, outWidth and outHeight hold the size after sampling,
			// so they match the decoded bitmap.
			int bitmapWidth = opts.outWidth;
			int bitmapHeight = opts.outHeight;
			// 旋转图片 动作
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// 创建新的图片
			returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
					bitmapHeight, matrix, true);
		} catch (FileNotFoundException e) {
			// A missing file yields null, which initUI then passes to the view.
			returnBm = null;
		}
		return returnBm;
	}

	// 上传图片
	private void uploadPhoto() {

		JSONObject param = new JSONObject();

		try {
			param.put("ByteString", encode);
			param.put("IsPhoto", isPhoto);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Posts to Config.SETMEMBERIMAGE; failures go to the base class's default error listener.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, Config.SETMEMBERIMAGE, param,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						String result = arg0.toString();
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<BackResult>() {
						}.getType();
						backResult = gson.fromJson(result, type);
						// Result 1 is success, the listed codes show the server message, and any
						// other code is ignored.
						switch (backResult.getResult()) {
						case 1: {
							Intent intent = new Intent();
							intent.putExtra("photoUrl", backResult.getUrl());
							setResult(RESULT_OK, intent);
							finish();
						}
							break;
						case -1:
						case 0:
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
							new ToastShow(SettingCropPhotoActivity.this,
									backResult.getMsg()).show();
							break;
						default:
							break;
						}
					}
				}, getDefaultErrorListenerT());
		// The request is queued tagged with this activity.
		getRequests().add(jsonObjectRequest, this);
	}

	// 按返回键时关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page, and the superclass still handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pixels of whichever bitmap the field holds last.
		if (bitmap != null)
			bitmap.recycle();
	}
}
