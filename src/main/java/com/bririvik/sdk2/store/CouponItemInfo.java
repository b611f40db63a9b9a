package com.bririvik.sdk2.store;

/**
 * One item a coupon gives, and how many.
 */
public class CouponItemInfo {
	public String m_strCode;
	public int m_nCount;

	public CouponItemInfo(String strCode, int nCount) {
		m_strCode = strCode;
		m_nCount = nCount;
	}
}
