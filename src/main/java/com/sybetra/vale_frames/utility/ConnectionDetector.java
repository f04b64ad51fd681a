package com.sybetra.vale_frames.utility;

import android.content.Context;

/**
 * Network check helper, created by the category screen.
 */
public class ConnectionDetector 
{
	private Context _context;

	public ConnectionDetector(Context context)
	{
		this._context = context;
	}
}
