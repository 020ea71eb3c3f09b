/*
 * Panel for the auto-read settings: an on/off switch, a choice of pixel or page mode, and one seek
 * bar. The bar's 0–35 progress becomes a scroll speed or a page interval depending on the mode.
 * Starting values come from the reader's ReaderCSS, and each change is sent to the RootPanel
 * through smsSet. The bar keeps a separate progress per mode in speed and time. The plus, minus
 * and mode buttons all go through setProgress, so the seek listener does the conversion and sends
 * the value.
 */
package com.fenbelix.reader.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.LogUtil;

public class AutoReadPanel extends BasePanel implements View.OnClickListener {
	
	//自动阅读相应的参数变量-----------------------------------------
	public static final int PIXEL_MAX_SPEED = 18; //像素模式的最大数字
	public static final int PAGE_MAX_TIME = 38; //章节模式的最大数字(秒)
	private static final int SEEK_MAX = 35; //设置seekbar的最大值
	private int speed = 0; //初始化自动阅读的速度
	private int time = 0; //初始化自动阅读的时间
	private int mode = 0; //初始化自动阅读的模式(0:像素  1:章节)
	private boolean isAuto = false;//自动阅读是否处于开启状态
	//-----------------------------------------------------
	
	private static final String tag = AutoReadPanel.class.getSimpleName();
	@Override
	protected void log(String s){
		LogUtil.d(tag, s);
	}
	
	private LinearLayout panel;
	private ImageView sub,plus,iPixel,iPage,iSwitch;
	private SeekBar seek;
	
	/**
	 * Setup runs here, after super returns, because the field initializers for speed, time, mode
	 * and isAuto run after the BasePanel constructor. They would overwrite anything init() set
	 * during it.
	 */
	public AutoReadPanel(RootPanel panelManager) {
		super(panelManager);
		inits();
		setLayouts();
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setLayout() {
		
	}
	
	protected void inits() {
		//初始化不同模式的参数值
		ReaderCSS css = bookReader.readerCSS;
		isAuto = css.autoReadOn;
		mode = css.autoReadMode;//自动阅读的模式
		// Inverse of the listener's progress/2 + 1: a stored speed of 5 gives progress 8, which
		// maps back to 5.
		speed = (css.autoReadSpeed-1)*2;
		// Inverse of (38 - progress)*1000: a stored 10000 ms gives progress 28, which maps back to
		// 10000.
		time = PAGE_MAX_TIME - (css.autoReadTime)/1000;
		
		log("init speed="+speed);
		log("init time="+time);
	}
	
	protected void setLayouts() {
		panel = (LinearLayout) inflater.inflate(R.layout.panel_autoread, this);
		panel.setOnTouchListener(new NoActionListener());

		sub = (ImageView) findViewById(R.id.panel_seekbar_sub);
		sub.setOnClickListener(this);
		
		plus = (ImageView) findViewById(R.id.panel_seekbar_plus);
		plus.setOnClickListener(this);
		
		iPixel = (ImageView) findViewById(R.id.panel_autoread_pixelmode);
		iPixel.setOnClickListener(this);
		
		iPage = (ImageView) findViewById(R.id.panel_autoread_pagemode);
		iPage.setOnClickListener(this);
		
		iSwitch = (ImageView) findViewById(R.id.panel_autoread_switch);
		iSwitch.setOnClickListener(this);
		iSwitch.setImageResource(isAuto?R.drawable.autoread_on:R.drawable.autoread_off);
		
		seek = (SeekBar) findViewById(android.R.id.progress);
		seek.setMax(SEEK_MAX);
		seek.setOnSeekBarChangeListener(new MySeekListener());
		
		// Only the active mode's icon switches to its selected image; a mode other than 0 or 1
		// leaves both icons and the progress untouched.
		switch (mode) {
			case 0:
				iPixel.setImageResource(R.drawable.autoread_pixel_2);
				seek.setProgress(speed);
				break;
			case 1:
				iPage.setImageResource(R.drawable.autoread_page_2);
				seek.setProgress(time);
				break;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.panel_autoread_pixelmode:
			doPixel();
			break;
			
		case R.id.panel_autoread_pagemode:
			doPage();
			break;			
			
		case R.id.panel_autoread_switch:
			doSwitch();
			break;
			
		case R.id.panel_seekbar_sub:
			doSub();
			break;			
			
		case R.id.panel_seekbar_plus:
			doPlus();
			break;
			
		}
	}

	//-------------各种按钮的事件----------------------------
	private void doPage()
	{
		// mode must change before setProgress, or the listener would store the progress in the
		// other mode's field and convert it the other way.
		if(mode!=1)
		{
			mode = 1;
			iPixel.setImageResource(R.drawable.autoread_pixel_1);
			iPage.setImageResource(R.drawable.autoread_page_2);
			pm.smsSet(Command.setAutoReadMode, mode);
			
			// Restores this mode's own progress; the listener runs and resends it only when the
			// value differs from the current one.
			seek.setProgress(time);
		}
	}
	
	private void doPixel()
	{
		if(mode!=0)
		{
			mode = 0;
			iPixel.setImageResource(R.drawable.autoread_pixel_2);
			iPage.setImageResource(R.drawable.autoread_page_1);
			pm.smsSet(Command.setAutoReadMode, mode);
			
			seek.setProgress(speed);
		}
	}
	
	private void doSwitch()
	{
		isAuto = !isAuto;
		pm.smsSet(Command.setAutoReadOn, isAuto);
		iSwitch.setImageResource(isAuto?R.drawable.autoread_on:R.drawable.autoread_off);
	}
	
	private void doPlus()
	{
		int p = seek.getProgress();
		// Clamps at SEEK_MAX; setProgress then fires the listener, which sends the new value.
		if(p<SEEK_MAX)
		{
			++p;
		}
		else
		{
			p = SEEK_MAX;
		}
		seek.setProgress(p);
	}
	
	private void doSub()
	{
		int p = seek.getProgress();
		// Never goes below 0; from 1 it reaches 0 either way.
		if(p>1)
		{
			--p;
		}
		else
		{
			p = 0;
		}
		seek.setProgress(p);
	}
	//---------------------------------------------------
	
	
	class MySeekListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			
			log("onProgressChanged() mode= "+mode);
			log("onProgressChanged()  progress= "+progress);
			log("onProgressChanged()  max= "+seekBar.getMax());

			int tempSpeed 	=	0; //设置的临时像素动画速度
			int tempTime	=	0; //设置的临时章节动画间隔时间
			
			switch (mode) {
				case 0:
					// Progress 0..35 gives speed 1..18, since 35/2 + 1 = 18, matching
					// PIXEL_MAX_SPEED.
					speed = progress;
					//设置属性对应的值
					tempSpeed = progress/2 + 1;					
					
					//发送数据，进行改变
					pm.smsSet(Command.setAutoReadSpeed, tempSpeed);
					
					log("onProgressChanged auto read speed: "+tempSpeed);
					break;
					
				case 1:
					// Page mode sends milliseconds through the same setAutoReadSpeed command.
					// Progress 0 gives 38000 ms and 35 gives 3000 ms, so moving right shortens the
					// interval.
					time = progress;
					//设置属性对应的值
					tempTime = (PAGE_MAX_TIME - progress)*1000;
					
					//发送数据，进行改变
					pm.smsSet(Command.setAutoReadSpeed, tempTime);
					
					log("onProgressChanged auto read time: "+tempTime/1000);
					break;
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
} //end of class
