package com.evvalio.oriya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DrawableChar {
	public String chars;
	public TextBox metrics;

	public boolean bold = false;				// default to bold off
	public int colorIndex = 6;
	public int bgColorIndex = 0;
	public int fontIndex = 0;					// default to first font
	public int fontSize = 20;
	public boolean isPrecMatra = false;
	public boolean isNextMatra = false;
	public boolean useDefaultFont = false;
	public boolean useSmallFont = false;
	public int type = 0;
	public boolean isCentered = false;
	public int ver = 1;
	
	public int charIndex = 0;

	public DrawableChar()
	{
		metrics = new TextBox();
	}
	
	/**
	 * Returns a copy of the metrics for this character
	 */
	public TextBox measure(Paint paint, Context con)
	{
		if(type == 0)
		{
			metrics.top = FontLayout.fonts[fontIndex].getLineHeight(fontSize, 1f) - FontLayout.fonts[fontIndex].getDescent(fontSize, 1f);
			metrics.bottom = FontLayout.fonts[fontIndex].getDescent(fontSize, 1f);
			
			if(chars.equals("\u0950"))
				metrics.top += fontSize/5;

			paint.setTypeface(TypefaceTable.typefaces[fontIndex]);
			paint.setTextSize(fontSize);
			metrics.width = paint.measureText(chars, 0, chars.length());

			/* spaces get a fixed width */
			if(chars.equals(" "))
				metrics.width = fontSize / 5;

			metrics.top *= .7;
			metrics.bottom *= .8;
		}
		else
		{
			Bitmap b = SmileyResources.bitmaps[type - 1];
			
			if(b == null)
			{
				b = BitmapFactory.decodeResource(con.getResources(), SmileyResources.drawableIds[type - 1]);
				SmileyResources.bitmaps[type - 1] = b;
			}
			
			metrics.top = FontLayout.fonts[0].getLineHeight(fontSize, 1f) - FontLayout.fonts[0].getDescent(fontSize, 1f);
			metrics.bottom = FontLayout.fonts[0].getDescent(fontSize, 1f);
						
			metrics.top *= .7;
			metrics.bottom *= .8;				

			float scale = metrics.top / b.getHeight();
			metrics.width = b.getWidth() * scale;
		}
		
		return metrics.clone();			// to avoid accidental modification to font metrics object
	
	}
	
	
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FormattedChar [chars=").append(this.chars);
		sb.append(", bold=").append(this.bold);
		sb.append(", colorIndex=").append(this.colorIndex);
		sb.append(", bgColorIndex=").append(this.bgColorIndex);
		sb.append(", typeface=").append(this.fontIndex);
		sb.append(", fontSize=").append(this.fontSize);
		sb.append(", width=").append(this.metrics.width);
		sb.append(", isPrecMatra=").append(this.isPrecMatra);
		sb.append(", isNextMatra=").append(this.isNextMatra);
		sb.append(", useDefaultFont=").append(this.useDefaultFont);
		sb.append(", useSmallFont=").append(this.useSmallFont);
		sb.append(", type=").append(this.type);
		sb.append(", isCentered=").append(this.isCentered);
		sb.append(", ver=").append(this.ver).append(", charIndex=").append(this.charIndex);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Initializes the object from serialized format
	 */
	public DrawableChar(String serialized) {
		metrics = new TextBox();

		String[] tokens = serialized.split("\u0001");
		this.ver = Integer.parseInt(tokens[0]);
		this.bold = Boolean.parseBoolean(tokens[1]);
		this.colorIndex = Integer.parseInt(tokens[2]);
		this.bgColorIndex = Integer.parseInt(tokens[3]);

		this.fontIndex = Integer.parseInt(tokens[4]);
			
		this.fontSize = Integer.parseInt(tokens[5]);
		this.isPrecMatra = Boolean.parseBoolean(tokens[6]);
		this.isNextMatra = Boolean.parseBoolean(tokens[7]);
		this.useDefaultFont = Boolean.parseBoolean(tokens[8]);
		this.useSmallFont = Boolean.parseBoolean(tokens[9]);
		this.type = Integer.parseInt(tokens[10]);
		this.isCentered = Boolean.parseBoolean(tokens[11]);
		
		this.chars = tokens[12];
	}


	public String serialize() {

		StringBuffer sb = new StringBuffer();
		
		sb.append(this.ver).append("\u0001");
		sb.append(this.bold).append("\u0001");
		sb.append(this.colorIndex).append("\u0001");
		sb.append(this.bgColorIndex).append("\u0001");
		sb.append(this.fontIndex).append("\u0001");
		sb.append(this.fontSize).append("\u0001");
		sb.append(this.isPrecMatra).append("\u0001");
		sb.append(this.isNextMatra).append("\u0001");
		sb.append(this.useDefaultFont).append("\u0001");
		sb.append(this.useSmallFont).append("\u0001");
		sb.append(this.type).append("\u0001");
		sb.append(this.isCentered).append("\u0001");
		sb.append(this.chars).append("\u0001");
		return sb.toString();
	}
	
	public boolean highlighted = false;
	int highlightColor = Color.argb(255, 136, 136, 136);
	
	public void draw(Canvas canvas, int x, Paint p, int baselineY, int pad, AdvancedKeyboardActivity ac)
	{
		if(type == 0)
		{
			if(!highlighted)
			{
				if(bgColorIndex != 0)
				{
					p.setColor(
							Color.argb(255, 
									ColorPalette.rgbTable[bgColorIndex][0], 
									ColorPalette.rgbTable[bgColorIndex][1], 
									ColorPalette.rgbTable[bgColorIndex][2]));
					
					p.setStyle(Paint.Style.FILL);
					
					canvas.drawRect(x, baselineY - metrics.top, x + metrics.width, baselineY + metrics.bottom, p);
					p.setTextSize(fontSize);
				}
			}
			else
			{
				p.setColor(highlightColor);
				
				p.setStyle(Paint.Style.FILL);

				canvas.drawRect(x, baselineY - metrics.top, x + metrics.width, baselineY + metrics.bottom, p);
				p.setTextSize(fontSize);
			}

			p.setStyle(Paint.Style.FILL);
			p.setTypeface(TypefaceTable.typefaces[fontIndex]);
			
			p.setColor(
					Color.argb(255, 
							ColorPalette.rgbTable[colorIndex][0], 
							ColorPalette.rgbTable[colorIndex][1], 
							ColorPalette.rgbTable[colorIndex][2]));
			
			p.setTextSize(fontSize);
			p.setAntiAlias(true);

			if(bold)
				p.setFakeBoldText(true);
			else
				p.setFakeBoldText(false);
			
			canvas.drawText(chars, x, baselineY, p);
		}
		else
		{
			if(!highlighted)
			{
				if(bgColorIndex != 0)
				{
					p.setColor(
							Color.argb(255, 
									ColorPalette.rgbTable[bgColorIndex][0], 
									ColorPalette.rgbTable[bgColorIndex][1], 
									ColorPalette.rgbTable[bgColorIndex][2]));
					
					p.setStyle(Paint.Style.FILL);

					canvas.drawRect(x, baselineY - metrics.top, x + metrics.width, baselineY + metrics.bottom, p);
					p.setTextSize(fontSize);
				}
			}
			else
			{
				p.setColor(highlightColor);
				
				p.setStyle(Paint.Style.FILL);

				canvas.drawRect(x, baselineY - metrics.top, x + metrics.width, baselineY + metrics.bottom, p);
				p.setTextSize(fontSize);
			}

			float sizeY = metrics.top;
			
			Bitmap b = SmileyResources.bitmaps[type - 1];
			
			float scale = sizeY / b.getHeight();
			
			canvas.drawBitmap(AdvancedKeyboardActivity.scaleBitmap(b, scale), x, baselineY - sizeY, null);
		}
	}
}
