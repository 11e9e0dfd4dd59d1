/*
 * Shows the company_dianpin_search layout and nothing else; there is no logic or listener.
 */
package com.norravel.ants_second;

import android.app.Activity;
import android.os.Bundle;

public class CompanyDianpinSearch extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_dianpin_search);
	}

}
