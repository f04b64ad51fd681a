/*
 * Launcher gate that opens CategoriesActivity_Kesha only when the app is not already running, then
 * always finishes itself. needStartApp scans the running tasks for the first one whose base
 * activity belongs to this package.
 */
package com.sybetra.vale_frames;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class StartActivity_Kesha extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("A-msg", "Enter in StartupActivity");
		if(needStartApp()) {
			startActivity(new Intent(this, CategoriesActivity_Kesha.class));
		}
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(null);
	}

	@SuppressWarnings("deprecation")
	private boolean needStartApp() {
		// Returns true when the task list is empty, when no task matches, or when the matching
		// task holds a single activity, this one. A matching task of 3 activities returns false,
		// so nothing new is started.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
				.getRunningTasks(1024);
		if (!tasksInfo.isEmpty()) {
			String ourAppPackageName = getPackageName();
			int size = tasksInfo.size();
			for (int i = 0; i < size; i++) {
				ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(i);
				if (ourAppPackageName.equals(taskInfo.baseActivity
						.getPackageName())) {
					
					return taskInfo.numActivities == 1;
				}
			}
			return true;
		}
		return true;
	}

}
