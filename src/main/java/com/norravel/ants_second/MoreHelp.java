/*
 * Shows a static help screen inflated from the more_help layout and does nothing else.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.os.Bundle;

public class MoreHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
	}
	

	
}
