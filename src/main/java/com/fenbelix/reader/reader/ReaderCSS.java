/*
 * Holds the reader's display settings (colours, background image, font, spacing, brightness,
 * auto-read, layout flags and theme) and persists them in SharedPreferences. The name of the
 * active settings file is stored under key "name" in the CSSSET file, and a day file (CSSNAME) and
 * a night file (NIGHTCSSNAME) keep separate values. On a first run that name is empty, so the
 * constructor parses the chosen theme's UTF-16 raw resource, made of entries written as tag, one
 * separator character, value and a closing ']'. It then saves both the name and a full settings
 * file, and later runs load that file instead. The copy constructor and saveCSS(Context,
 * ReaderCSS) let a caller take a snapshot and write back only the fields that changed.
 */
package com.fenbelix.reader.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.util.ColorManager;
import com.fenbelix.reader.util.DensityConst;

import java.io.InputStream;

public class ReaderCSS {

	// 数据标签字符 *****************************************************
	public final static String CSSNAME = "viewcss";// 格式文件前缀
	/**
	 * Names of the day and night settings files; changeCSSNight switches cssPreferenceName between
	 * these two.
	 */
	public final static String NIGHTCSSNAME = "nightcss";// 格式文件前缀
	// 配置项
	 private String cssPreferenceName;
	 
	 public final static String CSSSET = "cssname";
	 
	//背景颜色
	 public final static String BKCOL = "bkColor";
	 public final static String BKCOL2 = "bkColor2";
	//背景图片
	 public final static String BKIMGURL = "BKImgUrl";
	 /**
	  * Theme background scaled to the view rectangle by loadBackBMP; null until then, and set back
	  * to null on entering night mode.
	  */
	 public Bitmap backBMP;
	//字体颜色
	 public final static String FONTCOL = "fontcol";

	//选中文字颜色 SELECTFONTCOL
	 public final static String SELECTFONTCOL = "selectFontcol";
	//选中区背景颜色
	 public final static String SELECTBACKCOL = "selectBackcol";
	//搜索文字
	 public final static String SEARCHFONTCOL = "searchFontCol";
	//字体大小
	 public final static String FONTSIZE = "fontSize";
	
	 public final static String FONTTPYE = "fontType";
	//亮度
	 public final static String SCREANLIGHT = "screenLight";
	//自动阅读模式
	 public final static String AUTOREADON = "autoReadON";
	 public final static String AUTOREADSPEED ="autoReadSpeed";
	 public final static String AUTOREADTIME ="autoReadTime";
	 public final static String AUTOREADMODE ="autoReadMode";
	
	 public final static int AUTOREAD_PIX = 0;
	 public final static int AUTOREAD_SCREAN = 1;
	
	//下划线
	 public final static String UNDERLINE = "underLineOn";
	//行间距
	 public final static String LINESPACE = "lineSpace";
	 public final static String FULLSCREANON = "fullScreanOn";  //是否全屏显示
	 public final static String BKCHANGECOL = "BkChangeCol";
	 public final static String SCROLLMOVIEON = "scrollMovieOn"; //是否卷动显示
	 public final static String BOLDFONTON = "boldFontOn"; //字体是否为粗体
	 public final static String NOSPACELINE = "noSpaceLineOn"; //段落是否换空行
	 public final static String NIGHTMODE = "NightMode"; //是否夜间模式
	 public final static String ISTURNMODE = "isturnmode"; //是翻页还是滚屏
	
	 public final static String ONLINE_CHARGESET="chargetimes";
	 public final static int ONLINE_CHARGETIEMS_NEVER = 100;
	 public final static String THEMEID = "themid";
	 
	 public boolean autoReadOn;
	 public int autoReadSpeed;
	 public int autoReadMode;
	 public int autoReadTime;

	 public boolean scrollMovieOpen = false;	 

	 public final static int OLDBOOK_SKIN = 0;//古典
	 public final static int SKYBLUE_SKIN = 1;//天蓝
	 public final static int DEEPBLUE_SKIN= 2;//深蓝
	 public final static int BAMBOO_SKIN = 3;//竹林
	 public final static int PIANOBLACK_SKIN= 4;//钢琴
	 public final static int WOOD_SKIN= 5;//木质
	 public final static int NIGHT_MOD = 6;//夜间模式
	 
	 
	/**
	 * Stays -1 until getRsetID, a settings file or a copy assigns it. Values 0 to 5 pick a skin,
	 * and anything getRsetID does not recognise becomes NIGHT_MOD.
	 */
	public int themeID = -1;
	 
