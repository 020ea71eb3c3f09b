/*
 * Dispatches the online reader's UI messages by their what code. It covers chapter loads through
 * bookLoader, merging the two chapter lists, random recommendation covers, local chapter results,
 * the login popup, progress and toast display, and cache progress text. Several cases chain
 * further messages: 327684 sends 327683 to load the last chapter, and 262168 schedules 262152 to
 * hide the popup five seconds later. Codes not listed are logged in hex.
 */
package com.wellevio.ui.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.wellevio.AppData;
import com.fenbelix.reader.R;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.task.OutputObjectTask;
import com.wellevio.util.DebugLog;
import com.wellevio.view.MyAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

final class ReadingMessageHandler extends Handler 
{
	final OnlineReadingActivity activity;

	ReadingMessageHandler(OnlineReadingActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		// 196608 and 327683 both load the chapter at lastChapterPos with INIT; 327684 arrives here
		// after the lists are merged.
		case 196608:
			activity.bookLoader.loadChapterAt( activity.bookItem.lastChapterPos, OnlineReadingActivity.ChapterAction.INIT );
			break;
			
		case 327683:
			activity.bookLoader.loadChapterAt( activity.bookItem.lastChapterPos, OnlineReadingActivity.ChapterAction.INIT );
			break;
		
		case 327681:
			
			// arg1 carries the chapter index and arg2 an int that ChapterAction.getAction turns
			// into the action.
			int index = msg.arg1;
			
			OnlineReadingActivity.ChapterAction action = OnlineReadingActivity.ChapterAction.getAction( msg.arg2 ); 
			
			activity.bookLoader.loadChapterAt(index, action);
			
			break;
			
		case 393225:
		{
			// Here the action arrives as the object itself in obj, not as a code in arg2.
			OnlineReadingActivity.ChapterAction chapterAction = (OnlineReadingActivity.ChapterAction) msg.obj;
			
			int chapterIndex = msg.arg1;
			
			activity.bookLoader.loadChapterAt(chapterIndex, chapterAction);
			
			break;
		}
			
		case -1:
			
			// -1 hides the recommendation header and layout only when no recommendations exist.
			if ( activity.recommendList.size() == 0 )
			{
				activity.recommendHeader.setVisibility( View.GONE );
				activity.recommendLayout.setVisibility( View.GONE );
			}
			
			break;
			
		case 393232:
		{
			// Three distinct indices; recommendList needs at least 3 entries.
			Random rand = new Random();
			
			final int[] selects = new int[3];
			
			// Duplicates are redrawn: with 5 entries and a first pick of 2, any later draw of 2 is
			// repeated until another index comes up.
			selects[0] = rand.nextInt( activity.recommendList.size() );
			
			do {
				
				selects[1] = rand.nextInt( activity.recommendList.size() );
				
			} while ( selects[1] == selects[0] );
			
			do {
				
				selects[2] = rand.nextInt( activity.recommendList.size() );
				
			} while ( (selects[2] == selects[0]) || (selects[2] == selects[1]) );
			
			String tmp1 = activity.recommendList.get( selects[0] );
			
			activity.coverImageOne.setErrorImageResId( R.drawable.boyi_ic_cover_default );
			activity.coverImageOne.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
			// The cover URL is built from the part before the last slash, passed through getPath;
			// for a/b/c, getPath receives a/b.
			activity.coverImageOne.setImageUrl(OnlineReadingActivity.getPath( tmp1.substring( 0, tmp1.lastIndexOf("/") ) ), activity.imageLoader);
			
			String tmp2 = activity.recommendList.get( selects[1] );
			
			String copy2Name = tmp2.substring( tmp2.lastIndexOf("/") + 1 );
			
			activity.coverImageTwo.setErrorImageResId( R.drawable.boyi_ic_cover_default );
			activity.coverImageTwo.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
			activity.coverImageTwo.setImageUrl(OnlineReadingActivity.getPath( tmp2.substring( 0, tmp2.lastIndexOf("/") ) ), activity.imageLoader);
			
			String tmp3 = activity.recommendList.get( selects[2] );
			
			String copy3Name = tmp3.substring( tmp3.lastIndexOf("/") + 1 );
			
			activity.coverImageThree.setErrorImageResId( R.drawable.boyi_ic_cover_default );
			activity.coverImageThree.setDefaultImageResId(R.drawable.boyi_ic_cover_default);
			activity.coverImageThree.setImageUrl(OnlineReadingActivity.getPath( tmp3.substring( 0, tmp3.lastIndexOf("/") ) ), activity.imageLoader);
			
			break;
		}
			
		case 196609:
			
			File tmpBook = new File(activity.bookItem.path);
			// lastModified gives 0 when the file is missing, and that 0 is then stored if it
			// differs from lastDate.
			long myLastDate = tmpBook.lastModified();
			if (activity.bookItem.lastDate != myLastDate)
			{
				AppData.getDataHelper().updateLastDateLocal(
						activity.bookItem.id, myLastDate);
			}
			
			ArrayList<OnlineChapterInfo> chapters = (ArrayList<OnlineChapterInfo>) msg.obj;
			// A null or empty chapter list ends the reader with result code 2097169.
			if ( (chapters == null) || chapters.size() == 0 )
			{
				DebugLog.d( "OnlineReadingActivity", "没有找到章节信息" );
				activity.setResult( 2097169 );
				activity.finish();
			}
			else
			{
				// The cast treats bookLoader as a TxtBookLoader in this case, and that loader then
				// receives the chapters.
				DebugLog.d( "OnlineReadingActivity", "章节信息搜索完成" );
				
				((TxtBookLoader) activity.bookLoader).chapters
					= chapters;
				
				// The list is queued to be written to the book's local contents file; the chapter
				// at lastChapterPos then loads with INIT.
				OutputObjectTask contentTask
				= new OutputObjectTask( "saveContents", chapters, AppData.getConfig().
						getLocalContentsFilePath( activity.bookItem.id ) );
				
				AppData.getClient().getTaskManagerRead().addTask( contentTask );
				
				activity.bookLoader.loadChapterAt(activity.bookItem.lastChapterPos, OnlineReadingActivity.ChapterAction.INIT );
			}
			break;
		case 327684:
			// freeCount is set the same way either way. Only a non-empty xnBookId merges the
			// lists.
			if ( activity.xnBookId.equals(""))
			{
				activity.freeCount = activity.bookItem.freeCount;
			}
			else
			{
				activity.freeCount = activity.bookItem.freeCount;
				// Pairs entries by index: cm entries take type from xn, and xn entries take name
				// from cm. When xnChapterList is longer, it is cut to chapterList's length, so 120
				// against 100 keeps 100.
				if ( activity.xnChapterList.size() > activity.chapterList.size())
				{
					activity.tempChapters.clear();
					
					for ( int i = 0; i < activity.chapterList.size(); i++)
					{
						// cmChapter and xnChapter are activity fields reused as loop variables, so
						// they hold the last pair when the loop ends.
						activity.cmChapter = activity.chapterList.get(i);
						activity.xnChapter = activity.xnChapterList.get(i);
						activity.cmChapter.type = activity.xnChapter.type;
						activity.xnChapter.name = activity.cmChapter.name;
						activity.tempChapters.add(activity.xnChapter);
					}
					
					activity.xnChapterList.clear();
					activity.xnChapterList.addAll(activity.tempChapters);
				}
				else
				{
					// Here both lists are rebuilt to xnChapterList's length, so chapterList must have
					// at least that many entries.
					activity.tempChapters.clear();
					activity.tempXnChapters.clear();
					
					for ( int i = 0; i < activity.xnChapterList.size(); i++)
					{
						activity.cmChapter = activity.chapterList.get(i);
						activity.xnChapter = activity.xnChapterList.get(i);
						
						activity.cmChapter.type = activity.xnChapter.type;
						activity.tempChapters.add(activity.cmChapter);
						
						activity.xnChapter.name = activity.cmChapter.name;
						activity.tempXnChapters.add(activity.xnChapter);
					}
					
					// Clearing and refilling keeps the same list objects, so other holders of
					// chapterList see the rebuilt contents.
					activity.chapterList.clear();
					activity.chapterList.addAll(activity.tempChapters);
					
					activity.xnChapterList.clear();
					activity.xnChapterList.addAll(activity.tempXnChapters);
				}
			}
			
			// The XN book record is updated with the merged list's length before the chapter load
			// is requested through 327683.
			AppData.getDataHelper().updateXnBook(activity.xnBook, activity.xnChapterList.size());
			
			activity.handler.sendEmptyMessage(327683);

			break;
			
		// The popup is shown now, and 262152, handled below, hides it 5000 ms later.
		case 262168:
			WindowManagerLogin.showPopupWindow(activity,
					true, activity.loginListener);
			Message SleepMsg = activity.handler.obtainMessage(262152);
			activity.handler.sendMessageDelayed(SleepMsg, 5000);
			break;
		case 262152:
			WindowManagerLogin.hidePopupWindow();//隐藏弹出框
			break;
		case 262176:
			activity.refreshPage();
			break;
		case 393220:
			// obj carries a DialogContent whose title, message and listener go straight to the
			// dialog.
			OnlineReadingActivity.DialogContent mDialogContent = (OnlineReadingActivity.DialogContent) msg.obj;
			
			MyAlert.showLoginDialog(activity, mDialogContent.title, mDialogContent.message, mDialogContent.listener);
			
			break;
		case 393217:
			String message = (String) msg.obj;
			activity.showProgress("", message);
			break;
		case 393218:
			activity.hideProgress();
			
			break;
			
		case 393219:
			activity.showToast((String) msg.obj, Toast.LENGTH_LONG);
			
			break;
		case 393221:
			String description = (String) msg.obj;
			// A description that arrives after cancellation shows no cancelable progress.
			if(!activity.isCanceled)
			{
				activity.showProgressCancel("", "", description);
			}
			break;
		case 393224:
			activity.onTaskCancel();
			
			break;
		case 393223:
			break;
			
		case 393234:
			activity.onChapterEvent(msg.arg1);
			break;
			
		case 393235:
			
			// Each 393235 during caching counts one more item; the count and total are split
			// across two labels that read together as (3/10).
			if (activity.isCaching)
			{
				//显示下载中提示
				if ( activity.cacheCountText.getVisibility() == View.GONE )
				{
					activity.cacheCountText.setVisibility( View.VISIBLE );
					activity.cacheTotalText.setVisibility( View.VISIBLE );
				}
				
				activity.cacheStatusText.setText("正在缓存：" + activity.bookItem.name);
				
				activity.cachedCount = activity.cachedCount + 1;
				
				activity.cacheTotalText.setText("/" + activity.cacheTotal + ")");
				activity.cacheCountText.setText("(" + activity.cachedCount);
			}
			
			break;
		case 393236:
			
			if (activity.isCaching)
			{
				// 393236 marks caching done and hides both counters, but only when the status
				// label exists.
				if ( activity.cacheStatusText != null )
				{
					activity.cacheStatusText.setText("缓存完成：" + activity.bookItem.name);
					activity.cacheCountText.setVisibility( View.GONE );
					activity.cacheTotalText.setVisibility( View.GONE );
				}
			}
			
			break;
		case 262169:
			
			// 262169 resets the counter before the cache layout is shown, so the 393235 counts
			// start again from 1.
			activity.cachedCount = 0;
			
			activity.setReadingHeader();
			
			activity.cacheLayout.setVisibility( View.VISIBLE );
			
			break;
			
		default:
			// Unknown codes are logged in hex, so 393216 would appear as 60000.
			DebugLog.d("OnlineReadingActivity", "unkown msg:" + Integer.toHexString( msg.what ) );
			
			break;
		}
	}
	
}
