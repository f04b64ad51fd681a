package com.sybetra.vale_frames;

/**
 * Ad switch and placement ids. The ids are placeholders: no real one is known, and the ad SDKs
 * are stand-ins (stubs/) that never fill.
 */
public class Ads_Static_Data {
	public static boolean is_Ads_Active = true;
	public static String FACEBOOK_BANNER = "FACEBOOK_BANNER_PLACEMENT_ID";
	public static String FACEBOOK_INTERSTITIAL_1 = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
	public static String FACEBOOK_NATIVE_1 = "FACEBOOK_NATIVE_PLACEMENT_ID";
	public static String ADMOB_INTERSTITIAL_1 = "ADMOB_INTERSTITIAL_UNIT_ID";
}
