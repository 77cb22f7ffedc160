package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import apistub.ApiStub;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.work.moman.bean.SortInfo;
import com.work.moman.tools.NetConnect;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the screen tests: the API's stand-in server, the app's screens started as the system starts them, clicks
 * on their views, and waits for the work that the framework runs on the activity's pool.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Statics that outlive a test in Robolectric's sandbox: the framework's manager and the app's singletons and login. */
	private static final String[][] STATICS = { { "com.lanterel.simples.manager.SimplesBaseActivityManager", "manager" },
			{ "com.work.moman.CenterActivity", "user" }, { "com.work.moman.tools.NetConnect", "netconnect" },
			{ "com.work.moman.db.MySQLite", "sql" } };

	@BeforeClass
	public static void startServer() {
		ApiStub.start(); // before NetConnect's class reads its address
	}

	@Before
	public void resetStatics() throws Exception {
		controllers.clear();
		for (String[] s : STATICS) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		MainActivity.listSort = new ArrayList<SortInfo>(); // the categories that home loads
	}

	/** Starts a screen with String extras given as name, value, …, as an Intent from another screen would. */
	protected static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return launch(type, intent);
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	private static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The framework's watchers (linked views, sticky bars) poll forever on the screen's pool; here its threads
		// are daemons, so that those left by earlier tests do not hold the test JVM open at the end.
		((SimplesBaseActivity) controller.get()).pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		});
		controllers.put(controller.setup().get(), controller);
		return controller.get();
	}

	/** The screen comes to the front again, as when a screen that it opened closes. */
	protected static void comeBack(Activity activity) {
		controllers.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	/** Starts the screen that `from` asked the system for, and returns it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		return launch(expected, intent);
	}

	protected static void click(Activity activity, int id) {
		act(() -> assertTrue(activity.findViewById(id).performClick()));
	}

	/**
	 * Does what a finger does, and lets the screen respond (its layout, its dialogs) before any answer from the
	 * network comes back, as a phone draws its frames long before an answer: NetConnect's lock holds the pool's
	 * requests meanwhile. The screens fill their lists on the pool, so a layout after that would see them changed.
	 */
	protected static void act(Runnable finger) {
		synchronized (NetConnect.getInstance()) {
			finger.run();
			idle();
		}
	}

	/** Taps row `position` of a list or gallery, as a finger on that row does. */
	protected static void clickItem(AdapterView<?> list, int position) {
		act(() -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
	}

	/** Opens the app at its launcher (home) and waits for its first load, which also brings the categories (MainActivity.listSort). */
	protected static MainActivity home() {
		MainActivity main = start(MainActivity.class);
		waitFor("home's first load", () -> ((ViewGroup) main.findViewById(R.id.flow)).getChildCount() > 0 && !MainActivity.listSort.isEmpty());
		return main;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread's tasks until done holds, while the pool's network work goes on; fails after 10 s. */
	protected static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in as the given seed user through the sign-in screen, as the personal centre's 登录 does. */
	protected static void signIn(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edUser, user);
		type(login, R.id.edPwd, password);
		click(login, R.id.tvLogin);
		waitFor("sign-in", login::isFinishing);
	}

	/** The screen that `from` asked the system for, by class name (for screens of other groups), without starting it. */
	protected static Intent started(Activity from, String className) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals("com.work.moman." + className, intent.getComponent().getClassName());
		return intent;
	}

	/** The message of the dialog shown last, or null. */
	protected static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Scrolls the list to its last row and lets it come to rest, as a finger does to load the next page. */
	protected static void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		idle();
		act(() -> shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
	}

	/** The content of the popup that shows now, or null. */
	protected static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pop != null && pop.isShowing() ? pop.getContentView() : null;
	}
}
