/*
 * Repeatedly locks the Panel's surface, lets the Panel draw, and posts the frame, with no pause
 * between frames.
 */
package com.fenbelix.reader.picview;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the Panel on its surface until setRunning(false).
 */
class ViewThread extends Thread
{
	private Panel mPanel;
	private SurfaceHolder mHolder;
	/**
	 * The field is volatile so that setRunning from another thread stops the loop. It starts
	 * false, so setRunning(true) must come before start.
	 */
	private volatile boolean mRun = false;

	public ViewThread(Panel panel)
	{
		mPanel = panel;
		mHolder = panel.getHolder();
	}

	public void setRunning(boolean run)
	{
		mRun = run;
	}

	@Override
	public void run()
	{
		while (mRun)
		{
			Canvas c = mHolder.lockCanvas();
			// lockCanvas gives null when the surface is not ready, and that frame is skipped.
			if (c != null)
			{
				mPanel.doDraw(c);
				mHolder.unlockCanvasAndPost(c);
			}
		}
	}
}
