/*
 * Turns pages in the local reader from raw touches. On down, it draws the current page, moves the
 * page factory back or forward by drag direction, draws the new page and starts the widget's turn.
 * Move events feed the widget. On up, a tap in the menu area opens the menu; otherwise the widget
 * finishes the turn. isClick, downX and downY on the activity carry the tap state from down to up.
 */
package com.wellevio.ui.bookshelf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

final class LocalReadingTouchListener implements View.OnTouchListener
{
	final LocalReadingActivity activity;

	LocalReadingTouchListener(LocalReadingActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		boolean ret = true;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
				activity.isClick = true;
				activity.downX = event.getX();
				activity.downY = event.getY();
				
				activity.pageWidget.abortAnimation();
				activity.pageWidget.calcCornerXY(event.getX(), event.getY());
				
				// Drawn before the factory moves, so curPageCanvas holds the page being left.
				activity.pageFactory.draw(activity.curPageCanvas);
				
				// a touch in the menu area does not turn the page
				if( activity.isInMenuArea( event.getX(), event.getY() ) )
				{
					return ret;
				}
				
				if(activity.pageWidget.DragToRight())
				{

					try
					{
						activity.pageFactory.prePage();
					} 
					catch (IOException e)
					{
						// A failed move is logged and ends the gesture without animation.
						e.printStackTrace();
						activity.pageWidget.setScrolling(false);
						return false;
					}
					
					if(activity.pageFactory.isfirstPage()) 
					{
						activity.pageWidget.setScrolling(false);
						activity.showToast("已经是第一页了", Toast.LENGTH_SHORT);
						return false;
					}
					
				}
				else
				{
					try
					{
						activity.pageFactory.nextPage();
					} 
					catch (IOException e)
					{
						e.printStackTrace();
						activity.pageWidget.setScrolling(false);
						return false;
					}
					
					if(activity.pageFactory.islastPage()) 
					{
						activity.pageWidget.setScrolling(false);
						activity.showToast("已经是最后一页了", Toast.LENGTH_SHORT);
						return false;
					}
				}
				
				// After the move, this draws the destination page, the other face of the turn.
				activity.pageFactory.draw(activity.nextPageCanvas);
				activity.pageWidget.setScrolling(true);
				
				activity.pageWidget.doInternalTouchDown(event);
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			
			if (activity.isClick) 
			{
				int distabceX = 0;
				int distabceY = 0;
				distabceX = (int) (event.getX() - activity.downX);
				distabceY = (int)(event.getY() - activity.downY);
				// The distance is compared squared to skip a square root: a drift past about 4.5
				// px ends the tap, while 3 and 3 gives 18, still a tap.
				if ( distabceX* distabceX + distabceY * distabceY > 20)
				{
					activity.isClick = false;
				}
			}
			activity.pageWidget.doInternalTouchMove(event);
			
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{

			
			// Only a gesture that is still a tap and ends in the menu area opens the menu; the
			// turn is stopped and the event is not consumed.
			if (activity.isClick && activity.isInMenuArea(event.getX(), event.getY())) 
			{
				activity.pageWidget.setScrolling(false);
				
				activity.showMenu();
				
				ret = false;
			}
			else
			{
				activity.pageWidget.doInternalTouchUp(event);
				ret = true;
			}
		} 
		else
		{
			ret = true;
		}
		
		return ret;
	}
}
