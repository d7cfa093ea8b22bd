/*
 * Shows a full-screen help page. onCreate builds an HTML string and renders it with Html.fromHtml,
 * passing the activity itself as the image getter. Each <img src=...> tag in that string therefore
 * calls getDrawable, which maps the source name to a drawable resource. The image is sized from
 * iconSize, which onCreate also uses as the text size, so icons and text scale together with the
 * display height. The other lifecycle overrides only delegate to the superclass.
 */
package com.evvalio.oriya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class HelpActivity extends Activity implements Html.ImageGetter {
    /**
     * Pixel size computed in onCreate from the display height. getDrawable reads it during
     * Html.fromHtml, so it must be set before that call.
     */
    int iconSize;

    @Override
    public Drawable getDrawable(String source) {
        // Once a name has matched, the later checks are skipped. Each comparison is an exact,
        // case-sensitive equals, so "select" and "selecton" never collide whatever their order.
        boolean match = false;
        int id = 0;
        // Every name checked here must match an <img src=...> value written in the help string
        // built in onCreate.
        if (!match && source.equals("fontdec")) {
            id = R.drawable.fontdec;
            match = true;
        }
        if (!match && source.equals("fontinc")) {
            id = R.drawable.fontinc;
            match = true;
        }
        if (!match && source.equals("fontbackground")) {
            id = R.drawable.fontbackground;
            match = true;
        }
        if (!match && source.equals("bkgfill")) {
            id = R.drawable.bkgfill;
            match = true;
        }
        if (!match && source.equals("fontcolor")) {
            id = R.drawable.fontcolor;
            match = true;
        }
        if (!match && source.equals("save")) {
            id = R.drawable.save;
            match = true;
        }
        if (!match && source.equals("share")) {
            id = R.drawable.share;
            match = true;
        }
        if (!match && source.equals("nextmenu")) {
            id = R.drawable.nextmenu;
            match = true;
        }
        if (!match && source.equals("prevmenu")) {
            id = R.drawable.prevmenu;
            match = true;
        }
        if (!match && source.equals("centeralign")) {
            id = R.drawable.centeralign;
            match = true;
        }
        if (!match && source.equals("leftalign")) {
            id = R.drawable.leftalign;
            match = true;
        }
        if (!match && source.equals("selecton")) {
            id = R.drawable.selecton;
            match = true;
        }
        if (!match && source.equals("select")) {
            id = R.drawable.select;
            match = true;
        }
        if (!match && source.equals("left")) {
            id = R.drawable.left;
            match = true;
        }
        if (!match && source.equals("right")) {
            id = R.drawable.right;
            match = true;
        }
        if (!match && source.equals("langeng")) {
            id = R.drawable.langeng;
            match = true;
        }
        if (!match && source.equals("langhindi")) {
            id = R.drawable.langhindi;
            match = true;
        }
        // The source name "smiley" maps to the resource named smiley1, not to one with the same
        // name.
        if (!match && source.equals("smiley")) {
            id = R.drawable.smiley1;
            match = true;
        }
        // The wrapper holds a single entry for level range 0 to 0. A new drawable's level is 0, so
        // that entry is the one shown.
        LevelListDrawable leveliv = new LevelListDrawable();
        Drawable iv = this.getResources().getDrawable(id);
        leveliv.addLevel(0, 0, iv);
        // These bounds set the image's size in the text. The image is a square twice iconSize, for
        // example 128 by 128 px when iconSize is 64.
        leveliv.setBounds(0, 0, 2 * iconSize, 2 * iconSize);

        return leveliv;
    }
    /**
     * Only delegates to the superclass; no result from another activity is handled here.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; calling it after content has
        // been added throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_help);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1920 px tall display gives 1920 / 30 = 64 px. A 400 px display gives 13,
        // which is raised to the 16 px minimum below.
        iconSize = dm.heightPixels / 30;
        if (iconSize < 16)
            iconSize = 16;
        // Target view from layout_help that receives the rendered help text.
        TextView tv = (TextView) findViewById(R.id.helpmessage);


        // The img src values are unquoted and resolved by getDrawable; the rest is plain HTML
        // markup for headings, colours and line breaks.
        String msg = "<h1><b>Help and Support</h1><br>" +
                "<p><FONT COLOR=BLUE><b><u>General Information</FONT></u></b></FONT><br>" +
                "Should you require any support or want to report any issue. Please email us at <FONT COLOR=BLUE>info@kbdstudio.example</FONT>. We will be glad to provide you help in using this application.<br><br>" +
                "<p><FONT COLOR=BLUE><b><u>Common Tasks</u></b></FONT><br>" +
                "<FONT COLOR=BLUE><b>Text Input</b></FONT>: Use the keyboard key to input text. Input text is inserted at cursor position.<br><br>" +
                "<FONT COLOR=BLUE><b>Scrolling Text</b></FONT>: Tap and move your hand upwards or downwards in text editing area to scroll thru the text.<br><br>" +
                "<FONT COLOR=BLUE><b>Changing Cursor Position</b></FONT>: Scroll to get the required line on the screen and tap at any letter. Cursor will move to that letter<br><br>" +
                "<FONT COLOR=BLUE><b>Cursor Positioning with Menu Button</b></FONT>: Use <img src=left> and <img src=right> to move cursor one position to left or right<br><br>" +
                "<FONT COLOR=BLUE><b>Selecting Text</b></FONT>:  Lightly tap and move your hand over the text you wish to select.<br><br>" +
                "<FONT COLOR=BLUE><b>Selecting Text with Menu Buttons</b></FONT>: Press <img src=select> button once to start text selection. Selection button icon will change to <img src=selecton>.<br>" +
                " Use <img src=left> and <img src=right> to select letter one position to left or right<br><br>" +
                "<FONT COLOR=BLUE><b><u>Menu Options</u></b></FONT><br>The following menu option are available at the bottom of the screen<br>" +
                "<img src=fontbackground> Highlight selected text as shown in image. If no text is selected letter next to cursor position will be highlighted<br><br>" +
                "<img src=fontcolor> Change color of selected text. If no text is selected color of letter next to cursor position will be changed<br><br>" +
                "<img src=bkgfill> Change background color<br><br>" +
                "<img src=fontdec> Reduce text size. This changes all letters and selection has no effect <br><br>" +
                "<img src=fontinc> Increase text size. This changes all letters and selection has no effect <br><br>" +
                "<img src=save> Save selected text in an image. Saved images cannot be edited. Images are saved in sdcard folder /kbdstudio/images.<br>"+
                "The filename will be shown on screen after saving and has the name dd-MM-yyyy-HH-MM-SS at the time when saved.<br>" +
                "You can use saved images as per your needs and you can delete then with file browser when you no longer need them.<br><br>" +
                "<img src=share> Share create text image with your favorite sharing application installed on your phone.<br><br>" +
                "<img src=nextmenu> View next menu items mentioned below.<br><br>" +
                "<img src=prevmenu> View previous menu items.<br><br>" +
                "<img src=centeralign> Center align current line where cursor is placed.<br><br>" +
                "<img src=leftalign> Left align current line where cursor is placed.<br><br>" +
                "<img src=left> Move cursor one position to left or select one letter to the left of cursor when select  icon is in <img src=selecton> position.<br><br>" +
                "<img src=right> Move cursor one position to right or select one letter to the right of cursor when select icon is in <img src=selecton> position.<br><br>" +
                "<img src=langeng> Change writing language to English.<br><br>" +
                "<img src=langhindi> Change writing language to Oriya.<br><br>" +
                "<img src=smiley> Insert an icon at cursor position.<br><br>";
        // The second argument makes this activity the image getter. The null tag handler means
        // tags Html does not know are skipped.
        Spanned htmlmsg = Html.fromHtml(msg, this, null);
        tv.setText(htmlmsg);
        // Text size is iconSize in pixels, so each inline icon is twice the text height.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);


    }
    /**
     * Nothing is added to the bundle. After recreation, onCreate recomputes iconSize and rebuilds
     * the text.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Like onResume and onDestroy, this only delegates to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

}
