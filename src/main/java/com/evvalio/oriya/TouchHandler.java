/*
 * Turns touches on EditorLines views into taps, vertical scrolling and range selection on the
 * AdvancedKeyboardActivity. DOWN records the view and the start point. MOVE scrolls when vertical
 * motion dominates and the text is taller than editorHeight; otherwise it selects once horizontal
 * motion passes 10 px. UP reports a tap only if the gesture did not drag and the view that was
 * touched is the one receiving UP. dragged and touchedView carry state between the events of one
 * gesture.
 */
package com.evvalio.oriya;

import android.view.MotionEvent;
import android.view.View;

public class TouchHandler implements View.OnTouchListener {

	AdvancedKeyboardActivity keyboard;
	boolean dragged = false;
	
	int downX;
	int downY;
	
	EditorLines touchedView;
	
	public TouchHandler(AdvancedKeyboardActivity keyboard)
	{
		this.keyboard = keyboard;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			if(dragged)
			{
				dragged = false;
				touchedView = null;
			}
			else 
			{
				if(touchedView != null)
				{
					if(touchedView == v)
					{
						keyboard.onEditorTap(touchedView, event.getX(), event.getY());
					}
				}
				touchedView = null;
			}
		}
		if(event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if(dragged)
			{
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				if(touchedView != null)
				{
					int diffX = x - downX;
					int diffY = y - downY;

					// This test is looser than the one in MOVE: with dy 12 and dx 20, 24 > 20
					// scrolls here, where MOVE would select.
					if(Math.abs(diffY) > 10 && Math.abs(diffY) * 2 > Math.abs(diffX))
					{
						if(touchedView.textPara.totalHeight > AdvancedKeyboardActivity.editorHeight)
						{
							// Dragging down by 15 px lowers the offset by 15; resetting the origin
							// makes each later move scroll only by its own step.
							touchedView.scrollOffset -= diffY;

							touchedView.invalidate();
							dragged = true;

							downX = x;
							downY = y;
							
							touchedView = null;
							return true;
						}
					}
					
					if(Math.abs(diffX) > 10)
					{
						keyboard.selectRange(downX, downY, x, y);
						dragged = true;
						touchedView = null;
						return true;
					}
				}
			}
			touchedView = null;
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The listener must be set only on EditorLines views, or this cast throws.
			touchedView = (EditorLines) v;
			downX = (int) event.getX();
			downY = (int) event.getY();
			
			
			dragged = false;
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			if(touchedView != null) {
				int diffX = x - downX;
				int diffY = y - downY;
	
				if (Math.abs(diffY) > 10 && Math.abs(diffY) > Math.abs(diffX)) {
					if (touchedView.textPara.totalHeight > AdvancedKeyboardActivity.editorHeight) {
						touchedView.scrollOffset -= diffY;

						touchedView.invalidate();
						downX = x;
						downY = y;
						
						dragged = true;
						return true;
					}
				}
				
				// The origin is not reset here, so every further move past 10 px selects again
				// from where the touch began to the finger.
				if (Math.abs(diffX) > 10) {
					keyboard.selectRange(downX, downY, x, y);
					dragged = true;
				}
			}
		}
		
		// Every event is consumed, so the view keeps receiving the MOVE and UP events of a gesture
		// that began with DOWN.
		return true;
	}

}
