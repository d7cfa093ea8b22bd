/*
 * Renders a list of FormattedChar into a TextView that is never attached to a window, then draws
 * that view into a Bitmap. createBitmap sizes the bitmap from the line count and any background
 * bitmap, builds the TextView and calls layoutLines. layoutLines wraps the characters word by word
 * against editorWidth and passes each finished line to appendRun. appendRun turns that line into a
 * SpannableString, sharing one span across neighbouring characters that have the same font, size,
 * colour or background, and shows smiley entries as image spans. The static scale is shared state:
 * createBitmap sets it before layoutLines and appendRun read it.
 */
package com.evvalio.oriya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PreviewRenderer 
{
	private static int bitmapHeight;
	private static int bitmapWidth;
	/**
	 * Sizes are multiplied by scale / 10f, so the value 10 leaves them unchanged; createBitmap
	 * sets it to 10 before each layout.
	 */
	public static float scale = 10f;
	
	/**
	 * 
	 * Appends a run of characters to the editor, preceded by padding
	 * spaces when the line is centered.
	 * 
	 * 
	 * @return false if the run held a smiley and no text, true otherwise
	 */
	static boolean appendRun 
	(
			List<FormattedChar> 	pchars, 
			int 					currWidth, 
			int 					lineBreakAt, 
			SpannableStringBuilder 	ssb, 
			KeyboardActivity 		kbAct, 
			List<FormattedChar> 	chars, 
			TextView 				editor
	)
	{
	    // These hold the size and colour indices of the span now open, so the next character can
	    // be compared against them to decide whether that span ends.
	    int fontSize = KeyboardActivity.defaultFontSize;
	    int colorInd = KeyboardActivity.defaultColorIndex;
	    int bgColorInd = KeyboardActivity.defaultBgColorIndex;

		// Each span kind has one pending span and its start offset; the offset is -1 while no span
		// of that kind is open.
		ForegroundColorSpan colorSpan = null;
		int colorStartAt = -1;
		
		CustomTypefaceSpan fontSpan = null;
		int fontStartAt = -1;
		
		RelativeSizeSpan sizeSpan = null;
		int sizeStartAt = -1;
		
		BackgroundColorSpan bgColorSpan = null;
		int bgColorStartAt = -1;
		
		// pos is the offset in curSpanStr where the next character starts; a smiley moves it by
		// one, text by the length of its chars.
		int pos = 0;
		boolean hasSmiley = false;
		
		boolean hasText = false;
		
	    StringBuilder sb = new StringBuilder();
	    
	    // The whole run's text is concatenated first so that spans can be set on offsets within
	    // one string.
	    for(int j=0; j<pchars.size(); j++)
	    {
	    	sb.append(pchars.get(j).chars);
	    }
	    
	    SpannableString curSpanStr = new SpannableString(sb);
	    
		// Example: padding 8 at scale 10 gives 8 px.
		int scaledPadding = (int) (KeyboardActivity.padding * scale / 10f);
		
		// The centred flag is read from the character at lineBreakAt in the full list, not from
		// the run itself.
		if(chars.get(lineBreakAt).isCentered)
		{
			/* pad with small spaces to center the line */
			KeyboardActivity.measureView.setTypeface(KeyboardActivity.customTypeface, Typeface.BOLD);
			KeyboardActivity.measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 5f);
			
			int spaceWidth = (int) KeyboardActivity.measureView.getPaint().measureText(" ");
			// Half the free width divided by one space width, so the padding fills only the left
			// half. Example: editorWidth 400, currWidth 200, scaledPadding 8, spaceWidth 2 gives
			// (400-200-16)/4 = 46 spaces. Spaces are measured at the same 5 px size that padStr is
			// given below.
			int nspaces = (KeyboardActivity.editorWidth - currWidth - 2 * scaledPadding) / (2 * spaceWidth);
			
			// With no room, or with more spaces than paddingText holds, the line is appended
			// without padding.
			if(nspaces > 0 && nspaces < KeyboardActivity.paddingText.length())
			{
				SpannableString padStr = new SpannableString(KeyboardActivity.paddingText.substring(0, nspaces));
				padStr.setSpan(new CustomTypefaceSpan("TEST", KeyboardActivity.customTypeface), 0, nspaces, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				padStr.setSpan(new AbsoluteSizeSpan(5), 0, nspaces, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				editor.append(padStr);
			}
		}
		
	    for(int j=0; j<pchars.size(); j++)
	    {
	    	FormattedChar fc = pchars.get(j);
	    	// A positive type is a 1-based index into the SmileyResources arrays; 0 marks text.
	    	if(fc.type /* smiley index */ > 0)
	    	{
		    	hasSmiley = true;
		    	
		    	Drawable d = kbAct.getResources().getDrawable(SmileyResources.drawableIds[fc.type-1]);
		    	
		    	// Example: fontSize 20 at scale 10 gives a height of 0.98*20*10*8/100 = 15.68, cut
		    	// to 15 px; the width is that multiplied by the smiley's scales entry.
		    	double smileyWidth = SmileyResources.scales[fc.type-1] * 0.98 * fc.fontSize * scale * 8.0 / 100.0;
		    	double smileyHeight = 0.98 * fc.fontSize * scale * 8.0 / 100.0;
		    	
		    	d.setBounds(0, 0, (int) smileyWidth, (int) smileyHeight); 
		    	
		    	ImageSpan smiley = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		    	
		    	curSpanStr.setSpan(smiley, pos, pos+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	
		    	pos ++;
	    	}
	    	else
	    	{
		    	hasText = true;
		    	
				// A font span opens at the first character with useDefaultFont and takes that
				// character's typeface for its whole length. It closes at the next text character
				// without the flag; smileys leave it open.
				if(fc.useDefaultFont)
				{
					if(fontSpan == null)
					{
						fontSpan = new CustomTypefaceSpan("TEST", fc.typeface);
						fontStartAt = pos;
					}
				}
				else
				{
					if(fontSpan != null)
					{
						curSpanStr.setSpan(
								fontSpan, 
								fontStartAt, pos, 
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						fontStartAt = -1;
						fontSpan = null;
					}
				}

				// Sizes are relative to defaultFontSize because layoutLines sets the editor's base
				// size from it. Example: 30 against a default of 20 gives 1.5. A different
				// non-default size closes the span and opens a new one at pos.
				if(fc.fontSize != KeyboardActivity.defaultFontSize)
				{
					if(sizeSpan == null)
					{
						sizeSpan = new RelativeSizeSpan((float) fc.fontSize / KeyboardActivity.defaultFontSize) ;
						sizeStartAt = pos;

						fontSize = fc.fontSize;
					}
					else if(fontSize != fc.fontSize)
					{
						curSpanStr.setSpan(
								sizeSpan, 
								sizeStartAt, pos, 
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sizeStartAt = -1;
						sizeSpan = new RelativeSizeSpan((float) fc.fontSize / KeyboardActivity.defaultFontSize);
						fontSize = fc.fontSize;

						sizeStartAt = pos;
					}
				}
				else
				{
					if(sizeSpan != null)
					{
						curSpanStr.setSpan(
								sizeSpan, 
								sizeStartAt, pos, 
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sizeStartAt = -1;
						sizeSpan = null;
					}
				}

				if(fc.colorIndex != KeyboardActivity.defaultColorIndex)
				{
					if(colorSpan == null)
					{
						int c = Color.argb(255, 
								ColorPalette.rgbTable[fc.colorIndex][0], 
								ColorPalette.rgbTable[fc.colorIndex][1], 
								ColorPalette.rgbTable[fc.colorIndex][2]);
						
						// Colour index 0 is given alpha 0, so text in it is drawn fully
						// transparent.
						if(fc.colorIndex == 0)
						{
							c = Color.argb(0, 
									ColorPalette.rgbTable[fc.colorIndex][0], 
									ColorPalette.rgbTable[fc.colorIndex][1], 
									ColorPalette.rgbTable[fc.colorIndex][2]);
						}
						
						colorSpan = new ForegroundColorSpan(c);
						
						colorStartAt = pos;
						
						colorInd = fc.colorIndex;
					}
					else if(fc.colorIndex != colorInd)
					{
						int c = Color.argb(255, 
								ColorPalette.rgbTable[fc.colorIndex][0], 
								ColorPalette.rgbTable[fc.colorIndex][1], 
								ColorPalette.rgbTable[fc.colorIndex][2]);
						
						if(fc.colorIndex == 0)
						{
							c = Color.argb(0, 
									ColorPalette.rgbTable[fc.colorIndex][0], 
									ColorPalette.rgbTable[fc.colorIndex][1], 
									ColorPalette.rgbTable[fc.colorIndex][2]);
						}
						
						curSpanStr.setSpan(colorSpan, colorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						colorSpan = new ForegroundColorSpan(c);
						
						colorStartAt = pos;
						
						colorInd = fc.colorIndex;
					}
				}
				else
				{
					if(colorSpan != null)
					{
						curSpanStr.setSpan(colorSpan, colorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						colorSpan = null;
						
						colorStartAt = -1;
					}
				}
				// Background spans use alpha 204, that is 80% opaque, so the editor background
				// shows slightly through.
				if(fc.bgColorIndex != KeyboardActivity.defaultBgColorIndex)
				{
				    int c;

					if(bgColorSpan == null)
					{
						c = Color.argb(204, 
								ColorPalette.rgbTable[fc.bgColorIndex][0], 
								ColorPalette.rgbTable[fc.bgColorIndex][1], 
								ColorPalette.rgbTable[fc.bgColorIndex][2]);
						
						bgColorSpan = new BackgroundColorSpan(c);
						
						bgColorStartAt = pos;
						
						bgColorInd = fc.bgColorIndex;
					}
					else if(fc.bgColorIndex != bgColorInd)
					{
						c = Color.argb(204, 
								ColorPalette.rgbTable[fc.bgColorIndex][0], 
								ColorPalette.rgbTable[fc.bgColorIndex][1], 
								ColorPalette.rgbTable[fc.bgColorIndex][2]);
						
						curSpanStr.setSpan(bgColorSpan, bgColorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						bgColorSpan = new BackgroundColorSpan(c);
						
						bgColorStartAt = pos;
						
						bgColorInd = fc.bgColorIndex;
					}
				}
				else
				{
					if(bgColorSpan != null)
					{
						curSpanStr.setSpan(bgColorSpan, bgColorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						bgColorSpan = null;
						
						bgColorStartAt = -1;
					}
				}
		    	pos += fc.chars.length();
	    	}
	    }

	    /* close the spans still open */
	    
		if(fontSpan != null){
			// Spans still open at the end of the run reach to pos, the end of the run's text.
			curSpanStr.setSpan(
					fontSpan, 
					fontStartAt, pos, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(sizeSpan != null){
			curSpanStr.setSpan(
					sizeSpan, 
					sizeStartAt, pos, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if(colorSpan != null)
			curSpanStr.setSpan(colorSpan, colorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if(bgColorSpan != null)
			curSpanStr.setSpan(bgColorSpan, bgColorStartAt, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
    	/* append the entire string to the editor */
		
		editor.append(curSpanStr);
	    
		// The caller's list is emptied here, and layoutLines reuses that same list to gather the
		// next line.
		pchars.clear();
		
	    // false only when the run held a smiley and no text; layoutLines then appends a space at
	    // the default size after such a final run.
	    if(hasSmiley)
	    {
	    	return hasText;
	    }
	    
	    return true;
	}

	/**
	 * Clears the editor, sets its base style, then walks chars one word at a time. x keeps the
	 * scaled width of the line being gathered in pchars, and the line is flushed when a word would
	 * overflow or a newline is met.
	 */
	static void layoutLines (List<FormattedChar> chars, TextView editor, KeyboardActivity kbAct)
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		/* clear editor */
		editor.setText("");

		editor.setTypeface(KeyboardActivity.customTypeface, Typeface.BOLD);
		editor.setTextColor(Color.BLACK);
		editor.setLineSpacing(0, 0.8f);
		// Lines keep the height of the font set here, as createBitmap's estimate assumes, not
		// that of the fallback fonts.
		if(Build.VERSION.SDK_INT >= 28)
			editor.setFallbackLineSpacing(false);
		// Base size in px, which the RelativeSizeSpans of appendRun multiply.
		editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * KeyboardActivity.defaultFontSize / 10f);
		
		/* set background */
	    if(KeyboardActivity.backgroundIndex < 56)
	    {
	    	// Indices below 56 are rows of rgbTable giving a solid colour; from 56 up they index
	    	// ThemeResourceIds.resourceIds shifted by 56, so 58 picks entry 2.
	    	int color = Color.argb(255, 
					ColorPalette.rgbTable[KeyboardActivity.backgroundIndex][0], 
					ColorPalette.rgbTable[KeyboardActivity.backgroundIndex][1], 
					ColorPalette.rgbTable[KeyboardActivity.backgroundIndex][2]);
			
			editor.setBackgroundColor(color);
	    }
		else
		{
			editor.setBackgroundResource(ThemeResourceIds.resourceIds[KeyboardActivity.backgroundIndex - 56]);
		}
	    
		List<FormattedChar> pchars = new ArrayList<FormattedChar>();
		
		int x = 0;
		int wordEnd;
		
		// Each pass consumes one word plus its delimiter, and i jumps to wordEnd.
		for(int i=0; i<chars.size(); i = wordEnd)
		{
			boolean cr;

			// An entry starting with a newline is handled alone in the else branch.
			if(!chars.get(i).chars.startsWith("\n"))
			{
				wordEnd = i;
				int wordWidth = 0;
				cr = false;
				
				/* collect the next word up to a space or line break */
				while(wordEnd < chars.size())
				{
					FormattedChar wordChar = chars.get(wordEnd);
					
					// wordEnd moves past the delimiter before the break, so the space or newline
					// joins the word. The delimiter's width is not counted.
					wordEnd ++;
					
					if(wordChar.chars.startsWith(" ") || wordChar.chars.startsWith("\n"))
					{
						if(wordChar.chars.startsWith("\n"))
							cr = true;
						
						break;
					}
					
					wordWidth += wordChar.width;
				}
				
				/* wrap when the word does not fit on the current line */
				if(x + wordWidth * scale / 10f > KeyboardActivity.editorWidth * scale / 10f - KeyboardActivity.sideMargin * scale / 10f)
				{
					// The pending line is flushed before the word is added, so the word starts the
					// next line. Example: editorWidth 400 and sideMargin 20 at scale 10 give a
					// limit of 380, so x 300 plus a word of 90 wraps.
					appendRun(pchars, x, i, ssb, kbAct, chars, editor);
					appendLineBreak(ssb, editor);
					
					x = 0;
				}
			}
			else
			{
				// wordEnd = i + 1 limits the copy loop below to this newline, which it skips.
				appendRun(pchars, x, i, ssb, kbAct, chars, editor);
				appendLineBreak(ssb, editor);
				
				wordEnd = i + 1;
				x = 0;
				cr = false;
			}
			
			// Copies the word into pchars, skipping newlines, and records each character's list
			// position in charIndex. Unlike wordWidth, x here also counts the trailing space.
			for(; i<wordEnd; i++)
			{
				FormattedChar fc = chars.get(i);
				
				if(fc.chars.startsWith("\n"))
				{
					continue;
				}
				
				fc.charIndex = i;
				
				pchars.add(fc);
				
				x += fc.width * scale / 10f;
			}
			
			// The word ended in a newline, so the line is flushed right after it, with wordEnd-1,
			// the newline's index, as lineBreakAt.
			if(cr)
			{
				appendRun(pchars, x, wordEnd-1, ssb, kbAct, chars, editor);
				appendLineBreak(ssb, editor);
				x = 0;
			}
		}
		
		// Characters left after the loop form the last line.
		if(pchars.size() > 0)
			if(!appendRun(pchars, x, chars.size() - 1, ssb, kbAct, chars, editor))
			{
			    SpannableString spanstring = new SpannableString(" ");
				spanstring.setSpan(new AbsoluteSizeSpan((int) (scale * KeyboardActivity.defaultFontSize / 10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanstring.setSpan(new CustomTypefaceSpan("TEST", KeyboardActivity.customTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				editor.append(spanstring);
			}
	
		// A 5 px newline in the custom typeface always closes the text.
		SpannableString spanstring = new SpannableString("\n");
		spanstring.setSpan(new AbsoluteSizeSpan(5), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanstring.setSpan(new CustomTypefaceSpan("TEST", KeyboardActivity.customTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		editor.append(spanstring);
	}

	/**
	 * Appends a newline carrying the custom typeface directly to the editor.
	 */
	static void appendLineBreak(SpannableStringBuilder ssb, TextView editor)
	{
		SpannableString spannableString = new SpannableString("\n");
		
		spannableString.setSpan(new CustomTypefaceSpan("TEST", KeyboardActivity.customTypeface), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	    editor.append(spannableString);
	}

	/**
	 * The bitmap is editorWidth wide. Its height comes from textHeight, raised to the background
	 * bitmap's height when one is set. Both branches leave scale at 10.
	 */
	public static Bitmap createBitmap(int lastLine, KeyboardActivity kbAct, List<FormattedChar> chars, boolean doCenterAlign) 
	{
		bitmapWidth = 438;
		// Height is one line per line up to lastLine plus a quarter line. For example, lastLine=2
		// and size 20 give 3*19.6 + 4.9 = 63.7, so 63 px.
		int textHeight = (int) ((lastLine + 1) * KeyboardActivity.defaultFontSize * 0.98 + KeyboardActivity.defaultFontSize * 0.98 / 4.0);
		
		int oldx = KeyboardActivity.editorWidth;

		if(KeyboardActivity.backgroundBitmap == null)
		{
			bitmapHeight = textHeight * bitmapWidth / KeyboardActivity.editorWidth;
			scale = 10f * 438f / oldx;
			bitmapWidth = KeyboardActivity.editorWidth;
			bitmapHeight = textHeight;
			
			scale = 10f;
		}
		else
		{
			bitmapWidth = KeyboardActivity.editorWidth;
			bitmapHeight = textHeight;
			
			if(bitmapHeight < KeyboardActivity.backgroundBitmap.getHeight())
			{
				bitmapHeight = KeyboardActivity.backgroundBitmap.getHeight();
			}
			
			scale = 10f;
		}
		
		int centerAlignOffset = 0;
		
		if(doCenterAlign)
		{
			// A short bitmap is raised to two fifths of its width, and the text is moved down by
			// half the added height through the top padding. Example: width 400 gives 160, and a
			// height of 64 gives an offset of 48.
			if(bitmapHeight < bitmapWidth * 2 / 5)
			{
				centerAlignOffset = (bitmapWidth * 2 / 5 - bitmapHeight)/ 2;
				bitmapHeight = bitmapWidth * 2 / 5;
			}
		}
		
		// The bitmap is filled white first, so any area the TextView leaves undrawn stays white.
		Bitmap b = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 0, bitmapWidth, bitmapHeight, p);
		
		TextView editor = new TextView(kbAct);
		
		editor.setPadding((int) (scale * KeyboardActivity.padding / 10f), centerAlignOffset, 0, 0);
		
		// The view has no parent to lay it out, so layout gives it the bounds that draw renders
		// into.
		editor.layout(0, 0, bitmapWidth, bitmapHeight);
		
		layoutLines(chars, editor, kbAct);

	    // A background bitmap replaces the background set in layoutLines and is anchored to the
	    // top edge rather than stretched over the whole view.
	    if(KeyboardActivity.backgroundBitmap != null)
	    {
			editor.setBackgroundColor(Color.TRANSPARENT);
			BitmapDrawable d = new BitmapDrawable(KeyboardActivity.backgroundBitmap);
			
			d.setGravity(Gravity.TOP);
			
			editor.setBackgroundDrawable(d);
	    }

	    editor.draw(c);
		
		return b;
	}

}
