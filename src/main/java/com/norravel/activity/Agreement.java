/*
 * Shows the agreement layout under a title bar built by TitleMenuUtil with a fixed title.
 */
package com.norravel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norravel.ants_second.R;
import com.norravel.util.TitleMenuUtil;

public class Agreement extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		new TitleMenuUtil(Agreement.this,"蚂蚁网服务协议").show();
	}
}
