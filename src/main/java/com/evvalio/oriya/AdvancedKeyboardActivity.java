/*
 * Hosts a full-screen editor with an on-screen keyboard. It builds styled text as a TextPara of
 * lines, each a list of DrawableChar runs, and renders that text to a PNG for saving or sharing.
 * Key presses arrive at onClick, which edits currentRuns at caretIndex on line lineIndex and then
 * calls redraw to re-measure the document and repaint the EditorLines view. All layout derives
 * from the screen size: rebuildKeys sets keyboardHeight and toolbarHeight, which the toolbars and
 * the editor sizing then read, so it must run before them. Style choices apply to the run at the
 * caret, to every highlighted run when a range is active, or become pending values for runs typed
 * at line end. When the static restoring flag is set, onCreate reuses the static document instead
 * of starting an empty one.
 */
package com.evvalio.oriya;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdvancedKeyboardActivity extends Activity implements View.OnClickListener, View.OnTouchListener 
{
	/**
	 * Pending text size in pixels for new runs. onCreate sets it from 16 sp, then from 20 sp when
	 * it starts a new document, and changeFontSize steps it by 4 with a floor of 10.
	 */
	public static int fontSize = 22;
	/**
	 * Screen size in pixels, read again in onCreate, onResume and onConfigurationChanged. Every
	 * panel, key and dialog size in this class is derived from these two values.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Screen width less a 15 px margin on each side; for example, 1080 gives 1050. Saved and
	 * shared images are never narrower than this plus their padding.
	 */
	static int editorWidth;
	static int editorHeight;
	
	/**
	 * A grid of 7 rows by 9 columns of key buttons. rebuildKeys creates and places them only while
	 * [0][0] is null and otherwise relabels the existing buttons, so clearKeys nulls [0][0] to
	 * force a fresh build.
	 */
	KeyButton[][] keyButtons = new KeyButton[7][9];
	public static Typeface keyTypeface;
	public static float fontScale;
	/**
	 * Which property the color dialog changes: the text foreground, the text background, or the
	 * editor background.
	 */
	enum ColorTarget
	{
		TEXTFG, TEXTBG, BG
	}
	/**
	 * The keyboard page shown. KSEL cycles it through 0 to 2, or through 0 and 1 in languageMode
	 * 1.
	 */
	int keyPage = 0; 
	/**
	 * Palette indices given to new runs typed at line end. A new document resets them to 6 and 0,
	 * and the color dialog updates them when the caret is at line end.
	 */
	static int textColor = 6;
	static int textBackground = 0;
	/**
	 * Name of the PNG that saveImage and shareImage write. Once it is set, it is reused, so later
	 * saves of the same document write to the same file.
	 */
	public static String imageFileName;
	public static File imageFile;
	public static boolean restoring;
	/**
	 * Name of the file in internal storage that holds the serialized text. saveImage creates it
	 * from the current time on the first save and keeps it afterwards.
	 */
	public static String saveName;
	/**
	 * The whole text. currentRuns is kept pointing at the chars list of document.lines[lineIndex],
	 * so any change to lineIndex must also reassign currentRuns.
	 */
	public static TextPara document;
	public int lineIndex = 0;
	public static List<DrawableChar> currentRuns;
	/**
	 * Caret position within currentRuns, from 0 to currentRuns.size(). The caret sits before the
	 * run at this index, so size() means the end of the line.
	 */
	public static int caretIndex;
	int columns=7;
	int rows=8;
	/**
	 * Eight rows by seven columns of palette cells, 56 in all. Cell (i, j) stands for palette
	 * index i*columns + j.
	 */
	Button[][] colorButtons = new Button[rows][columns];
	/**
	 * Copied into isCentered of new runs when no earlier run in the line supplies a value.
	 */
	boolean centeredPending=false;
	Button boldButton, normalButton;
	/**
	 * Bold state for the next run typed at line end. The Bold and Normal buttons set it when the
	 * caret is past the last run.
	 */
	private boolean boldPending=false;
	/**
	 * Below 56, an index into ColorPalette.rgbTable. At 56 and above, the editor shows
	 * ThemeResourceIds.resourceIds[backgroundIndex-56], and images are drawn with gradient asset
	 * backgroundIndex-56+1.
	 */
	public static int backgroundIndex=1;
	/**
	 * 0 uses KeyboardLayout.layouts and 1 uses symbolLayouts. Any value above 1 hides the first
	 * two key rows and gives the text panel a different height.
	 */
	public static int languageMode =0;
	/**
	 * Which half of the bottom toolbar is shown: 0 shows the format buttons and 1 shows the
	 * navigation buttons.
	 */
	public static int toolbarPage =0;
	/**
	 * Keyboard height chosen from the options menu. 0 keeps the default of 3/5 of the screen
	 * capped at 56 mm, and 1 to 3 use 45, 55 and 65 percent.
	 */
	public static int sizeLevel = 0;
	/**
	 * Requested together under code 201. The image and save paths go ahead when any one of these
	 * is granted.
	 */
	public static final String[] storagePermissions=new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
	RelativeLayout keyPanel;
	RelativeLayout keyboardLayout;
	private RelativeLayout textPanel;
	private RelativeLayout buttonPanel;
	private EditorLines editor;
	public static RelativeLayout colorPanel;
	private int toolbarHeight;
	ColorTarget colorTarget = ColorTarget.TEXTFG;
	/**
	 * True while a selection exists. The highlighted flag on runs marks the selection,
	 * selectStartLine and selectStartRun hold its anchor, and lineIndex and caretIndex are its
	 * moving end.
	 */
	boolean rangeActive = false;
	int selectStartRun, selectStartLine;
	/**
	 * 0 while the grid shows palette colors and 1 while it shows gradients. ColorCellListener
	 * reads it to choose how to set the background.
	 */
	int colorMode = 0;
	
	/**
	 * The scaled gallery image used as the editor background. It is cleared when a color
	 * background is chosen and on back press.
	 */
	public static Bitmap pickedBitmap=null;

	private AlertDialog colorDialog;
	private AlertDialog imageDialog;
	private LinearLayout colorTabs;
	private LinearLayout textStyleTabs;
	/**
	 * An enlarged key preview shown on touch-down and hidden on the next click or touch.
	 */
	KeyButton popupKey;
	private int keyboardHeight;
	/**
	 * Set by the select button. While it is set, the left and right buttons extend a selection
	 * instead of only moving the caret.
	 */
	protected boolean selectMode=false;
	protected SimpleDateFormat dateFormat;
	Paint paint= new Paint();
	
	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		// requestWindowFeature must run before setContentView; the platform throws if a feature is
		// requested after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		setContentView(R.layout.layout__advinput);

		// Loads typefaces before they are used. Index 0 becomes the key face, and index 1 serves
		// default-font keys and runs.
		TypefaceTable.load(this);
		keyTypeface = TypefaceTable.typefaces[0];
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight=metrics.heightPixels;
		screenWidth=metrics.widthPixels;
		// fontSize is in pixels, so 16 sp is converted here, while fontScale holds 0.7 mm in
		// pixels.
		fontSize=ViewUtils.spToPx(this, 16);
		fontScale=ViewUtils.mmToPx(this, .7f);
		getResources().getDrawable(R.drawable.key);
		RelativeLayout.LayoutParams lp;

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		keyboardLayout=(RelativeLayout) findViewById(R.id.keyboard);
		keyPanel = (RelativeLayout) findViewById(R.id.keyView);
		textPanel = (RelativeLayout) findViewById(R.id.textView);
		buttonPanel = (RelativeLayout) findViewById(R.id.buttonView);
		editor = (EditorLines) findViewById(R.id.textdata);
		// The ad view is forced to full width and 52 dp tall at the top of the screen. Its height
		// is later subtracted from the text area.
		RelativeLayout.LayoutParams akp=(RelativeLayout.LayoutParams) findViewById(R.id.adView1).getLayoutParams();
		int adHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		akp.width = screenWidth;
		akp.height = adHeight;
		akp.leftMargin = 0;
		akp.topMargin = 0;
		editorWidth=screenWidth-2*15;
		// The preview is added to the text panel, so onTouch positions it against that panel's
		// bottom edge, just above the keys.
		popupKey=new KeyButton(this);
		popupKey.setLayoutParams(lp);
		popupKey.setVisibility(View.GONE);
		textPanel.addView(popupKey, lp);
		popupKey.setPadding(0, 0, 0, 0);
		popupKey.setBackgroundResource(R.drawable.butnormal);
		popupKey.setGravity(Gravity.CENTER);
		popupKey.setTypeface(keyTypeface);
		popupKey.setTextColor(Color.BLACK);
		// When restoring, the static document is kept and the caret goes to the start of its first
		// line.
		if(restoring)
		{
			currentRuns = document.lines.get(0).chars;
			caretIndex = 0;
			// Background rule shared with the color dialog: a palette color below 56, otherwise a
			// gradient drawable.
			if(backgroundIndex < 56)
			{
				int col[] = ColorPalette.rgbTable[backgroundIndex];
				int clr = Color.argb(255, col[0],col[1],col[2]);
				editor.setBackgroundColor(clr);
			}
			else
				editor.setBackgroundResource(ThemeResourceIds.resourceIds[backgroundIndex-56]);
		}
		else
		{
			// A new document starts at 20 sp with one empty line, colors 6 and 0, background 1,
			// and no file names, so the next save creates new ones.
			fontSize=ViewUtils.spToPx(this, 20);
			document = new TextPara();
			currentRuns=   document.lines.get(0).chars;
			lineIndex = 0;
			caretIndex = 0;
			imageFileName=   null;   
			currentRuns.clear(); 
			textColor= 6;
			textBackground= 0;
			backgroundIndex = 1;
			saveName=   null;
			if(backgroundIndex < 56)
			{
				int col[] = ColorPalette.rgbTable[backgroundIndex];
				int clr = Color.argb(255, col[0],col[1],col[2]);
				editor.setBackgroundColor(clr);
			}
			else
				editor.setBackgroundResource(ThemeResourceIds.resourceIds[backgroundIndex-56]);
		}
		// EditorLines draws from textPara and reports taps through activity, so both are set
		// before any draw or touch.
		editor.textPara = document;
		editor.activity = this;
		// The dialog panels are built once here and then reattached to a new dialog each time one
		// opens.
		buildColorPanel();
		buildImagePanel();
		rebuildKeys();
		layoutFormatButtons();
		layoutToolbar();
		// keyboardHeight and toolbarHeight are set by rebuildKeys, so this must come after it. For
		// example, screen 2000, keys 900, ad 156 and toolbar 160 give 784.
		editorHeight = screenHeight-keyboardHeight-akp.height-toolbarHeight;
		// The editor is placed at x=15 with the width and height computed above.
		akp=(RelativeLayout.LayoutParams) editor.getLayoutParams();
		akp.width = editorWidth;
		akp.height = editorHeight;
		akp.leftMargin = 15;
		ViewUtils.loadAds(this);
	}
	
	/**
	 * Sizes the ad, key and text panels from the screen and sizeLevel. It then creates the key
	 * buttons on the first call, or relabels the existing ones for the current keyPage and
	 * languageMode, and redraws. It also stores keyboardHeight, toolbarHeight and keyRowHeight for
	 * other methods.
	 */
	private void rebuildKeys()
	{
		keyboardLayout=(RelativeLayout) findViewById(R.id.keyboard);
		keyPanel = (RelativeLayout) findViewById(R.id.keyView);
		textPanel = (RelativeLayout) findViewById(R.id.textView);
		buttonPanel = (RelativeLayout) findViewById(R.id.buttonView);
		editor = (EditorLines) findViewById(R.id.textdata);
		// A new TouchHandler replaces any earlier touch listener on every rebuild.
		editor.setOnTouchListener(new TouchHandler(this));
		RelativeLayout.LayoutParams lp;
		int adHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams akp=(RelativeLayout.LayoutParams) findViewById(R.id.adView1).getLayoutParams();
		akp.width = screenWidth;
		akp.height = adHeight;
		akp.leftMargin = 0;
		akp.topMargin = 0;
		lp = (RelativeLayout.LayoutParams) keyPanel.getLayoutParams();
		lp.width=screenWidth;
		// The default is 3/5 of the screen, capped at 56 mm, which is 560 tenths of a mm. A
		// sizeLevel of 1 to 3 overrides it without the cap; on a 2000 px screen, level 2 gives
		// 1100 px.
		keyboardHeight= screenHeight*3/5;

		if(ViewUtils.pxToTenthMm(this, keyboardHeight)>560)
			keyboardHeight = ViewUtils.mmToPx(this, 56f);
		if(sizeLevel==1)
			keyboardHeight = screenHeight*45/100;
		if(sizeLevel==2)
			keyboardHeight = screenHeight*55/100;
		if(sizeLevel==3)
			keyboardHeight = screenHeight*65/100;
		// toolbarHeight is 2/25 of the screen, for example 160 px on a 2000 px screen. The key
		// panel's top below, layoutToolbar and the editor height in onCreate read it.
		toolbarHeight= screenHeight*2/25;
		lp.height=keyboardHeight;
		// The key panel sits directly above the toolbar. With a 2000 px screen, 1100 px of keys
		// and a 160 px toolbar, its top is at 740.
		lp.topMargin= screenHeight- lp.height -toolbarHeight;
		lp.leftMargin=0;
		lp = (RelativeLayout.LayoutParams) textPanel.getLayoutParams();
		lp.width=screenWidth;
		lp.height=screenHeight-keyboardHeight -akp.height-toolbarHeight;
		lp.topMargin=akp.height;
		lp.leftMargin=0;
		// Above mode 1, the height uses a different expression that includes 2*keyRowHeight.
		// keyRowHeight here still holds the previous call's value, because it is updated only
		// below.
		if(languageMode >1)
			textPanel.getLayoutParams().height= screenHeight-keyboardHeight - -akp.height-toolbarHeight + 2*keyRowHeight;
		else
			textPanel.getLayoutParams().height= screenHeight-keyboardHeight - akp.height-toolbarHeight;
		// Seven key rows take 105/112 of the keyboard and the rest is split into seven gaps; 1120
		// px gives 150 px keys and 10 px gaps. Nine columns take 135/143 of the usable width: 1460
		// px gives 150 px keys and 8 px gaps.
		int keyHeight=  keyboardHeight* 15/112;
		int keyWidth = (screenWidth-30)*15/143;
		int keyGapHo = ((screenWidth-30 -keyWidth*9)/9);
		int keyGapVe = ((keyboardHeight-keyHeight*7)/7);
		keyRowHeight=keyHeight;

		KeyButton bs = null;
		int x1=15,y1=0;
		
		// Only the first build sets positions and heights. Later calls keep them until clearKeys,
		// so a size change needs clearKeys before rebuildKeys.
		if(keyButtons[0][0] == null)
		{
			for(int i=0; i<KeyboardLayout.layouts[keyPage].length; i++) 
			{
				for(int j =0; j< KeyboardLayout.layouts[keyPage][i].size(); j++) 
				{ 				
					RelativeLayout.LayoutParams lpc=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Only nine keys per row are used, because keyButtons has nine columns.
					if(j >= 9)
						continue;
					KeyDef kd = KeyboardLayout.layouts[keyPage][i].get(j);
					// The symbol layout is read at the same row and column, so both tables must
					// have the same shape.
					if(languageMode ==1)
						kd = KeyboardLayout.symbolLayouts[keyPage][i].get(j);
					bs = new KeyButton(this);
					lpc.height = keyHeight;
					// getWidth() is in tenths of a key width, so a width of 10 gives one
					// standard key width.
					lpc.width = kd.getWidth() *keyWidth/10;
					lpc.topMargin=y1;
					lpc.leftMargin=x1;
					bs.setPadding(0, 0, 0,0);
					bs.setBackgroundColor(Color.LTGRAY);
					bs.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*8/10);
					bs.setGravity(Gravity.CENTER);
					bs.setTypeface(keyTypeface, Typeface.BOLD);
					bs.setTextColor(Color.BLACK);
					bs.setLayoutParams(lpc);
					bs.setOnClickListener(this);
					bs.setOnTouchListener(this);
					// Backspace and enter show icons and are 15 px wider than their layout width.
					if(kd.type == KeyDef.KeyType.KBS)
					{
						bs.setBackgroundResource(R.drawable.backspace);
						lpc.width+=15;
					}
					else if(kd.type == KeyDef.KeyType.KCR)
					{
						bs.setBackgroundResource(R.drawable.enter);
						lpc.width+=15;
					}
					else if(kd.type == KeyDef.KeyType.KSEL)
					{
						// In mode 1 the page key shows an icon for page 0 or 1. Otherwise it shows
						// text such as 2/3 for keyPage 1.
						if(languageMode ==1)
						{
							if(keyPage ==0)
								bs.setBackgroundResource(R.drawable.sel1);
							if(keyPage ==1)
								bs.setBackgroundResource(R.drawable.sel2);
							bs.setText("");
						}
						else
						{
							bs.setBackgroundColor(Color.LTGRAY);
							bs.setTypeface(TypefaceTable.typefaces[1]);
							bs.setText((keyPage+1) + "/" + 3);
							bs.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyWidth/2);
						}
					}
					else 
					{
						bs.setText(kd.getLabel());
						if(kd.useDefaultFont)
						{
							bs.setTypeface(TypefaceTable.typefaces[1]);
							bs.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*5/10);
						}
						else if(kd.useSmallFont)
						{
							bs.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*6/10);
						}
					}
					bs.keyDef = kd;
					keyPanel.addView(bs,lpc); 
					keyButtons[i][j]=bs;
					// x advances by key width plus gap. Each row restarts at the 15 px left margin
					// and moves down by one key height plus one gap.
					x1+=lpc.width+keyGapHo;
				}
	
				y1+=keyHeight +keyGapVe;
				x1=15;
			}
		}
		else
			for(int i=0; i<KeyboardLayout.layouts[keyPage].length; i++) 
			{
				for(int j =0; j< KeyboardLayout.layouts[keyPage][i].size(); j++) 
				{ 				
					if(j >= 9)
						continue;
					KeyDef kd = KeyboardLayout.layouts[keyPage][i].get(j);
					if(languageMode ==1)
						kd = KeyboardLayout.symbolLayouts[keyPage][i].get(j);
					
					// A slot that held backspace or enter first goes back to plain key width and
					// gray, which drops the icon and the extra 15 px before the new definition is
					// applied.
					if(keyButtons[i][j].keyDef.type == KeyDef.KeyType.KBS)
					{
						keyButtons[i][j].getLayoutParams().width=keyWidth;
						keyButtons[i][j].setBackgroundColor(Color.LTGRAY);
						keyButtons[i][j].keyDef = kd; 
					}
					if(keyButtons[i][j].keyDef.type == KeyDef.KeyType.KCR)
					{
						keyButtons[i][j].getLayoutParams().width=keyWidth;
						keyButtons[i][j].setBackgroundColor(Color.LTGRAY);
						keyButtons[i][j].keyDef = kd;
					}
					if(kd.type == KeyDef.KeyType.KBS)
					{
						keyButtons[i][j].setBackgroundResource(R.drawable.backspace);
						keyButtons[i][j].getLayoutParams().width=keyWidth+15;
						keyButtons[i][j].setText("");
						keyButtons[i][j].keyDef = kd;
					}
					else if(kd.type == KeyDef.KeyType.KCR)
					{
						keyButtons[i][j].getLayoutParams().width=keyWidth+15;
						keyButtons[i][j].setBackgroundResource(R.drawable.enter);
						keyButtons[i][j].setText("");
						keyButtons[i][j].keyDef = kd;
					}
					else if(kd.type == KeyDef.KeyType.KSEL)
					{
						if(languageMode ==1)
						{
							if(keyPage ==0)
								keyButtons[i][j].setBackgroundResource(R.drawable.sel1);
							if(keyPage ==1)
								keyButtons[i][j].setBackgroundResource(R.drawable.sel2);
							keyButtons[i][j].setText("");
						}
						else
						{
							keyButtons[i][j].setBackgroundColor(Color.LTGRAY);
							keyButtons[i][j].setTypeface(TypefaceTable.typefaces[1]);
							keyButtons[i][j].setText((keyPage+1) + "/" + 3);
							keyButtons[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyWidth/2);
						}
					}
					else 
					{
						// Face and size are reset for ordinary keys because the slot may earlier
						// have held a default-font or small-font key.
						keyButtons[i][j].setTypeface(keyTypeface, Typeface.BOLD);
						keyButtons[i][j].setText(kd.getLabel());
						keyButtons[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*8/10);
						if(kd.useDefaultFont)
						{
							keyButtons[i][j].setTypeface(TypefaceTable.typefaces[1]);
							keyButtons[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*5/10);
						}
						else if(kd.useSmallFont)
						{
							keyButtons[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyHeight*6/10);
						}
						keyButtons[i][j].keyDef = kd;
					}
				}
			}
		refresh(false);
	}
	
	/**
	 * Key height from the last rebuildKeys call, read by the text-panel height used above mode 1.
	 */
	private	int keyRowHeight;
	
	/**
	 * Builds the image picker: two page tabs above an 8 by 7 grid of ImageViews, each sized to its
	 * image's aspect ratio. Page 0 shows images 0 to 55 and page 1 shows images 56 to 111; tapping
	 * one inserts an image run at the caret.
	 */
	void buildImagePanel()
	{
		RelativeLayout.LayoutParams lp;
		imagePanel=new RelativeLayout(this);
		imagePanel.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(screenWidth*8/10,
				screenHeight*85/100);
		imagePanel.setLayoutParams(dialogParams);
		imageTabs= new LinearLayout(this);
		lp =new RelativeLayout.LayoutParams(screenWidth,
				screenHeight );
		lp.width = screenWidth*8/10;
		lp.height = screenHeight*10/100;
		lp.topMargin=0;
		lp.leftMargin = 0;
		Button imageTab1 = new Button(this);
		imageTab1.setText("Page 1");
		LinearLayout.LayoutParams lpf=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpf.width = lp.width/2;
		lpf.height = screenHeight/10;
		Button imageTab2 = new Button(this);
		imageTab2.setText("Page 2");
		LinearLayout.LayoutParams lpf2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpf2.width = lp.width/2;
		lpf2.height = screenHeight/10;
		imagePanel.addView(imageTabs, lp);
		imageTabs.addView(imageTab1, lpf);
		imageTabs.addView(imageTab2, lpf2);
		
		int gridHeight= screenHeight*65/100;
		int gridWidth=screenWidth*8/10;
		int MULTI=10;
		 
		RelativeLayout.LayoutParams alpf = null;
		ImageView bs = null;
		// Each row takes 10 parts of cell and 1 part of gap, so a 1300 px grid gives 1300*10/88 =
		// 147 px cells. Columns have one gap fewer, so 864 px gives 864*10/76 = 113 px cells with
		// 12 px gaps.
		int editHeight=gridHeight *MULTI/(rows*MULTI +rows);
		int editWidth=gridWidth *MULTI/(columns*MULTI+columns-1);
		int keyGapHo = ((gridWidth - editWidth*columns )/(columns-1));
		int keyGapVe = ((gridHeight -editHeight*rows)/(rows));
		// The grid starts just below the tab row.
		int px=0, py=lp.height;
			
		class FirstPageListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				imagePage=0;
				for(int i=0; i<rows; i++) 
					for(int j =0; j< columns; j++) 
					{
						int index = j+ i*columns;
						RelativeLayout.LayoutParams alpf = (RelativeLayout.LayoutParams) imageButtons[i][j].getLayoutParams();
						// A scale is width over height. Wide images fill the cell width and get a
						// shorter height, and the rest fill the cell height; scale 2 on a 113 px
						// cell gives 56 px tall.
						if(SmileyResources.scales[index] > 1)
						{
							alpf.width = editWidth ;
							alpf.height = (int) (alpf.width/SmileyResources.scales[index]);
						}
						else
						{
							alpf.height = editHeight;
							alpf.width = (int) (alpf.height * SmileyResources.scales[index]);
						}

						// Bitmaps are decoded on first use and cached in SmileyResources.bitmaps for
						// later pages and dialogs.
						if(SmileyResources.bitmaps[index] == null)
							SmileyResources.bitmaps[index] = BitmapFactory.decodeResource(getResources(), SmileyResources.drawableIds[index] );
						imageButtons[i][j].setImageBitmap(SmileyResources.bitmaps[index]);
					}
			}
		}
		FirstPageListener firstPage= new FirstPageListener();
			 
		class SecondPageListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v) 
			{
				imagePage=1;
				for(int i=0; i<rows; i++) 
					for(int j =0; j< columns; j++) 
					{
						// The second page offsets each index by a full grid of 56.
						int index = j+ i*columns + columns*rows;
						RelativeLayout.LayoutParams alpf = (RelativeLayout.LayoutParams) imageButtons[i][j].getLayoutParams();
						
						if(SmileyResources.scales[index] > 1)
						{
							alpf.width = editWidth ;
							alpf.height = (int) (alpf.width/SmileyResources.scales[index]);
						}
						else
						{
							alpf.height = editHeight;
							alpf.width = (int) (alpf.height * SmileyResources.scales[index]);
						}

						if(SmileyResources.bitmaps[index] == null)
							SmileyResources.bitmaps[index] = BitmapFactory.decodeResource(getResources(), SmileyResources.drawableIds[index] );
						imageButtons[i][j].setImageBitmap(SmileyResources.bitmaps[index]);
					}
			}
		}
		SecondPageListener secondPage = new SecondPageListener();
		
		imageTab1.setOnClickListener(firstPage);
		imageTab2.setOnClickListener(secondPage);

		// inserts the tapped image as a character at the caret
		class ImageCellListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				for(int i=0; i<rows; i++)
				{
					for(int j =0; j< columns; j++)
					{
						if(imageButtons[i][j] == v)
						{ 
							// The image run stores the image index plus one in type; for example,
							// the third image on page 2 is index 58 and gets type 59.
							DrawableChar ic=new DrawableChar();
							int index = j + i*columns;
							if(imagePage ==1)
								index +=columns *rows;
							ic.chars="x";
							ic.isPrecMatra = false;
							ic.isNextMatra = false;
							ic.isCentered= centeredPending;
							ic.fontSize= fontSize;
							ic.type=index+1;
							// Bold, size and centering are copied from the previous run only when
							// the caret is strictly inside the line.
							if(caretIndex >0 && caretIndex < currentRuns.size())
							{ 
								DrawableChar prev=currentRuns.get(caretIndex-1);
								ic.bold= prev.bold;
								ic.fontSize= prev.fontSize;
								ic.isCentered= prev.isCentered;
							} 
							currentRuns.add(caretIndex, ic);
							caretIndex++;
							// rebuildKeys also ends in a redraw. The insert then ends select mode,
							// closes the dialog and redraws again.
							rebuildKeys();
							selectMode = false;
							clearSelection();
							rangeActive = false;
							Button b=(Button) findViewById(R.id.select);
							b.setBackgroundResource(R.drawable.select);
							imageDialog.dismiss();
							redraw();
						}
					}
				}
			}
		}
		
		ImageCellListener listener=new ImageCellListener();
		for(int i=0; i<rows; i++)
		{
			px=0;
			for(int j =0; j< columns; j++) 
			{
				alpf=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				alpf.leftMargin = px;
				alpf.topMargin = py;
				
				bs =new ImageView(this);
				bs.setOnClickListener(listener);
				imageButtons[i][j]=bs;
				int index = j+ i*columns;
				if(SmileyResources.scales[index] > 1)
				{
					alpf.width = editWidth;
					alpf.height = (int) (editWidth/SmileyResources.scales[index]);
				}
				else
				{
					alpf.height = editHeight;
					alpf.width = (int) (editHeight * SmileyResources.scales[index]);
				}
				if(SmileyResources.bitmaps[index] == null)
					SmileyResources.bitmaps[index] = BitmapFactory.decodeResource(getResources(), SmileyResources.drawableIds[index] );
				imageButtons[i][j].setImageBitmap(SmileyResources.bitmaps[index]);
				
				px +=editWidth+keyGapHo;
				
				imagePanel.addView(bs, alpf);
			}
			py+=editHeight+keyGapVe;
		}
	}
	protected int imagePage;
	private RelativeLayout imagePanel; 
	private LinearLayout imageTabs;
	private ImageView[][] imageButtons=new ImageView[rows][columns];

	/**
	 * Builds the shared color dialog content. It holds a Color, Gradient and Image tab row for the
	 * background target, a Text Style row with Bold and Normal for text targets, and an 8 by 7
	 * grid of cells. Both rows share the same layout params, and showColorDialog shows only one of
	 * them.
	 */
	void buildColorPanel()
	{
		colorPanel=new RelativeLayout(this);
		colorPanel.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(screenWidth*8/10,
				screenHeight*85/100);
		colorPanel.setLayoutParams(dialogParams);
		colorMode =0;
		colorTabs= new LinearLayout(this);
		RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(screenWidth,
				screenHeight );
		lp.width = screenWidth*8/10;
		lp.height = screenHeight*10/100;
		lp.topMargin=0;
		lp.leftMargin = 0;
		Button colorTab = new Button(this);
		colorTab.setText("Color");
		colorTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		colorTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Cell 0 ("No Color") stays hidden unless the text background is the target. Cells
				// 0 and 1 become transparent labeled buttons, and the rest take palette colors.
				if(colorTarget != ColorTarget.TEXTBG)
					colorButtons[0][0].setVisibility(View.GONE);
				colorMode =0;
				for(int i=0; i<rows; i++)
					for(int j =0; j<columns; j++)
					{
						int index=j+ i*columns;
						Button bs = colorButtons[i][j];
						if(index ==0)
						{
							bs.setBackgroundColor(Color.argb(0, 204,204,204));
							bs.setText("No\nColor");
							bs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							bs.setPadding(0, 0, 0, 0);
						}
						else if(index ==1)
						{
							bs.setBackgroundColor(Color.argb(0, 204,204,204));
							bs.setText("White");
							bs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
							bs.setPadding(0, 0, 0, 0);
						}
						else
						{
							int col[] = ColorPalette.rgbTable[index];
							bs.setBackgroundColor(Color.argb(255, col[0],col[1],col[2]));
						}
					}
			}
		});
		LinearLayout.LayoutParams colorTabParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		colorTabParams.width = lp.width/3;
		colorTabParams.height = screenHeight/10;
		Button gradientTab = new Button(this);
		gradientTab.setText("Gradient");
		LinearLayout.LayoutParams gradientTabParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gradientTabParams.width = lp.width/3;
		gradientTabParams.height = screenHeight/10;
		gradientTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		gradientTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Gradient mode shows all 56 cells, each backed by ThemeResourceIds.resourceIds at
				// the same index.
				colorButtons[0][0].setVisibility(View.VISIBLE);
				colorMode =1;
				for(int i=0; i<rows; i++)
					for(int j =0; j<columns; j++)
					{
						Button bs = colorButtons[i][j];
						bs.setBackgroundResource(ThemeResourceIds.resourceIds[j+ i*columns]);
						bs.setText("");
					}
			}
		});
		Button imageTab = new Button(this);
		imageTab.setText("Image");
		imageTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		imageTab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The gallery opens only when at least one storage permission is granted;
				// otherwise the permission dialog opens and the click ends. The pick returns to
				// onActivityResult under code 99.
				if ( ContextCompat.checkSelfPermission(AdvancedKeyboardActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED 
						&& ContextCompat.checkSelfPermission(AdvancedKeyboardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(AdvancedKeyboardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
				{
					showPermissionDialog();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 99);
				colorDialog.dismiss();
			}
		});
		LinearLayout.LayoutParams imageTabParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imageTabParams.width = lp.width/3;
		imageTabParams.height = screenHeight/10;
		colorTabs.addView(colorTab, colorTabParams);
		colorTabs.addView(gradientTab, gradientTabParams);
		colorTabs.addView(imageTab, imageTabParams);
		colorPanel.addView(colorTabs, lp);

		textStyleTabs= new LinearLayout(this);
		Button styleTitle = new Button(this);
		styleTitle.setText("Text Style");
		styleTitle.setBackgroundColor(Color.WHITE);
		styleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		styleTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			}
		});
		LinearLayout.LayoutParams styleTitleParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		styleTitleParams.width = lp.width/2;
		styleTitleParams.height = screenHeight/10;
		boldButton = new Button(this);
		normalButton = new Button(this);
		boldButton.setText("Bold");
		boldButton.setBackgroundColor(Color.WHITE);
		boldButton.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams boldParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		boldParams.width = lp.width/4;
		boldParams.height = screenHeight/10;
		boldButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		boldButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				boldButton.setBackgroundColor(Color.GRAY);
				normalButton.setBackgroundColor(Color.WHITE);
				// Without a selection, the run at the caret becomes bold, or bold becomes pending
				// when the caret is at line end. With a selection, every highlighted run in every
				// line is made bold.
				if(!rangeActive)
				{
					if(caretIndex >= currentRuns.size())
						boldPending = true;
					else
					{
						currentRuns.get(caretIndex).bold = true;
						refresh(false);
					}
				}
				else
				{
					for(int i2=0; i2< document.lines.size(); i2++)
					{
						TextLine line=document.lines.get(i2);
						for(int j2=0; j2<line.chars.size(); j2++)
						{
							DrawableChar ic=line.chars.get(j2);
							if(ic.highlighted)
								ic.bold = true;
						}
					}
					refresh(false);
				}
			}
		});
		// Mirrors the Bold button, clearing bold instead of setting it.
		normalButton.setText("Normal");
		normalButton.setBackgroundColor(Color.WHITE);
		normalButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		normalButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				normalButton.setBackgroundColor(Color.GRAY);
				boldButton.setBackgroundColor(Color.WHITE);
				if(!rangeActive)
				{
					if(caretIndex >= currentRuns.size())
						boldPending = false;
					else
					{
						currentRuns.get(caretIndex).bold = false;
						refresh(false);
					}
				}
				else
				{
					for(int i2=0; i2< document.lines.size(); i2++)
					{
						TextLine line=document.lines.get(i2);
						for(int j2=0; j2<line.chars.size(); j2++)
						{
							DrawableChar ic=line.chars.get(j2);
							if(ic.highlighted)
								ic.bold = false;
						}
					}
					refresh(false);
				}
			}
		});
		LinearLayout.LayoutParams normalParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		normalParams.width = lp.width/4;
		normalParams.height = screenHeight/10;
		textStyleTabs.addView(styleTitle, styleTitleParams);
		textStyleTabs.addView(boldButton, boldParams);
		textStyleTabs.addView(normalButton, normalParams);
		colorPanel.addView(textStyleTabs, lp);

		int gridHeight= screenHeight*65/100;
		int gridWidth=screenWidth*8/10;
		// Cells use the same 10-to-1 cell-to-gap split as the image grid.
		int cellHeight=gridHeight*10/(rows*10+rows);
		int cellWidth=gridWidth*10/(columns*10+columns-1);
		int keyGapHo = ((gridWidth - cellWidth*columns )/(columns-1));
		int keyGapVe = ((gridHeight -cellHeight*rows)/(rows));
		int py=lp.height;

		// applies the tapped color to the background, the caret character or the selection
		class ColorCellListener implements View.OnClickListener
		{
			@Override
			public void onClick(View v)
			{
				for(int i=0; i<rows; i++)
				{
					for(int j =0; j< columns; j++)
					{
						if(colorButtons[i][j] == v)
						{
							// Choosing a background drops any picked image. Color mode stores
							// i*columns + j and gradient mode adds 56, so cell (2, 3) stores 17 or
							// 73.
							if(colorTarget == ColorTarget.BG)
							{
								pickedBitmap = null;
								((EditorLines) findViewById(R.id.textdata)).backgroundImage = null;
								if(colorMode == 0)
								{
									int col[] = ColorPalette.rgbTable[i*columns + j];
									int clr = Color.argb(255, col[0], col[1], col[2]);
									backgroundIndex = i*columns + j;
									editor.setBackgroundColor(clr);
								}
								else
								{
									backgroundIndex = i*columns + 56 + j;
									editor.setBackgroundResource(ThemeResourceIds.resourceIds[backgroundIndex-56]);
								}
							}
							else if(!rangeActive)
							{
								// At line end the color becomes pending. Inside the line it is set
								// on the run at the caret and the caret advances one, so repeated
								// taps color successive runs, and reaching the end also makes the
								// color pending.
								if(caretIndex >= currentRuns.size())
								{
									if(colorTarget == ColorTarget.TEXTFG)
										textColor = columns*i + j;
									if(colorTarget == ColorTarget.TEXTBG)
										textBackground = i*columns + j;
									refresh(false);
								}
								else
								{
									DrawableChar ic = currentRuns.get(caretIndex);
									if(colorTarget == ColorTarget.TEXTFG)
									{
										ic.colorIndex = columns*i + j;
										if(++caretIndex == currentRuns.size())
											textColor = columns*i + j;
									}
									if(colorTarget == ColorTarget.TEXTBG)
									{
										ic.bgColorIndex = columns*i + j;
										if(++caretIndex == currentRuns.size())
											textBackground = i*columns + j;
									}
									refresh(false);
								}
							}
							else
							{
								// With a selection, every highlighted run takes the color, and
								// select mode and the highlight then end.
								for(int i2=0; i2< document.lines.size(); i2++)
								{
									TextLine line=document.lines.get(i2);
									for(int j2=0; j2<line.chars.size(); j2++)
									{
										DrawableChar ic=line.chars.get(j2);
										if(ic.highlighted)
										{
											if(colorTarget == ColorTarget.TEXTFG)
												ic.colorIndex = columns*i + j;
											if(colorTarget == ColorTarget.TEXTBG)
												ic.bgColorIndex = columns*i + j;
										}
									}
								}
								clearSelection();
								rangeActive = false;
								selectMode = false;
								Button b=(Button) findViewById(R.id.select);
								b.setBackgroundResource(R.drawable.select);
								refresh(false);
							}
							// Any cell tap closes the dialog. The last dismiss runs only when v
							// matches no cell.
							colorDialog.dismiss();
							return;
						}
					}
				}
				colorDialog.dismiss();
			}
		}

		ColorCellListener listener=new ColorCellListener();
		for(int i=0; i<rows; i++)
		{
			int px=0;
			for(int j =0; j< columns; j++) 
			{
				Button bs = new Button(this);
				RelativeLayout.LayoutParams alpf=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				alpf.leftMargin = px;
				alpf.topMargin = py;
				alpf.width = cellWidth;
				alpf.height = cellHeight;
				bs.setOnClickListener(listener);
				colorButtons[i][j]=bs;
				// Initial cell look matches the Color tab: two labeled transparent cells, then
				// palette colors.
				int index=j+ i*columns;
				if(index ==0)
				{
					bs.setBackgroundColor(Color.argb(0, 204,204,204));
					bs.setText("No\nColor");
					bs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					bs.setPadding(0, 0, 0, 0);
				}
				else if(index ==1)
				{
					bs.setBackgroundColor(Color.argb(0, 204,204,204));
					bs.setText("White");
					bs.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					bs.setPadding(0, 0, 0, 0);
				}
				else
				{
					int col[] = ColorPalette.rgbTable[index];
					bs.setBackgroundColor(Color.argb(255, col[0],col[1],col[2]));
				}
				px +=cellWidth+keyGapHo;
				colorPanel.addView(bs, alpf);
			}
			py+=cellHeight+keyGapVe;
		}
	}

	void zoomIn()
	{
		changeFontSize(true);
	} 
	
	/**
	 * Handles the gallery pick from code 99. The content URI is resolved to a file path through
	 * the MediaStore DATA column and loaded as the editor background. Exceptions and out-of-memory
	 * errors both end in a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK) 
		{
			try
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
	            
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
	            
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
	            
				loadImageFromPath(picturePath);
			} 
			catch(Exception e)
			{
				Log.e("PRK", "ERRPR",e);
				Toast.makeText(this, "Could not open image. Please retry", Toast.LENGTH_LONG).show();
			}
			catch(OutOfMemoryError oo)
			{
				Log.e("PRK", "ERRPR",oo);
				Toast.makeText(this, "Try with a smaller image. No memory to decode", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// The static picked image is cleared before the activity finishes.
		pickedBitmap=null;

		super.onBackPressed();
	}

	/**
	 * Handles key buttons only. It finds the pressed key in keyButtons, edits the document
	 * according to the key type, and ends with a redraw. Each key type in the switch also ends
	 * select mode and clears any highlight.
	 */
	@Override
	public void onClick(View v) 
	{
		// The preview shown by onTouch is hidden on every click.
		popupKey.setVisibility(View.GONE);
		for(int i =0; i< keyButtons.length; i ++) 
		{
			for(int j =0; j< keyButtons[i].length; j ++) 
			{
				if(keyButtons[i][j] == v)
				{
					TextLine line;
					DrawableChar ic;
					KeyDef kd = keyButtons[i][j].keyDef;
					switch(kd.type)
					{
					// Enter moves the runs from the caret onward into a new line inserted right
					// after the current one, and the caret goes to its start. With the caret
					// already at the end, the new line is empty.
					case KCR:
					{
						TextLine nl= new TextLine();
						if(caretIndex < currentRuns.size())
						{
							List<DrawableChar> list=new ArrayList<DrawableChar>();
							for(int k= caretIndex; k<currentRuns.size(); k++)
							{
								DrawableChar dc=currentRuns.get(k);
								nl.chars.add(dc);
								list.add(dc);
							}
							
							// Moved runs are removed only after the copy loop ends, so the list is
							// not changed while it is being read.
							for(int k=0; k< list.size(); k++)
								currentRuns.remove(list.get(k));
							currentRuns=nl.chars;
							document.lines.add(lineIndex +1, nl);
							lineIndex++;
						}
						else
						{
							document.lines.add(lineIndex +1, nl);
							currentRuns= nl.chars;
							lineIndex++;
						}
						
						caretIndex =0;
						selectMode = false;
						clearSelection();
						rangeActive = false;
						Button b=(Button) findViewById(R.id.select);
						b.setBackgroundResource(R.drawable.select);
					}
						break;
						
					// A space is a run of its own. It copies bold, size and centering from the
					// previous run only inside a line, and it always returns the keyboard to page
					// 0.
					case KSP:
					{
						ic=new DrawableChar();
						ic.chars=" ";
						ic.isCentered= centeredPending;
						ic.fontSize= fontSize;
						if(caretIndex >0 && caretIndex < currentRuns.size())
						{ 
							DrawableChar prev=currentRuns.get(caretIndex-1);
							ic.bold= prev.bold;
							ic.fontSize= prev.fontSize;
							ic.isCentered= prev.isCentered;
						}
						currentRuns.add(caretIndex, ic);
						caretIndex++;
						keyPage =0;
						selectMode = false;
						clearSelection();
						rangeActive = false;
						Button b=(Button) findViewById(R.id.select);
						b.setBackgroundResource(R.drawable.select);
						rebuildKeys();
					}
						break;
					case KCHAR:
					case KNUM:
					{
						// A key's value is placed by the first rule that applies. First, it is
						// appended to the previous run if that run has isPrecMatra set, and the
						// flag then becomes kd.isPrecMatra. Next, it is appended to the previous
						// run if the key is a next matra. Next, it is prepended to the run at the
						// caret if the key is a pre-base matra. Otherwise it starts a new run.
						String kdv = kd.getValue();
						boolean applied = false;
						if(caretIndex > 0)
						{
							ic=currentRuns.get(caretIndex-1);
							if(ic.isPrecMatra)
							{
								// For example, a previous run "k" with isPrecMatra set and key
								// value "a" becomes "ka", and the run's flag then takes the key's
								// isPrecMatra.
								ic.chars=ic.chars+kdv.trim();
								ic.isPrecMatra = kd.isPrecMatra;
								applied = true;
							}
						}
						if(!applied && caretIndex > 0 && kd.isNextMatra)
						{
							ic=currentRuns.get(caretIndex-1);
							ic.chars=ic.chars+kdv.trim();
							ic.isPrecMatra = false;
							ic.isNextMatra = false;
							applied = true;
						}
						try
						{
							if(!applied && kd.isPrecMatra && caretIndex <currentRuns.size())
							{
								ic=currentRuns.get(caretIndex);
								ic.chars=kdv.trim() +ic.chars;
								ic.isPrecMatra = false;
								ic.isNextMatra = false;
								applied = true;
							}
						}
						catch(Exception e)
						{
						}
						   
						if(!applied)
						{
							// A new run takes the pending style (textColor, textBackground,
							// boldPending, fontSize, centeredPending). It copies the previous run's style
							// only when the caret is strictly inside the line, so typing at the
							// end of a line always uses the pending values.
							ic=new DrawableChar();
							ic.chars=kdv.trim();
							ic.isPrecMatra = kd.isPrecMatra;
							ic.isNextMatra = kd.isNextMatra;
							ic.bgColorIndex= textBackground;
							ic.colorIndex= textColor;
							ic.bold= boldPending;
							ic.fontSize= fontSize;
							ic.isCentered= centeredPending;
							if(caretIndex >0 && caretIndex <currentRuns.size())
							{	
								DrawableChar prev=currentRuns.get(caretIndex-1);
								ic.bgColorIndex=prev.bgColorIndex;
								ic.colorIndex= prev.colorIndex;
								ic.bold= prev.bold;
								ic.fontSize= prev.fontSize;
								ic.isCentered= prev.isCentered;
							} 
							// Default-font keys use font index 1 at 70% of the size, for example
							// fontSize 20 gives 14. Small-font keys use the small font at the same 70%.
							if(kd.useDefaultFont)
							{
								ic.useDefaultFont=true;
								ic.fontIndex =1;
								ic.fontSize = fontSize*7/10;
							}
							else if(kd.useSmallFont)
							{
								ic.useSmallFont=true;
								ic.fontSize = fontSize*7/10;
							}
							currentRuns.add(caretIndex, ic);
							caretIndex++;
						}
						// In languageMode 0, a character key returns the keyboard to page 0, while
						// number keys keep the current page.
						if(languageMode ==0)
							if(kd.type != KeyDef.KeyType.KNUM)
							{
								keyPage = 0;
								rebuildKeys();
							}
						selectMode = false;
						clearSelection();
						rangeActive = false;
						Button b=(Button) findViewById(R.id.select);
						b.setBackgroundResource(R.drawable.select);
					}
						break;
						
					case KBS:
					{
						// Without a selection, backspace trims one character from the run before
						// the caret, or removes the run when only one character is left. If the
						// line becomes empty, it is deleted and the caret goes to the end of an
						// earlier or the last line; an empty line is added if none remain.
						if(!rangeActive)
						{
							if(caretIndex >0)
							{
								ic=currentRuns.get(caretIndex-1);
								if(ic.chars.length() >1)
									ic.chars=ic.chars.substring(0, ic.chars.length()-1);
								else
								{
									currentRuns.remove(caretIndex-1);
									caretIndex--;
								}
								if(currentRuns.size() ==0)
								{
									document.lines.remove(document.lines.get(lineIndex));
									if(lineIndex<= document.lines.size() && lineIndex >0)
									{
										lineIndex--;
										caretIndex=document.lines.get(lineIndex).chars.size();
									}
									else if(document.lines.size() >0)
									{
										lineIndex=document.lines.size()-1;
										caretIndex=document.lines.get(lineIndex).chars.size();
									}
									else
									{
										lineIndex=0;
										line =new TextLine();
										document.lines.add(line);
										caretIndex=0;
									}
									currentRuns=document.lines.get(lineIndex).chars;
								}
							}
							else 
							{
								// caret at line start: join this line to the previous one
								if(document.lines.size() >0 && lineIndex > 0)
								{
									// For example, joining "cd" onto "ab" gives "abcd" with the
									// caret at 2, between them.
									line=document.lines.get(lineIndex);
									document.lines.remove(line);
									lineIndex--;
									caretIndex=document.lines.get(lineIndex).chars.size();
									document.lines.get(lineIndex).chars.addAll(line.chars);
									currentRuns=document.lines.get(lineIndex).chars;
								}
							}
						}
						else
						{
							// With a selection, highlighted runs are removed from every line, and
							// lines left empty are dropped. The caret goes to where the selection
							// began, then is clamped so that it still points inside the document.
							if(lineIndex > selectStartLine || (lineIndex == selectStartLine && caretIndex > selectStartRun))
							{
								lineIndex= selectStartLine;
								caretIndex= selectStartRun;
							}
							List<TextLine> list= new ArrayList<TextLine>();
							for(int i2=0; i2< document.lines.size(); i2++)
							{
								line=document.lines.get(i2);
								List<DrawableChar> dcs = new ArrayList<DrawableChar>();
								for(int j2=0; j2<line.chars.size(); j2++)
								{
									ic=line.chars.get(j2);
									if(ic.highlighted)
										dcs.add(ic);
								}
								for(int i3=0; i3< dcs.size(); i3++)
									line.chars.remove(dcs.get(i3));
								if(line.chars.size() ==0)
									list.add(line);
							}
							for(int i2=0; i2< list.size(); i2++)
							{
								document.lines.remove(list.get(i2));
							}
							{
								if(document.lines.size() == 0)
								{
									line =new TextLine();
									document.lines.add(line);
									caretIndex=0;	
									lineIndex=0;
									currentRuns=line.chars;
								}
								else if(lineIndex < document.lines.size())
								{
									// The caret is clamped to its line's new length after the runs
									// are removed.
									if(caretIndex > document.lines.get(lineIndex).chars.size())
										caretIndex=document.lines.get(lineIndex).chars.size();
								}
								else
								{
									lineIndex=document.lines.size()-1;
									caretIndex=document.lines.get(lineIndex).chars.size();
								}
								currentRuns=document.lines.get(lineIndex).chars;
							}
						}
						selectMode = false;
						clearSelection();
						
						rangeActive = false;
						Button b=(Button) findViewById(R.id.select);
						b.setBackgroundResource(R.drawable.select);
					}
						break;
					// The page key toggles between 0 and 1 in mode 1; otherwise it cycles 0, 1, 2
					// and back to 0.
					case KSEL:
					{
						if(languageMode ==1)
						{
							if(keyPage ==0)
								keyPage =1;
							else keyPage = 0;
						}
						else
						if(++keyPage >2)
							keyPage = 0;
						selectMode = false;
						clearSelection();
						rangeActive = false;
						Button b=(Button) findViewById(R.id.select);
						b.setBackgroundResource(R.drawable.select);
						rebuildKeys();
					}	
						break;
					default:
						break;
					}
				
					// Every key path ends in a redraw, and the return stops the search once the
					// key has been found.
					redraw();
					return;
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Rereads the screen and rebuilds the keys from scratch, since key positions are set only
		// on a first build. The toolbars and editor are then resized to match.
		DisplayMetrics m= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		screenHeight=m.heightPixels;
		screenWidth=m.widthPixels;
		keyTypeface = TypefaceTable.typefaces[0];
		clearKeys();
		rebuildKeys();
		layoutFormatButtons();
		layoutToolbar();
		updateLanguageVisibility();
		editorWidth=screenWidth-2*15;
		// Must follow rebuildKeys, which sets keyboardHeight and toolbarHeight.
		editorHeight = screenHeight-keyboardHeight-findViewById(R.id.adView1).getLayoutParams().height-toolbarHeight;
		editor.getLayoutParams().width = editorWidth;
		editor.getLayoutParams().height = editorHeight;
		super.onConfigurationChanged(newConfig);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning false keeps the options menu from being shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Each size item stores sizeLevel and clears the keys so rebuildKeys recomputes heights
		// and positions.
		if(id == R.id.menu_keyboard_large)
		{
			sizeLevel = 3;
			clearKeys();
			rebuildKeys();
			return true;
		}
		if(id == R.id.menu_keyboard_medium)
		{
			sizeLevel = 2;
			clearKeys();
			rebuildKeys();
			return true;
		}
		if(id == R.id.menu_keyboard_normal)
		{
			sizeLevel = 0;
			clearKeys();
			rebuildKeys();
			return true;
		}
		if(id == R.id.menu_keyboard_small)
		{
			sizeLevel = 1;
			clearKeys();
			rebuildKeys();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Rereads the screen and fonts, relabels the keys, lays out both toolbar pages and
		// redraws. Unlike onConfigurationChanged it does not clear the keys, so existing key
		// positions and heights are kept.
		super.onResume();
		DisplayMetrics m= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(m);
		screenHeight=m.heightPixels;
		screenWidth=m.widthPixels;
		TypefaceTable.load(this);
		keyTypeface = TypefaceTable.typefaces[0];
		rebuildKeys();
		layoutFormatButtons();
		layoutToolbar();
		updateLanguageVisibility();
		redraw();
	}
    
	/**
	 * A share click handler. It disables its button, and shareImage re-enables it on both success
	 * and failure.
	 */
	class ShareClickListener implements View.OnClickListener 
	{
		Activity activity;
		Button v;
		ShareClickListener(Activity activity, Button v)
		{
			this.activity=activity;
			this.v=v;
		}

		@Override
		public void onClick(View source)
		{
			v.setClickable(false);
			shareImage(v, true);
		}
	}
    	
	void zoomOut()
	{
		changeFontSize(false);
	}
    
	/**
	 * Removing the views and nulling [0][0] makes the next rebuildKeys create and place new
	 * buttons.
	 */
	void clearKeys()
	{
		keyPanel.removeAllViews();
		keyButtons[0][0] = null;
	}
    
	/**
	 * From languageMode 2 up, the top two key rows are hidden; below that they are shown. Null
	 * slots are skipped when keys have not been built.
	 */
	void updateLanguageVisibility()
	{
		if(languageMode <2)
		{
			for(int i = 0; i<2; i++)
				for(int j =0; j<9; j++)
					if(keyButtons[i][j] !=null) 
						keyButtons[i][j].setVisibility(View.VISIBLE);
		}
		else
		{
			for(int i = 0; i<2; i++)
				for(int j =0; j<9; j++)
					if(keyButtons[i][j] !=null)
						keyButtons[i][j].setVisibility(View.GONE);
		}
	}
 
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) 
	{
		// For code 201, any one granted storage permission counts as success. Only a toast is
		// shown, so the user repeats the action.
		switch (permsRequestCode)
		{
			case 201:
				if (grantResults.length > 2 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED|| grantResults[2] == PackageManager.PERMISSION_GRANTED))
				{
					try{
						Toast.makeText(this, "Permission Granted. You can re-attempt now", Toast.LENGTH_LONG).show();
					}catch(Throwable e)
					{}
				}
				else 
				{
					Toast.makeText(this, "Permission Not Granted.", Toast.LENGTH_LONG).show();
				}
			default :
				break;
		}   
	}    

	/**
	 * Resets the grid to palette colors and attaches the shared colorPanel to a new dialog placed
	 * at the left edge, 15% down. Only the row that fits the current target is shown.
	 */
	void showColorDialog()
	{
		colorMode =0;
		for(int i=0; i<rows;i++  )
		{
			for(int j =0; j<columns; j++)
			{
				int index=j+ i*columns;
				Button bs = colorButtons[i][j]; 
				if(index ==0)
				{
					bs.setBackgroundColor(Color.argb(0, 204,204,204));
					bs.setText("No\nColor");
					bs.setPadding(0, 0, 0, 0);
				}
				else if(index ==1)
				{
					bs.setBackgroundColor(Color.argb(0, 204,204,204));
					bs.setText("White");
					bs.setPadding(0, 0, 0, 0);
				}
				else	
				{
					int col[] = ColorPalette.rgbTable[index];
					bs.setBackgroundColor(Color.argb(255, col[0],col[1],col[2]));
				}
			}
		}
 
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
 
		// colorPanel may still belong to the previous dialog, and a view that has a parent cannot
		// be added again, so it is detached first.
		if(colorPanel.getParent() !=null)
			((ViewGroup)colorPanel.getParent()).removeView(colorPanel); 
		builder.setView(colorPanel);
		colorDialog= builder.create();
		colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = colorDialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = 0;
		lp.y = screenHeight* 15/100;
		lp.height = screenHeight;
		lp.width = screenWidth*8/10;
		// Text targets show the style row, with Bold or Normal marked from isBoldSelected. Only
		// the text background target offers the No Color cell.
		if(colorTarget== ColorTarget.TEXTFG)
		{
			colorButtons[0][0].setVisibility(View.GONE);
			colorTabs.setVisibility(LinearLayout.GONE);
			textStyleTabs.setVisibility(LinearLayout.VISIBLE);
			if(isBoldSelected())
			{
				boldButton.setBackgroundColor(Color.GRAY);
				normalButton.setBackgroundColor(Color.WHITE);
			}
			else
			{
				boldButton.setBackgroundColor(Color.WHITE);
				normalButton.setBackgroundColor(Color.GRAY);
			}
		}
		if(colorTarget== ColorTarget.BG)
		{
			colorButtons[0][0].setVisibility(View.GONE); 
			colorTabs.setVisibility(LinearLayout.VISIBLE);
			textStyleTabs.setVisibility(LinearLayout.GONE);
		}
		if(colorTarget== ColorTarget.TEXTBG)
		{
			colorButtons[0][0].setVisibility(View.VISIBLE);
			colorTabs.setVisibility(LinearLayout.GONE);
			textStyleTabs.setVisibility(LinearLayout.VISIBLE);
			if(isBoldSelected())
			{
				boldButton.setBackgroundColor(Color.GRAY);
				normalButton.setBackgroundColor(Color.WHITE);
			}
			else
			{
				boldButton.setBackgroundColor(Color.WHITE);
				normalButton.setBackgroundColor(Color.GRAY);
			}
		}
		colorDialog.show();
	}
 
	public void showPermissionDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Permission Needed");
		builder.setMessage("This application needs  permission to storage to read image files. Press OK and grant permission.");
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ActivityCompat.requestPermissions(AdvancedKeyboardActivity.this, storagePermissions, 201);
					}
				});
    
		builder.create().show();
	}
  
	void showImageDialog()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
 
		// Detached from any earlier dialog for the same reason as colorPanel.
		if(imagePanel.getParent() !=null )
		{
			((ViewGroup)imagePanel.getParent()).removeView(imagePanel);
		}
 
		builder.setView(imagePanel);
 
		imageDialog= builder.create();
		imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = imageDialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = 0;
		lp.y = screenHeight* 15/100;
		lp.height = screenHeight;
		lp.width = screenWidth*8/10;
		imageDialog.show();
	}
 
	public void handleAnswerBodyClick(View v) {
	}
 
	/**
	 * Measuring comes before invalidate so the next draw uses the current layout.
	 */
	void redraw()
	{
		document.measure(paint, this);
		editor.invalidate();
	}
 
	/**
	 * Mirrors where bold would apply: the pending flag at line end, or the run at the caret. With
	 * a selection it reports the first run of the first nonempty line in the document.
	 */
	boolean isBoldSelected()
	{
		if(!rangeActive)
		{
			if(caretIndex >= currentRuns.size())
				return boldPending ;
			else
				return  currentRuns.get(caretIndex).bold ;
		}
		else
		{
			for(int i2=0; i2<document.lines.size(); i2++)
			{
				TextLine line=document.lines.get(i2);
				if(line.chars.size() >0)
					return line.chars.get(0).bold;
			}
		}
		return false; 
	}
 
	/**
	 * Writes the text to internal storage under saveName, then renders the document to a PNG in
	 * scriptpad/images under the app's external files folder. The text record is version 1,
	 * fontSize, textColor, textBackground, backgroundIndex, then document.serialize(), each
	 * followed by a NUL character.
	 */
	void saveImage(Button v, boolean toShare)
	{
		if ( ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED 
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
		{
			showPermissionDialog();
			return ;
		}
		File dir = getExternalFilesDir(null);
		File imageDir=new File(dir.getAbsolutePath() +"/scriptpad/images");
		imageDir.mkdirs();
        
		// The name is the time of the first save in dd-MM-yyyy-HH-mm-ss form and stays fixed while
		// imageFileName is set.
		if(dateFormat ==null)
			dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");

		if(imageFileName ==null)
			imageFileName = dateFormat.format(new Date())+".png";

		imageFile = new File(imageDir, imageFileName);
     
		try 
		{
			StringBuffer stringBuffer=new StringBuffer();
			stringBuffer.append("1\0");//version
			stringBuffer.append(""+fontSize);
			stringBuffer.append("\0");
			stringBuffer.append(""+textColor);
			stringBuffer.append("\0");
			stringBuffer.append(""+textBackground); 
			stringBuffer.append("\0");
			stringBuffer.append(""+backgroundIndex);
			stringBuffer.append("\0");
			stringBuffer.append(document.serialize());
			stringBuffer.append("\0");
			if(saveName ==null)
				saveName= "NEW"+Long.toString(System.currentTimeMillis());
			File fi=new File(getFilesDir(), saveName);
			{
				FileOutputStream fs = new FileOutputStream(fi);
				fs.write(stringBuffer.toString().getBytes());
				fs.flush();
				fs.close();
			}
        
			try
			{
				FileOutputStream out= new FileOutputStream(imageFile);
	 
				// Width is the larger of the widest line and the editor width, plus 20 px of
				// padding. Height is the document height, raised to the background image's height
				// when that is taller; maxWidth 800 with editor 1050 gives 1070.
				int w=document.maxWidth;
				int h= document.totalHeight;
				if(w < editorWidth)
					w= editorWidth;
				int padding=20;
				w +=padding;
				 
				if(editor.backgroundImage !=null && editor.backgroundImage.getHeight() > h )
					h = editor.backgroundImage.getHeight();

				Bitmap bitmap= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				if(editor.backgroundImage ==null)
				{
					// Gradient asset numbers start at 1, so background 56 reads xml/g1.xml.
					if(backgroundIndex >=56)
					{
						try
						{
							Paint paint= new Paint(); 
							paint.setShader(loadGradient(backgroundIndex-56+1, this, w, h));
							canvas.drawRect(0, 0, w, h, paint);
						}catch(Exception e){}
					}
					else
					{
						Paint paint= new Paint(); 
						paint.setColor(Color.argb(255, ColorPalette.rgbTable[backgroundIndex][0],
								ColorPalette.rgbTable[backgroundIndex][1], ColorPalette.rgbTable[backgroundIndex][2]));
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(0, 0, w, h, paint);
					}
				}
				else
				{
					// With a picked image, the canvas is filled white before the lines are drawn.
					Paint paint= new Paint(); 
					paint.setColor(Color.argb(255, 255,255,255));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(0, 0, w,h, paint);
				}
				// Text is shifted right by the padding and drawn with the same drawLines call that
				// shareImage uses.
				canvas.translate(padding, 0);
				editor.drawLines(canvas, false);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				
				out.close();
				// Scanning adds the PNG to the media store as image/png.
				MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, null);
				Toast.makeText(this, "Saved.\nFile: "+imageFileName+"\nFolder: scriptpad/images", Toast.LENGTH_LONG).show();	 
			}
			catch(Throwable t)
			{
				// Catching Throwable also covers out-of-memory while building the bitmap. The text
				// file is already written at this point.
				AlertDialog.Builder ab=new AlertDialog.Builder(this);
				ab.setTitle("Text Saved but could not save image for sharing. Open last saved and try writing smaller message.");
				ab.setPositiveButton("OK", null);
				ab.show();
			}
			v.setClickable(true);
		}
		catch(Exception e3)
		{
			Toast.makeText(this, "Failed to save file.",Toast.LENGTH_LONG).show();
			v.setClickable(true);
		}  
	}
 
	// marks the characters between the selection anchor and the caret as highlighted
	protected void updateSelection() 
	{
		for(int i=0; i<document.lines.size(); i++)
		{
			TextLine line=document.lines.get(i);
			// Off the caret's line the end is the line length, and off the anchor's line the start
			// is 0, so middle lines are highlighted whole.
			int caret=line.chars.size();
			if(i==lineIndex)
				caret=caretIndex;
			int start2;
			if(i==selectStartLine)
				start2= selectStartRun;
			else 
				start2= 0;
			boolean include=true;
			// Lines outside the span between the anchor line and the caret line are excluded, in
			// either direction.
			if(lineIndex>=selectStartLine)
			{
				if(i<selectStartLine || i>lineIndex)
					include=false;
			}
			else
			{
				if(i>selectStartLine || i<lineIndex)
					include=false;
			}
		
			// On a one-line selection the ends are put in order, so selecting leftward from run 5
			// to run 2 highlights runs 2, 3 and 4.
			if(lineIndex==selectStartLine)
			{
				caret=caretIndex;
				start2= selectStartRun;
				if(caret<start2)
				{
					int temp=caret;
					caret=start2;
					start2=temp;
				}
			}
		
			for(int j=0; j< line.chars.size(); j++)
			{
				if(j >= start2 && j < caret && include)
					line.chars.get(j).highlighted=true;
				else 
					line.chars.get(j).highlighted=false;
			}
		}
	}
 
	/**
	 * Without a selection, the size steps by 4 with a minimum of 10 on decrease and is applied to
	 * every run of the current line. Default-font and small-font runs get 70%, for example 24
	 * gives 16. With a selection, each highlighted run changes by 4, or by 6 for default-font and
	 * small-font runs.
	 */
	void changeFontSize(boolean up)
	{
		if(!rangeActive)
		{
			if(up)
				fontSize+=4;
			else
			{
				fontSize-=4; 
				if(fontSize<10)
					fontSize=10;
			}
			for(int i=0; i< document.lines.size(); i++)
			{
				TextLine line=document.lines.get(i);
				// The current line is found by comparing its chars list with currentRuns by
				// identity.
				if(line.chars == currentRuns)
					line.textSize= fontSize;
			}
			for(int i=0; i< currentRuns.size(); i++)
			{
				currentRuns.get(i).fontSize = fontSize;
				if(currentRuns.get(i).useDefaultFont )
				{
					currentRuns.get(i).fontIndex = 1;
					currentRuns.get(i).fontSize = fontSize*7/10;
				}
				else if(currentRuns.get(i).useSmallFont )
				{
					currentRuns.get(i).fontSize = fontSize*7/10;
				}
			}  
		}
		else
		{
			for(int i2=0; i2< document.lines.size(); i2++)
			{
				TextLine line=document.lines.get(i2);
				for(int j2=0; j2<line.chars.size(); j2++)
				{
					DrawableChar ic=line.chars.get(j2);
					if(ic.highlighted)
					{ 
						// For example, a highlighted default-font run of size 14 becomes 20 on
						// increase and 8 on decrease.
						if(up)
						{
							ic.fontSize=ic.fontSize+4;
							if(ic.useDefaultFont )
							{
								ic.fontIndex = 1;
								ic.fontSize = ic.fontSize+2;
							}
							else if(ic.useSmallFont )
							{
								ic.fontSize = ic.fontSize+2;
							}
						} 
						else
						{
							ic.fontSize=ic.fontSize-4;
							if(ic.useDefaultFont )
							{
								ic.fontIndex = 1;
								ic.fontSize = ic.fontSize-2;
							}
							else if(ic.useSmallFont )
							{
								ic.fontSize = ic.fontSize-2;
							}
						} 
					}
				}
			}
		}
		refresh(false);
	}

	/**
	 * The flag is not read; the call is only a redraw.
	 */
	void refresh(boolean ok)
	{
		redraw();
	}

	/**
	 * Places the navigation page of the toolbar: back, center, left-align, left, select, right,
	 * language and image buttons. Each is a square of screen width/9, capped at the toolbar
	 * height, and the page shows only when toolbarPage is 1.
	 */
	void layoutToolbar()
	{
		RelativeLayout.LayoutParams lp;
		lp = (RelativeLayout.LayoutParams) buttonPanel.getLayoutParams();
		lp.width = screenWidth;
		lp.height = toolbarHeight;
		lp.topMargin = screenHeight -toolbarHeight;
		lp.leftMargin = 0;
		final int h=toolbarHeight;
		int h2=screenWidth/9;
		if(h2> h)
			h2=h;
		// Squares are centered vertically, and the width left over is split into eight gaps, with
		// half a gap before the first. For width 1080 and toolbar 160, squares are 120 px, gaps 15
		// px, and the first starts at x=7.
		int keyGapVe = ((toolbarHeight -h2)/(2));
		int keyGapHo = ((lp.width -h2*8)/(8));
		int py=keyGapVe;
		int px=keyGapHo/2;
		int vis= View.VISIBLE;
		if(toolbarPage ==0)
			vis= View.GONE;
		Button prevMenu= (Button)findViewById(R.id.prevmenu);
		Button left= ((Button) findViewById(R.id.left));
		Button alignCenter= ((Button) findViewById(R.id.align));
		Button alignLeft= ((Button) findViewById(R.id.alignleft));
		Button langButton= ((Button) findViewById(R.id.lang));
		Button right= ((Button) findViewById(R.id.right));
		Button selectButton= ((Button)findViewById(R.id.select));
		Button smiley=((Button) findViewById(R.id.smiley));
		prevMenu.setVisibility(vis);
		left.setVisibility(vis);
		alignCenter.setVisibility(vis);
		alignLeft.setVisibility(vis);
		langButton.setVisibility(vis);
		right.setVisibility(vis);
		selectButton.setVisibility(vis);
		smiley.setVisibility(vis);
		prevMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				toolbarPage =0;
				layoutFormatButtons();
				layoutToolbar();
			}
		});
		RelativeLayout.LayoutParams alpf = (RelativeLayout.LayoutParams) prevMenu.getLayoutParams();
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		alpf = (RelativeLayout.LayoutParams) alignCenter.getLayoutParams();
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		alignCenter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// Centering is stored per line, and offsetAt reads it to adjust tap positions.
					document.lines.get(lineIndex).centered=1;
					redraw();
				}catch(Throwable t){}
			}
		});
		
		alpf = (RelativeLayout.LayoutParams) alignLeft.getLayoutParams();
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		alignLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					document.lines.get(lineIndex).centered=0;
					redraw();
				}catch(Throwable t){}
			}
		});
		
		alpf = (RelativeLayout.LayoutParams) left.getLayoutParams();
		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Outside select mode, left moves back one run and wraps to the end of the
				// previous line at line start. In select mode it first anchors at the caret and
				// then moves back only within the line.
				if(!selectMode)
				{
					if(caretIndex >0)
						caretIndex--;
					else 
					{
						if(lineIndex>0)
						{
							lineIndex--;
							currentRuns=document.lines.get(lineIndex).chars;
							caretIndex=currentRuns.size();
						}
					}
					redraw();
				}
				else
				{
					if(!rangeActive)
					{
						selectStartRun= caretIndex;
						rangeActive=true;
						selectStartLine= lineIndex;
					}
					if(caretIndex >0)
						caretIndex--;
					updateSelection();
					redraw();
				}
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;

		alpf = (RelativeLayout.LayoutParams) selectButton.getLayoutParams();
		selectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Turning select mode off also drops any highlight.
				if(!selectMode)
				{
					selectMode = true;
					selectButton.setBackgroundResource(R.drawable.selecton);
				}
				else
				{
					selectMode = false;
					clearSelection();
					rangeActive = false;
					selectButton.setBackgroundResource(R.drawable.select);
				}
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) right.getLayoutParams();
		right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Right stops at the line end and never moves to the next line. In select mode it
				// anchors first, like left.
				if(!selectMode)
				{
					if(caretIndex < currentRuns.size())
						caretIndex++;
					redraw();
				}
				else
				{
					if(!rangeActive)
					{
						selectStartRun= caretIndex;
						selectStartLine= lineIndex;
						rangeActive=true;
					}
					if(caretIndex < currentRuns.size())
						caretIndex++;
					updateSelection();
					redraw();
				}
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) langButton.getLayoutParams();
		langButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Toggles between modes 0 and 1, so a mode above 1 also becomes 1. keyPage is
				// limited to 0 or 1 because the page key cycles only those two pages in mode 1.
				if(languageMode ==1)
				{
					languageMode =0;
					langButton.setBackgroundResource(R.drawable.langeng);
					updateLanguageVisibility();
				}
				else 
				{
					languageMode =1;
					if(keyPage >1)
						keyPage =0;
					langButton.setBackgroundResource(R.drawable.langhindi);
					updateLanguageVisibility();
				}
				rebuildKeys();
			}
		});
		if(languageMode ==1)
		{
			langButton.setBackgroundResource(R.drawable.langhindi);
		}
		else 
		{
			langButton.setBackgroundResource(R.drawable.langeng);
		}
	
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) smiley.getLayoutParams();
		smiley.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				showImageDialog(); 
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
	}
 
	/**
	 * Places the format page of the toolbar: text background, text color, background, smaller,
	 * larger, save, share and next-page buttons. It uses the same square size and gaps as
	 * layoutToolbar and is hidden when toolbarPage is 1.
	 */
	void layoutFormatButtons()
	{
		RelativeLayout.LayoutParams lp;
		lp = (RelativeLayout.LayoutParams) buttonPanel.getLayoutParams();
		lp.width = screenWidth;
		lp.height = toolbarHeight;
		lp.topMargin = screenHeight -toolbarHeight;
		lp.leftMargin = 0;
		final int h=toolbarHeight;
		int h2=screenWidth/9;
		if(h2> h)
			h2=h;
		int keyGapVe = ((toolbarHeight -h2)/(2));
		int keyGapHo = ((lp.width -h2*8)/(8));
		int py=keyGapVe;
		int px=keyGapHo/2;
		int vis= View.VISIBLE;
		if(toolbarPage ==1)
			vis= View.GONE;
		Button fontBackground=((Button)findViewById(R.id.fontbackground));
		Button fontColor= ((Button) findViewById(R.id.fontcolor));
		Button fontDec= ((Button) findViewById(R.id.fontdec));
		Button fontInc= ((Button) findViewById(R.id.fontinc));
		Button bkgColor= ((Button) findViewById(R.id.bkgcolor));
		Button save= ((Button)findViewById(R.id.save));
		Button share=((Button) findViewById(R.id.share));
		Button nextMenu=((Button) findViewById(R.id.nextmenu));
		fontColor.setVisibility(vis);
		fontBackground.setVisibility(vis);
		fontDec.setVisibility(vis);
		fontInc.setVisibility(vis);
		bkgColor.setVisibility(vis);
		save.setVisibility(vis);
		share.setVisibility(vis);
		nextMenu.setVisibility(vis);
		RelativeLayout.LayoutParams alpf = (RelativeLayout.LayoutParams) fontBackground.getLayoutParams();
		fontBackground.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				colorTarget=ColorTarget.TEXTBG;
				showColorDialog();
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		fontColor.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				colorTarget=ColorTarget.TEXTFG;
				showColorDialog();
			}
		});
		alpf = (RelativeLayout.LayoutParams) fontColor.getLayoutParams();
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) bkgColor.getLayoutParams();
		bkgColor.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				colorTarget=ColorTarget.BG;
				showColorDialog();
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) fontDec.getLayoutParams();
		fontDec.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				zoomOut();
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) fontInc.getLayoutParams();
		fontInc.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				zoomIn();
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;

		alpf = (RelativeLayout.LayoutParams) save.getLayoutParams();
		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NewShareActivity.shareBitmap=null;
				saveImage(save, false);
			}
		});
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;

		alpf = (RelativeLayout.LayoutParams) share.getLayoutParams();
		// Share is handled by a ResizeClickListener built from this activity and the share button.
		share.setOnClickListener(new ResizeClickListener(this, this, share));
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		px +=h2+keyGapHo;
		
		alpf = (RelativeLayout.LayoutParams) nextMenu.getLayoutParams();
		alpf.height = h2;
		alpf.width = h2;
		alpf.leftMargin = px;
		alpf.topMargin = py;
		
		nextMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Both page layouts are rerun so each one updates the visibility of its own
				// buttons.
				toolbarPage =1;
				layoutFormatButtons();
				layoutToolbar();
			}
		});
	}

	public int lineAt(float y)
	{
		y=y+editor.scrollOffset;
		int lineTop=0;
		for (int i = 0; i < document.lines.size(); i++) 
		{
			TextBox box=document.lines.get(i).lineBox;
			int lineHeight=(int)(box.top+box.bottom);
			if(y >= lineTop && y <lineTop+lineHeight)
			{
				return i;
			}
			lineTop+=lineHeight;
		}
		return -1;
	}

	/**
	 * A tap ends any selection and picks the line under y, or the last line when the tap is below
	 * the text. It then moves the caret to the run under x.
	 */
	public void onEditorTap(EditorLines editor2, float x, float y)
	{
		clearSelection();
		rangeActive = false;
		int res= lineAt(y);
		if(res ==-1) 
			res = document.lines.size() -1;
		TextLine line=document.lines.get(res);
		int k= offsetAt(x, res, y+editor.scrollOffset);
		this.lineIndex = res;
		caretIndex = k;
		currentRuns= line.chars;
		redraw();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		popupKey.setVisibility(View.GONE);
		if(event.getAction() ==MotionEvent.ACTION_DOWN)
			for(int i =0; i< keyButtons.length; i ++) 
			{
				for(int j =0; j< keyButtons[i].length; j ++) 
				{
					if(keyButtons[i][j] == v)
					{
						KeyButton key=keyButtons[i][j];
						RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) key.getLayoutParams();
						RelativeLayout.LayoutParams popupParams=(RelativeLayout.LayoutParams) popupKey.getLayoutParams();
						popupKey.setText(key.getText());
						popupKey.setTypeface(keyTypeface);
						// The preview is twice the key's height at the same aspect ratio,
						// bottom-aligned with the text panel and shifted left to stay on screen. A
						// key 150 wide and 120 tall gives a preview 300 wide and 240 tall.
						popupParams.height = 2* lp.height;
						popupParams.width = popupParams.height*lp.width/lp.height;
						popupParams.topMargin = textPanel.getLayoutParams().height- popupParams.height;
						popupParams.leftMargin =lp.leftMargin;
						
						popupKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupParams.height*9/10);
						KeyDef kd = key.keyDef;
						if(kd.useDefaultFont)
						{
							popupKey.setTypeface(TypefaceTable.typefaces[1]);
							popupKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupParams.height*5/10);
						}
						else if(kd.useSmallFont)
						{
							popupKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupParams.height*6/10);
						}
						if(popupParams.leftMargin + popupParams.width >screenWidth)
							popupParams.leftMargin=  screenWidth - popupParams.width;
						popupKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupParams.height*4/5);
						popupKey.setVisibility(View.VISIBLE);
					}
				}
			}
		return false;
	}

	/**
	 * This returns the run index under (x, y) within line lineNo, and the caret goes before that run.
	 * y is made relative to the line by subtracting the heights (top + bottom) of all earlier
	 * lines.
	 */
	public int offsetAt(float x, int lineNo, float y) 
	{
		TextLine line=document.lines.get(lineNo);
		int yp=0;
		for(int i=0; i<lineNo; i++)
		{	
			TextBox temp=document.lines.get(i).lineBox;
			yp+=(temp.top+temp.bottom);
		}
		if(line.centered == 1)
		{
			if(line.lineBox.width < editorWidth-15)
			{
				x-=(editorWidth-line.lineBox.width)/2f;
			}
		}
		y=y-yp;
		int segs=-1;
		float ys=0;
		// Segments are the line's wrapped rows stacked by top plus bottom. A y beyond all of them
		// selects the last segment.
		for(int i=0; i< line.segments.size(); i++)
		{
			TextBox tb=line.segments.get(i);
		
			if(y >ys && y <= ys+tb.top+tb.bottom)
			{
				segs=i;
			}
			ys+=tb.top+tb.bottom;
		}
		if(segs ==-1)
			segs=line.segments.size()-1;
		// Segment s runs from breakIndexes[s-1], or 0 for the first segment, up to
		// breakIndexes[s].
		int start=0;
		if(segs !=0 )
			start=line.breakIndexes.get(segs-1);
		int x2=0;
		int k=-1;
		// x is matched against cumulative run widths; for widths 30 and 40, x=50 lands in the
		// second run.
		for(int j=start; j< line.breakIndexes.get(segs); j++)
		{	
			DrawableChar ic=line.chars.get(j);
			if(x>=x2 && x< x2+ic.metrics.width) 
			{
				k=j;
				break;
			}
			x2+=ic.metrics.width;			
		}
		
		// When x is past every run in the segment, the result is the segment's end,
		// breakIndexes[segs], clamped to 0..chars.size().
		if(k==-1)
		{
			k= line.breakIndexes.get(segs);
			if(k< 0)
				k=0;
			if(k > line.chars.size())
				k=line.chars.size();
		}
		return k;
	}

	/**
	 * Reads colors from asset xml/g<grad>.xml. It scans for lines that start with startColor or
	 * endColor and takes the 8 characters beginning 3 past the attribute name as an ARGB hex
	 * value. The result is white to black if the asset is missing, and the gradient runs
	 * diagonally across w by h.
	 */
	static LinearGradient loadGradient(int grad, Context context, float w, float h)
	{
		long color[]=new long[2];
		color[1]=0xff000000;
		color[0]=0xffffffff;
	   
		try
		{ 
			String filePath="xml/g"+grad+".xml";
			InputStream stream= context.getAssets().open(filePath);
			byte fi[]=new byte[stream.available()];
			stream.read(fi);
			stream.close();
			String str=new String(fi);
			String[] split = str.split("\n");
		 
			for(int i=0; i< split.length; i++)
			{
				if(split[i].startsWith("android:startColor"))
				{
					String col=split[i].substring("android:startColor".length()+3, "android:startColor".length()+11);
					color[0] = Long.decode("0x"+col);
				}
				if(split[i].startsWith("android:endColor"))
				{
					String col=split[i].substring("android:endColor".length()+3, "android:endColor".length()+11);
					color[1] = Long.decode("0x"+col);
					break;	
				}
			}
		} catch(IOException ex)
		{
		}
		// Long.decode accepts values above Integer.MAX_VALUE, and the cast to int keeps their 32
		// ARGB bits.
		return new LinearGradient(0f, 0f, w, h, (int)color[0],
				(int)color[1], Shader.TileMode.CLAMP);
	}

	/**
	 * The answer to ResizeClickListener's prompt: shares the taller image for a short text when
	 * resize is set, else the plain one.
	 */
	void setResize(Button v, boolean resize)
	{
		shareImage(v, resize);
	}

	/**
	 * Renders the same PNG as saveImage but writes no text file. It then passes the bitmap, path
	 * and flag to NewShareActivity through static fields before starting it.
	 */
	void shareImage(Button v, boolean forShare)
	{
		File dir = getExternalFilesDir(null);
		File imageDir=new File(dir.getAbsolutePath() +"/scriptpad/images");
		imageDir.mkdirs();
	         
		if(dateFormat ==null)
			dateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");

		if(imageFileName ==null)
			imageFileName = dateFormat.format(new Date())+".png";

		imageFile = new File(imageDir, imageFileName);
	     
		try
		{
			FileOutputStream out= new FileOutputStream(imageFile);
			int padding=20;
			int w=document.maxWidth;
			if(w < editorWidth)
				w= editorWidth;
			w +=padding;
			int h= document.totalHeight;
			// short texts are shared on a taller canvas and drawn vertically centered
			boolean centerVertically=false;
			if(forShare && document.totalHeight < (w/2) && editor.backgroundImage ==null)
			{  
				// For width 1070 and text 300 tall, the canvas becomes 535 tall and the text is
				// moved down 117.
				h= w/2; 
				centerVertically=true;
			}
			if(editor.backgroundImage !=null && editor.backgroundImage.getHeight() > h )
				h = editor.backgroundImage.getHeight();
			Bitmap bitmap= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			if(editor.backgroundImage ==null)
			{
				if(backgroundIndex >=56)
				{
					try
					{
						Paint paint= new Paint(); 
						paint.setShader(loadGradient(backgroundIndex-56+1, this, w, h));
						canvas.drawRect(0, 0, w, h, paint);
					}catch(Exception e){}
				}
				else
				{
					Paint paint= new Paint(); 
					paint.setColor(Color.argb(255,ColorPalette.rgbTable[backgroundIndex][0],
							ColorPalette.rgbTable[backgroundIndex][1], ColorPalette.rgbTable[backgroundIndex][2]));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(0, 0, w, h, paint);
				}
			}
			else
			{
				Paint paint= new Paint(); 
				paint.setColor(Color.argb(255, 255,255,255));
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, w,h, paint);
			}
			canvas.translate(padding, 0);
			if(centerVertically)
				canvas.translate(0, (h - document.totalHeight)/2);
			editor.drawLines(canvas, false);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				
			out.close();
				
			NewShareActivity.shareBitmap=bitmap;
			File att=new File(getExternalFilesDir(null) +"/scriptpad/images/");
			att.mkdirs();
			NewShareActivity.imagePath=getExternalFilesDir(null) +"/scriptpad/images/"+imageFileName;
			NewShareActivity.imageFile=imageFile;
			NewShareActivity.forShare=forShare;
			startActivity(new Intent(this, NewShareActivity.class));
			v.setClickable(true);
		}
		catch(Exception ex)
		{
			Toast.makeText(this, "Failed to save file for sharing.", Toast.LENGTH_LONG).show();
			v.setClickable(true);
		}		
	}

	/**
	 * Maps two view points to (line, run) pairs, with the first as the anchor and the second as
	 * the caret, then marks the highlights. Negative coordinates clamp to 0, and a point below the
	 * text returns without selecting anything.
	 */
	public void selectRange(int startX, int startY, int endX, int endY) 
	{
		clearSelection();
		if(startX <0) startX=0;
		if(endY <0) endY=0;
		if(startY <0) startY=0;
		if(endX <0) endX=0;	
		int res= lineAt(startY);
		if(res ==-1) 
			return;

		int res2= lineAt(endY);
		if(res2 ==-1) 
			return;
		float startOffsetY=startY+editor.scrollOffset;
		float endOffsetY=endY+editor.scrollOffset;
		int k= offsetAt(startX, res, startOffsetY);
		if(k ==-1) 
			return;
		int k2= offsetAt(endX, res2, endOffsetY);
		if(k2 ==-1) 
			return;
		selectStartLine=res;
		selectStartRun=k; 	 
		this.lineIndex = res2;			
		caretIndex = k2;
		currentRuns= document.lines.get(res2).chars;
		rangeActive=true;
		updateSelection();
		redraw();
	}

	/**
	 * Does nothing when no range is active, and it leaves rangeActive unchanged, so callers reset
	 * that flag themselves.
	 */
	void clearSelection()
	{
		if(!rangeActive)
			return;
		for(int i=0; i<document.lines.size(); i++)
		{
			TextLine line=document.lines.get(i);
			for(int j=0; j< line.chars.size(); j++)
			{
				line.chars.get(j).highlighted=false;
			}
		}
		redraw();
	}

	/**
	 * Decodes the image sampled against the editor width, scales it to exactly that width, and
	 * sets it as the editor background over white. A 2100 px wide decode with a 1050 px editor
	 * gives scale 0.5.
	 */
	void loadImageFromPath(String path)
	{
		Bitmap picked= BitmapLoader.decodeSampled(path, editorWidth);
		EditorLines lines=(EditorLines) findViewById(R.id.textdata);
	
		float scale=editorWidth*1f/picked.getWidth();
		Toast.makeText(this, "WW= "+picked.getWidth() +" HH="+picked.getHeight()+" KBW="+editorWidth+" SC "+scale, Toast.LENGTH_LONG).show();
		// DENSITY_NONE keeps the platform from rescaling the bitmap for screen density when it is
		// drawn.
		picked.setDensity(Bitmap.DENSITY_NONE);
		pickedBitmap=scaleBitmap(picked, scale);
		pickedBitmap.setDensity(Bitmap.DENSITY_NONE);
		lines.backgroundImage=pickedBitmap;
		lines.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Returns a new bitmap scaled uniformly without filtering; a 2000 by 1000 bitmap at 0.5 gives
	 * 1000 by 500.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) 
	{
		int wid=bitmap.getWidth();
		int hei=bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, wid, hei, matrix, false);
	}
}
