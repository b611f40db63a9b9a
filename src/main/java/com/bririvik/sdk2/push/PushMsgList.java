package com.bririvik.sdk2.push;

import java.util.ArrayList;

/**
 * The unread push messages, oldest first, and their count.
 */
public class PushMsgList {
	public ArrayList<String> mMsgList;
	public int mUnreadCnt;

	PushMsgList(ArrayList<String> msgList) {
		mMsgList = msgList;
		mUnreadCnt = msgList.size();
	}
}
