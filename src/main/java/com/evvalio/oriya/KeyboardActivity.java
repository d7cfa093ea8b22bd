package com.evvalio.oriya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The legacy text view: shows a text that ListActivity restored, rendered by PreviewRenderer,
 * and shares it as an image.
 */
public class KeyboardActivity extends Activity
{
	/**
	 * The static fields are set by ListActivity before it starts this screen, and read by
	 * PreviewRenderer while it renders.
	 */
	public static Typeface customTypeface;
	public static Bitmap backgroundBitmap;
	public static int defaultFontSize;
	public static int defaultColorIndex = 6;
	public static int defaultBgColorIndex = 0;
	/** Left padding of the text, in pixels at scale 10. */
	public static int padding = 20;
	/** Room kept free at the end of a line: the padding on both sides. */
	public static int sideMargin = 2 * padding;
	public static int editorWidth;
	public static int screenHeight;
	/** The line of the last text, counted from 0. */
	public static int lastLine;
	public static int lineHeight;
	public static TextView measureView;
	/** The spaces that centre a line are cut from this text. */
	public static String paddingText;
	public static int keyboardSize;
	public static int fontSize;
	public static int textColorIndex;
	public static int bgColorIndex;
	public static int backgroundIndex;
	public static String imageFileName;
	public static String saveFileName;
	public static List<FormattedChar> entries = new ArrayList<FormattedChar>();
	public static boolean restoreState;

	CustomScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		editorWidth = metrics.widthPixels;
		measureView = new TextView(this);
		char[] spaces = new char[editorWidth];
		Arrays.fill(spaces, ' ');
		paddingText = new String(spaces);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(new KeyboardResizeClickListener(this, this, share));
		layout.addView(share);
		scrollView = new CustomScrollView(this);
		scrollView.activity = this;
		TextView text = new TextView(this);
		scrollView.addView(text);
		layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);

		if(restoreState)
		{
			defaultFontSize = fontSize;
			// Each entry's width at scale 10 is what PreviewRenderer wraps the lines by; an image
			// is as wide as PreviewRenderer draws it.
			Paint paint = new Paint();
			for(int i=0; i< entries.size(); i++)
			{
				FormattedChar fc = entries.get(i);
				if(fc.type > 0)
					fc.width = (int) (SmileyResources.scales[fc.type-1] * 0.98 * fc.fontSize * 8 / 10);
				else
				{
					paint.setTypeface(fc.typeface);
					paint.setTextSize(fc.fontSize);
					fc.width = (int) paint.measureText(fc.chars);
				}
			}
			text.setPadding(padding, 0, 0, 0);
			PreviewRenderer.layoutLines(entries, text, this);
			text.measure(View.MeasureSpec.makeMeasureSpec(editorWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The closing newline that layoutLines appends opens one more, empty line.
			lastLine = text.getLineCount() - 2;
			lineHeight = text.getLineHeight();
		}
	}

	/**
	 * The answer to KeyboardResizeClickListener's prompt: renders the text, on the taller canvas
	 * when resize is set, and shares the image as the editor does.
	 */
	void setResize(Button button, boolean resize)
	{
		Bitmap bitmap = PreviewRenderer.createBitmap(lastLine, this, entries, resize);
		File dir = new File(getExternalFilesDir(null), "scriptpad/images");
		dir.mkdirs();
		if(imageFileName == null)
			imageFileName = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss").format(new Date()) + ".png";
		File imageFile = new File(dir, imageFileName);
		try
		{
			FileOutputStream out = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			NewShareActivity.shareBitmap = bitmap;
			NewShareActivity.imagePath = imageFile.getAbsolutePath();
			NewShareActivity.imageFile = imageFile;
			NewShareActivity.forShare = resize;
			startActivity(new Intent(this, NewShareActivity.class));
		}
		catch(Exception e)
		{
			Toast.makeText(this, "Failed to save file for sharing.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A lifted finger gives the scrolling back to the scroll view.
	 */
	void onTouchEnd()
	{
		scrollView.setScrollingEnabled(true);
	}
}