	//背景颜色
    public int  bkColor;
    /**
     * Derived from bkColor by setBackGroundCol. It is saved to preferences but never read back,
     * since loading recomputes it from BKCOL.
     */
    public int  bkColor2;
    public boolean  isBkChangeCol;
    public String bkImgUrl;
	//字体颜色
    public int fontcol;
	//选中的字体颜色
    public int selectFontcol;
	//选中区背景颜色
    public int selectBackcol;
	//搜索
    public int searchFontCol;
	//字体大小
    public int fontSize;
	//字体类型
    public int fontType;
	//亮度
    public int screenLight;
    //是否夜间模式
    public boolean isNightMode;
    
	//下划线
    public boolean underLineOn;
	//行间距
    public int lineSpace;
    public boolean fullScreanOn;  //是否全屏显示
 	
    public boolean scrollMovieOn; //是否卷动显示
    public boolean boldFontOn; //字体是否为粗体
    public boolean noSpaceLineOn; //是否不换空行
    public boolean isTurnMode = true; //是翻页还是滚屏
    
    /**
     * Chooses the source by whether a settings file name was saved before. A non-empty name loads
     * that file fully; an empty name loads the theme's raw resource and then saves it, so the next
     * construction takes the first path.
     */
    public ReaderCSS(Context context, Resources res,int theme){

    	readCSSName(context);
    	if(cssPreferenceName.length()>0){ //从配置里读取
    		readCssFromShared(context,true);
    		// Auto-read is switched off on every startup load, whatever the stored value. The
    		// result of readCssFromShared is not checked, so a named file without a positive
    		// FONTSIZE leaves the fields at their initial values.
    		autoReadOn = false;
    	}else{ //从文件里读取
    		// getRsetID also sets themeID. A theme outside 0 to 5 yields the night resource, which
    		// is why the night file name is chosen by comparing the resource id.
    		int filesetID = getRsetID(theme);
    		readFromFile(res,filesetID,true);
    		if(filesetID == R.raw.nightset)
    			cssPreferenceName = NIGHTCSSNAME;
    		else
    			cssPreferenceName = CSSNAME;
    		// Saving both the name and the full settings, including the positive fontSize that
    		// marks the file as present, makes the next construction read the file instead of the
    		// resource.
    		saveCSSName(context);
    		saveCSS(context);
    	}
    }
    
    /**
     * Maps themeID 0 to 5 to a skin drawable, decodes it and scales it with filtering to exactly
     * rect's width and height. For NIGHT_MOD or -1 no case matches, and backBMP keeps its current
     * value. createScaledBitmap throws IllegalArgumentException for a rectangle with zero width or
     * height.
     */
    public void loadBackBMP(Resources res,Rect rect){
    	int rid = -1;
    	switch(themeID){
    	case OLDBOOK_SKIN://= 0;//古典
    		rid = R.drawable.readerskin_oldbook;
    		break;
    	case SKYBLUE_SKIN://天蓝
    		rid = R.drawable.readerskin_skyblue;
    		break;
    	case DEEPBLUE_SKIN://= 2;//深蓝
    		rid = R.drawable.readerskin_blue;
    		break;
    	case BAMBOO_SKIN://= 3;//竹林
    		rid = R.drawable.readerskin_bamboo;
    		break;
    	case PIANOBLACK_SKIN://= 4;//钢琴
    		rid = R.drawable.readerskin_pianobg;
    		break;
    	case WOOD_SKIN://= 5;//木质
    		rid = R.drawable.readerskin_wood;
    		break;
    	}
    	if(rid!=-1){
        	Bitmap tempbmp = BitmapFactory.decodeResource(res, rid);
    		backBMP = Bitmap.createScaledBitmap(tempbmp,rect.width(), rect.height() , true);
    	}
    }
    
