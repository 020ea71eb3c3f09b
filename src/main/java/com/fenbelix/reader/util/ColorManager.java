/*
 * Produces a gradient of RGB colors between a start color and an end color. Both are converted to
 * Y, Cr and Cb, the difference is split into equal per-step increments, and each stepped value is
 * converted back to RGB. readCircleRGBcolor cycles through the gradient, and readNextRGBcolor
 * keeps stepping without wrapping. getIndexRGBcolor computes one point directly and replaces the
 * stored increments, which later read calls on the same instance then use.
 */
package com.fenbelix.reader.util;

public final class ColorManager {
	/**
	 * Calls left before readCircleRGBcolor restarts from initcolor.
	 */
	private int time = 0;
	private int readR;
	private int readG;
	private int readB;
	private double colorY;
	private double colorCr;
	private double colerCblen;
	private double colorCb;
	private double colorCrlen;
	private double colorYlen;
	protected int initcolor;
	private int colStep;
	public ColorManager()
	{
		
	}
	public ColorManager(int sColor, int eColor, int step)
	{
		initcolor = sColor;
		colStep = step;
		time = colStep;
		getYCrCbLen(initcolor, eColor, colStep);
	}
	/**
	 * Each call advances one step, and after colStep calls the position resets. For black to white
	 * with step 4, Y rises by about 63.75 per call, giving greys near 0x3F3F3F, 0x7F7F7F and
	 * 0xBFBFBF, then white, and then the cycle repeats.
	 */
	public int readCircleRGBcolor()
	{
		if(time<=0){
			time = colStep;
			setRGBcolor(initcolor);
			getYCrCb();
		}
		time--;
		colorY += colorYlen;
		colorCr += colorCrlen;
		colorCb += colerCblen;
		return getRGBcolor();
	}
	public int readNextRGBcolor()
	{
		
		colorY += colorYlen;
		colorCr += colorCrlen;
		colorCb += colerCblen;
		return getRGBcolor();
	}
	/**
	 * Each channel is clamped to 0..255 and packed without alpha bits.
	 */
	private int getRGBcolor()
	{
		readR = (int)(colorY + 1.403*(colorCr - 128));
		if(readR>255)
			readR = 255;
		if(readR<0)
			readR = 0;
		readG = (int)(colorY - 0.714*(colorCr - 128) - 0.344*(colorCb - 128));
		if(readG>255)
			readG = 255;
		if(readG<0)
			readG = 0;
		readB = (int)(colorY + 1.773*(colorCb - 128));
		if(readB>255)
			readB = 255;
		if(readB<0)
			readB = 0;
		return (readR << 16) | (readG << 8) | readB;
	}
	private void setRGBcolor(int rgbColor)
	{
		readR = (0x00ff0000&rgbColor)>>16;
		readG = (0x0000ff00&rgbColor)>>8;
		readB = (0x000000ff&rgbColor);
	}
	private void getYCrCb()
	{
		colorY = 0.299*readR + 0.587*readG + 0.114*readB;
		colorCr = 0.713*(readR - colorY) + 128;
		colorCb = 0.564*(readB - colorY) + 128;
	}
	private void getYCrCbLen(int sColor, int eColor, int step)
	{
		setRGBcolor(eColor);
		getYCrCb();
		colorYlen = colorY;
		colorCrlen = colorCr;
		colerCblen = colorCb;
		setRGBcolor(sColor);
		getYCrCb();
		colorYlen = (colorYlen - colorY)/step;
		colorCrlen = (colorCrlen - colorCr)/step;
		colerCblen = (colerCblen - colorCb)/step;
		// The start color is stored after its round trip through Y, Cr and Cb, so cycle resets
		// begin from the same converted value.
		initcolor = getRGBcolor();
	}
	/**
	 * Sets the increment to index/step of the whole distance and takes one step from scolor; the
	 * alpha bits are then set so the color is opaque.
	 */
	public int getIndexRGBcolor(int scolor, int ecolor, int step, int index)
	{
		setRGBcolor(ecolor);
		getYCrCb();
		colorYlen = colorY;
		colorCrlen = colorCr;
		colerCblen = colorCb;
		setRGBcolor(scolor);
		getYCrCb();
		colorYlen = (colorYlen - colorY)*index/step;
		colorCrlen = (colorCrlen - colorCr)*index/step;
		colerCblen = (colerCblen - colorCb)*index/step;
		return this.readNextRGBcolor()|0xff000000;
	}
}
