/*
 * Lets the user edit a comment on the book record passed in as the "biData" extra and pick up to
 * five tags for it, then finishes with a result code. The comment screen and a tag management
 * screen share the activity window: showEditComment and the CommentTagsEditer constructor each
 * call setContentView, and tagsEditer is non-null only while the tag screen is shown. Tags live in
 * two vectors, the current tags and a tag library, which are stored in the "comtags" preferences
 * as JSON arrays; the stored string "aa" means nothing was saved yet, so resource defaults are
 * used. Touches are routed by comparing the view or its string tag, because the activity is the
 * touch listener for both screens and for the add-tag dialog. On commit, the current tags joined
 * with ";" become the comment title.
 */
package com.fenbelix.reader.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.RootActivity;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.util.DensityConst;
import com.tool.utils.PreferencesUtil;

import java.util.Vector;

import org.json.JSONArray;

public class CommentAddActivity extends RootActivity
		implements View.OnTouchListener, View.OnClickListener
{
	/**
	 * Book and comment record read from the extra; onClick copies the typed fields into it before
	 * the tag screen replaces the layout, so showEditComment can refill them on return.
	 */
	private BookIndexData commentData ;
	private LinearLayout layout ;
	private Button editTagbut ;
	private Button addComButton ;
	private Button cacelComButton ;
	private EditText comTagEditText ;
	private ImageButton cacelImgBut ;
	private CheckBox sendBox ;
	private CheckBox tybBox ;

	private TagsAddDialog tDialog ;
	private CommentTagsEditer tagsEditer ;
	/**
	 * Both adapters on the tag screen hold this same vector, so edits made through it show after
	 * notifyDataSetChanged; each add path checks for five entries first.
	 */
	public Vector<String> curentTags ;
	/**
	 * Tag library; tags taken out of the current list are inserted at its front.
	 */
	public Vector<String> totleTags ;

	/**
	 * Preferences file and keys under which both tag lists are stored as JSON array strings.
	 */
	public static final String SHARED_PER_NAME = "comtags" ;
	public static final String CURRENT_NAME = "currenttags" ;
	public static final String TOTLE_NAME = "totletags" ;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState ) ;
		// The no-title feature is requested before any setContentView, as Android requires.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature( Window.FEATURE_NO_TITLE ) ;
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN ,
									WindowManager.LayoutParams.FLAG_FULLSCREEN ) ;

		commentData = ( BookIndexData )getIntent().getSerializableExtra( "biData" ) ;

		// Tags are loaded before the screen is built because showEditComment falls back to the
		// current tags for the tag field.
		readComListTags() ;

		showEditComment() ;

	}


	/**
	 * Inflates the comment screen anew and rebinds every field and listener, so it serves both at
	 * start and on return from the tag screen; text is refilled from commentData, and checkbox
	 * states come from saved preferences rather than from the previous screen.
	 */
	public void showEditComment()
	{
		setContentView( R.layout.view_comment_add ) ;
		layout = ( LinearLayout )findViewById( R.id.view_comment_add ) ;
		if( commentData != null )
		{
			EditText comET =
				( EditText )layout.findViewById( R.id.View_Content ) ;
			comET.setText( commentData.content ) ;
			// The content text is shown but cannot take focus, so it cannot be edited here.
			comET.setFocusable( false ) ;

			EditText authorText =
				( EditText )layout.findViewById( R.id.View_Author ) ;
			authorText.setText( commentData.bookAuthor ) ;
			authorText.setOnClickListener( this ) ;
			EditText nameText =
				( EditText )layout.findViewById( R.id.View_Name ) ;
			nameText.setText( commentData.bookName ) ;
			nameText.setOnClickListener( this ) ;
		}

		comTagEditText = ( EditText )layout.findViewById( R.id.View_CommentTag ) ;
		// A saved title wins over the current tags; with an empty title and tags [a, b] the field
		// shows "a;b;".
		if( commentData.title != null && commentData.title.length()>0 )
		{
			comTagEditText.setText( commentData.title ) ;
		}
		else
		{
			comTagEditText.setText( getTagsStr( curentTags ) ) ;
		}
		// The tag field changes only through the tag screen, never by typing.
		comTagEditText.setFocusable( false ) ;

		EditText comContentText =
			( EditText )layout.findViewById( R.id.View_ComContent ) ;
		comContentText.setOnClickListener( this ) ;
		if( commentData.comment != null && commentData.comment.length()>0 )
		{
			comContentText.setText( commentData.comment ) ;
		}

		TextView tView = ( TextView )layout.findViewById( R.id.view_comment_add_booktitle ) ;
		tView.setText( commentData.bookName ) ;

		EditText comText = ( EditText )layout.findViewById( R.id.View_ComContent ) ;
		comText.setSelected( false ) ;

		sendBox = ( CheckBox )layout.findViewById( R.id.comment_commit_web ) ;
		tybBox = ( CheckBox )layout.findViewById( R.id.comment_commit_weibo ) ;

		// These values are written by commitComment, so each box reopens in the state of the last
		// commit.
		if( PreferencesUtil.loadValue( this , getString( R.string.synShuzhai ) , false ) == true )
		{
			sendBox.setChecked( true ) ;
			sendBox.setButtonDrawable( R.drawable.comment_edit_checkbox_on ) ;
		}
		if( PreferencesUtil.loadValue( this , getString( R.string.synWeibo ) , false ) == true )
		{
			tybBox.setChecked( true ) ;
			tybBox.setButtonDrawable( R.drawable.comment_edit_checkbox_on ) ;
		}

		// Touch listeners rather than change listeners keep the drawables in step and enforce the
		// pairing rule in onTouch.
		sendBox.setOnTouchListener( this ) ;
		tybBox.setOnTouchListener( this ) ;

		editTagbut = ( Button )layout.findViewById( R.id.view_comment_editbut ) ;
		editTagbut.setOnClickListener( this ) ;

		addComButton = ( Button )layout.findViewById( R.id.view_comment_add_ok ) ;
		addComButton.setOnClickListener( this ) ;

		cacelComButton = ( Button )layout.findViewById( R.id.view_comment_add_cancel ) ;
		cacelComButton.setOnClickListener( this ) ;

		cacelImgBut = ( ImageButton )layout.findViewById( R.id.view_comment_add_back_imgbut ) ;
		cacelImgBut.setOnTouchListener( this ) ;
	}


	/**
	 * Replaces both vectors with fresh ones from preferences, so any adapter built before this
	 * call keeps pointing at the old vectors.
	 */
	private void readComListTags()
	{
		SharedPreferences sPreferences =
			getSharedPreferences( SHARED_PER_NAME , Context.MODE_PRIVATE ) ;
		curentTags = getTagsVec( R.array.comment_current_tags ,
									sPreferences.getString( CURRENT_NAME , "aa" ) , this ) ;
		totleTags = getTagsVec( R.array.comment_totle_tags ,
									sPreferences.getString( TOTLE_NAME , "aa" ) , this ) ;
	}


	/**
	 * 关闭当前选择的标签
	 */
	public static void closeCurrentTags( Context context )
	{
		// Static so it can run without this activity: it moves every current tag to the front of
		// the library in its original order and resets the current key to "aa". Example: current
		// [a, b] and library [c] give library [a, b, c], and the next read loads current tags from
		// the resource defaults.
		SharedPreferences sPreferences =
			context.getSharedPreferences( SHARED_PER_NAME , Context.MODE_PRIVATE ) ;
		Vector<String> cVector =
			getTagsVec( R.array.comment_current_tags ,
								sPreferences.getString( CURRENT_NAME , "aa" ) , context ) ;
		if( cVector == null || cVector.size() <= 0 )
			return ;
		Vector<String> tVector =
			getTagsVec( R.array.comment_totle_tags ,
								sPreferences.getString( TOTLE_NAME , "aa" ) , context ) ;
		// Walking backwards while inserting at index 0 keeps the order: b goes in first, then a
		// lands in front of it.
		for( int i = cVector.size() - 1 ; i >= 0 ; i-- )
		{
			tVector.add( 0 , cVector.elementAt( i ) ) ;
		}
		SharedPreferences.Editor editor = sPreferences.edit() ;
		editor.putString( CURRENT_NAME , "aa" ) ;
		editor.putString( TOTLE_NAME , getTagsJSON( tVector ) ) ;
		editor.commit() ;
	}


	/**
	 * Writes both in-memory lists back; every change on the tag screen calls this at once, so tag
	 * edits persist even if the comment is never committed.
	 */
	private void saveComListTags()
	{
		SharedPreferences sPreferences =
			getSharedPreferences( SHARED_PER_NAME , Context.MODE_PRIVATE ) ;
		SharedPreferences.Editor editor = sPreferences.edit() ;
		editor.putString( CURRENT_NAME , getTagsJSON( curentTags ) ) ;
		editor.putString( TOTLE_NAME , getTagsJSON( totleTags ) ) ;
		editor.commit() ;
	}


	/**
	 * Joins with a trailing separator: [a, b] gives "a;b;", and an empty vector gives "".
	 */
	public String getTagsStr( Vector<String> tv )
	{
		String ssString = "" ;
		for( int i = 0 ; i < tv.size() ; i++ )
		{
			ssString += tv.elementAt( i ) + ";" ;
		}
		return ssString ;
	}


	/**
	 * Each tag becomes one JSON string element, the format getTagsVec parses back.
	 */
	private static String getTagsJSON( Vector<String> tags )
	{
		JSONArray jsonArray = new JSONArray() ;

		for( int i = 0 ; i < tags.size() ; i++ )
		{
			jsonArray.put( tags.elementAt( i ) ) ;
		}

		return jsonArray.toString() ;
	}


	/**
	 * A null or "aa" value means nothing was stored, so the string array resource sid supplies the
	 * defaults. Otherwise the JSON array is parsed; if parsing throws, the exception is dropped
	 * and the tags read before the failure are returned, which is an empty vector when the text is
	 * not a JSON array at all.
	 */
	public static Vector<String> getTagsVec( int sid , String jsonstr , Context context )
	{
		Vector<String> tv = new Vector<String>() ;
		if( jsonstr == null || jsonstr.equals( "aa" ) == true )
		{
			tv = getFromRes( sid , context ) ;
			return tv ;
		}
		try
		{
			JSONArray jsonArray = new JSONArray( jsonstr ) ;
			for( int i = 0 ; i < jsonArray.length() ; i++ )
			{
				tv.addElement( jsonArray.getString( i ) ) ;
			}
			return tv ;
		}
		catch( Exception e )
		{
		}
		return tv ;
	}


	/**
	 * Copies the string array resource into a vector in its original order.
	 */
	private static Vector<String> getFromRes( int sid , Context context )
	{
		Vector<String> tv = new Vector< String>() ;
		String[] items = context.getResources().getStringArray( sid ) ;
		tv = new Vector< String>() ;
		for( int i = 0 ; i < items.length ; i++ )
		{
			tv.addElement( items[i] ) ;
		}
		return tv ;
	}


	@Override
	public void onClick( View v )
	{
		// The typed author, name and comment are copied into commentData first because building
		// the tag screen replaces the layout; showEditComment restores them from there on return.
		if( editTagbut.equals( v ) == true )
		{
			//将编辑框中的值保存
			commentData.bookAuthor =
				( ( EditText )layout.findViewById( R.id.View_Author ) ).getText()
					.toString() ;
			commentData.bookName =
				( ( EditText )layout.findViewById( R.id.View_Name ) ).getText()
					.toString() ;
			commentData.comment =
				( ( EditText )layout.findViewById( R.id.View_ComContent ) ).getText()
					.toString() ;

			// Building the editor swaps the content view; the non-null field also makes onKeyDown
			// return to the comment screen instead of finishing.
			tagsEditer = new CommentTagsEditer() ;
		}
		else if( addComButton.equals( v ) == true )
		{
			commitComment() ;
		}
		else if( cacelComButton.equals( v ) == true )
		{
			// Result code 0 is RESULT_CANCELED.
			setResult( 0 , getIntent() ) ;
			this.finish() ;
		}
	}


	@Override
	public boolean onTouch( View v , MotionEvent event )
	{
		// ACTION_DOWN only swaps in pressed drawables, ACTION_UP performs the action, and any
		// action other than MOVE restores the released look. Returning false lets each view run
		// its own touch handling afterwards.
		switch( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN :
				if( cacelImgBut.equals( v ) == true )
				{
					v.setBackgroundResource( R.drawable.comment_tags_back_but_down ) ;
				}
				else if( sendBox.equals( v ) == true )
				{
					// The checkbox toggles itself on click after this listener returns, so the
					// drawable set here shows the state it is about to take. Unchecking the first
					// box also clears the second, and checking the second also checks the first,
					// so the second cannot be turned on here without the first.
					if( sendBox.isChecked() == true )
					{
						sendBox.setButtonDrawable( R.drawable.comment_edit_checkbox_off ) ;
						if( tybBox.isChecked() == true )
						{
							tybBox.setButtonDrawable( R.drawable.comment_edit_checkbox_off ) ;
							tybBox.setChecked( false ) ;
						}
					}
					else
					{
						sendBox.setButtonDrawable( R.drawable.comment_edit_checkbox_on ) ;
					}
				}
				else if( tybBox.equals( v ) == true )
				{
					if( tybBox.isChecked() == true )
					{
						tybBox.setButtonDrawable( R.drawable.comment_edit_checkbox_off ) ;
					}
					else
					{
						tybBox.setButtonDrawable( R.drawable.comment_edit_checkbox_on ) ;
						if( sendBox.isChecked() == false )
						{
							sendBox.setButtonDrawable( R.drawable.comment_edit_checkbox_on ) ;
							sendBox.setChecked( true ) ;
						}
					}
				}
				else
				{
					// Buttons on the tag screen and the add dialog are recognised by the string
					// tag set when they were built; a view with a null or empty tag is ignored.
					String tString = ( String )v.getTag() ;
					if( tString != null && tString.length() > 0 )
					{
						if( ( ( String )v.getTag() ).equals( "tagsback" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_back_but_down ) ;
						}
						else if( ( ( String )v.getTag() ).equals( "addNewTag" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_new_but_down ) ;
						}
						else if( ( ( String )v.getTag() ).equals( "tagdiaadd" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_add_dia_but_down ) ;
						}
					}
				}
				break ;

			case MotionEvent.ACTION_MOVE :
				break ;

			case MotionEvent.ACTION_UP :
				if( cacelImgBut.equals( v ) == true )
				{
					v.setBackgroundResource( R.drawable.comment_tags_back_but_up ) ;
					// The back image cancels the whole activity, like the cancel button.
					setResult( 0 , getIntent() ) ;
					this.finish() ;
				}
				else
				{
					String tString = ( String )v.getTag() ;
					if( tString != null && tString.length() > 0 )
					{
						if( ( ( String )v.getTag() ).equals( "tagsback" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_back_but_up ) ;
							// Rebuilding the comment screen refills the tag field from
							// commentData, so it is then overwritten with the current tags,
							// replacing any saved title.
							showEditComment() ;
							comTagEditText.setText( getTagsStr( curentTags ) ) ;
							// Clearing the editor makes the back key finish the activity again.
							tagsEditer = null ;
						}
						else if( ( ( String )v.getTag() ).equals( "addNewTag" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_new_bug_up ) ;

							// The add dialog opens only while fewer than five tags are current,
							// and saveNewTags adds at most one per press.
							if( curentTags.size() >= 5 )
							{
								ConfirmDialog cfd =
									new ConfirmDialog(this , null , "提  示" ,
											"当前标签已满（最多5个），请移除部分标签到标签库后再添加新标签。" ,
											1) ;
								cfd.show() ;
							}
							else
							{
								tDialog = new TagsAddDialog( this ) ;
								tDialog.show() ;
							}
						}
						else if( ( ( String )v.getTag() ).equals( "tagdiaadd" ) == true )
						{
							v.setBackgroundResource( R.drawable.comment_tags_add_dia_but_up ) ;
							// saveNewTags still reads the dismissed dialog's text box, so tDialog
							// is cleared only after it returns.
							tDialog.dismiss() ;
							tagsEditer.saveNewTags() ;
							tDialog = null ;
						}
					}
				}
				break ;

			default :
				// ACTION_CANCEL and any other action restore the released drawables without
				// acting.
				if( cacelImgBut.equals( v ) == true )
				{
					v.setBackgroundResource( R.drawable.comment_tags_back_but_up ) ;
				}
				else
				{
					String tString = ( String )v.getTag() ;
					if( tString != null && tString.length() > 0 )
					{
						if( ( ( String )v.getTag() ).equals( "tagsback" ) == true )
					{
						v.setBackgroundResource( R.drawable.comment_tags_back_but_up ) ;
					}
					else if( ( ( String )v.getTag() ).equals( "addNewTag" ) == true )
					{
						v.setBackgroundResource( R.drawable.comment_tags_new_bug_up ) ;
					}
					else if( ( ( String )v.getTag() ).equals( "tagdiaadd" ) == true )
					{
						v.setBackgroundResource( R.drawable.comment_tags_add_dia_but_up ) ;
					}
					}
				}
				break ;
		}
		return false ;
	}


	public void commitComment()
	{
		// The tag field's ";"-joined text becomes the title, and an author of "暂无" is stored as
		// empty.
		commentData.comment =
			( ( EditText )layout.findViewById( R.id.View_ComContent ) ).getText()
				.toString() ;
		commentData.title =
			( ( EditText )layout.findViewById( R.id.View_CommentTag ) )
				.getText().toString() ;
		commentData.bookAuthor =
			( ( EditText )layout.findViewById( R.id.View_Author ) ).getText()
				.toString() ;
		if( commentData.bookAuthor != null && commentData.bookAuthor.equals( "暂无" ) )
			commentData.bookAuthor = "" ;

		commentData.bookName =
			( ( EditText )layout.findViewById( R.id.View_Name ) ).getText()
				.toString() ;

		// An empty book name stops the commit with a message before any preference is saved or the
		// activity finishes.
		if( commentData.bookName == null || commentData.bookName.length() <= 0 )
		{
			BookReader.showInfoBox( "书名不能为空" , this ) ;
			return ;
		}

		
		// Saved so that showEditComment restores the same checkbox choices next time.
		PreferencesUtil.saveValue( this , getString( R.string.synShuzhai ) , sendBox.isChecked() ) ;
		PreferencesUtil.saveValue( this , getString( R.string.synWeibo ) , tybBox.isChecked() ) ;

		// syweibo is 1 when the second box is checked, else 0, and is passed to CommentSender.
		int syweibo = 0 ;
		if( tybBox.isChecked() == true )
		{
			syweibo = 1 ;
		}
		// With the first box checked the activity stays open until the sender's handler receives a
		// message, whose obj is cast to BookIndexData; then it finishes with RESULT_OK. Otherwise
		// it finishes at once.
		if( sendBox.isChecked() == true )
		{
			CommentSender cSender = new CommentSender( CommentAddActivity.this ,commentData,syweibo ) ;
			// A Handler built without a looper binds to the current thread's looper, here the UI
			// thread, so handleMessage and its finish call run there.
			cSender.setSenderHandler( new Handler()
			{

				@Override
				public void handleMessage( Message msg )
				{
					super.handleMessage( msg ) ;
					BookIndexData b = ( BookIndexData )msg.obj ;
					if( b.onlineMarkUrl != null && b.onlineMarkUrl.length() > 0 )
					{
					}
					CommentAddActivity.this.setResult( Activity.RESULT_OK ,
														CommentAddActivity.this.getIntent() ) ;
					CommentAddActivity.this.finish() ;

				}
			} ) ;
		}
		else
		{
			this.setResult( Activity.RESULT_OK , this.getIntent() ) ;
			this.finish() ;
		}
	}


	/**
	 * Small dialog with one text box; its add button is tagged "tagdiaadd" and routed to the
	 * activity's onTouch, and the activity's tDialog field holds the open instance.
	 */
	public class TagsAddDialog extends Dialog
	{
		public EditText inputText ;
		private ImageButton addbut ;

		public TagsAddDialog( Context context )
		{
			super( context , R.style.noback_dialog ) ;
		}


		@Override
		protected void onCreate( Bundle savedInstanceState )
		{
			super.onCreate( savedInstanceState ) ;
			this.setContentView( R.layout.comment_tags_add_dia ) ;
			inputText = ( EditText )this.findViewById( R.id.comment_tags_add_dia_text ) ;
			inputText.setSelected( false ) ;
			addbut = ( ImageButton )this.findViewById( R.id.comment_tags_add_dia_but ) ;
			addbut.setTag( "tagdiaadd" ) ;
			addbut.setOnTouchListener( CommentAddActivity.this ) ;

			DisplayMetrics dm = new DisplayMetrics() ;  
			CommentAddActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm) ; 
			WindowManager.LayoutParams lp = this.getWindow().getAttributes() ;
			lp.x = 0 ;
			// With the default centred gravity, lp.y offsets from the screen centre, so
			// subtracting half the screen height puts the dialog's centre getPx(90) pixels below
			// the top; if getPx(90) is 270 on a 1920-pixel screen, y = 270 - 960 = -690.
			lp.y = DensityConst.getPx( 90 )-dm.heightPixels/2 ;
			// Dimming is flagged but with amount zero, so the activity behind stays undimmed.
			lp.dimAmount = 0.0f;  
			this.getWindow().setAttributes( lp ) ;
			this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND ) ;  
		}


		@Override
		public boolean onTouchEvent( MotionEvent event )
		{
			// A press above the dialog window or more than 100 pixels down it dismisses the dialog
			// and clears the activity's reference.
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				if( event.getY() < 0 || event.getY() > 100 )
				{
					CommentAddActivity.this.tDialog.dismiss() ;
					CommentAddActivity.this.tDialog = null ;
				}
			}
			return super.onTouchEvent( event ) ;
		}
	}


	/**
	 * Takes over the activity window with the tag screen: the current tags and the library each in
	 * a list, plus back and add buttons routed to the activity's onTouch by string tag.
	 */
	public class CommentTagsEditer
	{
		private CommentTagsListAdapter comCurrentAdapter ;
		private CommentTagsListAdapter comTotleAdapter ;
		private ListView currentListView ;
		private ListView totleListView ;

		private ImageButton tagsBackBut ;
		private ImageButton totleAddBut ;


		public CommentTagsEditer()
		{
			CommentAddActivity.this.setContentView( R.layout.commet_tags_edit ) ;

			// Reloading before the adapters are built makes both adapters share the activity's new
			// vectors.
			readComListTags() ;
			comCurrentAdapter =
				new CommentTagsListAdapter( CommentAddActivity.this ,
													CommentAddActivity.this.curentTags ,
													CommentTagsListAdapter.CURRENT_TAGS_LIST ) ;
			comTotleAdapter =
				new CommentTagsListAdapter( CommentAddActivity.this ,
													CommentAddActivity.this.totleTags ,
													CommentTagsListAdapter.TOTLE_TAGS_LIST ) ;

			TextView tView = ( TextView )CommentAddActivity.this.findViewById( R.id.comment_tags_pagetitle ) ;
			tView.setText( "标签管理" ) ;
			tView = ( TextView )CommentAddActivity.this.findViewById( R.id.comment_tags_list_title ) ;
			tView.setText( "当前标签" ) ;
			tView = ( TextView )CommentAddActivity.this.findViewById( R.id.comment_tags_list_title2 ) ;
			tView.setText( "标签库" ) ;

			currentListView =
				( ListView )CommentAddActivity.this.findViewById( R.id.com_tags_current_list ) ;

			totleListView =
				( ListView )CommentAddActivity.this.findViewById( R.id.com_tags_totl_list ) ;

			currentListView.setAdapter( comCurrentAdapter ) ;
			totleListView.setAdapter( comTotleAdapter ) ;

			tagsBackBut = ( ImageButton )CommentAddActivity.this.findViewById( R.id.comment_tags_list_back_but ) ;
			totleAddBut = ( ImageButton )CommentAddActivity.this.findViewById( R.id.comment_tags_list_add_but ) ;

			tagsBackBut.setOnTouchListener( CommentAddActivity.this ) ;
			tagsBackBut.setTag( "tagsback" ) ;

			totleAddBut.setOnTouchListener( CommentAddActivity.this ) ;
			totleAddBut.setTag( "addNewTag" ) ;

		}


		/**
		 * If the dialog text is already a current tag it moves to the front of the current list;
		 * else if it is in the library it moves to the front of the library; only a new tag is
		 * added, at the front of the current list. Both lists are then saved. Example: current [x,
		 * y] and library [z]; entering "z" leaves library [z], entering "w" gives current [w, x,
		 * y].
		 */
		public void saveNewTags()
		{
			String str = tDialog.inputText.getText().toString() ;
			if( str == null || str.length() <= 0 )
			{
				BookReader.showInfoBox( "请先输入标签" , CommentAddActivity.this ) ;
				return ;
			}

			boolean isexist = false ;
			for( int i = 0 ; i < curentTags.size() ; i++ )
			{
				if( str.equals( curentTags.elementAt( i ) ) == true )
				{
					isexist = true ;
					curentTags.remove( i ) ;
					curentTags.add( 0 , str ) ;
					comCurrentAdapter.notifyDataSetChanged() ;
					BookReader.showInfoBox( "当前标签中已存在,已放置到列表第一个" , CommentAddActivity.this ) ;
					break ;
				}
			}
			if( isexist == false )
			{
				for( int i = 0 ; i < totleTags.size() ; i++ )
				{
					if( str.equals( totleTags.elementAt( i ) ) == true )
					{
						isexist = true ;
						totleTags.remove( i ) ;
						totleTags.add( 0 , str ) ;
						comTotleAdapter.notifyDataSetChanged() ;
						BookReader.showInfoBox( "标签库中已存在,已放置到列表第一个" , CommentAddActivity.this ) ;
						break ;
					}
				}
			}
			if( isexist == false )
			{
				curentTags.add( 0 , str ) ;
				comCurrentAdapter.notifyDataSetChanged() ;
				BookReader.showInfoBox( "添加成功" , CommentAddActivity.this ) ;
			}
			saveComListTags() ;
		}

		/**
		 * 标签列表适配器
		 */
		private class CommentTagsListAdapter extends BaseAdapter
				implements View.OnClickListener, View.OnTouchListener
		{
			/**
			 * Shows one of the two tag vectors by reference; listType decides what the row buttons
			 * do in onTouch.
			 */
			private LayoutInflater tagInflater ;
			private int listType ;

			public static final int CURRENT_TAGS_LIST = 0 ;
			public static final int TOTLE_TAGS_LIST = 1 ;

			private Vector<String> tagslist ;


			public CommentTagsListAdapter( Context context ,
									Vector<String> tags , int type )
			{
				tagslist = tags ;
				tagInflater = LayoutInflater.from( context ) ;
				listType = type ;
			}


			public int getCount()
			{
				return tagslist.size() ;
			}


			public Object getItem( int position )
			{
				return tagslist.elementAt( position ) ;
			}


			public long getItemId( int position )
			{
				return position ;
			}


			public View getView( int position , View convertView ,
									ViewGroup parent )
			{
				TagContent holder ;
				if( convertView == null )
				{
					convertView =
						tagInflater.inflate( R.layout.view_comtagslist_listview ,
													null ) ;
					holder = new TagContent() ;
					holder.textView = ( TextView )convertView.findViewById( R.id.view_comtagslist_texts ) ;

					holder.button =
						( ImageButton )convertView.findViewById( R.id.view_com_taglist_but ) ;
					holder.button.setOnTouchListener( this ) ;

					holder.delButton =
						( ImageButton )convertView.findViewById( R.id.view_com_taglist_delbut ) ;
					holder.delButton.setOnTouchListener( this ) ;

					convertView.setTag( holder ) ;
				}
				else
				{
					holder = ( TagContent )convertView.getTag() ;
				}

				// Tags longer than 8 characters show their first 7 plus "...": "abcdefghi" becomes
				// "abcdefg...", while an 8-character tag shows whole.
				String ss = tagslist.elementAt( position ) ;
				if( ss.length() > 8 )
				{
					ss = ss.substring( 0 , 7 ) + "..." ;
				}
				holder.textView.setText( ss ) ;

				// Rows are recycled, so ids and tags are reset for every position; the button's
				// view id is the row position, which onTouch uses as the index into the list.
				holder.delButton.setId( position ) ;
				holder.delButton.setTag( "del" ) ;
				// In the library list the second button is shown as "change"; in the current list
				// the delete button gets the add drawable and instead moves the tag back to the
				// library.
				if( listType == TOTLE_TAGS_LIST )
				{
					holder.button.setId( position ) ;
					holder.button.setTag( "change" ) ;
					holder.button.setVisibility( View.VISIBLE ) ;
				}
				else
				{
					holder.delButton.setBackgroundResource( R.drawable.comment_tags_list_add_dbut_up ) ;
				}

				return convertView ;

			}


			/**
			 * 标签列表项的视图
			 */
			private class TagContent
			{
				TextView textView ;
				ImageButton button ;
				ImageButton delButton ;
			}


			public void onClick( View v )
			{
			}


			@Override
			public boolean onTouch( View v , MotionEvent event )
			{
				// Rows act on ACTION_UP. In the current list a row button moves its tag to the
				// front of the library; in the library "del" asks before removing, and "change"
				// moves the tag to the front of the current list unless five are already current.
				// Each change saves both lists and refreshes both adapters of the enclosing
				// editor.
				switch( event.getAction() )
				{
					case MotionEvent.ACTION_DOWN :
						if( listType == CURRENT_TAGS_LIST )
						{
							v.setBackgroundResource( R.drawable.comment_tags_list_add_dbut_down ) ;
						}
						else
						{
							if( ( ( String )v.getTag() ).equals( "del" ) == true )
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_del_bug_down ) ;
							}
							else
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_add_but_down ) ;
							}
						}
						break ;

					case MotionEvent.ACTION_UP :
						if( listType == CURRENT_TAGS_LIST )
						{
							v.setBackgroundResource( R.drawable.comment_tags_list_add_dbut_up ) ;
							String str = curentTags.elementAt( v.getId() ) ;
							curentTags.remove( v.getId() ) ;
							totleTags.add( 0 , str ) ;
							saveComListTags() ;
							comCurrentAdapter.notifyDataSetChanged() ;
							comTotleAdapter.notifyDataSetChanged() ;
						}
						else
						{
							if( ( ( String )v.getTag() ).equals( "del" ) == true )
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_del_but_up ) ;
								// The index is kept in a field because the confirm callback runs
								// after this method has returned; removal happens only when the
								// callback gets button id 0.
								delvid = v.getId() ;
								ConfirmDialog cfd =
									new ConfirmDialog(CommentAddActivity.this ,
											new ConfirmDialog.DiaButListener()
											{

												public void onclickBut( int bid )
												{
													if( bid == 0 )
													{
														CommentAddActivity.this.totleTags.remove( delvid ) ;
														saveComListTags() ;
														comTotleAdapter.notifyDataSetChanged() ;
													}
												}
											} , "提  示" ,
											"要从标签库中删除\""
												+ totleTags
												.elementAt( delvid ) +
												"\"标签吗？" ,
											2) ;
								cfd.show() ;
							}
							else
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_add_but_up ) ;

								if( curentTags.size() >= 5 )
								{
									BookReader.showInfoBox( "只能添加5个标签" ,
															CommentAddActivity.this ) ;
									// Refused before anything is removed, so neither list nor
									// adapter changes.
									return false ;
								}
								String str = totleTags.elementAt( v.getId() ) ;
								totleTags.remove( v.getId() ) ;
								curentTags.add( 0 , str ) ;
								saveComListTags() ;
								comCurrentAdapter.notifyDataSetChanged() ;
								comTotleAdapter.notifyDataSetChanged() ;
							}
						}
						break ;

					default :
						if( listType == CURRENT_TAGS_LIST )
						{
							v.setBackgroundResource( R.drawable.comment_tags_list_add_dbut_up ) ;
						}
						else
						{
							if( ( ( String )v.getTag() ).equals( "del" ) == true )
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_del_but_up ) ;
							}
							else
							{
								v.setBackgroundResource( R.drawable.comment_tags_list_add_but_up ) ;
							}
						}
						break ;
				}
				return false ;
			}


			private int delvid ;
		}
	}


	/**
	 * Back on the tag screen returns to the comment screen with the tag field refreshed, as the
	 * tag screen's back button does; back on the comment screen finishes with result 0. Other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown( int keyCode , KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( tagsEditer != null )
			{
				showEditComment() ;
				comTagEditText.setText( getTagsStr( curentTags ) ) ;
				tagsEditer = null ;
			}
			else
			{
				setResult( 0 , getIntent() ) ;
				this.finish() ;
			}
			return true ;
		}
		
		return super.onKeyDown( keyCode , event ) ;
	}
}
