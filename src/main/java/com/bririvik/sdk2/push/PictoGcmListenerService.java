/*
 * Turns a received push bundle into a notification. It URL-decodes the "ticker", "msg" and "title"
 * values as UTF-8 and drops the message when all three come out null or empty. Otherwise it shows
 * the message if the stored "PUSH" preference is true or the ticker is "notice". To do so it picks
 * one of three raw sounds at random, chooses icons by the unread count from PushMsgBox, and passes
 * all of it to PictoGCM.showNotification.
 */
package com.bririvik.sdk2.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.bririvik.sdk2.gcm.PictoGCM;
import com.bririvik.userdata.UserPreference;

import java.net.URLDecoder;

public class PictoGcmListenerService extends GcmListenerService {

	private static final String TAG = "MyGcmListenerService";
	

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
    	
        String ticker = null;
        String msg = null;
        String title = null;

		// Each value is decoded on its own; one that is missing or can't be decoded stays null.
		try {
			ticker = URLDecoder.decode(data.getString("ticker"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			msg = URLDecoder.decode(data.getString("msg"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			title = URLDecoder.decode(data.getString("title"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		// The singleton is given the application context before getValue reads from it, and this
		// happens again on every message.
		UserPreference.getInstance().init(getApplicationContext());
		// A missing key reads as true, so push stays on until something stores false.
		boolean push = UserPreference.getInstance().getValue("PUSH", true);
		
		Log.e(TAG, "Push Value " + push);

        // Skip empty message from server
        if((ticker == null || ticker.length() == 0) &&
           (msg == null || msg.length() == 0) && 
           (title == null || title.length() == 0)	
        ) {
        	Log.d(TAG, "Skip empty message!!!");
        } else {
        	
        	
        	// A "notice" ticker overrides a false preference; calling equals on the literal also
        	// handles a null ticker.
        	if(push || "notice".equals(ticker)) {
        		Log.d(TAG, "showMessage!! ticker " + ticker + "MSG " + msg + "title " + title);
        		int[] push_sounds = new int[3];
        		push_sounds[0] = getResources().getIdentifier("push_sound1", "raw", getPackageName());
        		push_sounds[1] = getResources().getIdentifier("push_sound2", "raw", getPackageName());
        		push_sounds[2] = getResources().getIdentifier("push_sound3", "raw", getPackageName());
        		// Math.random() is in [0,1), so times 3 truncates to index 0, 1 or 2; for example
        		// 0.7 * 3 = 2.1 gives index 2.
        		int push_sound = push_sounds[(int)(Math.random() * push_sounds.length)];
        		// Every call passes the same id, 0.
        		int noti_id = 0;
        		
        		PushMsgList msg_list = PushMsgBox.getMsgList(this, msg);
        		
        		int large_icon_id;
    			// Two or more unread messages pick the multi icons; 0 or 1 picks the single ones.
    			if (msg_list.mUnreadCnt > 1) {
    				large_icon_id           = getResources().getIdentifier("multi_msg_large", "drawable", getPackageName());
    			} else {
    				large_icon_id           = getResources().getIdentifier("single_msg_large", "drawable", getPackageName());
    			}
        		
        		
        		int small_icon_id;
    			if (msg_list.mUnreadCnt > 1) {
    				small_icon_id           = getResources().getIdentifier("multi_msg_small", "drawable", getPackageName());
    			} else {
    				small_icon_id           = getResources().getIdentifier("single_msg_small", "drawable", getPackageName());
    			}
        		
        		
        		Intent swipe_intent = new Intent(this, PushNotificationDeleteReceiver.class);
        		
        		
        		PictoGCM.showNotification(this, large_icon_id, small_icon_id, push_sound, ticker, title, "You've got message!", 
        				msg_list.mMsgList, msg_list.mUnreadCnt, data, swipe_intent, noti_id);
        	}
        	else {
        		Log.d(TAG, "do not want push!!");
        	}
        }
    }
}
