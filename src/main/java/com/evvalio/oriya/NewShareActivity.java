package com.evvalio.oriya;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image the editor rendered and hands its file to the system share sheet.
 */
public class NewShareActivity extends Activity
{
	public static Bitmap shareBitmap;
	public static String imagePath;
	public static File imageFile;
	/** Whether the image was rendered on the taller canvas for sharing. */
	public static boolean forShare;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageBitmap(shareBitmap);
		image.setAdjustViewBounds(true);
		setContentView(image);

		// The file is registered with MediaStore, as the editor's save does, so the app it goes
		// to reads it through a content Uri.
		ContentValues values = new ContentValues(2);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "Share image"));
	}
}
