/*
 * Connects the game's native layer to the PictoSDK services on Android, with JSON strings passed
 * in both directions. Synchronous queries come in through doNativeMessage and get a JSON string
 * back at once. Asynchronous requests come in through handleNativeMessage, run on the main thread,
 * and answer later through onPictoResult, which hands the result to nativeOnPictoResult on the GL
 * thread. SDK events arrive as numbered Handler messages and are converted to WrapperJsonData
 * before delivery. One instance is kept in a static field. createInstance must run first, since
 * every entry point returns early while that field is null.
 */
package com.bririvik.sdk2.wrapper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.facebook.FacebookException;
import com.bririvik.sdk2.PictoSDK;
import com.bririvik.sdk2.connector.FacebookConnector;
import com.bririvik.sdk2.connector.GooglePlusConnector;
import com.bririvik.sdk2.def.LoginType;
import com.bririvik.sdk2.defender.CryptoManager;
import com.bririvik.sdk2.ga.GoogleAnalyticsHelper;
import com.bririvik.sdk2.iab.activity.GoogleBillingActivity;
import com.bririvik.sdk2.login.LoginData;
import com.bririvik.sdk2.result.LoginResultData;
import com.bririvik.sdk2.result.RequestResultData;
import com.bririvik.sdk2.result.ResultData;
import com.bririvik.sdk2.store.CouponItemInfo;
import com.bririvik.sdk2.store.ItemBuildInfo;
import com.bririvik.sdk2.store.StoreManager;
import com.bririvik.sdk2.util.LogUtil;
import com.bririvik.userdata.PictoCustomDialog;
import com.bririvik.userdata.UserPreference;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton adaptor between the native bridge and the SDK, login connectors and analytics helper.
 * It also passes itself to FacebookConnector as the listener for friend-list and game-request
 * completions.
 */
public class PictoSDKWrapper implements FacebookConnector.OnFriendsReqestCompleteListener {

	private static final String TAG = "PictoWrapper";
	
	/**
	 * The single live instance. The constructor assigns it and resets it to null when the SDK
	 * settings fail to load. Both static entry points return at once while it is null.
	 */
	private static PictoSDKWrapper sObj = null;
	/**
	 * Bound to the looper of the thread that ran the constructor. Every request from
	 * handleNativeMessage is posted here, so those requests run on that thread.
	 */
	private static Handler sMainThreadHandler = null;
	
	/**
	 * Replaced by createInstance whenever the activity is recreated, so dialogs and intents always
	 * use the current activity.
	 */
	private Activity m_mainActivity;
	private GooglePlusConnector m_googlePlusConnector;
	private FacebookConnector m_facebookConnector;
	private GoogleAnalyticsHelper m_gaHelper;
	/**
	 * Supplies runOnGLThread, which onPictoResult uses so the native callback runs on the game's
	 * render thread.
	 */
	private Cocos2dxHelper.Cocos2dxHelperListener m_cocos2dxHelperListener;
	
	/**
	 * Request code given to requestPermissions for GET_ACCOUNTS. The permission result reported
	 * back to the activity carries this value.
	 */
	private static final int REQUEST_CODE_PERMISSIONS_GET_ACCOUNTS = 3913;
	/**
	 * Holds the SDK init result in two cases. The first is when message 1 arrives before the intro
	 * ratings have finished (message 201). The second is while the optional-update dialog is open,
	 * so that its second button can still finish initialization. doPostSDKInit clears it.
	 */
	private RequestResultData m_sdkInitResultData;
	
    /**
     * Becomes true only when message 201 arrives. Until then, init results are held in
     * m_sdkInitResultData instead of being processed.
     */
    private boolean m_bIntroFinished;
    
    /**
     * The dialog currently shown by checkUpdate or checkIllegalTools. Each button handler
     * dismisses it and sets this field to null before acting.
     */
    PictoCustomDialog mCustomDialog = null;

	/**
	 * Private so that creation goes through createInstance. savedInstanceState is accepted but not
	 * read here.
	 */
	private PictoSDKWrapper(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener, Bundle savedInstanceState) {
		m_mainActivity = mainActivity;
		sObj = this;
		// A Handler with no arguments binds to the current thread's looper, so this constructor
		// decides which thread runs the posted native requests.
		sMainThreadHandler = new Handler();
		m_cocos2dxHelperListener = cocos2dxHelperListener;
		
		// Given to PictoSDK.initSettings. The SDK reports asynchronous events through it, and
		// msg.what selects how each event is routed back to the native side.
		Handler handler = new Handler() {
        	
            @Override
            public void handleMessage(Message msg) 
            {
                switch(msg.what) 
                {
                    case 1:
                    	// Delays the init result until the intro screens are done. Message 201
                    	// later replays the stored result through onPictoSDKInit.
                    	if(m_bIntroFinished)
                    	{
                    		PictoSDKWrapper.this.onPictoSDKInit((RequestResultData)msg.obj);
                    	}
                    	else
                    	{
                    		m_sdkInitResultData = (RequestResultData)msg.obj;
                    	}
                    	break;
                    	
                    case 2:
                    	PictoSDKWrapper.this.onLoginResult((LoginResultData)msg.obj);
                    	break;

                    case 3:
                    	PictoSDKWrapper.this.onSocialConnectResult((LoginResultData)msg.obj);
                    	break;

                    case 4:
                    	PictoSDKWrapper.this.onSocialDisconnectResult((LoginResultData)msg.obj);
                    	break;

                    case 10:
                    	LogUtil.d(TAG, "ON_REGISTER_GCM");
                    	break;

                    case 11:
                    	checkIllegalTools();
                    	break;

                    case 100:
                    	PictoSDKWrapper.this.onBuyItemResult((RequestResultData)msg.obj);
                    	break;

                    case 110:
                    	PictoSDKWrapper.this.onVerifyCouponResult((RequestResultData)msg.obj);
                    	break;
                    	
                    case 20:
                    {
                        LogUtil.d(TAG, "ON_CHECK_REWARD_CROSS_EVENT");
                        
                        // The cross-event check result is forwarded under the
                        // "reqCheckRewardCrossEvent" name. Its "data" object is copied into the
                        // result when present.
                        RequestResultData requestResultData = (RequestResultData)msg.obj;
                        
                        WrapperJsonData jsonData = new WrapperJsonData("reqCheckRewardCrossEvent", requestResultData);
                        
                        try 
                        {
                            JSONObject obj = requestResultData.m_jObj.getJSONObject("data");
                            jsonData.putResultJson("data", obj);
                        } 
                        catch (JSONException e) 
                        {
                            e.printStackTrace();
                        } 
                        
                        PictoSDKWrapper.this.onPictoResult(jsonData);
                    	break;
                    }
                        
                    case 200:
                    {
                        // Message 200 marks the end of the logo screen started by
                        // requestInitialize. The ratings screen shown next reports its own end as
                        // message 201.
                        LogUtil.d(TAG, "Intro logo finished.");
                        
                        // A flags value of 0 is passed unchanged to showIntroRatingsActivity.
                        int nRatingsContentsFlags = 0;
                        PictoSDK.getInstance().showIntroRatingsActivity("picto_game_ratings_entire",
                        		nRatingsContentsFlags);
                    	break;
                    	
                    }
                    
                    case 201:
                    {
                        LogUtil.d(TAG, "Intro ratings finished.");
                        
                        // Set before the replay so that an init result arriving later goes
                        // straight to onPictoSDKInit instead of being stored again.
                        m_bIntroFinished = true;
                        
                        if(m_sdkInitResultData != null)
                        {
                            PictoSDKWrapper.this.onPictoSDKInit(m_sdkInitResultData);
                        }
                    	break;
                    	
                    }

                    // Messages 210, 211, 214, 220 and 230 carry results from screens the SDK
                    // opened. Each is tagged with the request name the native side used to open
                    // that screen.
                    case 210:
                        PictoSDKWrapper.this.onPictoResult(
                                new WrapperJsonData("reqShowOpeningNotice", (ResultData)msg.obj));
                        break;
                        
                    case 211:
                        PictoSDKWrapper.this.onPictoResult(
                                new WrapperJsonData("reqShowNotice", (ResultData)msg.obj));
                        break;
                        
                    case 214:
                        PictoSDKWrapper.this.onPictoResult(
                                new WrapperJsonData("reqShowCommonWebView", (ResultData)msg.obj));
                        break;
                        
                    case 220:
                        PictoSDKWrapper.this.onPictoResult(
                                new WrapperJsonData("reqShowTerms", (ResultData)msg.obj));
                        break;
                        
                    case 230:
                        PictoSDKWrapper.this.onPictoResult(
                                new WrapperJsonData("reqShowCustomerService", (ResultData)msg.obj));
                        break;
                        
                    default:
                    	break;
                }
            }
        };
				
		// On failure the instance is discarded and the activity finished. No connectors are
		// created, so createInstance returns null to its caller.
		if(PictoSDK.getInstance().initSettings(mainActivity, handler) == null)
		{
		    LogUtil.e(TAG, "PictoSDK setting loading error!!!");
		    sObj = null;
            mainActivity.finish();
		}
		else
		{
			// Google+
			m_googlePlusConnector = new GooglePlusConnector(mainActivity, PictoSDK.getInstance().getLoginManager());
			
			// Facebook
			m_facebookConnector = new FacebookConnector(mainActivity, PictoSDK.getInstance().getLoginManager());
			
			m_gaHelper = new GoogleAnalyticsHelper(mainActivity);
		}
	}
	
