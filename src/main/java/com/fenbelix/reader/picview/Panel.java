/*
 * Shows one picture on a SurfaceView, scaled to fit the space left below the ad strip, and lets
 * the user pan, zoom and turn pages by touch. setBitmap works out the fit scale and the zoom
 * limits, zoom rescales from the source bitmap, and moveTo clamps or centres the result.
 * onTouchEvent drives these: a pinch zooms around the fingers' midpoint, a drag pans, a horizontal
 * swipe asks PicViewActivity for another picture, and a quick second tap cycles the zoom. The fit
 * scale, the limits and the pinch anchor (midX/midY, distToX/distToY) are fields shared by
 * setBitmap, zoom, doubleTap and the touch handler.
 */
package com.fenbelix.reader.picview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.LogUtil;

class Panel extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Strip kept clear at the bottom: moveTo stops a tall picture's bottom edge this many pixels
	 * above mDH.
	 */
	final private int MENUBAR_HEIGHT=28;
	
	private PicViewActivity parent;
	
	private ViewThread mThread;
	
	private int mDW, mDH; // display width and height available for the picture
	private Bitmap mSrc; // source bitmap
	private Bitmap mBitmap; // draw on screen bitmap
	/**
	 * Scale of mBitmap relative to mSrc; every rescale is made from mSrc, never from mBitmap.
	 */
	private float zoom;

	private int mX, mY; // top-left position of the drawn bitmap

	/**
	 * Time of the last plain tap release, compared with the next ACTION_DOWN to spot a double tap.
	 */
	private long mLastUpTime;
	/**
	 * Set by a double tap so the ACTION_UP that ends it is swallowed instead of turning the page.
	 */
	private boolean justDblTapped;
	
	public Panel(Context context, Display display, PicViewActivity p) {
		super(context);
		parent = p;
		mDW = display.getWidth();
		mDH = display.getHeight() - DensityConst.AD_PIC_HEIGHT;
		mBitmap = null;
		mSrc = null;
		zoom = 1.0f;
		mLastUpTime = 0;
		justDblTapped = false;
		
		if(Build.VERSION.SDK_INT>=5)isMultiTouch=true;else isMultiTouch=false;
		getHolder().addCallback(this);
		// This instance is never started: surfaceCreated finds it not alive and starts a fresh
		// one.
		mThread = new ViewThread(this);
	}	
	
	/**
	 * Fit scale is the smaller of the two axis ratios, e.g. mDW 480, mDH 700 and a 960x700 source
	 * give 0.5 and 0.5 and 1.0, so zoom 0.5, limits 1.0 and 2.0, and a 480x350 bitmap centred at
	 * (0, 175).
	 */
	public void setBitmap(Bitmap bmp){		
		mSrc=bmp;
		float w,h;
		w=((float)mDW)/mSrc.getWidth();
		h=((float)mDH)/mSrc.getHeight();
		if(w<h)zoom=w;else zoom=h;
		defaultZoom=zoom;
		minZoom=1.0f;
		maxZoom=2.0f;
		// Only an exact fit of 1.0 lowers the lower limit, and only an exact fit of 2.0 raises the
		// upper one; any other fit keeps 1.0 and 2.0.
		if(defaultZoom==1.0f)minZoom=0.5f;else
		if(defaultZoom==2.0f)maxZoom=4.0f;		
		
		mBitmap=Bitmap.createScaledBitmap(mSrc, (int)(mSrc.getWidth()*zoom), (int)(mSrc.getHeight()*zoom), true);
		moveTo((mDW-mBitmap.getWidth())/2,(mDH-mBitmap.getHeight())/2);
	}

	public void doDraw(Canvas canvas)
	{
		if (mBitmap != null)
		{
			Paint pt = new Paint();
			pt.setColor(Color.BLACK);
			canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), pt);
			canvas.drawBitmap(mBitmap, mX, mY, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height)
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A Thread can be started only once, so a new one is made when the previous one has
		// exited.
		if(!mThread.isAlive()){
			mThread=new ViewThread(this);
			mThread.setRunning(true);
			mThread.start(); 
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(mThread.isAlive())
			mThread.setRunning(false); // turn off drawing...
	}



	// zoom functions
	public void doZoom(boolean d)
	{
		float z=zoom;
		if(d)z+=0.2;
			else z-=0.2f;
		zoom(z);
	}
	/**
	 * Clamps to [min(minZoom, default), max(maxZoom, default)] unless the value equals the fit
	 * scale exactly. With fit 0.5 and limits 1.0 and 2.0, a request of 0.3 becomes 0.5 and 2.6
	 * becomes 2.0.
	 */
	public void zoom(float f)
	{
		zoom=f;
		if(zoom!=defaultZoom){
			float a=(minZoom<defaultZoom)?minZoom:defaultZoom;
			if(zoom<=a)zoom=a;
			else {
				a=(maxZoom>defaultZoom)?maxZoom:defaultZoom;
				if(zoom>=a)zoom=a;
			}
		}
		mBitmap=Bitmap.createScaledBitmap(mSrc, (int)(mSrc.getWidth()*zoom), (int)(mSrc.getHeight()*zoom), true);
		// Keeps the point last under the pinch midpoint there after rescaling; before any pinch
		// these fields are 0, so the target is (0, 0) and moveTo settles it.
		moveTo((int)(midX-mBitmap.getWidth()*distToX), (int)(midY-mBitmap.getHeight()*distToY));
	}
	/**
	 * Centres the picture when it is smaller on both axes; otherwise a wider axis is kept without
	 * a gap at either edge and a narrower axis is centred.
	 */
	private void moveTo(int x, int y)
	{
		mX = x;
		mY = y;		
		if (mBitmap.getWidth() < mDW && mBitmap.getHeight() < mDH)
		{
			mX = (mDW-mBitmap.getWidth())/2;
			mY = (mDH-mBitmap.getHeight())/2;
		}
		else
		{
			if (mBitmap.getWidth() > mDW)
			{
				if (mX >= 0)
					mX = 0;
				else if (mX < 0 && mX + mBitmap.getWidth() < mDW)
					mX = mDW - mBitmap.getWidth();
			}
			else mX = (mDW-mBitmap.getWidth())/2;
			
			if (mBitmap.getHeight() > mDH)
			{
				if (mY >= 0)
					mY = 0;
				else if (mY < 0 && mY + mBitmap.getHeight() < mDH-MENUBAR_HEIGHT)
					mY = mDH - MENUBAR_HEIGHT - mBitmap.getHeight();
			}
			else mY = (mDH-mBitmap.getHeight())/2;
		}
	}
	
	// touch event
	private float downX;
	private int downMx;
	private float lastX, lastY;
	private float lastDistance;
	private float lastZoom;
	private float minZoom,maxZoom,defaultZoom;
	private boolean nowTwo;
	private float midX,midY;
	private float distToX,distToY;
	private boolean isMultiTouch;
	/**
	 * Returning false while the menu is shown lets the touch fall through; menuShown(true) also
	 * toggles the menu.
	 */
	public boolean onTouchEvent(MotionEvent me)
	{
		
		if (mBitmap == null || parent.menuShown(true))return false;
		else
		{
			if(me.getPointerCount()>1)
			{
				if(!nowTwo)
				{
					nowTwo=true;
					lastX=me.getX(0);
					lastY=me.getX(0);
					// Finger spacing at the start of a pinch, with the zoom at that moment, is the
					// baseline for later pinch events.
					lastDistance=(float)Math.sqrt((me.getX(0)-me.getX(1))*(me.getX(0)-me.getX(1))+(me.getY(0)-me.getY(1))*(me.getY(0)-me.getY(1)));
					lastZoom=zoom;
					midX=(me.getX(0)+me.getX(1))/2;
					midY=(me.getY(0)+me.getY(1))/2;
					// Fraction of the bitmap's width and height at which the midpoint sits, used
					// by zoom to re-anchor the picture.
					distToX=(midX-mX)/(float)mBitmap.getWidth();
					distToY=(midY-mY)/(float)mBitmap.getHeight();
				}
				float distance=(float)Math.sqrt((me.getX(0)-me.getX(1))*(me.getX(0)-me.getX(1))+(me.getY(0)-me.getY(1))*(me.getY(0)-me.getY(1)));
				// Pinch scale grows with the spacing: baseline 100 px at zoom 1.0, now 150 px,
				// gives 1.5.
				double scale=lastZoom*((double)distance/lastDistance);
				zoom((float)scale);
				return true;
			}
			if (me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_MOVE)
			{
				// After a pinch, every single-finger move and the release are swallowed until the
				// last finger lifts, so the pinch does not end in a pan or a page turn.
				if(nowTwo)
				{
					if(me.getAction() == MotionEvent.ACTION_UP)
					{
						nowTwo=false;
					}
					return true;
				}
				if (me.getAction() == MotionEvent.ACTION_UP)
				{
					LogUtil.d(PicViewActivity.TAG, "up " + me.getRawX());
					if(justDblTapped)
					{
						justDblTapped=false;
						return true;
					}
					mLastUpTime=System.currentTimeMillis();					
					// While not zoomed past the fit, a release over 10 px right of the press goes
					// back one picture and over 10 px left goes forward; a smaller move does
					// nothing.
					if(zoom<=defaultZoom)
					{
						if(me.getX() > downX + 10)
							parent.turnPage(false);
						else if (me.getX() < downX - 10) 
							parent.turnPage(true);
						return true;
					}
				}
				// Pans by the motion since the previous event, not since the press; moveTo clamps
				// the result.
				int offx = (int)(me.getX() - lastX);
				int offy = (int)(me.getY() - lastY);
				LogUtil.d(PicViewActivity.TAG, "dx " + offx);
				moveTo(mX + offx, mY + offy);
			}
            if(me.getAction()==MotionEvent.ACTION_DOWN)
            {
            LogUtil.d(PicViewActivity.TAG, "down " + me.getRawX());
				downX = me.getX();
				downMx=mX;
				// A press within 150 ms of the last plain release counts as a double tap.
				if(System.currentTimeMillis() - mLastUpTime <=150) // double tap
				{
					downMx=-1;
					doubleTap();
					justDblTapped=true;
				}
			}
			lastX = me.getX();
			lastY = me.getY();
			return true;
		}
	}
	
	/**
	 * Cycles fit, maximum, minimum: with fit 0.5 and limits 1.0 and 2.0 it goes 0.5 to 2.0 to 1.0
	 * and back to 0.5. Any other zoom returns to the fit.
	 */
	private void doubleTap()
	{
		if(zoom==defaultZoom)zoom(maxZoom);
		else if(zoom==maxZoom)zoom(minZoom);
		else zoom(defaultZoom);
		LogUtil.d(PicViewActivity.TAG, "dx " + zoom+"--"+maxZoom+"--"+defaultZoom+"--"+minZoom+"--");
	}

	/**
	 * Returns the unscaled source, so a saved image keeps full resolution.
	 */
	public Bitmap getBitmap()
	{
		return mSrc;
	}
	
}
