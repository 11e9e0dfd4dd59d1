/*
 * Shows a static screen from its layout, then builds a TitleMenuUtil with a Chinese title and
 * calls show on it.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.os.Bundle;

import com.norravel.util.TitleMenuUtil;

public class Weixin extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin);	
		TitleMenuUtil titleMenu=new TitleMenuUtil(Weixin.this, "官方微信");
		titleMenu.show();
	}

}
