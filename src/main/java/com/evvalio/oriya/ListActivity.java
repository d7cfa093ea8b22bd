/*
 * Shows saved entries from the static fileItems list as tappable rows, lets the user pick several,
 * and deletes, opens or copies the picked files. onCreate builds one row per item, binds the row
 * to item.container and clears item.selected; onClick finds the tapped row by identity and flips
 * its selection and color. Delete removes picked files from the app files directory and drops them
 * from both fileItems and the layout. Open and copy read the first picked file that parses, copy
 * its settings into KeyboardActivity statics, start KeyboardActivity and finish this screen.
 * loadKeySize supplies the keyboard size passed along.
 */
package com.evvalio.oriya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ListActivity extends Activity implements OnClickListener{

	/**
	 * Rows are matched by reference against each item's container; the tapped row flips between a
	 * selected color and its stripe color.
	 */
	@Override
	public void onClick(View v) {
		for (int i=0; i<fileItems.size(); i++) {
			LinearLayout container = (LinearLayout)(fileItems.get(i).container);
			if (container == v) {
				if (fileItems.get(i).selected) {
					fileItems.get(i).selected = false;
					// A deselected row gets back the stripe color chosen by index parity, the same
					// rule onCreate uses, so rows keep alternating.
					if (i%2 == 0)
						container.setBackgroundColor(0xFFF2F5A9);
					else
						container.setBackgroundColor(0xFFF3F781);
				}
				else {
					fileItems.get(i).selected = true;
					container.setBackgroundColor(0xFF2E9AFE);
				}
				// Each item owns a distinct container, so at most one item can match and the scan
				// stops there.
				break;
			}
		}
	}

	/**
	 * Display size in pixels from onCreate; row widths, text sizes and image span bounds are all
	 * derived from it.
	 */
	private int screenWidth, screenHeight;
	/**
	 * Read here as already filled; this activity only binds views to the items, resets their
	 * selection and removes deleted ones.
	 */
	public static List<LineItem> fileItems = new ArrayList<LineItem>();
	/**
	 * Keyboard size level read from keyFile by loadKeySize; it stays 0 when the file is missing,
	 * unreadable or holds 0, and is handed to KeyboardActivity on open or copy.
	 */
	int savedSize = 0;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.layout_list);

		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    // The row text views built below read this shared typeface, so it has to be loaded before
	    // the row loop.
	    KeyboardActivity.customTypeface = Typeface.createFromAsset(getAssets(),"fonts/k010.ttf");
	    
	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
	    
	    final Activity activity = this;
	    
	    Button filedelete = (Button)findViewById(R.id.filedelete);
	    final LinearLayout fileList = (LinearLayout)(findViewById(R.id.filelist));
	    final View adView = findViewById(R.id.adView1);

	    loadKeySize();
	    
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)adView.getLayoutParams();
	    // 52 dp converted to pixels for this display, e.g. 104 px at a density of 2.0.
	    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
	    
	    filedelete.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);

				alert.setTitle("Delete selected files?");

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Picked items are gathered first and removed in a second loop, because
					// removing from fileItems while indexing it would skip the item after each
					// removal.
					List<LineItem> deleteItems = new ArrayList<LineItem>();
					
					for (int i=0; i<fileItems.size(); i++) {
						LineItem item = fileItems.get(i);
						File dir = (activity).getFilesDir();
						if (item.selected) {
							(new File(dir, item.fileName)).delete();
							deleteItems.add(item);
						}
					}
					
					for (int i=0; i<deleteItems.size(); i++) {
						// Item and row are removed together so fileItems and the visible rows stay
						// in step for later taps.
						fileItems.remove(deleteItems.get(i));
						fileList.removeView(deleteItems.get(i).container);
						deleteItems.get(i).container.setBackgroundColor(Color.GRAY);
					}
				  }
				});

				alert.setNegativeButton("Cancel",
				  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    }
				});

				alert.show();
			}
		});
	    
	    Button fileopen = (Button)findViewById(R.id.fileopen);
	    fileopen.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// Only the first picked item whose file reads and parses is opened; on any
				// exception the catch below swallows it and the loop tries the next picked item.
				for (int i=0; i<fileItems.size(); i++) {
					LineItem item = fileItems.get(i);
					File dir = (activity).getFilesDir();
					
					if (item.selected) {
						try {
							File file = new File(dir, item.fileName);
							FileInputStream fIn = new FileInputStream(file);
							ByteArrayOutputStream buff = new ByteArrayOutputStream();
							byte[] b = new byte[256];
							// Reads the whole file in 256-byte chunks until read returns -1.
							for (  ; ; ) {
							   int size = fIn.read(b);
							   if (size == -1) break;
							   buff.write(b, 0, size);
							}
							fIn.close();
					        
							// Fields are separated by NUL characters: index 0 is not read, 1 to 4
							// are integers, and each field from 5 on becomes one FormattedChar, so
							// 7 fields give 2 entries; fewer than 5 fields throws and is caught.
							String[] info = buff.toString().split("\0");
							// The size comes from keyFile, not from the saved record.
							KeyboardActivity.keyboardSize = savedSize;
							KeyboardActivity.fontSize = Integer.parseInt(info[1]);
							KeyboardActivity.textColorIndex = Integer.parseInt(info[2]);
							KeyboardActivity.bgColorIndex = Integer.parseInt(info[3]);
							KeyboardActivity.backgroundIndex = Integer.parseInt(info[4]);
							KeyboardActivity.imageFileName = null;
					        // Cleared first so entries from an earlier session do not mix with the
					        // loaded ones.
					        KeyboardActivity.entries.clear();
					        for (int j=5; j<info.length; j++) {
					        	FormattedChar entry = new FormattedChar(info[j]);
					        	KeyboardActivity.entries.add(entry);
					        }
					        // All state is handed over through these statics before startActivity,
					        // since the intent carries no extras.
					        KeyboardActivity.restoreState = true;

							// Open keeps the source file name; the copy handler sets saveFileName
							// to null at this step, which is the only difference between the two
							// handlers.
							KeyboardActivity.saveFileName = item.fileName;
							
							startActivity(new Intent(activity, KeyboardActivity.class));
							// Finishing removes this list from the back stack once the keyboard
							// screen starts.
							finish();
							return;
						} catch (Exception e) {
						}
					}
				}
			}
		});
	    
	    Button filecopy = (Button)findViewById(R.id.filecopy);
	    filecopy.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				for (int i=0; i<fileItems.size(); i++) {
					LineItem item = fileItems.get(i);
					File dir = (activity).getFilesDir();
					
					if (item.selected) {
						try {
							File file = new File(dir, item.fileName);
							FileInputStream fIn = new FileInputStream(file);
							ByteArrayOutputStream buff = new ByteArrayOutputStream();
							byte[] b = new byte[256];
							for (  ; ; ) {
							   int size = fIn.read(b);
							   if (size == -1) break;
							   buff.write(b, 0, size);
							}
							fIn.close();
					        
							String[] info = buff.toString().split("\0");
							KeyboardActivity.keyboardSize = savedSize;
							KeyboardActivity.fontSize = Integer.parseInt(info[1]);
							KeyboardActivity.textColorIndex = Integer.parseInt(info[2]);
							KeyboardActivity.bgColorIndex = Integer.parseInt(info[3]);
							KeyboardActivity.backgroundIndex = Integer.parseInt(info[4]);
							KeyboardActivity.imageFileName = null;
					        KeyboardActivity.entries.clear();
					        for (int j=5; j<info.length; j++) {
					        	FormattedChar entry = new FormattedChar(info[j]);
					        	KeyboardActivity.entries.add(entry);
					        }
					        KeyboardActivity.restoreState = true;

							KeyboardActivity.saveFileName = null;
							
							startActivity(new Intent(activity, KeyboardActivity.class));
							finish();
							return;
						} catch (Exception e) {
						}
					}
				}
			}
		});
	    
	    // Clears rows from any earlier build so each item gets exactly one row.
	    fileList.removeAllViews();

		for (int i=0; i<fileItems.size(); i++) {
			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			LayoutParams containerParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			containerParams.topMargin = 0;
			
			final TextView textView = new TextView(this);
			TextView subTextView = new TextView(this);
			
			LayoutParams textViewParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			textViewParams.leftMargin = 0;
			textViewParams.width = screenWidth;
			textViewParams.topMargin = 0;
			textView.setTypeface(KeyboardActivity.customTypeface);
			textView.setLines(1);
			
			appendEntryText(fileItems.get(i).entries, textView, fileItems.get(i));
			
			// Main text is screenHeight/15 px and the subtitle below screenHeight/30 px, e.g. 128
			// px and 64 px on a 1920-pixel-high screen.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight/15);
			textView.setPadding(10, 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			
			LayoutParams subTextViewParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			subTextViewParams.leftMargin = 0;
			subTextViewParams.width = screenWidth;
			subTextViewParams.topMargin = 0;
			subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight/30);
			subTextView.setText(fileItems.get(i).savedAt);
			subTextView.setPadding(10, 0, 0, 0);
			subTextView.setLines(1);
			subTextView.setGravity(Gravity.TOP | Gravity.LEFT);
			
			container.addView(textView, textViewParams);
			container.addView(subTextView, subTextViewParams);

			fileList.addView(container, containerParams);
			
			// Row taps go to this activity's onClick, which finds the item by its container.
			container.setOnClickListener(this);
			
		    fileItems.get(i).container = container;
		    // Selection is reset because the static list can still carry selected flags from an
		    // earlier visit.
		    fileItems.get(i).selected = false;
		    if (i%2 == 0)
				container.setBackgroundColor(0xFFF2F5A9);
			else
				container.setBackgroundColor(0xFFF3F781);
		}
	}
	

	
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void  onActivityResult	(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
	}
	
	@Override
	  protected void onDestroy() {
	    super.onDestroy();
	  }
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	  
	@Override
	  protected void onResume() {
	    super.onResume();	      
	  }
	
	 @Override
	 protected void onSaveInstanceState(Bundle bundle) {
	  super.onSaveInstanceState(bundle);
	 }
	 
	  /**
	   * Appends each FormattedChar to textView. A type above 0 selects image type-1 from the
	   * SmileyResources arrays; anything else is appended as text.
	   */
	  public void appendEntryText(List<FormattedChar> entries, TextView textView, LineItem item) {
		for (int i=0; i<entries.size(); i++) {
			FormattedChar fc = entries.get(i);
			SpannableString entryString = new SpannableString(fc.chars);
			if (fc.type > 0) {
				Drawable d = getResources().getDrawable(SmileyResources.drawableIds[fc.type-1]);
				// The image starts screenHeight/150 from the top, is screenHeight*8/150 high at
				// its bottom edge and is as wide as that times the per-image scale; e.g. height
				// 1500 and scale 1.0 give bounds 0, 10, 80, 80.
				d.setBounds(0, screenHeight/150, (int)((float)screenHeight * 8 * SmileyResources.scales[fc.type-1]/ 150), screenHeight * 8 /150);
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
				
				// The span covers all of fc.chars, so those characters are drawn as the image
				// instead of as text.
				entryString.setSpan(span, 0, fc.chars.length(), 
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(entryString);
			}
			else {
				// Only characters flagged useDefaultFont get the default typeface and a relative
				// size; others keep the view's custom typeface and base size.
				if (fc.useDefaultFont) {
					entryString.setSpan (new CustomTypefaceSpan("TEST", Typeface.DEFAULT), 0, fc.chars.length(), 
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Size is relative to item.baseFontSize, e.g. fontSize 30 over 20 gives 1.5. A
					// base of 0 gives Infinity, or NaN when fontSize is also 0.
					float fontsizeMultiplier = (float)fc.fontSize/item.baseFontSize;
					entryString.setSpan (new RelativeSizeSpan(fontsizeMultiplier), 0, fc.chars.length(), 
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				textView.append(entryString);
			}
		}
	}
	  
		/**
		 * Reads up to 64 bytes and parses them as a decimal integer; an empty file makes the
		 * String constructor throw, and that and any parse failure are caught, leaving savedSize
		 * unchanged.
		 */
		void loadKeySize() {
			File dir = getFilesDir();
			File file = new File(dir, "keyFile");
			try {
		        FileInputStream fIn = new FileInputStream(file);
		        byte[] bytes = new byte[64];
		        String val = "";

		        int n = fIn.read(bytes);
		        fIn.close();
		        val = new String(bytes, 0, n);
		        
		        if (Integer.parseInt(val) != 0)
		        	savedSize = Integer.parseInt(val);

			} catch (Exception e) {
			}
		}
}
