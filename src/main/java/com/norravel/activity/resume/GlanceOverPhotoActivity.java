/*
 * Shows one photo from a URL passed in the starting intent, with square corners and a titled
 * header. A loading dialog opens first and is closed after a fixed delay.
 */
package com.norravel.activity.resume;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.util.LoadingDialog;
import com.norravel.util.RoundImageView;
import com.norravel.util.StringUtil;
import com.norravel.util.TitleMenuUtil;

public class GlanceOverPhotoActivity extends BaseActivity {
	private String phoUrl;
	private RoundImageView imagePhoto;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glanceoverphoto);
		new TitleMenuUtil(this, "照片浏览").show();
		loading = new LoadingDialog(this);
		loading.show();
		// The intent must carry extras with a "phoUrl" string. With no extras at all, getExtras()
		// returns null and this line throws.
		phoUrl = this.getIntent().getExtras().getString("phoUrl");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		imagePhoto = (RoundImageView) findViewById(R.id.imageView_glanceover_photo);
		imagePhoto.setRectAdius(0);
		imagePhoto.setImageUrl(phoUrl, getDefaultImageLoader());
		// The dialog closes after StringUtil.DELAY_MILLIS whether or not the image has finished
		// loading.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				loading.close();
			}
		}, StringUtil.DELAY_MILLIS);
	}

}
