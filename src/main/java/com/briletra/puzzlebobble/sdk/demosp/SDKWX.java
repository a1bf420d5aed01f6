/*
 * Singleton that wraps IWXAPI to share text, images and web links, and holds an incoming invite
 * URL until Unity asks for it. init must run before any share call, because it creates and
 * registers the api object that every share method's sendReq uses, and it records the registration
 * result that isWXOK reports. Each share method builds a media object, attaches an optional
 * 100x100 thumbnail that decodePicture downloads on the calling thread, and sends a request whose
 * scene picks the target. SetInviteUrlIntent stores a matching VIEW-intent URL, and SetCanAccept
 * later sends it to Unity once and then clears it.
 */
package com.briletra.puzzlebobble.sdk.demosp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.briletra.puzzlebobble.sdk.demosp.utils.Debugger;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SDKWX {
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	
	private static SDKWX _instance = null;
	public IWXAPI api ;
	/**
	 * Holds the result of registerApp from init and stays false until init runs.
	 */
	public boolean isWXRegisterOk = false;
	private Activity mainActivity;
	/**
	 * Set together with acceptUrlString by SetInvitePopup; true means a stored URL is waiting for
	 * SetCanAccept.
	 */
	private boolean CanAccept = false;
	private String acceptUrlString = "";
	
	public static SDKWX getInstance()
	{
		if(_instance ==  null)
		{
			_instance = new SDKWX();
		}
		return _instance;
	}
	
	public void init(Activity activity){
		this.api = WXAPIFactory.createWXAPI(activity, WX_APP_ID,true);
		this.isWXRegisterOk = this.api.registerApp(WX_APP_ID);

		Debugger.log(Debugger.TAG,String.valueOf(isWXRegisterOk));
		mainActivity = activity;
		
	}
	/**
	 * Only ACTION_VIEW intents with non-null data whose URL contains "uid" anywhere are kept, e.g.
	 * a URL ending "?uid=7" is stored. Any other intent is ignored and leaves an earlier stored
	 * URL in place.
	 */
	public void SetInviteUrlIntent(Intent intent)
	{
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) 
		{
			Uri uri = intent.getData();
			if (uri != null) 
			{
				String url = uri.toString();
				if(url.contains("uid"))
				{
					SetInvitePopup(true,url);
				}
			}
		} 
	}
	private void SetInvitePopup(boolean v,String url)
	{
		Debugger.log(Debugger.TAG,url);
		CanAccept = v;
		acceptUrlString = url;
	}
	public void SetCanAccept()
	{
		if(CanAccept)
		{
			// In test mode the URL is neither sent nor cleared, so CanAccept stays true.
			if(!Debugger.TEST)
			{
				UnityPlayer.UnitySendMessage("360SDK_GameObject","OnOpenUrl", acceptUrlString );
				// Clearing right after sending means each stored URL reaches Unity at most once.
				SetInvitePopup(false,"");
			}
		}
	}
	
	// only for test.
    public void wxapitest()
    {
    	WXTextObject textObj = new WXTextObject();
    	textObj.text = "TEST";

    	WXMediaMessage msg = new WXMediaMessage();
    	msg.mediaObject = textObj;
    	msg.title = "Will be ignored";
    	msg.description = "就是测试使用";

    	SendMessageToWX.Req req = new SendMessageToWX.Req();
    	// This uses buildTransaction, which joins type and time without a separator ("text" at
    	// 12345 gives "text12345"), unlike createTransaction used by the share methods.
    	req.transaction =  buildTransaction("text");
    	req.message = msg;
    	req.scene = 0;//0:friend 1:quan 2:收藏
    	api.sendReq(req);
    }
    public void shareImgToS( String title,String desc,String thumbImgUrl , String img )
    {
    	WXImageObject wxImageObject = new WXImageObject();
    	// The image is given by URL here; shareLocalImgeToTL uses imagePath instead.
    	wxImageObject.imageUrl = img;
    	
    	WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    	localWXMediaMessage.title = title;
    	localWXMediaMessage.description = desc;
    	localWXMediaMessage.mediaObject = wxImageObject;

    	// A null bitmap, from a failed download or undecodable data, sends the message without a
    	// thumbnail; otherwise the image is scaled to exactly 100x100 with filtering, ignoring
    	// aspect ratio.
    	Bitmap localBitmap = decodePicture(thumbImgUrl);
    	if (localBitmap != null)
    		localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(localBitmap, 100, 100, true));
    	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    	localReq.transaction = createTransaction("img");
    	localReq.message = localWXMediaMessage;
    	localReq.scene = 0;//0:friend 1:quan 2:收藏
    	api.sendReq(localReq);
    }
    /**
     * Downloads and decodes an image synchronously, with 4000 ms connect and read timeouts. Any
     * exception is logged and gives null, and data that BitmapFactory cannot decode also gives
     * null.
     */
    private Bitmap decodePicture(String imgUrl)
    {
    	Bitmap localBitmap = null;
    	
    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
    	{
    		// permitAll lifts StrictMode's checks for the current thread, so its policy does not
    		// reject the blocking network download below.
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
    	try
    	{
    		URL url = new URL(imgUrl);
    		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    		conn.setDoInput(true);
    		conn.setConnectTimeout(4000);
    		conn.setReadTimeout(4000);
    		conn.connect();
    		InputStream is = conn.getInputStream();
    		localBitmap = BitmapFactory.decodeStream(is);
    		is.close();
    	}
    	catch (Exception e)
    	{
    		Log.e(Debugger.TAG, "get remote picture failed:" + imgUrl);
    	}
        
    	return localBitmap;
    }
    public void shareLinkToS( String title,String desc, String thumbImgUrl , String link )
    {
    	// Same flow as shareImgToS, but the payload is a web page pointing at link.
    	WXWebpageObject localWXWebpageObject = new WXWebpageObject();
    	localWXWebpageObject.webpageUrl = link;
    	
    	WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    	localWXMediaMessage.title = title;
    	localWXMediaMessage.description = desc;
    	localWXMediaMessage.mediaObject = localWXWebpageObject;

    	Bitmap localBitmap = decodePicture(thumbImgUrl);
    	if (localBitmap != null)
    		localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(localBitmap, 100, 100, true));
    	
    	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    	localReq.transaction = createTransaction("webpage");
    	localReq.message = localWXMediaMessage;
    	localReq.scene = 0;//0:friend 1:quan 2:收藏
    	api.sendReq(localReq);
    }
    public void shareImgLinkToTL( String title,String desc, String thumbImgUrl , String img )
    {
    	// Same as shareImgToS except the request uses scene 1 instead of 0.
    	WXImageObject wxImageObject = new WXImageObject();
    	wxImageObject.imageUrl = img;
    	
    	WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    	localWXMediaMessage.title = title;
    	localWXMediaMessage.description = desc;
    	localWXMediaMessage.mediaObject = wxImageObject;

    	Bitmap localBitmap = decodePicture(thumbImgUrl);
    	if(localBitmap != null)
    		localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(localBitmap,100,100,true));
    	
    	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    	localReq.transaction = createTransaction("img");
    	localReq.message = localWXMediaMessage;
    	localReq.scene = 1;//0:friend 1:quan 2:收藏
    	api.sendReq(localReq);
    }
    public void shareLocalImgeToTL( String title,String desc, String thumbImgUrl , String img )
    {
    	WXImageObject wxImageObject = new WXImageObject();
    	// imagePath names a local file, but the thumbnail is still fetched over the network from
    	// thumbImgUrl.
    	wxImageObject.imagePath = img;
    	
    	WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    	localWXMediaMessage.title = title;
    	localWXMediaMessage.description = desc;
    	localWXMediaMessage.mediaObject = wxImageObject;
    	
    	Bitmap localBitmap = decodePicture(thumbImgUrl);
    	if(localBitmap != null)
    		localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(localBitmap,100,100,true));
    	
    	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    	localReq.transaction = createTransaction("img");
    	localReq.message = localWXMediaMessage;
    	localReq.scene = 1;//0:friend 1:quan 2:收藏
    	api.sendReq(localReq);
    }
    public void shareLinkToTL( String title,String desc,String thumbImgUrl , String link )
    {
    	// Same as shareLinkToS except for this log entry and scene 1.
    	Debugger.log(Debugger.TAG,"shareLinkToTL");
    	
    	WXWebpageObject localWXWebpageObject = new WXWebpageObject();
    	localWXWebpageObject.webpageUrl = link;
    	
    	WXMediaMessage localWXMediaMessage = new WXMediaMessage();
    	localWXMediaMessage.title = title;
    	localWXMediaMessage.description = desc;
    	localWXMediaMessage.mediaObject = localWXWebpageObject;

    	Bitmap localBitmap = decodePicture(thumbImgUrl);
    	if (localBitmap != null)
    		localWXMediaMessage.setThumbImage(Bitmap.createScaledBitmap(localBitmap, 100, 100, true));

    	SendMessageToWX.Req localReq = new SendMessageToWX.Req();
    	localReq.transaction = createTransaction("webpage");
    	localReq.message = localWXMediaMessage;
    	localReq.scene = 1;//0:friend 1:quan 2:收藏
    	api.sendReq(localReq);
    }
    public void isWXOK()
    {
    	// Sends "true" or "false" from the init result; before init runs it reports "false".
    	if(isWXRegisterOk)
    	{
    		if(!Debugger.TEST)
    			UnityPlayer.UnitySendMessage("360SDK_GameObject","setWXOK", "true" );
    	}
    	else
    	{
    		if(!Debugger.TEST)
    			UnityPlayer.UnitySendMessage("360SDK_GameObject","setWXOK", "false" );
		}
    }
    
    private String createTransaction(String type)
    {
    	// Ids are type, an underscore and the current millis, e.g. "img" at 12345 gives
    	// "img_12345"; a null type gives the millis alone. Two requests of one type within the
    	// same millisecond get equal ids.
    	if (type == null)
    		return String.valueOf(System.currentTimeMillis());
    	
    	return type + "_" + System.currentTimeMillis();
    }
    private String buildTransaction(String type)
    {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
