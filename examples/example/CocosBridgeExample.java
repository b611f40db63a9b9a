package example;

import android.widget.CheckBox;

import com.bririvik.sdk2.res.R;
import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInGameServer;

/**
 * Plays the cocos2d-x game's part: starts the stand-in Picto server, creates the wrapper, sends a
 * run of JSON messages as the game's C++ side does, and prints what nativeOnPictoResult receives.
 * Run: mvn -q test -Dtest=CocosBridgeExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bririvik.sdk2.wrapper", shadows = CocosGame.ShadowNative.class)
public class CocosBridgeExample {

	@Test
	public void run() throws Exception {
		StandInGameServer server = StandInGameServer.start();
		try
		{
			CocosGame game = new CocosGame();
			print("reqInitialize", game.send("{\"func\":\"reqInitialize\"}"));
			PictoSDKWrapper.handleNativeMessage("{\"func\":\"reqShowTerms\"}");
			game.pump();
			// the player ticks both agreement boxes
			((CheckBox)game.screen().findViewById(R.id.chk_picto_terms1_agreement)).setChecked(true);
			((CheckBox)game.screen().findViewById(R.id.chk_picto_terms2_agreement)).setChecked(true);
			print("reqShowTerms", game.await(2));
			print("reqLogin guest", game.send("{\"func\":\"reqLogin\",\"params\":{\"type\":1}}"));
			for(String strMessage : new String[] {
					"{\"func\":\"getSavedLoginDataList\"}",
					"{\"func\":\"setLangCode\",\"params\":{\"lang\":\"ko\"}}",
					"{\"func\":\"getLangCode\"}",
					"{\"func\":\"getGameVersion\"}",
					"{\"func\":\"getEventCodeKey\",\"params\":{\"userIdx\":\"1\"}}",
					"{\"func\":\"gpgUnlockAchiev\",\"params\":{\"gpgItemId\":\"first_jump\"}}" })
				print(strMessage, PictoSDKWrapper.doNativeMessage(strMessage));
			print("reqVerifyCoupon", game.send("{\"func\":\"reqVerifyCoupon\",\"params\":{\"code\":\"NOPE\"}}"));
			print("reqBuyItem", game.send("{\"func\":\"reqBuyItem\",\"params\":{\"code\":\"gem_10\"}}"));
		}
		finally
		{
			server.stop();
		}
	}

	private static void print(String strSent, String strReceived) {
		System.out.println("game sent:     " + strSent);
		System.out.println("game received: " + strReceived);
	}
}
