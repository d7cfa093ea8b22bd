/*
 * Holds the picture set a run can show: the drawable ids in picker order, each picture's
 * width-to-height ratio, and one slot per picture for its decoded bitmap. The three arrays share
 * length and index, so a run of type t, counted from 1, reads entry t - 1 of each, while type 0 is
 * text. The arrays are static and mutable, so every screen shares the same ratios and decoded
 * bitmaps.
 */
package com.evvalio.oriya;

import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * The 112 images of the picker. A run of type t shows image t - 1.
 */
public class SmileyResources
{
	/**
	 * The order is the picker's order. In the editor test, cell 7 of the second page gives type 56
	 * + 7 + 1 = 64, which shows smiley64 at index 63. Adding or removing an id resizes scales and
	 * bitmaps with it, because both are sized from this array's length during class initialisation
	 * and are declared after it.
	 */
	public static int[] drawableIds = {
		R.drawable.smiley1, R.drawable.smiley2, R.drawable.smiley3, R.drawable.smiley4,
		R.drawable.smiley5, R.drawable.smiley6, R.drawable.smiley7, R.drawable.smiley8,
		R.drawable.smiley9, R.drawable.smiley10, R.drawable.smiley11, R.drawable.smiley12,
		R.drawable.smiley13, R.drawable.smiley14, R.drawable.smiley15, R.drawable.smiley16,
		R.drawable.smiley17, R.drawable.smiley18, R.drawable.smiley19, R.drawable.smiley20,
		R.drawable.smiley21, R.drawable.smiley22, R.drawable.smiley23, R.drawable.smiley24,
		R.drawable.smiley25, R.drawable.smiley26, R.drawable.smiley27, R.drawable.smiley28,
		R.drawable.smiley29, R.drawable.smiley30, R.drawable.smiley31, R.drawable.smiley32,
		R.drawable.smiley33, R.drawable.smiley34, R.drawable.smiley35, R.drawable.smiley36,
		R.drawable.smiley37, R.drawable.smiley38, R.drawable.smiley39, R.drawable.smiley40,
		R.drawable.smiley41, R.drawable.smiley42, R.drawable.smiley43, R.drawable.smiley44,
		R.drawable.smiley45, R.drawable.smiley46, R.drawable.smiley47, R.drawable.smiley48,
		R.drawable.smiley49, R.drawable.smiley50, R.drawable.smiley51, R.drawable.smiley52,
		R.drawable.smiley53, R.drawable.smiley54, R.drawable.smiley55, R.drawable.smiley56,
		R.drawable.smiley57, R.drawable.smiley58, R.drawable.smiley59, R.drawable.smiley60,
		R.drawable.smiley61, R.drawable.smiley62, R.drawable.smiley63, R.drawable.smiley64,
		R.drawable.smiley65, R.drawable.smiley66, R.drawable.smiley67, R.drawable.smiley68,
		R.drawable.smiley69, R.drawable.smiley70, R.drawable.smiley71, R.drawable.smiley72,
		R.drawable.smiley73, R.drawable.smiley74, R.drawable.smiley75, R.drawable.smiley76,
		R.drawable.smiley77, R.drawable.smiley78, R.drawable.smiley79, R.drawable.smiley80,
		R.drawable.smiley81, R.drawable.smiley82, R.drawable.smiley83, R.drawable.smiley84,
		R.drawable.smiley85, R.drawable.smiley86, R.drawable.smiley87, R.drawable.smiley88,
		R.drawable.smiley89, R.drawable.smiley90, R.drawable.smiley91, R.drawable.smiley92,
		R.drawable.smiley93, R.drawable.smiley94, R.drawable.smiley95, R.drawable.smiley96,
		R.drawable.smiley97, R.drawable.smiley98, R.drawable.smiley99, R.drawable.smiley100,
		R.drawable.smiley101, R.drawable.smiley102, R.drawable.smiley103, R.drawable.smiley104,
		R.drawable.smiley105, R.drawable.smiley106, R.drawable.smiley107, R.drawable.smiley108,
		R.drawable.smiley109, R.drawable.smiley110, R.drawable.smiley111, R.drawable.smiley112 };

	/** Width over height of each image. */
	public static float[] scales = new float[drawableIds.length];

	/** Each image, decoded on first use. */
	public static Bitmap[] bitmaps = new Bitmap[drawableIds.length];

	/**
	 * Static initialisers run in textual order, so scales already has its slots here. Without this
	 * block every ratio would be 0 and KeyboardActivity would give each picture a width of 0. With
	 * ratio 1, a picture at font size 40 gets 1 * 0.98 * 40 * 8 / 10 = 31.36, stored as 31 pixels.
	 */
	static
	{
		// The images are all square.
		Arrays.fill(scales, 1f);
	}
}
