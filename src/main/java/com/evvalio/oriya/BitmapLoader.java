package com.evvalio.oriya;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader
{
	/**
	 * Decodes the picture at path, subsampled by the largest power of two that keeps it at least
	 * width pixels wide, so a large photo does not fill the memory.
	 */
	public static Bitmap decodeSampled(String path, int width)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while(options.outWidth / (sample * 2) >= width)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
