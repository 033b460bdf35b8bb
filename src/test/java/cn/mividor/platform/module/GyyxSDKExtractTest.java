/*
 * Checks GyyxSDKExtract through listener answers and through what the channel SDK logged under
 * UCGameSdk. Before each test, setUp resets both singletons, starts a new local server on its own
 * port and creates a plain Activity. The helpers chain: login runs init first, and both block in
 * await. logout instead idles the main looper once, so a missing answer shows as null without a
 * wait.
 */
package cn.mividor.platform.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.uc.gamesdk.UCGameSdk;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.GyyxServer;

@RunWith(RobolectricTestRunner.class)
public class GyyxSDKExtractTest {
	/**
	 * A full role; roleReachesTheChannelAtLoginOnlyAfterItsUpload checks that its roleCTime value
	 * reaches the channel unchanged.
	 */
	private final Map<String, String> role = Map.of("roleId", "r1", "roleName", "Hero", "roleLevel", "3",
			"roleCTime", "1700000000", "serverId", "s1", "serverName", "One");
	private GyyxServer server;
	private GyyxConfigParameters config;
	private GyyxSDKExtract sdk;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Both singletons outlive a test: each test starts from new ones.
		clear(GyyxSDKExtract.class, "gyyxSDKExtract");
		clear(UCGameSdk.class, "sdk");
		server = new GyyxServer();
		config = new GyyxConfigParameters("1234", server.url());
		sdk = GyyxSDKExtract.getInstance();
		// create() only, with no start or resume; the adapter receives it as its Activity.
		activity = Robolectric.buildActivity(Activity.class).create().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Nulls a private static field by reflection. A wrong name throws NoSuchFieldException and
	 * fails setUp.
	 */
	private static void clear(Class<?> type, String singleton) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(singleton);
		field.setAccessible(true);
		field.set(null, null);
	}

	private Answer init() throws InterruptedException {
		Answer answer = new Answer("init");
		sdk.initGYApp(config, activity, answer);
		return answer.await();
	}

	private Answer login() throws InterruptedException {
		// Every login starts from a fresh init, so tests that need a logged-in user call only
		// this.
		init();
		Answer answer = new Answer("login");
		sdk.loginGYApp(config, answer, activity);
		return answer.await();
	}

	/**
	 * Idles once instead of awaiting. An answer posted right away is seen, and a missing one stays
	 * null at once.
	 */
	private Answer logout() {
		Answer answer = new Answer("logout");
		sdk.logoutGYApp(config, answer, activity);
		ShadowLooper.idleMainLooper();
		return answer;
	}

	/**
	 * Keeps channel log messages that start with the call name; "pay" picks the pay lines together
	 * with their params.
	 */
	private static List<String> channel(String call) {
		return ShadowLog.getLogsForTag("UCGameSdk").stream().map(log -> log.msg)
				.filter(msg -> msg.startsWith(call)).collect(Collectors.toList());
	}

	@Test
	public void initCompletes() throws Exception {
		assertEquals("onComplete", init().kind);
	}

	/**
	 * Initializing from an activity brought to front must finish it without any answer. The
	 * earlier init and login still serve a pay, and destoryGYApp after this relaunch still leaves
	 * logout answering.
	 */
	@Test
	public void relaunchBroughtToFrontFinishesWithoutInitAndKeepsReceiverAtDestroy() throws Exception {
		login();
		Activity relaunch = Robolectric.buildActivity(Activity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
		Answer answer = new Answer("relaunch");
		sdk.initGYApp(config, relaunch, answer);
		ShadowLooper.idleMainLooper();
		assertTrue(relaunch.isFinishing());
		assertNull(answer.kind);
		Answer pay = new Answer("pay");
		sdk.rechargeGYApp(config, "gems", 6.0, 1, "game-1", "", new HashMap<>(), activity, pay);
		assertEquals("onComplete", pay.await().kind);
		sdk.destoryGYApp();
		assertEquals("onComplete", logout().kind);
	}

	@Test
	public void loginCompletesWithTheUserIdThatTheServerGave() throws Exception {
		Answer answer = login();
		assertEquals("onComplete", answer.kind);
		assertTrue(server.users.containsValue(answer.data.getString("user_id")));
	}

	@Test
	public void loginErrsWhenTheServerCannotBeReached() throws Exception {
		init();
		// With the server stopped after init, the token check cannot be answered, and the login
		// must end in onError.
		server.stop();
		Answer answer = new Answer("login");
		sdk.loginGYApp(config, answer, activity);
		assertEquals("onError", answer.await().kind);
	}

	@Test
	public void logoutCompletes() throws Exception {
		login();
		assertEquals("onComplete", logout().kind);
	}

	@Test
	public void payCompletesWithTheServersOrderAndGivesTheChannelTwoDecimals() throws Exception {
		login();
		Answer answer = new Answer("pay");
		sdk.rechargeGYApp(config, "gems", 6.0, 3, "game-1", "http://notify", new HashMap<>(), activity, answer);
		assertEquals("onComplete", answer.await().kind);
		assertEquals("game-1", answer.data.getString("game_order_no"));
		assertEquals("18.0", answer.data.getString("rmb_yuan"));
		String pay = channel("pay").get(0);
		assertTrue(pay, pay.contains("amount=18.00"));
		assertTrue(pay, pay.contains("cpOrderId=" + answer.data.getString("gyyx_order_no")));
	}

	@Test
	public void payErrsWhenTheServerCannotBeReached() throws Exception {
		login();
		// The order request fails once the server stops after login, so the pay must err.
		server.stop();
		Answer answer = new Answer("pay");
		sdk.rechargeGYApp(config, "gems", 6.0, 1, "game-1", "", new HashMap<>(), activity, answer);
		assertEquals("onError", answer.await().kind);
	}

	@Test
	public void rechargeRefusesZeroPriceZeroCountAndEmptyOrder() throws Exception {
		init();
		// Each row breaks one rule: price 0.0, count 0, or an empty order.
		Object[][] bad = {{0.0, 1, "game-1"}, {6.0, 0, "game-1"}, {6.0, 1, ""}};
		for (Object[] input : bad) {
			Answer answer = new Answer("pay");
			sdk.rechargeGYApp(config, "gems", (Double) input[0], (Integer) input[1], (String) input[2], "",
					new HashMap<>(), activity, answer);
			// No await here, so the refusal must reach the listener during the call itself.
			assertEquals("onError", answer.kind);
		}
	}

	@Test
	public void exitCompletes() throws Exception {
		// Exit needs only init, not login.
		init();
		Answer answer = new Answer("exit");
		sdk.exitGYApp(activity, answer);
		assertEquals("onComplete", answer.await().kind);
	}

	@Test
	public void roleReachesTheChannelAtLoginOnlyAfterItsUpload() throws Exception {
		init();
		sdk.uploadLoginMessage(activity, role);
		// A login upload before any role upload submits nothing to the channel.
		assertEquals(0, channel("submitRoleData").size());
		sdk.uploadUserMessage(activity, role, true);
		sdk.uploadLoginMessage(activity, role);
		List<String> submitted = channel("submitRoleData");
		// After uploadUserMessage, the pair of calls yields two submissions, each carrying
		// roleCTime as given.
		assertEquals(2, submitted.size());
		for (String params : submitted) {
			assertTrue(params, params.contains("roleCTime=1700000000"));
		}
	}

	@Test
	public void destroyUnregistersTheReceiverAndANewActivityRegistersItAgain() throws Exception {
		login();
		sdk.destoryGYApp();
		// After destoryGYApp a logout gets no answer at all.
		assertNull(logout().kind);
		activity = Robolectric.buildActivity(Activity.class).create().get();
		// A new activity and a fresh login complete again, so the receiver is registered anew.
		assertEquals("onComplete", login().kind);
	}
}