    /**
     * Copies every setting that saveCSS(Context, ReaderCSS) compares, plus cssPreferenceName and
     * isNightMode, so a copy can be changed and handed to saveCSS as savedCss. backBMP and
     * scrollMovieOpen are not copied, so the copy has no bitmap.
     */
    public ReaderCSS(ReaderCSS rCss){
    	this.cssPreferenceName = rCss.cssPreferenceName;
    	 
    	 this.isBkChangeCol = rCss.isBkChangeCol;
    	//背景颜色
    	 this.bkColor = rCss.bkColor;
    	 this.bkColor2 = rCss.bkColor2;
    	//背景图片
    	 this.bkImgUrl = rCss.bkImgUrl;
    	//字体颜色
    	 this.fontcol = rCss.fontcol;
    	//选中文字颜色 SELECTFONTCOL
    	 this.selectFontcol = rCss.selectFontcol;
    	//选中区背景颜色
    	 this.selectBackcol = rCss.selectBackcol;
    	//搜索
    	 this.searchFontCol = rCss.searchFontCol;
    	//字体大小
    	 this.fontSize = rCss.fontSize;
    	//字体类型
    	 this.fontType = rCss.fontType;
    	//亮度
    	 this.screenLight = rCss.screenLight;
        //是否夜间模式
    	 this.isNightMode = rCss.isNightMode;
    	//自动阅读模式
    	 this.autoReadOn = rCss.autoReadOn;
    	 this.autoReadSpeed = rCss.autoReadSpeed;
    	 this.autoReadMode = rCss.autoReadMode;
    	 this.autoReadTime = rCss.autoReadTime;
    	//下划线
    	 this.underLineOn = rCss.underLineOn;
    	//行间距
    	 this.lineSpace = rCss.lineSpace;
    	 this.fullScreanOn = rCss.fullScreanOn;  //是否全屏显示
    	
         
    	 this.scrollMovieOn = rCss.scrollMovieOn; //是否卷动显示
    	 this.boldFontOn = rCss.boldFontOn; //字体是否为粗体
    	 this.noSpaceLineOn = rCss.noSpaceLineOn; //是否不换空行
    	 this.isTurnMode = rCss.isTurnMode; //是翻页还是滚屏
    	 this.themeID = rCss.themeID;
    }
    
    /**
     * Returns the raw settings resource for theme and, as a side effect, stores theme in themeID,
     * so even a lookup changes the current theme. Any value other than 0 to 5, including NIGHT_MOD
     * and -1, becomes NIGHT_MOD with the night resource; for example 9 gives themeID 6 and
     * R.raw.nightset.
     */
    private int getRsetID(int theme){
    	int id = R.raw.oldbookskinset;
    	themeID = theme;
    	switch(themeID){
    	case OLDBOOK_SKIN://= 0;//古典
    		id = R.raw.oldbookskinset;
    		break;
    	case SKYBLUE_SKIN://= 1;//天蓝
    		id = R.raw.skyblueset;
    		break;
    	case DEEPBLUE_SKIN://= 2;//深蓝
    		id = R.raw.deepblueset;
    		break;
    	case BAMBOO_SKIN://= 3;//竹林
    		id = R.raw.bambooset;
    		break;
    	case PIANOBLACK_SKIN://= 4;//钢琴
    		id = R.raw.pianoblackskinset;
    		break;
    	case WOOD_SKIN://= 5;//木质
    		id = R.raw.woodset;
    		break;
    	default:
    		themeID = NIGHT_MOD;
    		id = R.raw.nightset;
    		break;
    	}
    	return id;
    }
    
    /**
     * Always recomputes bkColor2 from the new colour and Color.BLACK through ColorManager, so the
     * pair stays consistent. Every load path sets the background through here.
     */
    public void setBackGroundCol(int col) {
		this.bkColor = col;
		this.bkColor2 = new ColorManager().getIndexRGBcolor(this.bkColor,
				Color.BLACK, 6, 1);
	}

    
    
