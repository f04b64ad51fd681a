package com.sybetra.vale_frames;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where the category screen's back press goes. It finishes at once, so back from the category
 * screen leaves the app.
 */
public class Ads_Launch_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