	/**
	 * The first call builds the wrapper. Later calls keep the existing wrapper, its connectors and
	 * the SDK state, and only rebind them to the new activity and GL listener. This keeps login
	 * state across activity recreation. The method returns null when settings loading failed.
	 */
	public static PictoSDKWrapper createInstance(Activity mainActivity, Cocos2dxHelper.Cocos2dxHelperListener cocos2dxHelperListener, Bundle savedInstanceState) {
		if(sObj == null)
		{
			// the constructor sets sObj, and leaves it null when the settings can't be loaded
			new PictoSDKWrapper(mainActivity, cocos2dxHelperListener, savedInstanceState);
		}
		else
		{	
			sObj.m_mainActivity = mainActivity;
			sObj.m_cocos2dxHelperListener = cocos2dxHelperListener;
			// The SDK, both connectors and the analytics helper all hold their own activity or
			// context reference, so each one is updated. Otherwise they would keep the old
			// activity.
			PictoSDK.getInstance().setMainActivity(mainActivity);
			sObj.m_googlePlusConnector.setMainActivity(mainActivity);
			sObj.m_facebookConnector.setMainActivity(mainActivity);
			sObj.m_gaHelper.setContext(mainActivity);
		}
		
		return sObj;
	}

	public static PictoSDKWrapper getInstance() {
		return sObj;
	}

	/**
	 * Does nothing until the SDK reports it is initialized, or below API 23, where permissions are
	 * granted at install. If GET_ACCOUNTS is missing, the user is either sent toward the app
	 * settings or asked directly.
	 */
	@SuppressLint("NewApi")
    public void checkPermission()
	{
		// OS Version 6 이상만 permission 설정 해야 한다.
		if(PictoSDK.getInstance().isInit() == false)
			return;
		
		// checkSelfPermission, shouldShowRequestPermissionRationale and requestPermissions exist
		// only from API 23, which is why the NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT < 23) // Android M Version is 23
			return;
		
		int hasGetAccountsPermission = m_mainActivity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
		if (hasGetAccountsPermission != PackageManager.PERMISSION_GRANTED) 
		{
			// The platform returns true here after an earlier denial. In that case the user gets
			// an explanation dialog that opens the settings page, rather than another system
			// prompt.
			if (m_mainActivity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) 
			{
				new AlertDialog.Builder(m_mainActivity)
				        .setIcon(null)
				        .setTitle("Need permission")
				        .setMessage("Without Contacts permission the app is unable to use Google+ login. Please give permission by Application setting.")
                        .setPositiveButton("Go to setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI naming this app makes the settings screen open
                                // this app's own details page.
                                Uri uri = Uri.fromParts("package", m_mainActivity.getPackageName(), null);
                                intent.setData(uri);
                                m_mainActivity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("Skip", null)
				        .setCancelable(false)
				        .show();
			} 
			else 
			{
				m_mainActivity.requestPermissions(new String[] {Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_PERMISSIONS_GET_ACCOUNTS);
			}
		}
	}
	
	/**
	 * Shows an update prompt based on nCheckStatus and returns true when a dialog is shown. With
	 * status 2 there is one button, which opens strDownloadUrl and ends the game. Status 3 adds a
	 * second button that continues initialization. Any other status returns false, and the caller
	 * then reports the init result itself.
	 */
	private boolean checkUpdate(final int nCheckStatus, final String strDownloadUrl)
	{
	    String strTitle = null;
	    String strMsg = null;
	    String strCancel = null;
	    String strOk = null;
	    
	    // Strings are looked up by resource name in the host app's package, so the app must define
	    // these picto_* strings.
	    strTitle = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_title", "string", m_mainActivity.getPackageName()));
        strOk = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_update", "string", m_mainActivity.getPackageName()));
        
	    switch(nCheckStatus)
	    {
            case 2:
                strMsg = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_compulsory_msg", "string", m_mainActivity.getPackageName()));
                break;
                
            case 3:
                strMsg = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_version_check_selective_msg", "string", m_mainActivity.getPackageName()));
                strCancel = m_mainActivity.getResources().getString(m_mainActivity.getResources().getIdentifier("picto_common_no", "string", m_mainActivity.getPackageName()));
                break;

            default:
                return false;
	    }
	    
        // strCancel is set only for status 3, so it alone decides between the two-button and
        // one-button dialogs.
        if(strCancel != null)
        {
            mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strMsg, strOk, new View.OnClickListener() 
            {
        
                @Override
                public void onClick(View v) 
                {
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                    
                    // Opens the download URL with ACTION_VIEW and then ends the game through
                    // nativeFinish. After this, the init result is never reported to the native
                    // side.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
                    m_mainActivity.startActivity(i);
                    nativeFinish();
                }
            }, strCancel, new View.OnClickListener() 
            {
        
                @Override
                public void onClick(View v) 
                {
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                    
                    // Reports the result that onPictoSDKInit stored in m_sdkInitResultData before
                    // showing this dialog. doPostSDKInit then clears it.
                    doPostSDKInit(m_sdkInitResultData);
                }
            });
        }
        else
        {
            mCustomDialog = new PictoCustomDialog(m_mainActivity, strTitle, strMsg, strOk, new View.OnClickListener() 
            {
        
                @Override
                public void onClick(View v) 
                {
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                    
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(strDownloadUrl));
                    m_mainActivity.startActivity(i);
                    nativeFinish();
                }
            });
		}
		mCustomDialog.show();

		return true;
	}
	
	/**
	 * Runs when the SDK sends message 11. If the SDK names a running tool, or its tool list cannot
	 * be loaded, an exit-only dialog is shown. Its button ends the game through nativeFinish.
	 * Otherwise nothing happens.
	 */
	public void checkIllegalTools()
	{
		String errorTxt = null;
		String hackTool	= null;
		
		try 
		{
			hackTool = PictoSDK.getInstance().getRunningIllegalTool();
		} 
		catch (FileNotFoundException e1) 
		{
			errorTxt = "Illegal tool list file load failed !!!";
		}

		// Only one error text can apply, because hackTool stays null when the list failed to load.
		if (hackTool != null)
			errorTxt = "Illegal tool [ " + hackTool + " ] is detected !!!";

		if (errorTxt != null) 
		{
		    mCustomDialog = new PictoCustomDialog(m_mainActivity, "Illegal Tools", errorTxt + "\nPlease stop illegal tool then restart app.", "EXIT", new View.OnClickListener() 
            {
        
                @Override
                public void onClick(View v) 
                {
                    mCustomDialog.dismiss();
                    mCustomDialog = null;
                    nativeFinish();
                }
            });

		    mCustomDialog.show();
		}
		
	}