    // 切换夜间模式时重设配置文件
    public void changeCSSNight(Context context, Resources res) {
    	// Leaving night mode reads only the appearance fields from the day file. If that file has
    	// no FONTSIZE, the default day resource supplies the colours and the file is written.
    	if(cssPreferenceName.equals(NIGHTCSSNAME)){
    		// The field must change before readCssFromShared runs, because that method opens the
    		// file the field names.
    		cssPreferenceName = CSSNAME;
    		if(!readCssFromShared(context,false)){
    			// getRsetID also resets themeID to OLDBOOK_SKIN here. Only appearance fields are
    			// loaded, so font size, spacing and the other layout settings carry over from
    			// night mode when saveCSS writes everything into the day file.
    			readFromFile(res,getRsetID(OLDBOOK_SKIN),false);
    			this.saveCSS(context);
    		}
    		// The name is saved in both branches so the next construction opens the file just
    		// switched to.
    		this.saveCSSName(context);
    	}else{
    		// Entering night mode mirrors the day path: it uses the night file if it has a
    		// positive FONTSIZE, and otherwise the night resource, with themeID set to NIGHT_MOD.
    		cssPreferenceName = NIGHTCSSNAME;
    		if(!readCssFromShared(context,false)){
    			readFromFile(res,getRsetID(NIGHT_MOD),false);
    			this.saveCSS(context);
    		}
    		saveCSSName(context);
    		// The skin bitmap is dropped, and loadBackBMP sets none while themeID is NIGHT_MOD
    		// because no case matches it.
    		backBMP = null;
    	}
    }
    
    // 修改皮肤配置文件
    public void changeCSSMOD(Context context, Resources res,int theme) {
		// A skin change always targets the day file, even from night mode. Only the appearance
		// fields of the theme resource replace the current ones, and then the whole state is
		// written. A theme outside 0 to 5 loads the night resource into the day file, with
		// isNightMode taken from that resource.
		cssPreferenceName = CSSNAME;
		int id = getRsetID(theme);
		setTheme(res,id);
		this.saveCSS(context);
		this.saveCSSName(context);
    }
    
    // 读相应的配置文件
  	private boolean readCssFromShared(Context context,boolean isFullRead) {
  		// Opens the named file in private mode (0) and treats a positive FONTSIZE as proof that
  		// saveCSS wrote it; otherwise it returns false and changes nothing. With isFullRead false,
  		// only appearance and theme are loaded, and the font, brightness, auto-read and layout
  		// fields stay as they are.
  		SharedPreferences sPreferences = context.getSharedPreferences(
  				this.cssPreferenceName, 0);
  		boolean flag = false;

  		if (sPreferences.getInt(FONTSIZE, 0) > 0) {// 有相应的配置文件
  			// Night mode follows the file name, not a stored flag; saveCSS never writes NIGHTMODE.
  			isNightMode = (cssPreferenceName.equals(NIGHTCSSNAME));
  			isBkChangeCol = sPreferences.getBoolean(BKCHANGECOL, false);
  			// 字体颜色
  			fontcol = sPreferences.getInt(FONTCOL, Color.BLACK);
  			// 背景颜色
  			setBackGroundCol(sPreferences.getInt(BKCOL, 0xff999999));
  			// 背景图片
  			bkImgUrl = sPreferences.getString(BKIMGURL, "");
  			// 选中的字体颜色
  			selectFontcol = sPreferences.getInt(SELECTFONTCOL, 0xff555555);
  			// 选中区背景颜色
  			selectBackcol = sPreferences.getInt(SELECTBACKCOL, 0xff999999);
  			// 搜索
  			searchFontCol = sPreferences.getInt(SEARCHFONTCOL, 0xff666666);
  			// THEMEID falls back to OLDBOOK_SKIN for a file written without it.
  			this.themeID = sPreferences.getInt(THEMEID,OLDBOOK_SKIN );
  					
  			//整体初始化

  			if(isFullRead){
	  			screenLight = sPreferences.getInt(SCREANLIGHT, 50);
	  			// 字体大小
	  			fontSize = sPreferences.getInt(FONTSIZE, (6 * 3));
	  			fontType = sPreferences.getInt(FONTTPYE, 0);
	  			autoReadOn = sPreferences.getBoolean(AUTOREADON, false); // 自动阅读模式
	  			autoReadSpeed = sPreferences.getInt(AUTOREADSPEED, 0); // 自动阅读模式
	  			autoReadTime = sPreferences.getInt(AUTOREADTIME, 10000); // 自动阅读模式
	  			autoReadMode = sPreferences.getInt(AUTOREADMODE, 1);
	  			// 下划线
	  			underLineOn = sPreferences.getBoolean(UNDERLINE, false);
	  			// 行间距
	  			lineSpace = sPreferences.getInt(LINESPACE, 3);
	  			fullScreanOn = sPreferences.getBoolean(FULLSCREANON, false);
	  			scrollMovieOn = sPreferences.getBoolean(SCROLLMOVIEON, false);
	  			boldFontOn = sPreferences.getBoolean(BOLDFONTON, false);
	  			noSpaceLineOn = sPreferences.getBoolean(NOSPACELINE, false);
	  			isTurnMode = sPreferences.getBoolean(ISTURNMODE, true); 
  			}
  			flag = true;
  		}

  		return flag;
  	}
  	
