package com.evvalio.oriya;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Unit conversions for screen layout, and the ad slot of a screen.
 */
public class ViewUtils
{
	public static int spToPx(Context context, float sp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	public static int mmToPx(Context context, float mm)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
	}

	public static int pxToTenthMm(Context context, int px)
	{
		return (int) (px * 10 / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics()));
	}

	/**
	 * Asks for an ad in the screen's adView1 slot.
	 */
	public static void loadAds(Activity activity)
	{
		((AdView) activity.findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().build());
	}
}