	public GooglePlusConnector getGooglePlusConnector() {
		return m_googlePlusConnector;
	}
	
	public FacebookConnector getFacebookConnector() {
		return m_facebookConnector;
	}
	
	
	/**
	 * Synchronous entry point that runs on the caller's thread and returns a JSON string. It
	 * returns null when there is no instance, when the message parses as NOK, for an unknown
	 * function name, and for the calls that produce no reply (logout, deleteTermsAgreement and the
	 * ga* calls).
	 */
	public static String doNativeMessage(String strJsonMessage)
	{
		LogUtil.d(TAG, "doNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");

		String strResult = null;
		if(sObj == null)
		{
			return strResult;
		}
		
		// The constructor parses the incoming JSON and sets m_strFunc and m_nWrapperResultCode. On
		// this path a NOK message gets no reply at all, unlike in handleNativeMessage.
		WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
		
		if(jsonData.m_nWrapperResultCode == Define.WrapperResultCode.NOK)
			return strResult;
		
		if("getSavedLoginDataList".equals(jsonData.m_strFunc))
		{
			strResult = sObj.getSavedLoginDataList(jsonData);
		}
		else if("logout".equals(jsonData.m_strFunc))
		{
			sObj.logout();
		}
		else if("getLangCode".equals(jsonData.m_strFunc))
		{
			strResult = sObj.getLangCode(jsonData);
		}
		else if("setLangCode".equals(jsonData.m_strFunc))
		{
			strResult = sObj.setLangCode(jsonData);
		}
		else if("getGameVersion".equals(jsonData.m_strFunc))
		{
			strResult = sObj.getGameVersion(jsonData);
		}
		else if("isSocialConnected".equals(jsonData.m_strFunc))
		{
			strResult = sObj.isSocialConnected(jsonData);
		}
		else if("getDeviceId".equals(jsonData.m_strFunc))
		{
			strResult = sObj.getDeviceID(jsonData);
		}
        else if("getEventCodeKey".equals(jsonData.m_strFunc))
        {
            strResult = sObj.getEventCodeKey(jsonData);
        }
		else if("gpgUnlockAchiev".equals(jsonData.m_strFunc))
		{
			strResult = sObj.gpgUnlockAchiev(jsonData);
		}
		else if("gpgIncrementAchiev".equals(jsonData.m_strFunc))
		{
			strResult = sObj.gpgIncrementAchiev(jsonData);
		}
		else if("gpgSubmitScore".equals(jsonData.m_strFunc))
		{
			strResult = sObj.gpgSubmitScore(jsonData);
		}
		else if("deleteTermsAgreement".equals(jsonData.m_strFunc))
		{
			sObj.deleteTermsAgreement();
		}
        else if("gaSetScreenName".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setScreenName(jsonData);
        }
        else if("gaSetEvent".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setEvent(jsonData);
        }
        else if("gaSetException".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setException(jsonData);
        }
        else if("gaSetSocial".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setSocial(jsonData);
        }
        else if("gaSetTiming".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setTiming(jsonData);
        }
        else if("gaSetEcommerce".equals(jsonData.m_strFunc))
        {
            sObj.m_gaHelper.setEcommerce(jsonData);
        }
		
		return strResult;
	}
	
