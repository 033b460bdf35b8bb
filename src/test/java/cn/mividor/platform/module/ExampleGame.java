/*
 * Walks one whole session against a local GyyxServer: the activity's onCreate initializes, then
 * play logs in, uploads the role, pays, logs out, exits if the adapter asks for it, and ends the
 * lifecycle. Each answer is awaited before the next call, because answers arrive only as the main
 * looper is idled.
 */
package cn.mividor.platform.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.mividor.extension.common.GyyxConfigParameters;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.GyyxServer;

/** The example: plays the game's part under Robolectric. Run with mvn -q test -Dtest=ExampleGame. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/** The game's activity: its lifecycle reaches the adapter. */
	public static class GameActivity extends Activity {
		/**
		 * Static because Robolectric constructs the activity itself; play sets it before
		 * buildActivity so onCreate can read it.
		 */
		static GyyxConfigParameters config;
		final GyyxSDKExtract sdk = GyyxSDKExtract.getInstance();
		final Answer init = new Answer("init");

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Runs inside setup(), so init has already started when play gets the activity; its
			// answer is awaited afterwards.
			sdk.initGYApp(config, this, init);
		}

		@Override
		protected void onStart() {
			super.onStart();
			sdk.startGYApp(this);
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			sdk.restartGYApp(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			sdk.resumeGYApp(this);
		}

		@Override
		protected void onPause() {
			// Pause, stop and destroy reach the adapter before super, while create, start, restart
			// and resume reach it after super.
			sdk.pauseGYApp();
			super.onPause();
		}

		@Override
		protected void onStop() {
			sdk.stopGYApp();
			super.onStop();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			sdk.onNewIntentGYApp(intent);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			sdk.activityResultGYApp(this, requestCode, resultCode, data);
		}

		@Override
		protected void onDestroy() {
			sdk.destoryGYApp();
			super.onDestroy();
		}
	}

	@Test
	public void play() throws Exception {
		GyyxServer server = new GyyxServer();
		GameActivity.config = new GyyxConfigParameters("1234", server.url());
		// setup() drives onCreate, onStart and onResume, so initGYApp, startGYApp and resumeGYApp
		// all run here.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		game.init.await();
		GyyxSDKExtract sdk = game.sdk;
		Answer login = new Answer("login");
		sdk.loginGYApp(GameActivity.config, login, game);
		login.await();

		Map<String, String> role = Map.of("roleId", "r1", "roleName", "Hero", "roleLevel", "3",
				"roleCTime", "1700000000", "serverId", "s1", "serverName", "One");
		// uploadUserMessage comes before uploadLoginMessage. The unit test expects the channel to
		// get the role at login only after its upload.
		sdk.uploadUserMessage(game, role, true);
		sdk.uploadLoginMessage(game, role);
		// Prints what the channel SDK logged under its tag UCGameSdk, including the role
		// submissions.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UCGameSdk")) {
			System.out.println("channel: " + log.msg);
		}

		Answer pay = new Answer("pay");
		// Price 6.0 times count 3. The unit test expects rmb_yuan 18.0 and a channel amount of
		// 18.00 for this. The empty map adds no extra order fields.
		sdk.rechargeGYApp(GameActivity.config, "gems", 6.0, 3, "game-1", "http://127.0.0.1/notify",
				new HashMap<String, Object>(), game, pay);
		pay.await();
		Answer logout = new Answer("logout");
		sdk.logoutGYApp(GameActivity.config, logout, game);
		logout.await();
		// The game asks the adapter to exit only when isExit says it handles exit.
		if (sdk.isExit()) {
			Answer exit = new Answer("exit");
			sdk.exitGYApp(game, exit);
			exit.await();
		}
		// Drives onPause, onStop and onDestroy, which reach pauseGYApp, stopGYApp and
		// destoryGYApp.
		controller.pause().stop().destroy();
		// Stopped last, so every awaited call above could still reach the server.
		server.stop();
	}
}
