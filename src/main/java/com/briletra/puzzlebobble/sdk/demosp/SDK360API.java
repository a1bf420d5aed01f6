/*
 * Singleton bridge that forwards game and SDK events from Android to the Unity object
 * "360SDK_GameObject" through UnitySendMessage. Every public method returns at once when
 * Debugger.TEST is true. The level, event and onUpdateSdkLoginData methods do nothing beyond that
 * check. The location, shake, loading, payment, logout, resume and login-cancel methods each send
 * one named message with a string argument. init only stores the activity, and no method shown
 * here reads it.
 */
package com.briletra.puzzlebobble.sdk.demosp;

import android.location.Location;

import com.briletra.puzzlebobble.sdk.demosp.activity.PortraitSdkUserActivity;
import com.briletra.puzzlebobble.sdk.demosp.utils.Debugger;
import com.unity3d.player.UnityPlayer;

public class SDK360API {
	
	private static SDK360API _Instance = null;
	
	private PortraitSdkUserActivity portraitSdkUserActivity = null;
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SDK360API getInstance() {
		
		if(_Instance == null)
		{
			_Instance = new SDK360API();
		}
		
		return _Instance;
	}
	
	public void init(PortraitSdkUserActivity activity)
	{
		portraitSdkUserActivity = activity;
	}
	
    public void startLevel( String lv ) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void finishLevel( String lv ) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void failLevel( String lv, String reason ) {
    	
    	if(Debugger.TEST) return;
    }

    public void event( String id, String key, String value ) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void eventBegin( String id, String key, String value ) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void eventEnd( String id, String key, String value ) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void updateLocation(Location lastKnownLocation)
    {

    	if(Debugger.TEST) return;
        
        if(lastKnownLocation == null)
    	{
    		// call unity to set the GPS value to ""
    		UnityPlayer.UnitySendMessage("360SDK_GameObject","setLocation","");
    	}
    	else
    	{
    		// String concatenation turns latitude and longitude into text joined by one space,
    		// e.g. 31.2 and 121.5 give "31.2 121.5".
    		String locString = "" + lastKnownLocation.getLatitude() + " " + lastKnownLocation.getLongitude();
    		UnityPlayer.UnitySendMessage("360SDK_GameObject","setLocation",locString);
    	}
    
    }
    
    public void updateShake()
    {
    	if(Debugger.TEST) return;
    	
		UnityPlayer.UnitySendMessage("360SDK_GameObject","setShaky","");
    }
    
    public void updateLoading()
    {
    	if(Debugger.TEST) return;
    	Debugger.log(Debugger.TAG,"updateLoading");
    	// Only this sender catches exceptions from UnitySendMessage and logs them; in the other
    	// senders such an exception reaches the caller.
    	try
    	{
    		UnityPlayer.UnitySendMessage("360SDK_GameObject","setLoading","");
    	}
    	catch(Exception e)
    	{
    		Debugger.log(Debugger.TAG,"updateLoading exception");
    	}
    }
    
    public void onUpdateSdkLoginData(String logindata) {
    	
    	if(Debugger.TEST) return;
    }
    
    public void onPayOK(String str)
    {
    	if(Debugger.TEST) return;
    	// The payment result string is passed to Unity unchanged as the message argument.
    	UnityPlayer.UnitySendMessage("360SDK_GameObject","On360SDKPayOk",str);
    }
    
    public void onPayError(String str)
    {
    	if(Debugger.TEST) return;
    	UnityPlayer.UnitySendMessage("360SDK_GameObject","On360SDKPayError",str);
    }
    
    public void onUpdateLogoutData(String logoutdata) {
    	
    	if(Debugger.TEST) return;
    	
		UnityPlayer.UnitySendMessage("360SDK_GameObject","setLogout",logoutdata);
    }
    public void onResumeGame()
    {
    	if(Debugger.TEST) return;
    	
		UnityPlayer.UnitySendMessage("360SDK_GameObject","setGameResume","");
    }
    
    public void onCancelSdkLoginData(String canceldata)
    {
    	if(Debugger.TEST) return;
    	
    	// The canceldata argument is not forwarded; Unity always receives an empty string here.
    	UnityPlayer.UnitySendMessage("360SDK_GameObject","cancelLogin","");
    }
    
}
