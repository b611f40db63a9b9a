package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bririvik.sdk2.wrapper.PictoSDKWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the cocos2d-x game's part, for the example and the tests: the game's activity with a
 * listener that runs each Runnable at once, its native side (ShadowNative records what
 * nativeOnPictoResult receives) and its main loop (pump runs the main looper, and the host's part:
 * each SDK screen started is created). Runs under
 * {@code @Config(instrumentedPackages = "com.bririvik.sdk2.wrapper", shadows = CocosGame.ShadowNative.class)}.
 */
public class CocosGame {

	@Implements(className = "com.bririvik.sdk2.wrapper.PictoSDKWrapper")
	public static class ShadowNative {
		@Implementation
		protected static void nativeOnPictoResult(int nResultCode, String ret) {
			sResults.add(nResultCode + " " + ret);
		}

		@Implementation
		protected static void nativeFinish() {
			sFinished = true;
		}
	}

	/** What nativeOnPictoResult received: "code text". */
	public static final List<String> sResults = Collections.synchronizedList(new ArrayList<String>());
	public static boolean sFinished;

	public final Activity m_activity;
	/** The SDK's screens, as the host created them. */
	public final List<Activity> m_screens = new ArrayList<Activity>();
	/** Intents started for a result (the social screens), whose answers the game forwards. */
	public final List<Intent> m_forResult = new ArrayList<Intent>();

	public CocosGame() throws Exception {
		// a new game process: no wrapper is left from an earlier game in this JVM
		Field sObj = PictoSDKWrapper.class.getDeclaredField("sObj");
		sObj.setAccessible(true);
		sObj.set(null, null);
		sResults.clear();
		sFinished = false;
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		PictoSDKWrapper.createInstance(m_activity, runnable -> runnable.run(), null);
	}

	/** handleNativeMessage, then the game's loop until its answer comes. */
	public String send(String strJson) throws Exception {
		PictoSDKWrapper.handleNativeMessage(strJson);
		return await(sResults.size() + 1);
	}

	/** The game's loop until it has received nCount answers in all; the last of them. */
	public String await(int nCount) throws Exception {
		for(int i = 0; i < 300 && sResults.size() < nCount; i++)
			pump();
		return sResults.size() < nCount ? null : sResults.get(nCount - 1);
	}

	/** One turn of the main looper (half a second), then the screens started in it are created. */
	public void pump() throws Exception {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for(Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
		{
			if(intent.getComponent() == null)
				m_forResult.add(intent);
			else
				m_screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
		}
	}

	/** The last screen the SDK showed. */
	public Activity screen() {
		return m_screens.get(m_screens.size() - 1);
	}
}
