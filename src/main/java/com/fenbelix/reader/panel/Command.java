package com.fenbelix.reader.panel;

/**
 * Commands sent through the panel manager. set entries go with a value through smsSet, and actions
 * go through calls such as smsBack.
 */
public enum Command {

	// 设置命令集-----------------------------------
	/* 排版效果 */
	setLineMixColor, // 设置行距颜色对比
	setRotateScreen, // 设置旋屏角度
	setLineSpacing, // 设置行距
	setCompressLine,// 设置紧密模式

	/* 颜色设置 */
	setFontColor, // 设置字体颜色
	setBackgroundColor,// 设置背景颜色
	setFocusColor, // 设置聚焦颜色
	setTheme, // 设置主题
	/* 阅读相关 */
	setReadAlarm, // 设置阅读提醒
	setReadAlarmTime,
	setAutoReadOn, // 切换自动阅读的开关
	setAutoReadMode, // 切换自动阅读的方式
	setAutoReadSpeed, // 设置自动阅读的速度
	setSwipePage, // 划屏方向 上下，左右

	/* 字体调整 */
	setFontSize, // 设置字体大小
	setFontBold,
	setFontUnderline,// 字体变化
	setNightMode, // 设置夜间模式
	setBrightness,
	setChargeTimes,
	
	
	// notify to reader to repaint
	setUpdateReader,

	// action commands
	actionEditMode,
	actionProcessJump, // 处理跳转
	actionCloseRead, // 关闭阅读器返回本地
	actionShowHelp,
	
	actionDirectToReader,
	actionJumpToReader,
	
	actionShowChargesetDia,		//显示收费设置的Dialog
	actionShowBalanceDia,	//显示余额Dialog
	

}