	/**
	 * Asynchronous entry point. It returns true as soon as the work is queued, before the request
	 * runs. The real outcome arrives later through onPictoResult. It returns false only while no
	 * instance exists.
	 */
	public static boolean handleNativeMessage(final String strJsonMessage)
	{
		LogUtil.d(TAG, "handleNativeMessage sObj[" + sObj + "], strData[" + strJsonMessage + "]");
		boolean bResult = false;
		
		if(sObj == null)
		{
			return bResult;
		}
		
		// Main Thread Message.
		sMainThreadHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				// 여기에서 Native interface를 처리한다.
				String strErrorMsg = null;
				WrapperJsonData jsonData = new WrapperJsonData(strJsonMessage);
				
				// A message that cannot be parsed is sent back as a NOK result carrying the
				// parser's error message.
				if(jsonData.m_nWrapperResultCode == Define.WrapperResultCode.NOK)
				{
					sObj.onPictoResult(jsonData);
					return;
				}

				if("reqInitialize".equals(jsonData.m_strFunc))
				{
					sObj.requestInitialize();
				}
				else if("reqLogin".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestLogin(jsonData))
						strErrorMsg = "Invalid requestLogin parameters.";
				}	
				else if("reqLoginSaveData".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestLoginSaveData(jsonData))
						strErrorMsg = "Invalid requestLoginSaveData parameters.";
				}	
				else if("reqChangeGuestAccount".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestChangeGuestAccount(jsonData))
						strErrorMsg = "Invalid requestChangeGuestAccount parameters.";
				}	
				else if("reqRestoreGuestAccount".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestRestoreGuestAccount(jsonData))
						strErrorMsg = "Invalid requestRestoreGuestAccount parameters.";
				}	
				else if("reqConnectSocial".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestConnectSocial(jsonData))
						strErrorMsg = "Invalid requestConnectSocial parameters.";
				}	
				else if("reqDisconnectSocial".equals(jsonData.m_strFunc))
				{
					// The return value is not checked here, so a missing parameter object produces
					// no error reply on this path.
					sObj.requestDisconnectSocial(jsonData);
				}	
				else if("reqLaunchSocialFunc".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestLaunchSocialFunc(jsonData))
						strErrorMsg = "Invalid requestLaunchSocialFunc parameters.";
				}	
				else if("reqBuyItem".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestBuyItem(jsonData))
						strErrorMsg = "Invalid requestBuyItem parameters.";
				}
				else if("reqShowTerms".equals(jsonData.m_strFunc))
				{
					// reqShowTerms, reqShowOpeningNotice, reqShowNotice and reqShowCustomerService
					// have no parameter check here. Their replies come later as Handler messages
					// 220, 210, 211 and 230.
					sObj.requestShowTerms(jsonData);
				}
				else if("reqShowOpeningNotice".equals(jsonData.m_strFunc))
				{
					sObj.requestShowOpeningNotice(jsonData);
				}
				else if("reqShowNotice".equals(jsonData.m_strFunc))
				{
					sObj.requestShowNotice(jsonData);
				}
				else if("reqVerifyCoupon".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestVerifyCoupon(jsonData))
						strErrorMsg = "Invalid requestVerifyCoupon parameters.";
				}
				else if("reqShowCustomerService".equals(jsonData.m_strFunc))
				{
					sObj.requestShowCustomerService();
				}
                else if("reqCheckRewardCrossEvent".equals(jsonData.m_strFunc))
                {
                    if(!sObj.requestCheckRewardCrossEvent(jsonData))
                        strErrorMsg = "Invalid requestShowCrossEventWebView parameters.";
                }
				else if("reqShowCrossEvent".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestShowCrossEventWebView(jsonData))
						strErrorMsg = "Invalid requestShowCrossEventWebView parameters.";
				}
                else if("reqShowCommonWebView".equals(jsonData.m_strFunc))
                {
                    if(!sObj.requestShowCommonWebView(jsonData))
                        strErrorMsg = "Invalid requestShowCommonWebView parameters.";
                }
				else if("reqGetFbFriendsList".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestGetFbFriendsList(jsonData))
						strErrorMsg = "Invalid requestGetFbFriendsList parameters.";
				}
				else if("reqFbGameRequest".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestFbGameRequest(jsonData))
						strErrorMsg = "Invalid requestFbGameRequest parameters.";
				}
				else if("reqGameData".equals(jsonData.m_strFunc))
				{
					if(!sObj.requestGameData(jsonData))
						strErrorMsg = "Invalid requestGameData parameters.";
				}
				else
				{
					// An unrecognized function name gets a NOK reply, so the native side always
					// learns the request was dropped.
					strErrorMsg = "Invalid function name.";
				}
				
				// Error replies reuse the request's own JSON, so the native side can match each
				// error to the function it called.
				if(strErrorMsg != null)
				{
					jsonData.setWrapperResultData(Define.WrapperResultCode.NOK, strErrorMsg);
					sObj.onPictoResult(jsonData);
				}
			}
			
		});
		
		bResult = true;
		return bResult;
	}
	/**
	 * Returns one {type, userName} object per saved login under "loginSaveDataList". When nothing
	 * is saved, that key is left out instead of being an empty array.
	 */
	private String getSavedLoginDataList(WrapperJsonData jsonData)
	{
	    Log.e("EDITH","getSavedLoginDataList");
        ArrayList<LoginData> arrLoginData = PictoSDK.getInstance().getLoginManager().getSavedLoginDataList();
        JSONArray jArrLoginData = new JSONArray();
        if(arrLoginData.size() > 0)
        {
            for(LoginData loginData : arrLoginData)
            {
                JSONObject jObjLoginInfo = new JSONObject();
                
                try 
                {
                    jObjLoginInfo.put("type", loginData.m_nAccountType);
                    jObjLoginInfo.put("userName", loginData.m_strName);
                    jArrLoginData.put(jObjLoginInfo);
                }
                catch (JSONException e1) 
                {
                    e1.printStackTrace();
                }
            }
            jsonData.putResultJson("loginSaveDataList", jArrLoginData);
        }
        return jsonData.toString();
	}
	
	private void logout()
	{
		// Clears the analytics user first, then the saved login list, then disconnects both social
		// SDKs, and only then logs out according to the current account type.
		m_gaHelper.onUserSign("");
		PictoSDK.getInstance().getLoginManager().clearSavedLoginDataList();
		m_googlePlusConnector.disconnectSDK();
		m_facebookConnector.disconnectSDK();
        // Account types 1 and 2 log out through the login manager, 3 through the Google connector
        // and 4 through the Facebook connector. Any other type gets no further logout call.
        switch(PictoSDK.getInstance().getLoginManager().getLoginAccountType())
        {
            case 1:
                PictoSDK.getInstance().getLoginManager().logout();
                break;
                
            case 2:
                PictoSDK.getInstance().getLoginManager().logout();
                break;

            case 3:
                m_googlePlusConnector.logout();
                break;

            case 4:
                m_facebookConnector.logout();
                break;
        }

	}
	
	private String getLangCode(WrapperJsonData jsonData)
	{
		jsonData.putResultJson("lang", PictoSDK.getInstance().getLangCode());
		return jsonData.toString();
	}

	/**
	 * Reports process code 1 with "Success." after passing "lang" to the SDK. It reports -1 when
	 * the parameter object is missing or has no "lang" string.
	 */
	private String setLangCode(WrapperJsonData jsonData)
	{
		int nProcResCode = 1;
		String strMsg = "Success.";
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
		{
			nProcResCode = -1;
			strMsg = "NO Parameters.";
		}
		else 
		{
			try 
			{
				String strLangCode = jObjParam.getString("lang");
				PictoSDK.getInstance().setLangCode(strLangCode);
			} 
			catch (JSONException e) 
			{
				nProcResCode = -1;
				strMsg = "JSON exception:" + e.toString();
			}
		}
		
		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

    private String getGameVersion(WrapperJsonData jsonData)
    {
        // The game version is written under the Define.JsonKey.Info.VER key.
        jsonData.putResultJson(Define.JsonKey.Info.VER, PictoSDK.getInstance().getGameVersion());
        return jsonData.toString();
    }
	
	/**
	 * Only account types 3 and 4 are checked against their connectors. Any other type, including a
	 * missing "type" that optInt reads as 0, reports socialConnected false.
	 */
	private String isSocialConnected(WrapperJsonData jsonData)
	{
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
		{
			jsonData.setProcessResultData(-1, "NO Parameters.");
		}
		else 
		{
			int nAccountType = jObjParam.optInt("type");
			
			boolean bConnected = false;
			switch(nAccountType)
			{
				case 3:
					bConnected = m_googlePlusConnector.isSignedIn();
					break;

				case 4:
					bConnected = m_facebookConnector.isSignedIn();
					break;
			}
			
			jsonData.putResultJson("socialConnected", bConnected);
		}
		return jsonData.toString();
	}

    private String getDeviceID(WrapperJsonData jsonData)
    {
        jsonData.putResultJson("deviceId", PictoSDK.getInstance().getDeviceId(m_mainActivity));
        return jsonData.toString();
    }
    
    /**
     * Builds a query-style string from the service code, market code and userIdx, then hashes it
     * with CryptoManager.encryptMD5. For example, service code S, market M and userIdx 42 give
     * "S&market=M&idx=42" before hashing. On missing parameters or a missing userIdx, the process
     * code is -1 and eventKey stays empty.
     */
    private String getEventCodeKey(WrapperJsonData jsonData)
    {
        String strParams = "";
        
        JSONObject jObjParam = jsonData.getJsonParameterObject();
        if(jObjParam != null)
		{
			try 
			{
		        String userIDX = jObjParam.getString("userIdx");
		        strParams = "" + PictoSDK.getInstance().getServiceCode() + "&market=" + PictoSDK.getInstance().getMarketCode() + "&idx=" + userIDX;
                Log.e("ERROR","EVENTCODE : " + strParams);
		        
		        strParams = CryptoManager.encryptMD5(strParams, "");
                Log.e("ERROR","EVENTCODE ENCODE: " + strParams);
			} 
			catch (JSONException e) 
			{
				String strMsg = "JSON exception:" + e.toString();
				jsonData.setProcessResultData(-1, strMsg);
			}
		}
		else
		{
			jsonData.setProcessResultData(-1, "NO Parameters.");
		}
        
        jsonData.putResultJson("eventKey", strParams);
        return jsonData.toString();
    }

	/**
	 * Unlocks the achievement named by Define.JsonKey.GPG.ITEM_ID. A false return from the
	 * connector is reported as -1 with a sign-in message, and a missing field is reported as -1
	 * with the JSON exception text.
	 */
	private String gpgUnlockAchiev(WrapperJsonData jsonData)
	{
		int nProcResCode = 1;
		String strMsg = "Success.";
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
		{	
			nProcResCode = -1;
			strMsg = "NO Parameters.";
		}
		else 
		{
			try 
			{
				String strItemId = jObjParam.getString(Define.JsonKey.GPG.ITEM_ID);
				if(!m_googlePlusConnector.unlockAchievements(strItemId))
				{
					nProcResCode = -1;
					strMsg = "G+ login first.";
				}
			} 
			catch (JSONException e) 
			{
				nProcResCode = -1;
				strMsg = "JSON exception:" + e.toString();
			}
		}
		
		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

	/**
	 * Like gpgUnlockAchiev, but also requires the integer "gpgAchievStep". getInt throws when it
	 * is missing, which turns into a -1 reply.
	 */
	private String gpgIncrementAchiev(WrapperJsonData jsonData)
	{
		int nProcResCode = 1;
		String strMsg = "Success.";
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
		{
			nProcResCode = -1;
			strMsg = "NO Parameters.";
		}
		else 
		{
			try 
			{
				String strItemId = jObjParam.getString(Define.JsonKey.GPG.ITEM_ID);
				int nStep = jObjParam.getInt("gpgAchievStep");
				if(!m_googlePlusConnector.incrementAchievements(strItemId, nStep))
				{
					nProcResCode = -1;
					strMsg = "G+ login first.";
				}
			} 
			catch (JSONException e) 
			{
				nProcResCode = -1;
				strMsg = "JSON exception:" + e.toString();
			}
		}
		
		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

	/**
	 * Submits the integer "gpgScore" to the leaderboard named by ITEM_ID. Both fields are
	 * required, and the failures map to -1 as in the achievement calls.
	 */
	private String gpgSubmitScore(WrapperJsonData jsonData)
	{
		int nProcResCode = 1;
		String strMsg = "Success.";
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
		{
			nProcResCode = -1;
			strMsg = "NO Parameters.";
		}
		else 
		{
			try 
			{
				String strItemId = jObjParam.getString(Define.JsonKey.GPG.ITEM_ID);
				int nScore = jObjParam.getInt("gpgScore");
				if(!m_googlePlusConnector.submitScoreLeaderboards(strItemId, nScore))
				{
					nProcResCode = -1;
					strMsg = "G+ login first.";
				}
			} 
			catch (JSONException e) 
			{
				nProcResCode = -1;
				strMsg = "JSON exception:" + e.toString();
			}
		}
		
		jsonData.setProcessResultData(nProcResCode, strMsg);
		return jsonData.toString();
	}

	private void deleteTermsAgreement()
	{
		PictoSDK.getInstance().deleteTermsAgreement();
	}
	
	/**
	 * Starts the SDK's initialization and the intro logo together. The logo end comes back as
	 * message 200 and the ratings end as 201. The init result, message 1, is processed only after
	 * 201.
	 */
	private void requestInitialize()
	{
	    PictoSDK.getInstance().requestInitialize();	    
	    PictoSDK.getInstance().showIntroLogoActivity(0);
	}
	
	/**
	 * Starts a login by account type: 1 and 2 go through the login manager, 3 through the Google
	 * connector and 4 through the Facebook connector. The outcome arrives later as message 2 and
	 * is handled by onLoginResult. An unknown type returns false, and the dispatcher then replies
	 * "Invalid requestLogin parameters.".
	 */
	private boolean requestLogin(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		// optInt returns 0 when "type" is absent, so a missing type falls into the default branch
		// and fails.
		int nAccountType = jObjParam.optInt("type");
		switch(nAccountType)
		{
			case 1:
				PictoSDK.getInstance().getLoginManager().requestGuestLogin();
				break;

			case 2:
				PictoSDK.getInstance().getLoginManager().requestPictoLogin();
				break;

			case 3:
				m_googlePlusConnector.login();
				break;

			case 4:
				m_facebookConnector.login();
				break;

			default:
				return bResult;
		}
		
		bResult = true;
		return bResult;
	}
	
	private boolean requestLoginSaveData(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		// A missing "saveIdx" reads as 0 and is still passed to the login manager.
		int nSaveIdx = jObjParam.optInt("saveIdx");
		PictoSDK.getInstance().getLoginManager().requestSavedDataLogin(nSaveIdx);
		bResult = true;
		return bResult;
	}
	
	/**
	 * Each branch reports an immediate connector or manager refusal itself with -1 and still
	 * returns true. This stops the dispatcher from sending a second "Invalid parameters" reply.
	 * Only an unknown type returns false.
	 */
	private boolean requestChangeGuestAccount(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		int nAccountType = jObjParam.optInt("type");
		switch(nAccountType)
		{
			case 2:
			    // ORs the change-guest flag with account type 2 into one login-type value.
			    // LoginType.isUseChangeGuestAccount in onLoginResult tests for that flag.
			    if(!PictoSDK.getInstance().getLoginManager().requestChangeGuestAccount(LoginType.CHANGE_GUEST | 2, null))
                {
                    jsonData.setProcessResultData(-1, "Change Guest to Picto account failed. Please check login status.");
                    onPictoResult(jsonData);
                }
				break;

			case 3:
				if(!m_googlePlusConnector.changeGuestAccount())
				{
					jsonData.setProcessResultData(-1, "Change Guest to Google+ account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;

			case 4:
				if(!m_facebookConnector.changeGuestAccount())
				{
					jsonData.setProcessResultData(-1, "Change Guest to Facebook account failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;

			default:
				return bResult;
		}
		
		bResult = true;
		return bResult;
	}

	private boolean requestRestoreGuestAccount(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		// optString returns an empty string for a missing key, so the length test rejects both a
		// missing and an empty restoreCode.
		String strRestoreCode = jObjParam.optString("restoreCode");
		if((strRestoreCode != null) && (strRestoreCode.length() > 0))
		{
			if(!PictoSDK.getInstance().getLoginManager().requestRestoreGuestAccount(strRestoreCode))
			{
				jsonData.setProcessResultData(-1, "Restore Guest account failed. Please check login status.");
				onPictoResult(jsonData);
			}
			bResult = true;
		}
		
		return bResult;
	}

	/**
	 * Passes the requested picture width and height to the connector for type 3 or 4. Absent sizes
	 * read as 0. The successful connection is reported later as message 3 by
	 * onSocialConnectResult.
	 */
	private boolean requestConnectSocial(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		int nAccountType = jObjParam.optInt("type");
		int nWidth = jObjParam.optInt("width");
		int nHeight = jObjParam.optInt("height");

		switch(nAccountType)
		{
			case 3:
				if(!m_googlePlusConnector.connectSocial(nWidth, nHeight))
				{
					jsonData.setProcessResultData(-1, "Google+ social SDK connection failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;

			case 4:
				if(!m_facebookConnector.connectSocial(nWidth, nHeight))
				{
					jsonData.setProcessResultData(-1, "Facebook social SDK connection failed. Please check login status.");
					onPictoResult(jsonData);
				}
				break;

			default:
				return bResult;
		}
		
		bResult = true;
		return bResult;
	}
	
	/**
	 * Returns true whenever a parameter object exists, even if "type" is missing and reads as 0. A
	 * refusal from the login manager is reported here as -1.
	 */
	private boolean requestDisconnectSocial(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		int nAccountType = jObjParam.optInt("type");
		if(!PictoSDK.getInstance().getLoginManager().requestDeleteSocialConnect(nAccountType))
		{
			jsonData.setProcessResultData(-1, "Delete Social connection failed. Please check login status.");
			onPictoResult(jsonData);
		}
		
		bResult = true;
		return bResult;
	}
	
	private boolean requestLaunchSocialFunc(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;
		
		int nSocialCode = jObjParam.optInt("launchCode");
		// One listener serves all three Google screens. Leaderboards and achievements always
		// report success when closed. The saved-games screen reports -3 "Canceled." when no save
		// name comes back, and otherwise reports bSave and saveName.
		GooglePlusConnector.OnSocialUIResultListener resultListener = new GooglePlusConnector.OnSocialUIResultListener() {
			
			@Override
			public void onSocialUIResult(int nRequestCode, boolean bSave, String strSaveName) {
				switch(nRequestCode)
				{
					case GooglePlusConnector.REQUEST_LEADERBOARDS:
					case GooglePlusConnector.REQUEST_ACHIEVEMENTS:
					{
						WrapperJsonData jsonData = new WrapperJsonData("reqLaunchSocialFunc", 1, "Success.");
						onPictoResult(jsonData);
						break;
					}
						
					case GooglePlusConnector.REQUEST_SAVED_GAMES:
					{
						WrapperJsonData jsonData;
						if(strSaveName == null)
						{
							jsonData = new WrapperJsonData("reqLaunchSocialFunc", -3, "Canceled.");
						}
						else
						{
							jsonData = new WrapperJsonData("reqLaunchSocialFunc", 1, "Success.");
							jsonData.putResultJson("bSave", bSave);
							jsonData.putResultJson("saveName", strSaveName);
						}
						onPictoResult(jsonData);
						break;
					}
				}
			}
		};
		
		// A launchCode that matches none of the three Define.SocialCode values returns false. A
		// connector that refuses to open its screen gets an immediate -1 reply instead.
		switch(nSocialCode)
		{
			case Define.SocialCode.GOOGLE_LEADER_BOARD:
				if(!m_googlePlusConnector.showLeaderboards(resultListener))
				{
					jsonData.setProcessResultData(-1, "Google+ login first.");
					onPictoResult(jsonData);
				}
				break;

			case Define.SocialCode.GOOGLE_ACHIEVEMENT:
				if(!m_googlePlusConnector.showAchievements(resultListener))
				{
					jsonData.setProcessResultData(-1, "Google+ login first.");
					onPictoResult(jsonData);
				}
				break;
				
			case Define.SocialCode.GOOGLE_CLOUD_SAVE:
				if(!m_googlePlusConnector.showSavedGamesUI(resultListener))
				{
					jsonData.setProcessResultData(-1, "Google+ login first.");
					onPictoResult(jsonData);
				}
				break;

			default:
				return bResult;
		}
		
		bResult = true;
		return bResult;
	}
	
	/**
	 * "code" is required and "extraParam" is optional, with optString giving an empty string when
	 * it is absent. Billing runs in GoogleBillingActivity, and its result comes back as message
	 * 100.
	 */
	private boolean requestBuyItem(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		try 
		{
			String strItemCode = jObjParam.getString("code");
			String strExtraParam = jObjParam.optString("extraParam");
			
			GoogleBillingActivity.buyItem(m_mainActivity, strItemCode, strExtraParam);

			bResult = true;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	/**
	 * When showTermsActivity returns false, no screen is opened, so code 1 is sent at once.
	 * Otherwise the screen's result arrives later as message 220.
	 */
	private void requestShowTerms(WrapperJsonData jsonData)
	{
		boolean bOk = PictoSDK.getInstance().showTermsActivity();
		if(!bOk)
		{
			jsonData.setProcessResultData(1, null);
			onPictoResult(jsonData);
		}
	}
	
	private void requestShowOpeningNotice(WrapperJsonData jsonData)
	{
		// bShowForce defaults to false when there are no parameters or no such key. The screen's
		// result comes back as message 210.
		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam != null)
		{
			bShowForce = jObjParam.optBoolean("bShowForce");
		}
		
		PictoSDK.getInstance().showOpeningNoticeActivity(bShowForce);
	}
	
	private void requestShowNotice(WrapperJsonData jsonData)
	{
		// Same parameter handling as the opening notice. The result arrives as message 211.
		boolean bShowForce = false;
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam != null)
		{
			bShowForce = jObjParam.optBoolean("bShowForce");
		}
		
		PictoSDK.getInstance().showNoticeActivity(bShowForce);
	}
	
	/**
	 * A missing or empty "code" returns false. Otherwise the coupon is sent to the SDK, and its
	 * result comes back as message 110 for onVerifyCouponResult.
	 */
	private boolean requestVerifyCoupon(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		String strCouponCode = jObjParam.optString("code");
		if((strCouponCode == null) || (strCouponCode.length() <= 0))
			return bResult;
	
		PictoSDK.getInstance().requestVerifyCoupon(strCouponCode);
		
		bResult = true;
		return bResult;
	}
	
	private void requestShowCustomerService()
	{
		PictoSDK.getInstance().showCustomerService();
	}
    
    /**
     * Always returns true. It sends the request's eventKey, or an empty string when none is given,
     * together with the referrer stored under REFERRER_KEY. The server reply arrives as message
     * 20.
     */
    private boolean requestCheckRewardCrossEvent(WrapperJsonData jsonData)
    {
        JSONObject jObjParam = jsonData.getJsonParameterObject();
        String strReferrer = "";
        if(jObjParam != null)
        {
            strReferrer = jObjParam.optString("eventKey");
            if((strReferrer == null) || (strReferrer.length() <= 0))
                strReferrer = "";
        }
        
        String referrer = UserPreference.getInstance().getValue("REFERRER_KEY", "");
        
        //saved referrer
        PictoSDK.getInstance().sendCrossEventReferrerCode(strReferrer, referrer);
        
        return true;
    }
	
	/**
	 * Requires a non-empty eventKey. The web-view URL is built from that key and the referrer
	 * stored under REFERRER_KEY. No direct reply is sent when the page opens.
	 */
	private boolean requestShowCrossEventWebView(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		String strReferrer = jObjParam.optString("eventKey");
		if((strReferrer == null) || (strReferrer.length() <= 0))
			return bResult;
	
		//Load saved referrer
		String referrer = UserPreference.getInstance().getValue("REFERRER_KEY", "");
		
		String strUrl = PictoSDK.getInstance().getCrossEventURL(strReferrer, referrer);
        Log.e("EDITH","CrossEvent Open :" + strUrl);
		
		PictoSDK.getInstance().showCommonWebViewActivity(strUrl);
		bResult = true;
		return bResult;
	}
    
    private boolean requestShowCommonWebView(WrapperJsonData jsonData)
    {
        boolean bResult = false;
        
        JSONObject jObjParam = jsonData.getJsonParameterObject();
        if(jObjParam == null)
            return bResult;
    
        // A missing or empty "url" returns false. Otherwise the page opens, and its close is
        // reported as message 214.
        String strUrl = jObjParam.optString("url");
        if((strUrl == null) || (strUrl.length() <= 0))
            return bResult;
    
        PictoSDK.getInstance().showCommonWebViewActivity(strUrl);
        
        bResult = true;
        return bResult;
    }
	
	/**
	 * friendsType, width and height are all required, and a missing one makes getString or getInt
	 * throw and the method return false. This wrapper is passed as the listener, so the list
	 * arrives in onFriendListComplete.
	 */
	private boolean requestGetFbFriendsList(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		try 
		{
			String strFriendPickType = jObjParam.getString("friendsType");
			int nWidth = jObjParam.getInt("width");
			int nHeight = jObjParam.getInt("height");

			if(!m_facebookConnector.requestFriendsList(strFriendPickType, nWidth, nHeight, PictoSDKWrapper.this))
			{
				jsonData.setProcessResultData(-1, "Facebook SDK is not connected.");
				onPictoResult(jsonData);
			}
			
			bResult = true;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	private boolean requestFbGameRequest(WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		try 
		{
			String strMessage = jObjParam.getString("msg");

			// The recipient list stays null when "recipientList" is absent or empty. A message and
			// an integer "filter" are required. The outcome arrives in onGameRequestComplete.
			ArrayList<String> arrListRecipientsId = null;
			JSONArray jArrRecipientsId = jObjParam.optJSONArray("recipientList");
			if((jArrRecipientsId != null) && (jArrRecipientsId.length() > 0))
			{
				arrListRecipientsId = new ArrayList<String>();
				for(int i = 0; i < jArrRecipientsId.length(); i++)
				{
					arrListRecipientsId.add(jArrRecipientsId.getString(i));
				}
			}
			int nFilter = jObjParam.getInt("filter");

			if(!m_facebookConnector.requestGameRequest(arrListRecipientsId, nFilter, strMessage, PictoSDKWrapper.this))
			{
				jsonData.setProcessResultData(-1, "Facebook SDK is not connected.");
				onPictoResult(jsonData);
			}
			
			bResult = true;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return bResult;
	}
	
	/**
	 * With bSave true, saveName, saveDesc and Base64 "saveData" are required, and "saveCvImg" is
	 * an optional Base64 cover image. Otherwise the snapshot named saveName is loaded. Both paths
	 * reply with the connector's own process code and message. jsonData is final because the
	 * callbacks capture it.
	 */
	private boolean requestGameData(final WrapperJsonData jsonData)
	{
		boolean bResult = false;
		
		JSONObject jObjParam = jsonData.getJsonParameterObject();
		if(jObjParam == null)
			return bResult;

		try 
		{
			boolean bSave = jObjParam.getBoolean("bSave");
			String strName = jObjParam.getString("saveName");
			
			if(bSave)
			{
				String strDesc = jObjParam.getString("saveDesc");
				byte[] data = Base64.decode(jObjParam.getString("saveData"), Base64.DEFAULT);
				Bitmap coverImg = null;
				
				String strCoverImg = jObjParam.optString("saveCvImg");
				if(strCoverImg != null)
				{
					byte[] arrCoverImg = Base64.decode(strCoverImg, Base64.DEFAULT);
					// BitmapFactory.decodeByteArray returns null for bytes that are not an image.
					// The null cover is then passed to writeSnapshot.
					coverImg = BitmapFactory.decodeByteArray(arrCoverImg, 0, arrCoverImg.length);
				}
				
				m_googlePlusConnector.writeSnapshot(strName, data, coverImg, strDesc, new GooglePlusConnector.OnGameDataCompleteListener() {
					
					@Override
					public void onGameDataComplete(int nProcessResultCode, String strErrMsg, byte[] data) {
						jsonData.setProcessResultData(nProcessResultCode, strErrMsg);
						onPictoResult(jsonData);
					}
				});
			}
			else
			{
				m_googlePlusConnector.loadFromSnapshot(strName, new GooglePlusConnector.OnGameDataCompleteListener() {
					
					@Override
					public void onGameDataComplete(int nProcessResultCode, String strErrMsg, byte[] data) {
						jsonData.setProcessResultData(nProcessResultCode, strErrMsg);
						// The loaded bytes are Base64-encoded, so the native side receives the
						// same encoding it uses for "saveData" when saving.
						jsonData.putResultJson("saveData", Base64.encodeToString(data, Base64.DEFAULT));
						onPictoResult(jsonData);
					}
				});
			}
			
			bResult = true;
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		return bResult;
	}
	
	/**
	 * A request code of 1 carries the version check status in m_objExt1 and the download URL in
	 * m_objExt2. If checkUpdate shows a dialog, the result is stored for that dialog's buttons.
	 * Otherwise it is reported at once. For example, status 3 stores the result until "No" is
	 * pressed, while status 1 reports it immediately. Failed requests skip the check.
	 */
	private void onPictoSDKInit(RequestResultData reqResData)
	{
		if(reqResData.m_nReqResCode == 1)
		{
		    // m_objExt1 is converted through its string form, so it must hold a whole number.
		    // Integer.parseInt throws on anything else.
		    int nCheckStatus = Integer.parseInt(reqResData.m_objExt1.toString());
		    Log.e("EDITH","onPictoSDKInit nCheckStatus : " + nCheckStatus + " / URL : " + reqResData.m_objExt2);
		    Log.e("EDITH","serviceCode : " + PictoSDK.getInstance().getServiceCode());
		    Log.e("EDITH","market : " + PictoSDK.getInstance().getMarketCode());
		    if(!checkUpdate(nCheckStatus, (String)reqResData.m_objExt2))
			{
		        doPostSDKInit(reqResData);
			}
		    else
		    {
		    	m_sdkInitResultData = reqResData;
		    }
		}
		else
		{
			doPostSDKInit(reqResData);
		}
	}
	
	/**
	 * Clearing the stored result after sending it means a later createInstance or dialog cannot
	 * report the same init twice through this field.
	 */
	private void doPostSDKInit(ResultData resData)
	{
		WrapperJsonData jsonData = new WrapperJsonData("reqInitialize", resData);

		onPictoResult(jsonData);	
		m_sdkInitResultData = null;
	}
	
	/**
	 * Extracts the account type from a combined login-type value and disconnects only the matching
	 * social SDK. Types other than 3 and 4 have no connector to disconnect.
	 */
	private void disconnectSDK(int nLoginType)
	{
		switch(LoginType.getAccountType(nLoginType))
		{
			case 3:
				m_googlePlusConnector.disconnectSDK();
				break;

			case 4:
				m_facebookConnector.disconnectSDK();
				break;
		}
	}
	
	/**
	 * The reply name comes from the flags in m_nType. Change-guest is tested first, then
	 * restore-guest, and anything else is reported as "reqLogin".
	 */
	private void onLoginResult(LoginResultData loginResultData)
	{
		String strFunc;
		
		if(LoginType.isUseChangeGuestAccount(loginResultData.m_nType))
		{
			strFunc = "reqChangeGuestAccount";
		}
		else if(LoginType.isUseRestoreGuestAccount(loginResultData.m_nType))
		{
			strFunc = "reqRestoreGuestAccount";
		}
		else
		{
			strFunc = "reqLogin";
		}
		
		WrapperJsonData jsonData = new WrapperJsonData(strFunc, loginResultData);
		
		if(loginResultData.m_nProcResCode == 1)
		{
			// Keeps the Google connector only when this login is a Google account with a non-empty
			// connected id. Otherwise it is disconnected. For example, a guest login (type 1)
			// disconnects both Google and Facebook.
			if((LoginType.getAccountType(loginResultData.m_nType) != 3)
					|| (loginResultData.m_loginData.m_strConnGpId == null)
					|| (loginResultData.m_loginData.m_strConnGpId.length() <= 0))
			{
				m_googlePlusConnector.disconnectSDK();
			}
			
			if((LoginType.getAccountType(loginResultData.m_nType) != 4)
					|| (loginResultData.m_loginData.m_strConnFbId == null)
					|| (loginResultData.m_loginData.m_strConnFbId.length() <= 0))
			{
				m_facebookConnector.disconnectSDK();
			}
			
			if(LoginType.getAccountType(loginResultData.m_nType) != 6)
			{
			}
			
			// loginInfo bundles the account type, user index, secret, name, both connected social
			// ids, the guest restore code and the token. A JSONException drops the whole object
			// but still sends the reply.
			JSONObject jObjLoginInfo = new JSONObject();
			try 
			{
				jObjLoginInfo.put("type", LoginType.getAccountType(loginResultData.m_nType));
				jObjLoginInfo.put("userIdx", loginResultData.m_loginData.m_nUserIdx);
				jObjLoginInfo.put("userSecret", loginResultData.m_loginData.m_strSecret);
				jObjLoginInfo.put("userName", loginResultData.m_loginData.m_strName);
				jObjLoginInfo.put(Define.JsonKey.Login.CONN_GP_ID, loginResultData.m_loginData.m_strConnGpId);
				jObjLoginInfo.put(Define.JsonKey.Login.CONN_FB_ID, loginResultData.m_loginData.m_strConnFbId);
				jObjLoginInfo.put("restoreCode", loginResultData.m_loginData.m_strGuestRestoreCode);
				jObjLoginInfo.put("token", loginResultData.m_loginData.m_strPictoToken);
				
				jsonData.putResultJson("loginInfo", jObjLoginInfo);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			// Only for logins flagged by isUseLogin: the token becomes the analytics user, and the
			// store's item list goes to analytics and, if non-empty, into "itemInfoList".
			if(LoginType.isUseLogin(loginResultData.m_nType))
			{
				// Login 시에만 연결되는 항목
				// setToken과 setProductList
			    m_gaHelper.onUserSign(loginResultData.m_loginData.m_strPictoToken);
			    
				ArrayList<ItemBuildInfo> arrItemInfoList = StoreManager.getItemBuildInfo();
				m_gaHelper.setProductList(arrItemInfoList);
				
				if(arrItemInfoList.size() > 0)
				{
					JSONArray jarrItemInfo = new JSONArray();
					for(ItemBuildInfo itemInfo : arrItemInfoList)
					{
						JSONObject jObjItem = new JSONObject();
						try 
						{
							jObjItem.put("code", itemInfo.m_strCode);
							jObjItem.put("name", itemInfo.m_strName);
							jObjItem.put("category", itemInfo.m_strCategory);
							jObjItem.put("price", itemInfo.m_dPrice);
							jObjItem.put("unit", itemInfo.m_strUnit);
							jObjItem.put("desc", itemInfo.m_strDesc);
							jarrItemInfo.put(jObjItem);
						}
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
					jsonData.putResultJson("itemInfoList", jarrItemInfo);
				}
			}
		}
		else
		{
			// On a failed login, the SDK for the attempted account type is disconnected so it does
			// not stay half connected.
			disconnectSDK(loginResultData.m_nType);
		}
		
		onPictoResult(jsonData);	
	}

	/**
	 * On success, adds the account type and the connector's user id, name and picture URL.
	 * Facebook also adds the picture width and height. On failure, the matching SDK is
	 * disconnected before the reply.
	 */
	private void onSocialConnectResult(LoginResultData loginResultData)
	{
		WrapperJsonData jsonData = new WrapperJsonData("reqConnectSocial", loginResultData);

		if(loginResultData.m_nProcResCode == 1)
		{
			jsonData.putResultJson("type", LoginType.getAccountType(loginResultData.m_nType));
			switch(LoginType.getAccountType(loginResultData.m_nType))
			{
				case 3:
					jsonData.putResultJson(Define.JsonKey.Social.ID, m_googlePlusConnector.getUserId());
					jsonData.putResultJson("name", m_googlePlusConnector.getUserName());
					jsonData.putResultJson("url", m_googlePlusConnector.getUserPictureUrl());
					break;

				case 4:
					jsonData.putResultJson(Define.JsonKey.Social.ID, m_facebookConnector.getUserId());
					jsonData.putResultJson("name", m_facebookConnector.getUserName());
					jsonData.putResultJson("url", m_facebookConnector.getUserPictureUrl());
					jsonData.putResultJson("width", m_facebookConnector.getUserPictureWidth());
					jsonData.putResultJson("height", m_facebookConnector.getUserPictureHeight());
					break;
			}
		}
		else
		{
			disconnectSDK(loginResultData.m_nType);
		}
		
		onPictoResult(jsonData);	
	}

	private void onSocialDisconnectResult(LoginResultData loginResultData)
	{
		WrapperJsonData jsonData = new WrapperJsonData("reqDisconnectSocial", loginResultData);

		if(loginResultData.m_nProcResCode == 1)
		{
			// Writes m_nType as received, whereas onSocialConnectResult writes the extracted
			// account type. disconnectSDK does its own extraction.
			jsonData.putResultJson("type", loginResultData.m_nType);
			disconnectSDK(loginResultData.m_nType);
		}
		
		onPictoResult(jsonData);	
	}

	/**
	 * A process code of 1 or 99, together with request code 1, adds the transaction id from
	 * m_objExt1 and the item code from m_objExt2. Only code 1 records an analytics purchase, so an
	 * item that was already consumed (99) is not counted twice.
	 */
	private void onBuyItemResult(RequestResultData requestResultData)
	{
		WrapperJsonData jsonData = new WrapperJsonData("reqBuyItem", requestResultData);
		
		// 99: item already consumed; transaction id and item code are still returned
		if(((requestResultData.m_nProcResCode == 1) || (requestResultData.m_nProcResCode == 99))
				&& (requestResultData.m_nReqResCode == 1))
		{
			String strTrId = (String)requestResultData.m_objExt1;
			String strItemCode = (String)requestResultData.m_objExt2;

			jsonData.putResultJson(Define.JsonKey.Item.TR_ID, strTrId);
			jsonData.putResultJson("code", strItemCode);
			
			if(requestResultData.m_nProcResCode != 99)
			{
				// The purchase is recorded with a price of 0.0. The item code and transaction id
				// identify it to the analytics helper.
				m_gaHelper.setEcommerce(strItemCode, Define.GAEcommerceActionIndex.ACTION_PURCHASE, strTrId, 0.0);
			}
		}
		
		onPictoResult(jsonData);	
	}
	
	private void onVerifyCouponResult(RequestResultData requestResultData)
	{
		WrapperJsonData jsonData = new WrapperJsonData("reqVerifyCoupon", requestResultData);
		
		if((requestResultData.m_nProcResCode == 1)
				&& (requestResultData.m_nReqResCode == 1))
		{
			// On success, m_objExt1 holds the granted items. Each is written as {itemCode,
			// itemCount} at the same index in "itemInfoList".
			CouponItemInfo[] arrCouponItemInfo = (CouponItemInfo[])requestResultData.m_objExt1;
			
			JSONArray jArrCouponItemInfo = new JSONArray();
			for(int i = 0; i < arrCouponItemInfo.length; i++)
			{
				JSONObject jObjCouponItemInfo = new JSONObject();
				
				try 
				{
					jObjCouponItemInfo.put("itemCode", arrCouponItemInfo[i].m_strCode);
					jObjCouponItemInfo.put("itemCount", arrCouponItemInfo[i].m_nCount);
					jArrCouponItemInfo.put(i, jObjCouponItemInfo);
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			
			jsonData.putResultJson("itemInfoList", jArrCouponItemInfo);
		}
		
		onPictoResult(jsonData);	
	}

	//////////////////////// Facebook Friend Callback ///////////////////////////
	@Override
	public void onFriendListComplete(JSONArray jArrFriendList, FacebookException ex)
	{
		// A null exception means success, and the friend array is returned under "friendsList".
		// Otherwise code -1 carries the exception text.
		WrapperJsonData jsonData = null;
		
		if(ex == null)
		{
			jsonData = new WrapperJsonData("reqGetFbFriendsList", 1, "Facebook friends list get successfully.");
			jsonData.putResultJson("friendsList", jArrFriendList);
		}
		else
		{
			jsonData = new WrapperJsonData("reqGetFbFriendsList", -1, ex.toString());
		}
		
		onPictoResult(jsonData);	
	}

	/**
	 * A non-null request id means success, and the reply's message carries the id along with the
	 * recipient list. An exception without an id gives -1. Neither gives -3 "Canceled.".
	 */
	@Override
	public void onGameRequestComplete(String strReqId, 
	        List<String> arrListReqRecipients, 
	        FacebookException ex)
	{
		WrapperJsonData jsonData = null;
		if(strReqId != null)
		{
			jsonData = new WrapperJsonData("reqFbGameRequest", 1, strReqId);
			jsonData.putResultJson("recipientList", new JSONArray(arrListReqRecipients));
		}
		else if(ex != null)
		{
			jsonData = new WrapperJsonData("reqFbGameRequest", -1, ex.toString());
		}
		else
		{
			jsonData = new WrapperJsonData("reqFbGameRequest", -3, "Canceled.");
		}
		
		onPictoResult(jsonData);	
	}
	

	/**
	 * Every reply to the native side passes through here and runs on the GL thread via the
	 * Cocos2d-x listener. An OK result sends the full JSON, while any other code sends only the
	 * error message string.
	 */
	public void onPictoResult(final WrapperJsonData jsonData ) 
	{
	    m_cocos2dxHelperListener.runOnGLThread(new Runnable() 
	    {
        
            @Override
            public void run() 
            {
                if(jsonData.m_nWrapperResultCode == Define.WrapperResultCode.OK) 
                {
                    nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.toString());
                }
                else 
                {
                    nativeOnPictoResult(jsonData.m_nWrapperResultCode, jsonData.m_strWrapperResultMessage);
                }
            }
        });
    }

	/**
	 * Implemented in the game's native library. It receives the wrapper result code and either the
	 * JSON reply or the error text.
	 */
	private static native void nativeOnPictoResult(final int nResultCode, final String ret);
	/**
	 * Implemented natively. It is called after the update download starts and from the
	 * illegal-tool dialog to end the game.
	 */
	private static native void nativeFinish();
}
