package com.evvalio.oriya;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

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

		// Other apps cannot read this app's files dir, so the image is copied into MediaStore and
		// shared by the content Uri it gets there.
		try
		{
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			InputStream in = new FileInputStream(imageFile);
			OutputStream out = getContentResolver().openOutputStream(uri);
			byte[] buffer = new byte[8192];
			for(int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			in.close();
			out.close();

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(share, "Share image"));
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Failed to save file for sharing.", Toast.LENGTH_LONG).show();
		}
	}
}
