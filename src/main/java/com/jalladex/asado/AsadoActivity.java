/*
 * Hosts a full-screen AsadoView, passes hardware keys to it as posted messages, and carries out
 * requests that arrive in onRecvMessage: message boxes, a nickname prompt, a loading spinner, a
 * share menu and social posts through the shared CFacebookActor. onRecvMessage stores its
 * parameters in fields before it shows a dialog, because onPrepareDialog and the button listeners
 * read them later. Each dialog answers the view with message 1, with the saved m_lParam as wParam
 * and the chosen button as lParam (0 for OK or Yes, 1 for No, 2 for cancel). The Facebook session
 * is restored in onCreate, and onActivityResult forwards every result to it.
 */
package com.jalladex.asado;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;
import com.jalladex.asado.facebook.CFacebookActor;
import com.jalladex.lib.STD;
import com.jalladex.lib.frmWork.CWnd;
import com.jalladex.lib.frmWork.HandleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AsadoActivity extends HandleActivity {
	/**
	 * Message codes dispatched by onRecvMessage; with AM_MSGBOX, wParam carries one of the MB_*
	 * dialog ids below.
	 */
	public  static final int AM_MSGBOX		=1;
	public  static final int AM_INPUT_TEXT	=2;
	public  static final int AM_FB_POST_MSG	=3;
	public  static final int AM_FB_POST_IMG	=4;
	public	static final int AM_SHOW_LOADING=5;
	public	static final int AM_HIDE_LOADING=6;
	public	static final int AM_SHOW_SNS	=7;
	
	/**
	 * Dialog ids for showDialog: MB_* arrive in the wParam of AM_MSGBOX, while DLG_* are picked by
	 * onRecvMessage itself.
	 */
	public  static final int MB_OK			=1;
	public  static final int MB_YESNO		=2;
	public  static final int MB_YESNOCANCEL =3;
	public	static final int DLG_INPUT_TEXT = 4;
	public	static final int DLG_SHARE		= 5;

    /**
     * Id given to the nickname EditText so onPrepareDialog can find it again in the cached dialog.
     */
    public static final int VIEW_ID_NAMEBOX = 1;
    private final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
    
    private Facebook m_facebook;
	
	private AsadoView m_view=null;
	private ProgressDialog m_dlgLoading = null;
	/**
	 * m_lParam from the last message is sent back as the wParam of every dialog reply, so the view
	 * can tell which request is being answered.
	 */
	private int m_wParam, m_lParam;
	
	/**
	 * Holds the message text for the MB_* dialogs; the nickname dialog overwrites it with the
	 * entered text.
	 */
	Object m_objParam;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and requestWindowFeature must be set before setContentView, which Android
        // requires for window features.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Screen size and density go into Globals before the AsadoView is built further down.
        firstInit();
        setContentView(R.layout.main);

        // Create the Facebook Object using the app id.
    	m_facebook = new Facebook(FACEBOOK_APP_ID);

    	// Loads any saved session into m_facebook before the actor is built around it.
    	SessionStore.restore(m_facebook, this);
		Globals.m_facebookActor = new CFacebookActor(m_facebook, this);

        LinearLayout lytMain=(LinearLayout)findViewById(R.id.lytMain);
        // -1 is MATCH_PARENT for both sides, so the view fills lytMain.
        LinearLayout.LayoutParams viewParam=new LinearLayout.LayoutParams(-1, -1);
        m_view=new AsadoView(this);
        lytMain.addView(m_view, viewParam);
        lytMain.invalidate();
        setBaseView(m_view);
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the Facebook object so that a login it started can complete.
        m_facebook.authorizeCallback(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
    	// The view is finished before the activity is torn down; the cache is then emptied and the
    	// process ends.
    	if(m_view != null) m_view.Finish();
    	m_view=null;
    	super.onDestroy();
    	this.clearApplicationCache(null);
    	System.runFinalizersOnExit(true);
    	System.exit(0);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode)
    	{
    	case KeyEvent.KEYCODE_BACK:
	    	// Back and Menu go to the view as WM_KEYDOWN with fixed wParam codes and are consumed
	    	// by the return true below; Back then doesn't close the activity. Without a view,
	    	// default handling applies.
	    	if(m_view!=null) m_view.PostMessage(CWnd.WM_KEYDOWN, 0x1000, 0);
	    	else return super.onKeyDown(keyCode, event);
		    break;
    	case KeyEvent.KEYCODE_MENU:
    		if(m_view!=null) m_view.PostMessage(CWnd.WM_KEYDOWN, 0x0400, 0);
			else return super.onKeyDown(keyCode, event);
			break;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		// Volume keys always change the music stream and are consumed; FLAG_SHOW_UI shows the
    		// system volume panel.
    		mediaVolumeDown();
    		break;
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		mediaVolumeUp();
    		break;
    	default:
    		return super.onKeyDown(keyCode, event);
    	}
    	return true;
    }

    private void firstInit(){
		// check screen resolution
    	Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int nScreenWidth = d.getWidth();
    	int nScreenHeight = d.getHeight();
    	STD.logout("width="+nScreenWidth+", height="+nScreenHeight);
    	Globals.InitGC(this, nScreenWidth, nScreenHeight);
    }
    
    private void mediaVolumeDown(){
    	final AudioManager manager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
    
    private void mediaVolumeUp(){
    	final AudioManager manager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }
    
    /**
     * Recursively deletes files under dir, starting from getCacheDir when dir is null; directories
     * are emptied but kept, and any exception silently ends the walk.
     */
    private void clearApplicationCache(File dir){
        if(dir==null) dir=getCacheDir();
        if(dir==null) return;

        File[] children = dir.listFiles();
        try{
            for(int i=0;i<children.length;i++){
                if(children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
            }
        }
        catch(Exception e){}
    }
    
    /**
     * After the nickname dialog's OK, this returns the entered text instead of the original
     * parameter.
     */
    public Object getParam()
    {
    	return m_objParam;
    }
    
	@Override
	public void onRecvMessage(int nMsg, int wParam, int lParam, Object objParam)
	{
		// Stored before dispatch because dialogs are created, prepared and answered later, and
		// they read these fields then.
		m_wParam=wParam; m_lParam=lParam;
		m_objParam=objParam;
		switch(nMsg)
		{
		case AM_MSGBOX:
			// showDialog builds a given id once through onCreateDialog and calls onPrepareDialog
			// on every show, which puts in the text from m_objParam.
			showDialog(wParam);
			break;
		case AM_INPUT_TEXT:
			showDialog(DLG_INPUT_TEXT);
			break;
		case AM_FB_POST_MSG:
			Globals.m_facebookActor.OnClickScore(wParam);
			break;
		case AM_FB_POST_IMG:
			// objParam must be a byte[] of image data here.
			Globals.m_facebookActor.OnClickBG((byte[])objParam);
			break;
		case AM_SHOW_LOADING:
			String strMsg = (String)objParam;
			// Indeterminate spinner showing objParam as its text; only the most recent one is kept
			// for AM_HIDE_LOADING.
			m_dlgLoading = ProgressDialog.show(this, null, strMsg, true);
			break;
		case AM_HIDE_LOADING:
			// Expects an earlier AM_SHOW_LOADING to have set m_dlgLoading.
			m_dlgLoading.dismiss();
			break;
		case AM_SHOW_SNS:
			showDialog(DLG_SHARE);
			break;
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids that match no case return null.
		Dialog dlg=null;
		switch(id)
		{
		case MB_OK:
			dlg=new AlertDialog.Builder(this)
            .setTitle("aquatic sling2")
            .setMessage("")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // For example, a box opened with lParam 7 answers with message 1, wParam 7,
                    // lParam 0.
                    m_view.PostMessage(1, m_lParam, 0);
                }
            })
           .create();
		break;
		case MB_YESNO:
			dlg=new AlertDialog.Builder(this)
            .setTitle("aquatic sling2")
            .setMessage("")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_view.PostMessage(1, m_lParam, 0);
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_view.PostMessage(1, m_lParam, 1);
                }
            })
           .create();
		break;
		case MB_YESNOCANCEL:
			dlg=new AlertDialog.Builder(this)
            .setTitle("aquatic sling2")
            .setMessage("")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_view.PostMessage(1, m_lParam, 0);
                }
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_view.PostMessage(1, m_lParam, 1);
                }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface dialog){
                    m_view.PostMessage(1, m_lParam, 2);
                }
            })
           .create();
			dlg.setCancelable(true);
		break;
		case DLG_INPUT_TEXT:
			// Final so the OK listener can read the text; it is the view that onPrepareDialog
			// later finds by id.
			final EditText editText=new EditText(this);
			editText.setId(VIEW_ID_NAMEBOX);
			dlg=new AlertDialog.Builder(this)
            .setTitle("Please input your nickname.")
           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {
            	   // The nickname replaces m_objParam before the reply, so the view reads it with
            	   // getParam() when the reply comes.
            	   m_objParam = editText.getText().toString();
            	   m_view.PostMessage(1, m_lParam, 0);
               }
           })
           .create();
			((AlertDialog)dlg).setView(editText);
		break;
		case DLG_SHARE:
			// The list position passed to onClick as which selects the target: 0, 1 and 2 in this
			// order.
			String[] strSNSNames ={"Facebook", "Twitter", "E-mail"}; 
		 	ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.listview_item_layout_01, strSNSNames); 
		    dlg=new AlertDialog.Builder(this) 
		    		.setTitle("Select your sharing SNS.") 
					.setAdapter(adapter,
            		new DialogInterface.OnClickListener() {
                     	public void onClick(DialogInterface dialog, int which) { 
                     		// The screen is captured and compressed to PNG on every choice, even
                     		// one that doesn't use the image.
                     		Bitmap bmp = m_view.capture();
                     		ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                     		switch(which) {
                     		case 0:
                     			byte[] bgData = baos.toByteArray();
                     			Globals.m_facebookActor.OnClickBG(bgData);
                     			break;
                     		case 1:
                     			Globals.launchTwitter();
                     			break;
                     		case 2:
                     			Intent i = new Intent(Intent.ACTION_SEND);
                     			// Stores the screenshot in the shared media store and shares the
                     			// returned content URI string via ACTION_SEND; a failed store gives
                     			// null, and nothing is sent.
                     			String path = MediaStore.Images.Media.insertImage(AsadoActivity.this.getContentResolver(), bmp, "Title", null);
                     			if(path == null) break;
                     			// The chooser activity is started in a new task.
                     			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                     			i.setType("image/jpg");
                     			i.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                     			startActivity(i);
                     			break;
                     		}
                     		
                     	}
		            }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                }
		            })
		            .create();
		 	break;
		}
        return dlg;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog dlg; String strMsg;
		switch(id)
		{
		case MB_OK:
		case MB_YESNO:
		case MB_YESNOCANCEL:
			try {
				dlg=(AlertDialog)dialog;
				// If m_objParam isn't a String, the cast throws and the dialog keeps its previous
				// text.
				strMsg=(String)m_objParam;
			} catch (Exception e) {
				STD.logout("show dialog --- type cast failed.");
				break;
			}
			// A null message also leaves the earlier text in place.
			if(dlg!=null&&strMsg!=null) dlg.setMessage(strMsg);
			else {
				STD.logout("show dialog --- one(or two) of (dlg, msg) is null.");
			}
			break;
		case DLG_INPUT_TEXT:
			final EditText editText=(EditText)dialog.findViewById(VIEW_ID_NAMEBOX);
			// Focus and the soft keyboard are requested on each show, since the cached dialog
			// doesn't keep them.
			editText.requestFocus();
			InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
			break;
		}
	}
	
}
