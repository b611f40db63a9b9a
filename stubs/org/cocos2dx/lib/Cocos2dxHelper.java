package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's helper: only its listener, through which the wrapper hands
 * each answer to the game's GL thread.
 */
public class Cocos2dxHelper {
	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}
}