    // 读相应的配置文件
  	private void readFromFile(Resources res,int resID,boolean isFullRead) {
  		// Each key is cut out of the decoded text with getSetkeyStr. Every key read here must be
  		// present as an integer, or Integer.parseInt throws NumberFormatException, which this
  		// method does not catch. themeID is not read from the file; getRsetID sets it before each
  		// call.
  		String setStr = readResFileStr(res,resID);
  			// Flags are stored as integers, where any value above 0 means true. The colours below
  			// are OR'd with 0xff000000 to force full opacity, so a stored 0x333333 becomes
  			// 0xff333333.
  			isBkChangeCol = (this.getSetkeyInt(setStr, BKCHANGECOL) > 0);
  			// 背景颜色
  			setBackGroundCol(this.getSetkeyInt(setStr, BKCOL)	| 0xff000000);
  			// 背景图片
  			bkImgUrl = this.getSetkeyStr(setStr, BKIMGURL);
  			// 字体颜色
  			fontcol = this.getSetkeyInt(setStr, FONTCOL)	| 0xff000000;
  			// 选中的字体颜色
  			selectFontcol = this.getSetkeyInt(setStr, SELECTFONTCOL)	| 0xff000000;
  			// 选中区背景颜色
  			selectBackcol = this.getSetkeyInt(setStr, SELECTBACKCOL)	| 0xff000000;
  			// 搜索
  			searchFontCol = this.getSetkeyInt(setStr, SEARCHFONTCOL)	| 0xff000000;
  			isNightMode = getSetkeyInt(setStr, NIGHTMODE) > 0;
  			if(isFullRead){
  				screenLight = this.getSetkeyInt(setStr, SCREANLIGHT);
	  			// 字体大小
	  			fontType = this.getSetkeyInt(setStr, FONTTPYE);
	  			// Font size and line spacing pass through DensityConst.getPx before they are
	  			// stored, so the preference file keeps the converted numbers and readCssFromShared
	  			// uses them as read.
	  			fontSize = DensityConst.getPx(this.getSetkeyInt(setStr, FONTSIZE));
	  			autoReadOn = this.getSetkeyInt(setStr, AUTOREADON) > 0; // 自动阅读模式
	  			autoReadSpeed = this.getSetkeyInt(setStr, AUTOREADSPEED);
	  			autoReadTime = this.getSetkeyInt(setStr, AUTOREADTIME);
	  			autoReadMode = this.getSetkeyInt(setStr, AUTOREADMODE);
	  			// 下划线
	  			underLineOn = this.getSetkeyInt(setStr, UNDERLINE) > 0;
	  			// 行间距
	  			lineSpace = DensityConst.getPx(this.getSetkeyInt(setStr, LINESPACE));
	  			fullScreanOn = this.getSetkeyInt(setStr, FULLSCREANON)> 0;
	  			scrollMovieOn = this.getSetkeyInt(setStr, SCROLLMOVIEON)> 0;
	  			boldFontOn = this.getSetkeyInt(setStr, BOLDFONTON)> 0;
	  			noSpaceLineOn = this.getSetkeyInt(setStr, NOSPACELINE)> 0;
	  			isTurnMode = this.getSetkeyInt(setStr, ISTURNMODE) > 0;
  			}
  	}
  	
    // 读相应的配置文件
  	private void setTheme(Resources res,int resID) {
  		// Does exactly the appearance-only part of readFromFile, the same as readFromFile(res,
  		// resID, false).
  		String setStr = readResFileStr(res,resID);
  			isBkChangeCol = (this.getSetkeyInt(setStr, BKCHANGECOL) > 0);
  			// 背景颜色
  			setBackGroundCol(this.getSetkeyInt(setStr, BKCOL)	| 0xff000000);
  			// 背景图片
  			bkImgUrl = this.getSetkeyStr(setStr, BKIMGURL);
  			// 字体颜色
  			fontcol = this.getSetkeyInt(setStr, FONTCOL)	| 0xff000000;
  			// 选中的字体颜色
  			selectFontcol = this.getSetkeyInt(setStr, SELECTFONTCOL)	| 0xff000000;
  			// 选中区背景颜色
  			selectBackcol = this.getSetkeyInt(setStr, SELECTBACKCOL)	| 0xff000000;
  			// 搜索
  			searchFontCol = this.getSetkeyInt(setStr, SEARCHFONTCOL)	| 0xff000000;
  			isNightMode = getSetkeyInt(setStr, NIGHTMODE) > 0;
	}
    
