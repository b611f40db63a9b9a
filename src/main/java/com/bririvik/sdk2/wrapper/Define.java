/*
 * Holds constants only: the wrapper's two result codes, the string keys of the JSON passed between
 * the wrapper and the game grouped by feature, the function-name strings, the social feature codes
 * and the GA ecommerce action indexes. There is no state and no method, and ACTION_MAX is the one
 * value derived from another. Each value is a literal the other side must match exactly, so
 * renaming a constant stays local but changing its value does not.
 */
package com.bririvik.sdk2.wrapper;

public class Define {

	// wrapper 공통 결과 코드
	public static final class WrapperResultCode {
		/**
		 * OK is 0 and NOK is -1; these are the only two codes defined here.
		 */
		public static final int OK = 0;
		public static final int NOK = -1;
	}
	
	// wrapper와 게임 간에 주고 받을 json key값 정의
	public static final class JsonKey {
		/**
		 * JsonKey.FUNC is the key string "func", not the nested class Define.FUNC that holds the
		 * function names, so qualify each use as JsonKey.FUNC or Define.FUNC.
		 */
		public static final String FUNC = "func";
		public static final String PARAMS = "params";
		public static final String RESULT = "result";
		

		// wrapper 요청/처리 결과 코드 정의
		public static final String REQ_RES_CODE = "reqResCode";
		public static final String PROC_RES_CODE = "procResCode";
		public static final String RES_MSG = "resMsg";
		/**
		 * Each of these four codes has its own key, so one JSON object can hold all of them at
		 * once without one overwriting another.
		 */
		public static final String IAB_RES_CODE = "iabResCode";

		public static final class Login {
			public static final String TYPE = "type";
			public static final String INFO = "loginInfo";
			public static final String USER_NAME = "userName";
			public static final String USER_IDX = "userIdx";
			public static final String USER_SECRET = "userSecret";
			public static final String TOKEN = "token";
			public static final String CONN_FB_ID = "connFbId";
			public static final String CONN_GP_ID = "connGpId";
			public static final String SAVE_DATA_LIST = "loginSaveDataList";
			public static final String SAVE_IDX = "saveIdx";
			public static final String RESTORE_CODE = "restoreCode";
			public static final String SOCIAL_CONNECTED = "socialConnected";
		}
		
		public static final class Popup {
			public static final String IS_SHOW_FORCE = "bShowForce";
		}
		
		public static final class Item {
			public static final String IS_CHECK_OWN = "bCheckOwn";
			public static final String TR_ID = "trId";
			public static final String CATEGORY = "category";
			public static final String UNIT = "unit";
			public static final String NAME = "name";
			/**
			 * Item.CODE and Coupon.CODE are both "code", and Item.INFO_LIST and
			 * Coupon.ITEM_INFO_LIST are both "itemInfoList". A key only has to be unique within
			 * one JSON object, and changing one of these constants leaves its twin as it is.
			 */
			public static final String CODE = "code";
			public static final String PRICE = "price";
			public static final String DESC = "desc";
			public static final String EXTRA_PARAM = "extraParam";
			public static final String INFO_LIST = "itemInfoList";
		}
		
		public static final class Coupon {
			public static final String CODE = "code";
			public static final String ITEM_COUNT = "itemCount";
			public static final String ITEM_INFO_LIST = "itemInfoList";
			public static final String ITEM_CODE = "itemCode";
		}
		
		public static final class Info {
			public static final String VER = "ver";
			public static final String LANG = "lang";
			public static final String URL = "url";
			public static final String DEVICE_ID = "deviceId";
			public static final String EVENT_KEY = "eventKey";
		}
		
		public static final class Social {
			public static final String ID = "id";
			public static final String NAME = "name";
			public static final String PICTURE = "picture";
			public static final String PICTURE_DATA = "data";
			public static final String PICTURE_WIDTH = "width";
			public static final String PICTURE_HEIGHT = "height";
			/**
			 * The picture keys are plain "data" and "url" and the snake_case "is_silhouette", not
			 * the camelCase used elsewhere. Matching is by exact string, so the spelling must stay
			 * as written.
			 */
			public static final String PICTURE_IS_SIL = "is_silhouette";
			public static final String PICTURE_URL = "url";
			public static final String FILTER = "filter";
			public static final String FRIENDS_LIST = "friendsList";
			public static final String FRIENDS_TYPE = "friendsType";
			public static final String LAUNCH_PARAM = "launchParam";
			public static final String LAUNCH_CODE = "launchCode";
			public static final String MSG = "msg";
			public static final String SAVE_NAME = "saveName";
			public static final String SAVE_DESC = "saveDesc";
			public static final String IS_SAVE = "bSave";
			public static final String SAVE_DATA = "saveData";
			public static final String SAVE_COVER_IMG = "saveCvImg";
			public static final String RECIPIENTS_LIST = "recipientList";
		}
		
		public static final class GPG {
			/**
			 * Each GPG key has a gpg prefix, so it can't collide with the unprefixed keys of the
			 * other groups.
			 */
			public static final String ACHIEV_STEP = "gpgAchievStep";
			public static final String ITEM_ID = "gpgItemId";
			public static final String SCORE = "gpgScore";
		}
		
		
		public static final class GA {
			public static final String CATEGORY = "category";
			public static final String ACTION = "action";
			public static final String VALUE = "value";
			public static final String LABEL = "label";
			public static final String DESC = "desc";
			public static final String PROD_LIST = "prodList";
			public static final String VARIABLE = "variable";
			public static final String IS_FATAL = "isFatal";
			public static final String NETWORK = "network";
			
