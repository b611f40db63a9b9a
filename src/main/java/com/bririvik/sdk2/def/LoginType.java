package com.bririvik.sdk2.def;

/**
 * A login request's type: the request kind in the high byte, the account type in the low byte
 * (1 guest, 2 Picto, 3 Google, 4 Facebook). For example CHANGE_GUEST | 2 = 770 changes a guest
 * account to a Picto account.
 */
public class LoginType {
	public static final int LOGIN = 0x100;
	public static final int CHANGE_GUEST = 0x300;
	public static final int RESTORE_GUEST = 0x400;

	public static int getAccountType(int nLoginType) {
		return nLoginType & 0xFF;
	}

	public static boolean isUseLogin(int nLoginType) {
		return (nLoginType & 0xFF00) == LOGIN;
	}

	public static boolean isUseChangeGuestAccount(int nLoginType) {
		return (nLoginType & 0xFF00) == CHANGE_GUEST;
	}

	public static boolean isUseRestoreGuestAccount(int nLoginType) {
		return (nLoginType & 0xFF00) == RESTORE_GUEST;
	}
}