	/**
	 * Records which settings file is active under key "name" in the CSSSET file. commit writes
	 * synchronously, and its success result is ignored.
	 */
	public void saveCSSName(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				CSSSET, 0);

		SharedPreferences.Editor sEditor = sPreferences.edit();
		sEditor.putString("name", cssPreferenceName);
		sEditor.commit();
	}

	public void readCSSName(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				CSSSET, 0);
		// An empty result means no settings file was ever chosen, which sends the constructor to
		// the raw resource.
		cssPreferenceName = sPreferences.getString("name", "");
	}
	
	/**
	 * Writes only the fields where savedCss differs from this object, copying each new value into
	 * this as it goes, so after commit this matches savedCss in every compared field. Example: if
	 * only fontSize differs, 18 against 24, the edit holds just FONTSIZE=24 and this.fontSize
	 * becomes 24. The target file is this object's cssPreferenceName, not savedCss's; isNightMode
	 * and the name itself are not compared.
	 */
	public void saveCSS(Context context,ReaderCSS savedCss) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				cssPreferenceName, 0);
		SharedPreferences.Editor sEditor = sPreferences.edit();

		if(this.isBkChangeCol != savedCss.isBkChangeCol){
			isBkChangeCol = savedCss.isBkChangeCol;
			sEditor.putBoolean(BKCHANGECOL,isBkChangeCol);
		}
		if(this.bkColor != savedCss.bkColor){
			this.bkColor = savedCss.bkColor;
			sEditor.putInt(BKCOL,this.bkColor);
		}
		// bkColor2 is compared on its own because assigning bkColor above bypasses
		// setBackGroundCol and does not recompute it.
		if(this.bkColor2 != savedCss.bkColor2){
			this.bkColor2 = savedCss.bkColor2;
			sEditor.putInt(BKCOL2,this.bkColor2);
		}
		if(!this.bkImgUrl.equals(savedCss.bkImgUrl)){
			this.bkImgUrl = savedCss.bkImgUrl;
			sEditor.putString(BKIMGURL, bkImgUrl);
		}
		
		if(this.fontcol != savedCss.fontcol){
			this.fontcol = savedCss.fontcol;
			sEditor.putInt(FONTCOL, fontcol);
		}
		
		if(this.selectFontcol != savedCss.selectFontcol){
			this.selectFontcol = savedCss.selectFontcol;
			sEditor.putInt(SELECTFONTCOL, selectFontcol);
		}
		
		if(this.selectBackcol != savedCss.selectBackcol){
			this.selectBackcol = savedCss.selectBackcol;
			sEditor.putInt(SELECTBACKCOL, this.selectBackcol);
		}
		if(this.searchFontCol != savedCss.searchFontCol){
			this.searchFontCol = savedCss.searchFontCol;
			sEditor.putInt(SEARCHFONTCOL, this.searchFontCol);
		}
		
		if(this.fontSize!= savedCss.fontSize){
			this.fontSize = savedCss.fontSize;
			sEditor.putInt(FONTSIZE, fontSize);
		}
		if(this.fontType!= savedCss.fontType){
			this.fontType = savedCss.fontType;
			sEditor.putInt(FONTTPYE, this.fontType);
		}
		
		if(this.screenLight != savedCss.screenLight){
			this.screenLight = savedCss.screenLight;
			sEditor.putInt(SCREANLIGHT,this.screenLight);
		}

		if(this.autoReadOn != savedCss.autoReadOn){
			this.autoReadOn = savedCss.autoReadOn;
			sEditor.putBoolean(AUTOREADON,this.autoReadOn);
		}
		if(this.autoReadSpeed != savedCss.autoReadSpeed){
			this.autoReadSpeed = savedCss.autoReadSpeed;
			sEditor.putInt(AUTOREADSPEED,this.autoReadSpeed);
		}
		if(this.autoReadMode != savedCss.autoReadMode){
			this.autoReadMode = savedCss.autoReadMode;
			sEditor.putInt(AUTOREADMODE,this.autoReadMode);
		}
		if(this.autoReadTime != savedCss.autoReadTime){
			this.autoReadTime = savedCss.autoReadTime;
			sEditor.putInt(AUTOREADTIME,this.autoReadTime);
		}
		if(this.underLineOn != savedCss.underLineOn){
			this.underLineOn = savedCss.underLineOn;
			sEditor.putBoolean(UNDERLINE,this.underLineOn);
		}
		if(this.lineSpace != savedCss.lineSpace){
			this.lineSpace = savedCss.lineSpace;
			sEditor.putInt(LINESPACE,this.lineSpace);
		}
		if(this.fullScreanOn != savedCss.fullScreanOn){
			this.fullScreanOn = savedCss.fullScreanOn;
			sEditor.putBoolean(FULLSCREANON,this.fullScreanOn);
		}
		if(this.scrollMovieOn != savedCss.scrollMovieOn){
			this.scrollMovieOn = savedCss.scrollMovieOn;
			sEditor.putBoolean(SCROLLMOVIEON,this.scrollMovieOn);
		}
		if(this.boldFontOn != savedCss.boldFontOn){
			this.boldFontOn = savedCss.boldFontOn;
			sEditor.putBoolean(BOLDFONTON,this.boldFontOn);
		}
		
		if(this.noSpaceLineOn != savedCss.noSpaceLineOn){
			this.noSpaceLineOn = savedCss.noSpaceLineOn;
			sEditor.putBoolean(NOSPACELINE,this.noSpaceLineOn);
		}
		if(this.isTurnMode != savedCss.isTurnMode){
			this.isTurnMode = savedCss.isTurnMode;
			sEditor.putBoolean(ISTURNMODE,this.isTurnMode);
		}
		if(this.themeID != savedCss.themeID){
			this.themeID = savedCss.themeID;
			sEditor.putInt(THEMEID, this.themeID);
		}
		sEditor.commit();
	}
	
	
 	/**
 	 * Stores a reading position in the caller's preferences: the page's start offset and two paint
 	 * values, none of which depend on this object's settings.
 	 */
 	public void saveBookPos( SharedPreferences sPreferences,BookPage bkg,int paintOffset,int paintindex) {
 		SharedPreferences.Editor sEditor = sPreferences.edit();		
		sEditor.putInt("pagestart", bkg.startPos);
		sEditor.putInt("paintoffset",paintOffset);
		sEditor.putInt("paintindex",paintindex);
		sEditor.commit();
	}

	/**
	 * Returns the values in the order pagestart, paintoffset, paintindex, with 0 for any key never
	 * saved.
	 */
	public int[] readBookPos(SharedPreferences sPreferences  ) {
		int[] pos = new int[3];

		pos[0] = sPreferences.getInt("pagestart", 0);
		pos[1] = sPreferences.getInt("paintoffset", 0);
		pos[2] = sPreferences.getInt("paintindex", 0);

		return pos;
	}

	
	/**
	 * Overwrites every setting in the file named by cssPreferenceName. readCssFromShared later
	 * checks the positive fontSize written here, so saving a fontSize of 0 would make the file
	 * count as absent. NIGHTMODE is not written, because the file name implies night mode.
	 */
	public void saveCSS(Context context) {
		SharedPreferences sPreferences = context.getSharedPreferences(
				cssPreferenceName, 0);
		SharedPreferences.Editor sEditor = sPreferences.edit();

			sEditor.putBoolean(BKCHANGECOL,isBkChangeCol);
			sEditor.putInt(BKCOL,this.bkColor);
			sEditor.putInt(BKCOL2,this.bkColor2);
			sEditor.putString(BKIMGURL, bkImgUrl);
			sEditor.putInt(FONTCOL, fontcol);
			sEditor.putInt(SELECTFONTCOL, selectFontcol);
			sEditor.putInt(SELECTBACKCOL, this.selectBackcol);
			sEditor.putInt(SEARCHFONTCOL, this.searchFontCol);
			
			sEditor.putInt(FONTSIZE, fontSize);
			sEditor.putInt(FONTTPYE, this.fontType);
			
			sEditor.putInt(SCREANLIGHT,this.screenLight);
			
			sEditor.putBoolean(AUTOREADON,this.autoReadOn);
			sEditor.putInt(AUTOREADSPEED,this.autoReadSpeed);
			sEditor.putInt(AUTOREADTIME,this.autoReadTime);
			sEditor.putInt(AUTOREADMODE,this.autoReadMode);
			sEditor.putBoolean(UNDERLINE,this.underLineOn);
			sEditor.putInt(LINESPACE,this.lineSpace);
			sEditor.putBoolean(FULLSCREANON,this.fullScreanOn);
			sEditor.putBoolean(SCROLLMOVIEON,this.scrollMovieOn);
			sEditor.putBoolean(BOLDFONTON,this.boldFontOn);
			sEditor.putBoolean(NOSPACELINE,this.noSpaceLineOn);
			sEditor.putBoolean(ISTURNMODE,this.isTurnMode);
			sEditor.putInt(THEMEID,this.themeID);		
			
		sEditor.commit();
	}


	
	/**
	 * Finds the first occurrence of tagName anywhere in source, skips it and the one character
	 * after it, and returns the text up to the next ']'. Example: in "[fontSize=18]" the tag
	 * starts at 1, n1 is 10, n2 is 12 and the result is "18". The first match may fall inside a
	 * longer key that contains tagName.
	 */
	public static String getSetkeyStr(String source, String tagName) {
		String rel = "";
		// **********取回相应的数据***********************************
		int n1 = source.indexOf(tagName) + tagName.length() + 1;//*** +1 去掉等于号
		int n2 = source.indexOf("]", n1);// ******************
		// The OR of two ints is negative when either one is, so the substring is taken only when
		// both are non-negative. When no ']' follows, n2 is -1 and "" is returned.
		if((n1|n2)>=0)
			rel = source.substring(n1, n2);
		return rel;
	}

	public static int getSetkeyInt(String source, String tagName) {
		// An empty or non-numeric value makes Integer.parseInt throw NumberFormatException to the
		// caller.
		return Integer.parseInt(getSetkeyStr(source, tagName));
	}

	/**
	 * Decodes the whole resource with the UTF-16 charset, which reads a byte-order mark if present
	 * and otherwise assumes big-endian. It returns null if decoding throws, and the exception is
	 * dropped.
	 */
	public static String readResFileStr(Resources res,int resID) {
		String pContent = null;
		byte[] bins = readResFileByte(res,resID);
		// ********把byte数组中的数据读取到字符串中
		if (bins != null) {
			// ********没有进行UTF－16字节序校正
			try {
				pContent = new String(bins, "UTF-16");
			} catch (Exception ex1) {
			}

		}
		System.gc();
		return pContent;
	}
	
	/**
	 * Reads the raw resource into a buffer that grows in 10240-byte steps and returns an array
	 * trimmed to the bytes read. A read error ends the loop silently, and the bytes read before it
	 * are kept.
	 */
	public static byte[] readResFileByte(Resources res,int resID) {
		InputStream inputStream = res.openRawResource(resID);

		// ********从文件中读取所有的字节到bins字节数组中
		byte[] bins = null;
		// ********采用读取的方法动态确定字节数组的大小
		int num = 1024 * 10;
		byte buffer[] = new byte[num];
		{
			int rdlen = 0;
			int totallen = rdlen;
			int offset = 0;
			int remain = buffer.length;
			try {
				while ((rdlen = inputStream.read(buffer, offset, remain)) != -1) {
					totallen += rdlen;
					// ********如果缓冲区还剩余很多空间，则继续读取
					if ((remain - rdlen) >= 100) {
						remain = remain - rdlen;
						offset = totallen; // *******修改偏移地址

					} else {
						// ********如果读取缓冲区的大小已经用了很多了，
						// ****后面可能还会读，********则增加buffer的大小
						byte tmpBa[] = new byte[buffer.length + num]; // copy the data
						System.arraycopy(buffer, 0, tmpBa, 0, totallen);
						buffer = tmpBa;
						tmpBa = null;
						offset = totallen; // ****修改偏移地址
						remain = buffer.length - totallen; // ****重新计算缓冲区大小
					}
				}
			} catch (Exception ex) {
			}
			// ********完成读取后，重新wrap一下，并确定实际的大小
			bins = new byte[totallen];
			System.arraycopy(buffer, 0, bins, 0, totallen);

			buffer = null;
			try {
				inputStream.close();
			} catch (Exception e) {

			}
		}
		return bins;
	}

}
