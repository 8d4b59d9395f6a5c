/*
 * Holds static state shared across the app: food and person kind counts, the sound flag, target
 * and real screen sizes, display density, the Facebook actor, and helpers that open web pages.
 * InitGC is called from the activity before its view exists; it stores the screen size and density
 * that dip2pixel depends on. The launch helpers start a VIEW intent from the application context.
 */
package com.jalladex.asado;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalladex.asado.facebook.CFacebookActor;
import com.jalladex.lib.STD;
import com.jalladex.lib.file.CConFile;

public class Globals {
	public static final int MODE_SURVIVAL	 = 0;
	public static final int MODE_TIME_ATTACK = 1;
	public static final int MODE_DEMO		 = 2;

	public static final short 	FOOD_KINDS	= 5;
	public static final short 	HUMEN_KINDS	= 3;
	
	// Sound on/off setting
	public static boolean m_bSound = true;
	
	// FPS (frames per second)
	public static float FPS=33.0f;
	
	// Screen resolution of target device
	public static int RES_WIDTH=640;
	/**
	 * RES_WIDTH is handed to AsadoView.setResWidth in InitGC.
	 */
	public static int RES_HEIGHT=1140;

	// Screen size of target device
	public static int SC_WIDTH, SC_HEIGHT;
	
	public static int m_nGameMode;

	public static void Initialize(Activity activity){
		
    }
    
    public static void Finalize(){
    }
    
    public static void InitGC(Context context, int nScreenWidth, int nScreenHeight){
    	// Real device pixels, in contrast to the fixed RES_* target resolution.
    	SC_WIDTH  = nScreenWidth;
    	SC_HEIGHT = nScreenHeight;
    	AsadoView.setResWidth(RES_WIDTH);
    	m_fDensity = context.getResources().getDisplayMetrics().density;
    	STD.logout("Density="+m_fDensity);
    }
    
    public static float dip2pixel(float dips)
    {
    	float ret=dips;
    	// A density of exactly 1 returns dips unchanged; any other rounds to the nearest whole
    	// pixel, so 7 dips at 1.5 give (int)(11.0) = 11. Before InitGC, the density is 0 and every
    	// result is 0.
    	if(m_fDensity!=1.0f) ret = (int)(dips * m_fDensity + 0.5);
    	return ret;
    }
    
    private static float m_fDensity;

	
	public static CFacebookActor m_facebookActor;

	public static void launchURL(String strURL)
	{
		// The application context is used so callers need no activity.
		Context context=CConFile.getAppContext();
	    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(strURL) );
	    // Outside an activity, Android starts an activity only in a task of its own.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	}
	public static void launchFaceBook()
	{
		launchURL("https://social.example/pages/app-page");
	}
	public static void launchTwitter()
	{
		launchURL("https://twitter.com/intent/tweet?url=http://www.app.example/page&text=Acabo de calcular las compras de mi asado con @ExampleApp. Descarga gratis:");
	}
	public static void launchYoutube()
	{
		launchURL("http://www.youtube.com");
	}
	
}
