/*
 * Lists the saved documents held in the static entries list as selectable rows, and lets the user
 * delete, open or copy the selected ones. Each row is a one-line "Saved at" title above an
 * EditorLines preview. onCreate reads the size level from keyFile, builds every row and stores
 * that row's views back into its ParaItem, and onClick toggles a row's selected flag and title
 * color. Open and copy read the first selected file, split it on NUL characters and fill
 * AdvancedKeyboardActivity's static fields, then start that activity and finish this one.
 */
package com.evvalio.oriya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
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

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class NewListActivity extends Activity implements OnClickListener {

	private int screenHeight, screenWidth;

	/**
	 * onCreate renders whatever this list holds and nothing in this class adds to it; the delete
	 * handler removes rows from it as their files are deleted.
	 */
	public static List<ParaItem> entries = new ArrayList<ParaItem>();

	/**
	 * Handed on to AdvancedKeyboardActivity.sizeLevel whenever a file is opened or copied.
	 */
	int sizeLevel = 0;
	/**
	 * Reads the number stored in "keyFile" under the files dir into sizeLevel, which later becomes
	 * the editor's sizeLevel. A missing file, an empty one (read returns -1, so the String
	 * constructor throws), more than 64 bytes or non-digit text all leave sizeLevel unchanged at 0.
	 */
	void loadKeyFile() {
		File loadFile = new File(getFilesDir(), "keyFile");
		FileInputStream fs;
		try {
			fs = new FileInputStream(loadFile);
			byte[] buffer = new byte[64];
			int c = fs.read(buffer);
			fs.close();
			String s = new String(buffer, 0, c);
			// A stored zero is ignored, so sizeLevel only ever moves away from its default.
			if (Integer.parseInt(s) != 0)
				sizeLevel = Integer.parseInt(s);
		}
		catch (Exception e) {

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Matches the tapped view against each row's container by identity, and a second tap
		// clears the selection. A light title background means unselected and blue means selected,
		// and the delete, open and copy buttons act only on selected rows.
		for (int i = 0; i < entries.size(); i++) {
			ParaItem entry = entries.get(i);
			if (entry.container == view) {
				if (entry.selected) {
					entry.selected = false;
					entry.title.setBackgroundColor(0xfff0f8ff);
				} else {
					entry.selected = true;
					entry.title.setBackgroundColor(0xff2e9afe);
				}
				break;
			}
		}
	}

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this precedes the layout
		// inflation below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_list);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		KeyboardActivity.customTypeface = Typeface.createFromAsset(getAssets(), "fonts/k010.ttf");
		screenHeight  = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		View adView = findViewById(R.id.adView1);

		loadKeyFile();

		int k = 0;
		Button fileDelete = (Button) findViewById(R.id.filedelete);
		final LinearLayout fileList = (LinearLayout) findViewById(R.id.filelist);
		// The ad view's height is set to 52 dp, converted to pixels for this screen's density.
		LayoutParams dlp = (LayoutParams) adView.getLayoutParams();
		dlp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, 
				getResources().getDisplayMetrics());
		final Activity activity = this;
		fileDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(activity);
				confirmDialogBuilder.setTitle("Delete selected files?");
				confirmDialogBuilder.setPositiveButton("OK", 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Selected rows are gathered first and removed after the scan, because
						// removing from entries while indexing it would skip the row that slides
						// into the freed slot.
						List<ParaItem> deleteItems = new ArrayList<ParaItem>();						
						for (int i = 0; i < entries.size(); i++) {
							ParaItem entry = entries.get(i);
							File f = activity.getFilesDir();
							if (entry.selected) {
								File deleteFile = new File(f, entry.fileName);
								deleteFile.delete();
								deleteItems.add(entry);
							}
						}
						for (int i = 0; i < deleteItems.size(); i++) {
							entries.remove(deleteItems.get(i));
							fileList.removeView(deleteItems.get(i).container);
							deleteItems.get(i).container.setBackgroundColor(Color.GRAY);
						}
					}
				});
				confirmDialogBuilder.setNegativeButton("Cancel", 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				confirmDialogBuilder.show();

			}
		});

		Button fileOpen = (Button) findViewById(R.id.fileopen);

		fileOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the first selected row that reads and parses opens the editor. Any
				// exception, such as a missing file or fewer than five tokens, is swallowed and
				// the loop moves on to the next selected row.
				for (int i = 0; i < entries.size(); i++) {
					ParaItem entry = entries.get(i);
					File f = activity.getFilesDir();
					if (entry.selected) {
						try {
							File readFile = new File(f, entry.fileName);
							FileInputStream fs = new FileInputStream(readFile);
							StringBuffer fileContent = new StringBuffer();
							byte[] buffer = new byte[256];
							while (true) {
								int c = fs.read(buffer);
								if (c == -1)
									break;
								fileContent.append(new String(buffer, 0, c));
							}
							fs.close();
							String fileData = fileContent.toString();
							// Tokens are NUL-separated and token 0 is not read. For example,
							// fields x, 16, -1, 0 and 3 give fontSize 16, textColor -1,
							// textBackground 0 and backgroundIndex 3.
							String[] tokens = fileData.split("\0");
							AdvancedKeyboardActivity.sizeLevel = sizeLevel;
							AdvancedKeyboardActivity.fontSize = Integer.parseInt(tokens[1]);
							AdvancedKeyboardActivity.textColor = Integer.parseInt(tokens[2]);
							AdvancedKeyboardActivity.textBackground = Integer.parseInt(tokens[3]);
							AdvancedKeyboardActivity.backgroundIndex = Integer.parseInt(tokens[4]);
							AdvancedKeyboardActivity.imageFileName = null;
							// The text itself comes from the in-memory entry.para, not from the
							// file just read.
							AdvancedKeyboardActivity.document = entry.para; 
							AdvancedKeyboardActivity.restoring = true;
							// Opening passes the file name as saveName, while the copy handler
							// passes null at this step; that is the only difference between the
							// two handlers.
							AdvancedKeyboardActivity.saveName = entry.fileName;
							startActivity(new Intent(activity, AdvancedKeyboardActivity.class));
							// finish() takes this list off the back stack, and return stops the
							// loop after the first file that opens.
							finish();
							return;
						} catch(Exception e) {

						}
					}
				}
			}			
		});

		Button fileCopy = (Button) findViewById(R.id.filecopy);

		fileCopy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				for (int i = 0; i < entries.size(); i++) {
					ParaItem entry = entries.get(i);
					File f = activity.getFilesDir();
					if (entry.selected) {
						try {
							File readFile = new File(f, entry.fileName);
							FileInputStream fs = new FileInputStream(readFile);
							StringBuffer fileContent = new StringBuffer();
							byte[] buffer = new byte[256];
							while (true) {
								int c = fs.read(buffer);
								if (c == -1)
									break;
								fileContent.append(new String(buffer, 0, c));
							}
							fs.close();
							String fileData = fileContent.toString();
							String[] tokens = fileData.split("\0");
							AdvancedKeyboardActivity.sizeLevel = sizeLevel;
							AdvancedKeyboardActivity.fontSize = Integer.parseInt(tokens[1]);
							AdvancedKeyboardActivity.textColor = Integer.parseInt(tokens[2]);
							AdvancedKeyboardActivity.textBackground = Integer.parseInt(tokens[3]);
							AdvancedKeyboardActivity.backgroundIndex = Integer.parseInt(tokens[4]);
							AdvancedKeyboardActivity.imageFileName = null;
							AdvancedKeyboardActivity.document = entry.para; 
							AdvancedKeyboardActivity.restoring = true;
							// Same sequence as opening, except saveName is left null, so the
							// editor gets the document's content and style without its source file
							// name.
							AdvancedKeyboardActivity.saveName = null;
							startActivity(new Intent(activity, AdvancedKeyboardActivity.class));
							finish();
							return;
						} catch(Exception e) {

						}
					}
				}
			}			
		});


		Paint paint = new Paint();
		TypefaceTable.load(this);
		// Clears any child views already in the list layout before the rows are added.
		fileList.removeAllViews();
		// Decodes only the smiley bitmaps not yet loaded, pairing each slot with drawableIds[i].
		// Because the array is static, later visits skip decoding.
		for (int i = 0; i < SmileyResources.bitmaps.length; i++) {
			if (SmileyResources.bitmaps[i] == null) {
				SmileyResources.bitmaps[i] =
						BitmapFactory.decodeResource(getResources(), SmileyResources.drawableIds[i]);
			}
		}
		for (k = 0; k < entries.size(); k++) {
			LinearLayout container = new LinearLayout(this);
			container.setOrientation(LinearLayout.VERTICAL);
			LayoutParams rowParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			rowParams.topMargin = 0;

			EditorLines editorView = new EditorLines(this);
			TextView title = new TextView(this);
			LayoutParams lp = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			editorView.textPara = entries.get(k).para;
			// measure fills totalHeight, which sets the preview's height below.
			editorView.textPara.measure(paint, this);
			int index = entries.get(k).backgroundIndex;
			// Indices below 56 are palette colors taken from ColorPalette.rgbTable, and indices
			// from 56 up pick a drawable. For example, index 60 uses
			// ThemeResourceIds.resourceIds[4].
			if (index < 56) {
				editorView.setBackgroundColor(Color.argb(255, ColorPalette.rgbTable[index][0],
				        ColorPalette.rgbTable[index][1], ColorPalette.rgbTable[index][2]));
			}
			else {
				editorView.setBackgroundResource(ThemeResourceIds.resourceIds[index - 56]);				
			}
			lp.leftMargin = 0;
			lp.width = screenWidth;
			lp.height = editorView.textPara.totalHeight;
			lp.topMargin = 0;

			LayoutParams titleParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
			titleParams.leftMargin = 0;
			titleParams.width = screenWidth;
			titleParams.topMargin = 0;
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title.setText("Saved at: " + entries.get(k).savedAt);
			title.setPadding(10, 0, 0, 0);
			title.setLines(1);
			title.setGravity(Gravity.TOP | Gravity.LEFT);
			container.addView(title, titleParams);
			container.addView(editorView, lp);
			// Rows are spaced by a sixtieth of the screen height, e.g. 32 px apart on a
			// 1920-px-tall screen.
			rowParams.topMargin = screenHeight / 60;
			fileList.addView(container, rowParams);
			container.setOnClickListener(this);
			// The row keeps its views so onClick and the delete handler can find it, and selected
			// is reset so no selection survives from an earlier visit.
			entries.get(k).container = container;
			entries.get(k).title = title;
			entries.get(k).selected = false;
			container.setBackgroundColor(0xfff0f8ff);
		}
		ViewUtils.loadAds(this);
	}

	@Override
	protected void onDestroy() {
		// entries is static, so its rows let go of this activity's views.
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).container = null;
			entries.get(i).title = null;
		}
		super.onDestroy();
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
	protected void onSaveInstanceState(Bundle savedinstanceState) {
		super.onSaveInstanceState(savedinstanceState); 
	}
}
