/*
 * Home screen: lays out a logo, a keyboard-size label and four buttons in a centered column scaled
 * to the screen, loads ads and runs the consent flow. layoutViews rebuilds the column from
 * onCreate, onResume and onConfigurationChanged, each time after refreshing the screen size. The
 * size label cycles keyboardSize through 0 to 3 and stores it in keyFile as decimal text, the same
 * form ListActivity.loadKeySize reads. One button scans the files directory for saved records,
 * parses them into ParaItem objects, sorts them with NewestFirst and hands them to NewListActivity
 * through its static list. An exit interstitial is preloaded here and shown on back press.
 */
package com.evvalio.oriya;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MainActivity extends Activity implements OnClickListener{

	@Override
	public void onClick(View v) {
	}

	private int screenWidth, screenHeight;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);
	private ImageView logoImage;
	private boolean showHelp;
	/**
	 * Exit interstitial preloaded in onCreate; its done callback finishes the activity.
	 */
	private InterstitialBuilder exitAd;
	private ConsentForm consentForm;
	private ConsentInformation consentInfo;
	
	/**
	 * Size level 0 to 3, labelled DEFAULT, SMALL, MEDIUM and LARGE by updateSizeLabel.
	 */
	int keyboardSize = 0;

	  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.layout_main);
        
        InterstitialBuilder exitAd = InterstitialBuilder.create();
        exitAd.setAdId(AdId.EXIT);
        exitAd.setOnDoneCallback(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        });
        // Preloading here lets the ad be ready when the back button is pressed.
        exitAd.preload(this);
        this.exitAd = exitAd;
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
	    
	    KeyboardActivity.customTypeface = Typeface.createFromAsset(getAssets(),"fonts/k010.ttf");
        // Runs after the typeface and screen size are set, since the layout math reads screenWidth
        // and screenHeight.
        layoutViews();
        
        
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        
        
        ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(this);
        debugSettingsBuilder.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA);
        debugSettingsBuilder.addTestDeviceHashedId("1C8EA01A0463B6468A3763B3AFF17A98");
        debugSettingsBuilder.build();

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        builder.setTagForUnderAgeOfConsent(false);
        ConsentRequestParameters params = builder.build();
        
        // The field is set before the request because the success callback reads it.
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        // A consent form is only loaded when the update succeeds and reports one available;
        // failures are ignored.
        consentInfo.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInfo.isConsentFormAvailable()) {
                            
                            requestConsent();
                            
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {}
                }
        );

	    
    }
	
	/**
	 * FileOutputStream truncates, so keyFile holds only the current level as text, e.g. "2"; a
	 * write error is ignored.
	 */
	void saveKeySize() {
	    File dir = getFilesDir();
	    File file = new File(dir, "keyFile");
	      try{
	          FileOutputStream f = new FileOutputStream(file);

	          f.write(Integer.toString(keyboardSize).getBytes());
	          f.flush();
	          f.close();
	      } catch (IOException e) {
	          return;
	      }
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
	    
		layoutViews();
		
		// Help opens on the first resume only: the _Help_ marker file is created after showing it,
		// and if creation fails help shows again on the next resume.
		showHelp = true;
		File dir = getFilesDir();
		File file = new File(dir, "_Help_");
		if (file.exists())
			showHelp = false;
		if (showHelp) {
			showFirstRunHelp();
			try {
				file.createNewFile();
			} catch(Exception e) {
			}
			showHelp = false;
		}
	}

	  
	  @Override
	  public void onConfigurationChanged(Configuration configuration) {
	    // Metrics are read again before layout because a rotation swaps width and height.
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    
	    screenHeight = displaymetrics.heightPixels;
	    screenWidth = displaymetrics.widthPixels;
	    
		layoutViews();
	    super.onConfigurationChanged(configuration);
	  }
	 
	  
	@Override
	public void onBackPressed() {
	    // show returns true when the ad is displayed, and its done callback then finishes;
	    // otherwise the default back handling runs.
	    if (exitAd.show(this)) {
	    } else {
	      super.onBackPressed();
	    }
	    finish();
	}
	
	void updateSizeLabel(TextView t) {
		saveKeySize();
		// A value outside 0 to 3 is shown as DEFAULT and the field is reset to 0.
		switch (keyboardSize) {
		case 0:
			t.setText(Html.fromHtml("Tap to change keyboard size. Current: <B>DEFAULT</B>"));
			break;
		case 1:
			t.setText(Html.fromHtml("Tap to change keyboard size. Current: <B>SMALL</B>"));
			break;
		case 2:
			t.setText(Html.fromHtml("Tap to change keyboard size. Current: <B>MEDIUM</B>"));
			break;
		case 3:
			t.setText(Html.fromHtml("Tap to change keyboard size. Current: <B>LARGE</B>"));
			break;
		default:
			keyboardSize = 0;
			t.setText(Html.fromHtml("Tap to change keyboard size. Current: <B>DEFAULT</B>"));
			break;
		}
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		t.setPadding(0, 0, 0, 0);
		t.setTextColor(Color.BLACK);
	}
	
	/**
	 * Same parsing as ListActivity.loadKeySize; a stored 0 leaves keyboardSize as it is, so
	 * cycling from 3 to 0 saves "0" and the field keeps 0.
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
	        	keyboardSize = Integer.parseInt(val);

		} catch (Exception e) {
		}
	}
	  
	void layoutViews() {
	    Button tmain = (Button)findViewById(R.id.tmain);
	    Button lmain = (Button)findViewById(R.id.lmain);
	    Button help = (Button)findViewById(R.id.help);
	    Button facebook = (Button)findViewById(R.id.facebooklike);
	    final View adView = findViewById(R.id.adView1);
	    final TextView sizeText = (TextView)(findViewById(R.id.changekeyboardsize));
	    
	    loadKeySize();
	    
	    final Activity activity = this;
	    
	    // The column takes 85% of the height in 11 units, keyboard width is unit*800/103, capped
	    // at 90% of the width; e.g. 1920x1080 gives 1632, unit 148, width 1149 capped to 972, unit
	    // 125, gap 50.
	    int heightOfViews = (int)((double)85 * screenHeight / 100);
	    int heightOfUnitView = heightOfViews/11;
	    int widthOfKeyboard = heightOfUnitView * 800/103;
	    if (widthOfKeyboard > (9 * screenWidth)/10) {
			widthOfKeyboard = (9 * screenWidth )/ 10;
			heightOfUnitView = widthOfKeyboard * 103 / 800;
	    }
		int gap = (heightOfViews - heightOfUnitView * 9) / 10;
		logoImage = (ImageView)findViewById(R.id.image);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)logoImage.getLayoutParams();
		// Logo is 10% of the height at a 964:314 ratio; e.g. height 192 gives width 589, and a
		// width wider than the screen is clamped with the height recomputed.
		imageParams.height = (int)((double)10 * screenHeight / 100);
		imageParams.width = imageParams.height * 964/314;
		if (imageParams.width > screenWidth) {
			imageParams.width = screenWidth;
			imageParams.height = imageParams.width * 314 / 964;
		}

		imageParams.topMargin = 0;
		logoImage.setLayoutParams(imageParams);
		logoImage.setClickable(true);
		
		RelativeLayout.LayoutParams sizeParams = (RelativeLayout.LayoutParams)sizeText.getLayoutParams();
		sizeParams.width = widthOfKeyboard;
		sizeParams.height = heightOfUnitView;
		// Each view's top margin is the one above plus its height plus a gap, the left margin
		// centers the column, and the first button sits directly under the label with no gap.
		sizeParams.topMargin = imageParams.height + gap;
		sizeParams.leftMargin = (screenWidth - widthOfKeyboard)/2;
		sizeText.setLayoutParams(sizeParams);
		sizeText.setBackgroundColor(Color.TRANSPARENT);
		
		sizeText.setGravity(Gravity.CENTER);
		
		updateSizeLabel(sizeText);
		
		sizeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cycles 0, 1, 2, 3 and back to 0; updateSizeLabel then stores the new level.
				keyboardSize++;
				if (keyboardSize > 3)
					keyboardSize = 0;
				updateSizeLabel(sizeText);
				loadKeySize();
			}
		});
		
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)tmain.getLayoutParams();
		params1.width = widthOfKeyboard;
		params1.height = heightOfUnitView;
		params1.topMargin = imageParams.height + gap + sizeParams.height;
		params1.leftMargin = (screenWidth - widthOfKeyboard)/2;
		tmain.setLayoutParams(params1);
		
		tmain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					AdvancedKeyboardActivity.restoring = false;
					// The level is handed over through a static set before the activity starts.
					AdvancedKeyboardActivity.sizeLevel = keyboardSize;
				    startActivity(new Intent(activity, AdvancedKeyboardActivity.class));
				} catch (ActivityNotFoundException t) {
				}
			}
		});
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)lmain.getLayoutParams();
		params2.width = widthOfKeyboard;
		params2.height = heightOfUnitView;
		params2.topMargin = params1.topMargin + params1.height + gap;
		params2.leftMargin = (screenWidth - widthOfKeyboard)/2;
		// Collects files whose names start with NEW; each is split on NUL, fields 1 to 3 must
		// parse as integers, field 4 is the background and field 5 the text.
		lmain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    try {
			    	Calendar c = Calendar.getInstance();
					File[] listOfFiles;
					File folder = new File((activity).getFilesDir(), "/");
					listOfFiles = folder.listFiles();
					NewListActivity.entries.clear();
					for (int i=0; i<listOfFiles.length; i++) {
				            if (listOfFiles[i].getName().startsWith("NEW")) {
				            	long modifiedTime = listOfFiles[i].lastModified();
				            	c.setTimeInMillis(modifiedTime);
				            	try {
				            		FileInputStream fIn = new FileInputStream(listOfFiles[i]);
				    				ByteArrayOutputStream buff = new ByteArrayOutputStream();
				    				byte[] b = new byte[256];
				    				for (  ; ; ) {
				    				   int size = fIn.read(b);
				    				   if (size == -1) break;
				    				   buff.write(b, 0, size);
				    				}
				    				fIn.close();
				    			
				    				ParaItem entry = new ParaItem();
				    				String[] info = buff.toString().split("\0");
				    				// Results are discarded; a non-numeric field throws, and the
				    				// file is then skipped by the catch below.
				    				Integer.parseInt(info[1]);
				    				Integer.parseInt(info[2]);
				    				Integer.parseInt(info[3]);
				    				entry.backgroundIndex = Integer.parseInt(info[4]);
				    				entry.fileName = listOfFiles[i].getName();
				    				entry.savedAt = c.getTime().toString();
				    				entry.modifiedTime = modifiedTime;
				    				entry.para = new TextPara(info[5]);
				    				NewListActivity.entries.add(entry);
				            	} catch (Exception e) {
				            	}
				            }
					}
					
					// Sorted so the most recently modified record comes first.
					Collections.sort(NewListActivity.entries, new NewestFirst());
			    	startActivity(new Intent(activity, NewListActivity.class));
				} catch (ActivityNotFoundException e) {
				}
			}
		});
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)help.getLayoutParams();
		params3.height = heightOfUnitView;
		params3.width = widthOfKeyboard;
		params3.topMargin = params2.topMargin + params2.height + gap;
		params3.leftMargin = (screenWidth - widthOfKeyboard)/2;
		help.setLayoutParams(params3);
		
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, HelpActivity.class));
			}
		});
		
		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)facebook.getLayoutParams();
		params4.width = widthOfKeyboard;
		params4.height = heightOfUnitView;
		params4.topMargin = params3.topMargin + params3.height + gap;
		params4.leftMargin = (screenWidth - widthOfKeyboard)/2;
		facebook.setLayoutParams(params4);
		facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    try {
			    	startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage")));
				} catch (ActivityNotFoundException e) {
				}
			}
		});

	    RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)adView.getLayoutParams();
	    params5.width = widthOfKeyboard;
	    // The ad sits three gaps below the last button instead of one.
	    params5.topMargin = params4.topMargin + params4.height + 3*gap;
	    params5.leftMargin = (screenWidth - widthOfKeyboard)/2;
	    adView.setLayoutParams(params5);
	    
	    ViewUtils.loadAds(this);
	}
	
	void showFirstRunHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}
	
	/**
	 * Loads the consent form and shows it only while consent is REQUIRED; load failures are
	 * ignored.
	 */
	public void requestConsent() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                    	MainActivity.this.consentForm = consentForm;
                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    		consentForm.show(MainActivity.this ,new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError consentFormError) {
                                    if (consentInfo.getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED) {
                                        // Dismissed before consent was obtained, the form is
                                        // loaded and shown again.
                                        requestConsent();
                                    }
                                }
                            });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError consentFormError) {}
                }
        );
	}
}
/**
 * Orders ParaItems by descending modifiedTime; comparing instead of subtracting avoids overflow
 * when casting a long difference to int, e.g. times 2000 and 1000 return -1, so 2000 sorts first,
 * and equal times return 0.
 */
class NewestFirst implements Comparator<ParaItem>
{
    @Override
    public int compare(ParaItem a, ParaItem b)
    {
        return a.modifiedTime > b.modifiedTime ? -1 : a.modifiedTime < b.modifiedTime ? 1 : 0;
    }
}