			/**
			 * Product fields use a prod prefix and product-action fields a prodAct prefix, which
			 * keeps them apart from CATEGORY, VALUE and the other generic keys in this group.
			 */
			public static final String PROD_NAME = "prodName";
			public static final String PROD_CATEGORY = "prodCategory";
			public static final String PROD_ID = "prodId";
			public static final String PROD_PRICE = "prodPrice";
			public static final String PROD_UNIT = "prodUnit";
			public static final String SCREEN_NAME = "screenName";
			public static final String TARGET = "target";
			public static final String PRODACT_TR_ID = "prodActTrId";
			public static final String PRODACT_REVENUE = "prodActRevenue";
			public static final String PRODACT_IDX = "prodActIdx";
		}
	}
	
	// 공용으로 쓰는 함수명
	public static final class FUNC {
		/**
		 * Most values are the constant name in camelCase, for example GET_DEVICE_ID is
		 * "getDeviceId". REQ_Dv_Test has the value "reqDvTest" even though the constant name is
		 * mixed case.
		 */
		public static final String GET_DEVICE_ID = "getDeviceId";
		public static final String SET_LANG_CODE = "setLangCode";
		public static final String GET_LANG_CODE = "getLangCode";
		public static final String GET_GAME_VERSION = "getGameVersion";
		public static final String GET_EVENTCODE_KEY = "getEventCodeKey";
		public static final String LOGOUT = "logout";
		public static final String GET_SAVED_LOGIN_DATA_LIST = "getSavedLoginDataList";

		public static final String REQ_INITIALIZE = "reqInitialize";
		public static final String REQ_LOGIN = "reqLogin";
		public static final String REQ_CHANGE_GUEST_ACCOUNT = "reqChangeGuestAccount";
		public static final String REQ_RESTORE_GUEST_ACCOUNT = "reqRestoreGuestAccount";
		public static final String REQ_LOGIN_SAVE_DATA = "reqLoginSaveData";
		public static final String REQ_CONNECT_SOCIAL = "reqConnectSocial";
		public static final String REQ_DISCONNECT_SOCIAL = "reqDisconnectSocial";
		public static final String IS_SOCIAL_CONNECTED = "isSocialConnected";
		public static final String REQ_BUY_ITEM = "reqBuyItem";
		public static final String REQ_VERIFY_COUPON = "reqVerifyCoupon";
		public static final String REQ_GAME_DATA = "reqGameData";

		public static final String REQ_SHOW_TERMS = "reqShowTerms";
		public static final String REQ_SHOW_NOTICE = "reqShowNotice";
		public static final String REQ_SHOW_CUSTOMER_SERVICE = "reqShowCustomerService";

		public static final String REQ_Dv_Test = "reqDvTest";
		public static final String REQ_SHOW_OPENING_NOTICE = "reqShowOpeningNotice";
		public static final String REQ_SHOW_COMMON_WEBVIEW = "reqShowCommonWebView";
		public static final String REQ_CHECK_REWARD_CROSS_EVENT = "reqCheckRewardCrossEvent";
		public static final String REQ_SHOW_CROSS_EVENT = "reqShowCrossEvent";

		public static final String DELETE_TERMS_AGREEMENT = "deleteTermsAgreement";
		
		public static final String GPG_SUBMIT_SCORE = "gpgSubmitScore";
		public static final String GPG_UNLOCK_ACHIEV = "gpgUnlockAchiev";
		public static final String GPG_INCREMENT_ACHIEV = "gpgIncrementAchiev";
		
		
		public static final String GA_SET_PROD_LIST = "gaSetProdList";
		public static final String GA_SET_EVENT = "gaSetEvent";
		public static final String GA_SET_SOCIAL = "gaSetSocial";
		public static final String GA_SET_TIMING = "gaSetTiming";
		public static final String GA_SET_EXCEPTION = "gaSetException";
		public static final String GA_SET_ECOMMERCE = "gaSetEcommerce";
		public static final String GA_SET_SCREEN_NAME = "gaSetScreenName";
		
		public static final String REQ_FB_GAME_REQUEST = "reqFbGameRequest";
		public static final String REQ_GET_FB_FRIENDS_LIST = "reqGetFbFriendsList";
		
		public static final String REQ_LAUNCH_SOCIAL_FUNC = "reqLaunchSocialFunc";
	}
	
	// 소셜 기능 코드
	public static final class SocialCode {
		/**
		 * Codes start at 1, so 0 matches none of them.
		 */
		public static final int GOOGLE_LEADER_BOARD = 1;
		public static final int GOOGLE_ACHIEVEMENT = 2;
		public static final int GOOGLE_CLOUD_SAVE = 3;
		
	}
	
	// GA 이커머스 액션 인덱스
	public static final class GAEcommerceActionIndex {
		/**
		 * The indexes run from 0 through 7 with no gaps, so they can index an array of ACTION_MAX
		 * entries.
		 */
		public static final int ACTION_DETAIL = 0;
		public static final int ACTION_CLICK = 1;
		public static final int ACTION_ADD = 2;
		public static final int ACTION_REMOVE = 3;
		public static final int ACTION_CHECKOUT = 4;
		public static final int ACTION_CHECKOUT_OPTION = 5;
		public static final int ACTION_PURCHASE = 6;
		public static final int ACTION_REFUND = 7;
		/**
		 * ACTION_MAX is REFUND + 1 = 8, the number of actions and an exclusive upper bound; an
		 * action added after REFUND needs this line changed to match it.
		 */
		public static final int ACTION_MAX = ACTION_REFUND + 1;
	}
}
