/*
 * Shared base for the app's Robolectric screen tests. A class hook starts ApiStub before
 * NetConnect reads its address. Before each test, reflection nulls the statics in STATICS and the
 * other shared state is reset, so no login, manager or database carries across tests. Screens are
 * built through launch, which swaps each activity's pool for a daemon pool whose threads are
 * recorded, and the after hook waits for those threads to go quiet. The helpers act as a user
 * would, mostly through act, which holds NetConnect's lock while the screen lays out; waitFor
 * pumps the main looper while pool work runs.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apistub.ApiStub;

import com.lanterel.simples.base.SimplesBaseActivity;
import com.work.moman.bean.SortInfo;
import com.work.moman.service.NewService;
import com.work.moman.tools.NetConnect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
		// The previous test's controllers and pool threads are dropped first. Each STATICS field
		// is then set to null by reflection; Class.forName loads the class if needed, and a
		// missing field throws and fails the test.
		controllers.clear();
		poolThreads.clear();
		for (String[] s : STATICS) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		MainActivity.listSort = new ArrayList<SortInfo>(); // the categories that home loads
		// Puts ApiStub's keyMinutes back to 10, undoing a test that made keys expire.
		keysExpire(false);
		NewService.num = 0; // the new answers counted
	}

	/** Starts a screen with String extras given as name, value, …, as an Intent from another screen would. */
	protected static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
		// the last name.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return launch(type, intent);
	}

	/**
	 * Maps each started activity to its controller so comeBack can drive its lifecycle later.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

	/** The threads of the pools of the screens that this test started. */
	private static final List<Thread> poolThreads = new CopyOnWriteArrayList<>();

	/**
	 * The work that the test's screens still have on their pools ends within the test, and what it hands the main
	 * thread runs here, so that no answer still on its way reaches a screen of the next test: waits until every
	 * pool thread waits for work or sleeps (the endless watchers sleep between their looks), three looks running.
	 */
	@After
	public void finishScreensWork() {
		// quiet is a one-element array so the lambda can change it. Each poll where every pool
		// thread is waiting, timed-waiting or terminated adds one, any running thread resets it to
		// 0, and the wait ends after three quiet polls in a row or fails at 10 s.
		int[] quiet = { 0 };
		waitFor("the screens' work", () -> (poolThreads.stream().allMatch(t -> t.getState() == Thread.State.WAITING
				|| t.getState() == Thread.State.TIMED_WAITING || t.getState() == Thread.State.TERMINATED) ? ++quiet[0] : (quiet[0] = 0)) >= 3);
	}

	private static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// The controller is built but the activity is not yet created, so the pool can be replaced
		// before onCreate submits work to it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The framework's watchers (linked views, sticky bars) poll on the screen's pool until it finishes; here its threads
		// are daemons, so that those left by earlier tests do not hold the test JVM open at the end.
		((SimplesBaseActivity) controller.get()).pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			poolThreads.add(t);
			return t;
		});
		// setup runs the activity up to resumed and visible; the activity it returns becomes the
		// map key.
		controllers.put(controller.setup().get(), controller);
		return controller.get();
	}

	/** The screen comes to the front again, as when a screen that it opened closes. */
	protected static void comeBack(Activity activity) {
		// Runs the lifecycle steps of a screen that is covered and then uncovered, then idles so
		// the work that resuming posts runs.
		controllers.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	/** Starts the screen that `from` asked the system for, and returns it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		idle();
		// getNextStartedActivity takes the recorded intent off the queue, so a second call on the
		// same screen sees the next intent, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		// The new screen gets the very intent that was asked for and, through launch, its own
		// daemon pool.
		return launch(expected, intent);
	}

	protected static void click(Activity activity, int id) {
		// performClick returns false when the view has no click listener, which fails the test.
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
			// idle runs inside the lock: releasing it first would let an answer land before the
			// layout and dialogs have run.
			idle();
		}
	}

	/** Taps row `position` of a list or gallery, as a finger on that row does. */
	protected static void clickItem(AdapterView<?> list, int position) {
		// The row is bound afresh with no recycled view, and the position doubles as the row id.
		act(() -> list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
	}

	/** The screen that the personal centre's entry opens, as the app opens it. */
	protected static <T extends Activity> T openFromCentre(int entry, Class<T> type) {
		CenterActivity center = start(CenterActivity.class);
		click(center, entry);
		return follow(center, type);
	}

	/** Opens the app at its launcher (home) and waits for its first load, which also brings the categories (MainActivity.listSort). */
	protected static MainActivity home() {
		MainActivity main = start(MainActivity.class);
		// Both must hold: the flow layout has children and the categories have been filled.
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
	public static void waitFor(String what, BooleanSupplier done) {
		// The deadline is wall-clock time, because the pool threads run in real time while the
		// looper's clock does not move here.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			// The check runs before any sleep, so a condition that already holds returns at once.
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being ignored.
				throw new AssertionError(e);
			}
		}
	}

	/** Home brought one more category, 其他, which has no subcategories. */
	protected static void categoryWithoutSubcategories() {
		SortInfo other = new SortInfo();
		other.setId("9");
		other.setPid("0");
		other.setName("其他");
		// listSort is replaced by an empty list before each test, so the added category lasts only
		// for the current test.
		MainActivity.listSort.add(other);
	}

	/** The stand-in is down while the finger acts (and its work ends), then back on its port, reseeded. */
	public static void offline(Runnable finger) {
		// start returns the running base address; its port is kept so the server comes back where
		// NetConnect already points.
		String base = ApiStub.start();
		ApiStub.stop();
		try {
			finger.run();
		} finally {
			// The finally block restarts the server even when the finger's assertion fails, so
			// later tests can still reach it.
			ApiStub.start(URI.create(base).getPort());
		}
	}

	/** Signs in as the given seed user through the sign-in screen, as the personal centre's 登录 does. */
	protected static void signIn(String user, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edUser, user);
		type(login, R.id.edPwd, password);
		click(login, R.id.tvLogin);
		// The sign-in screen finishes once sign-in succeeds; waitFor pumps the looper until then
		// or fails after 10 s.
		waitFor("sign-in", login::isFinishing);
	}

	/** The screen that `from` asked the system for, by class name (for screens of other groups), without starting it. */
	protected static Intent started(Activity from, String className) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		// className is relative to the app's package: "LoginActivity" expects
		// com.work.moman.LoginActivity.
		assertEquals("com.work.moman." + className, intent.getComponent().getClassName());
		return intent;
	}

	/** The last dialog shown with a message (not the loading dialog, which has none), or null. */
	protected static AlertDialog messageDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog backward, skipping dialogs that are not AlertDialogs and
		// alerts whose message is null or empty.
		for (int i = shown.size() - 1; i >= 0; i--) {
			CharSequence message = shown.get(i) instanceof AlertDialog ? shadowOf((AlertDialog) shown.get(i)).getMessage() : null;
			if (message != null && message.length() > 0)
				return (AlertDialog) shown.get(i);
		}
		return null;
	}

	/** The message of the last dialog shown with a message, or null. */
	protected static String dialog() {
		AlertDialog shown = messageDialog();
		return shown == null ? null : shadowOf(shown).getMessage().toString();
	}

	/** The message of the last dialog shown with a message, once one shows. */
	protected static String message(String what) {
		// The dialog must exist and still be showing; a dismissed earlier dialog does not end the
		// wait.
		waitFor(what, () -> messageDialog() != null && messageDialog().isShowing());
		return dialog();
	}

	/** The user presses that button (DialogInterface.BUTTON_…) of the last dialog shown with a message. */
	protected static void press(int button) {
		act(() -> assertTrue(messageDialog().getButton(button).performClick()));
	}

	/** The user presses 呼叫 in the hotline dialog, and the screen dials the number. */
	protected static void dials(Activity screen, String number) {
		// The hotline dialog carries 呼叫 on its negative button; pressing it must start an
		// ACTION_CALL whose data is "tel:" plus the number.
		press(DialogInterface.BUTTON_NEGATIVE);
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	/**
	 * The gesture makes the list (its first page of firstPage rows shown) load the next page, with the loading
	 * footer showing while the page is on its way and gone once it is in.
	 */
	protected static void loadsMore(Activity screen, ListView lv, int firstPage, Runnable gesture) {
		// Precondition: the list holds exactly the first page before the gesture.
		assertEquals(firstPage, lv.getCount());
		gesture.run();
		// Checked right after the gesture and before waitFor pumps the looper, so the footer must
		// already show once the gesture returns.
		assertEquals(View.VISIBLE, visibility(screen, R.id.loading));
		waitFor("the next page", () -> lv.getCount() > firstPage);
		assertEquals(View.GONE, visibility(screen, R.id.loading));
	}

	/**
	 * Waits until the screen's pool has no work but its `busy` endless tasks and the main thread has nothing left to
	 * do: the pictures of the rows shown have loaded.
	 */
	protected static void settle(SimplesBaseActivity screen, int busy) {
		// The cast holds for pools made by launch, which are cached thread pools. busy is the
		// number of endless tasks, so the wait allows that many active threads and also needs an
		// idle main looper.
		waitFor("the pool", () -> ((ThreadPoolExecutor) screen.pool).getActiveCount() <= busy && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * Scrolls the list to its last row and lets it come to rest, as a finger does to load the next page, once the
	 * pictures of the rows in sight have loaded (they come from elsewhere than NetConnect, so a picture arriving
	 * while the next page is appended would lay the list out). The screen runs no endless task.
	 */
	protected static void scrollToEnd(ListView lv) {
		// The last row is put in view, then the wait for picture loads runs before the scroll
		// listener is told the list came to rest.
		lv.setSelection(lv.getCount() - 1);
		settle((SimplesBaseActivity) lv.getContext(), 0);
		// The list's scroll listener is called directly with SCROLL_STATE_IDLE inside act, so the
		// next page's request waits until layout has run.
		act(() -> shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
	}

	/** A finger goes down on v at y and moves to y2 in small steps over 100 ms, as a drag on the screen; it stays down. */
	protected static void drag(View v, float y, float y2) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			// Eleven events 10 ms apart: i = 0 is the down at y and i = 10 a move at y2; for y =
			// 100 and y2 = 200, i = 5 lands at 150.
			MotionEvent ev = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y + (y2 - y) * i / 10, 0);
			v.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// No up event is sent; lift ends the gesture.
		idle();
	}

	/** The finger on v lifts off at y, where a drag of 100 ms ends. */
	protected static void lift(View v, float y) {
		long t = SystemClock.uptimeMillis();
		// The up takes now as its down time and comes 100 ms after it, the length of a drag.
		MotionEvent ev = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	/** The content of the popup that shows now, or null. */
	protected static View popup() {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup may already be dismissed, so its content counts only while it shows.
		return pop != null && pop.isShowing() ? pop.getContentView() : null;
	}

	protected static String text(Activity activity, int id) {
		// Searching from the decor view finds ids anywhere in the window.
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** The drawable resource that the image view shows. */
	protected static int drawable(Activity activity, int id) {
		return drawable(activity.getWindow().getDecorView(), id);
	}

	protected static int drawable(View parent, int id) {
		// The shadow reports the resource id the drawable was loaded from.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	protected static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	protected static ListView list(View parent, int id) {
		return (ListView) parent.findViewById(id);
	}

	/** Waits until the list shows at least n rows (its rows as the list knows them, once the screen has told it). */
	protected static ListView rows(Activity activity, int id, int n) {
		ListView lv = list(activity, id);
		// At least n rather than exactly n, so a page that arrives during the wait does not break
		// it.
		waitFor(n + " rows", () -> lv.getCount() >= n);
		return lv;
	}

	/** Row `position` of a list, bound by its adapter as the list binds it. */
	protected static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The position of the list's row that shows that item. */
	protected static int indexOf(ListView lv, Object item) {
		for (int i = 0; i < lv.getCount(); i++)
			if (item.equals(lv.getItemAtPosition(i)))
				return i;
		throw new AssertionError("no row " + item);
	}

	/** Saves settings ("data") as the app's screens (or earlier runs of the app) left them: key, value, … */
	protected static void saveSettings(String... keyValues) {
		// The same "data" settings file that setting reads; commit writes at once, so the next
		// screen started sees the values.
		SharedPreferences.Editor edit = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keyValues.length; i += 2)
			edit.putString(keyValues[i], keyValues[i + 1]);
		edit.commit();
	}

	/**
	 * The stand-in's keys expire at once (or, as each test starts, after the seeded 10 minutes): every request then
	 * gets only {"error":"invalid key"}, as from a server that refuses it.
	 */
	protected static void keysExpire(boolean expire) throws Exception {
		// -1 minutes makes every new key already expired.
		stubSetting("keyMinutes", expire ? -1 : 10);
	}

	/** Sets one of the stand-in's settings (seed.json's "config"), as the staff would. */
	static void stubSetting(String key, int value) throws Exception {
		// Reaches ApiStub's static stub instance and its cfg field by reflection; cfg is a
		// fastjson2 JSONObject, so put changes the settings the running server uses.
		Field stub = ApiStub.class.getDeclaredField("stub"), cfg = ApiStub.class.getDeclaredField("cfg");
		stub.setAccessible(true);
		cfg.setAccessible(true);
		((com.alibaba.fastjson2.JSONObject) cfg.get(stub.get(null))).put(key, value);
	}

	/** A setting that the app saved ("data"), or null. */
	protected static String setting(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Taps `opener`, then in the picture popup the source (tvCamera or tvAblum): that system screen hands back a
	 * picture, and the system's crop writes a size x size picture to the file the screen named, unless cropped is
	 * false (the crop is left). Returns the crop's intent.
	 */
	protected static Intent pickPicture(Activity screen, int opener, int source, int size, boolean cropped) throws IOException {
		click(screen, opener);
		assertTrue(popup().findViewById(source).performClick());
		// The source button starts an activity for result; its intent is taken from the shadow and
		// answered with RESULT_OK and a content URI, as a gallery or camera would.
		Intent get = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The screen must then ask the system to crop the picture.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		if (cropped)
			try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
				Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		// The crop answers with no data, so the screen only has the file it named.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		idle();
		return crop;
	}

	/**
	 * Asks the API ("get" or "post") through the app's client, as the signed-in user if any, for data a test makes
	 * or needs to know: path, then name, value, …
	 */
	public static JSONObject call(String type, String path, String... kv) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put(kv[i], kv[i + 1]);
		// out is an array so the callback can set it; the answer is read right after connect
		// returns, so if the callback has not run by then json fails with "no answer".
		String[] out = { null };
		// With no pairs the map is passed as null, not as an empty map.
		NetConnect.getInstance().connect(type, path, kv.length == 0 ? null : map, s -> out[0] = s);
		return json(path, out[0]);
	}

	/** Sends a post with files (values may be Files) through the app's client, as the signed-in user if any. */
	public static JSONObject upload(String path, Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		String[] out = { null };
		NetConnect.getInstance().upload(path, map, s -> out[0] = s);
		return json(path, out[0]);
	}

	private static JSONObject json(String path, String answer) {
		assertNotNull("no answer to " + path, answer);
		try {
			return new JSONObject(answer);
		} catch (JSONException e) {
			// An answer that is not a JSON object fails the test with the raw answer as its
			// message.
			throw new AssertionError(answer, e);
		}
	}

	/** The signed-in user asks the experts a question, as the consultation screen posts it; returns its qid. */
	protected static String ask(String question) {
		// optString gives no error when the answer has no qid.
		return upload("customer/ask/", "title", question, "description", question, "share", "0").optString("qid");
	}
}
