/*
 * Shows a static page: it inflates the activity_aboutmayiw layout and passes the title "关于我们"
 * (About us) to a TitleMenuUtil, then calls show().
 */
package com.norravel.activity.setting;

import android.os.Bundle;

import com.norravel.ants_second.BaseActivity;
import com.norravel.ants_second.R;
import com.norravel.util.TitleMenuUtil;

public class AboutMayiwActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutmayiw);
		new TitleMenuUtil(this, "关于我们").show();
	}
	
}
