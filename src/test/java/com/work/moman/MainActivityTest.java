/*
 * Exercises the home screen against the ApiStub server. Each test starts from home(), touches
 * views by id and follows the activity each touch opens. The flow is read through cards and card,
 * which map a card index onto the two columns. later advances the main looper's virtual clock so
 * that delayed posts run. Some tests change shared state such as settings, a system property,
 * NewService.num or the signed-in user. locateTheCity clears its property in finally, and
 * newAnswersBadge sets the count back to zero.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.TextView;

import com.work.moman.db.ListSQLite;
import com.work.moman.service.NewService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	/** The flow's cards, column by column (two columns: card i is in column i % 2). */
	private static int cards(MainActivity main) {
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.flow);
		return ((ViewGroup) flow.getChildAt(0)).getChildCount() + ((ViewGroup) flow.getChildAt(1)).getChildCount();
	}

	private static String card(MainActivity main, int i) {
		// For example, card 5 is the third child of column 1, since 5 % 2 = 1 and 5 / 2 = 2.
		ViewGroup column = (ViewGroup) ((ViewGroup) main.findViewById(R.id.flow)).getChildAt(i % 2);
		return text(column.getChildAt(i / 2), R.id.tv);
	}

	private static void later(Duration time) {
		// Runs every task posted to the main looper that falls due within the given time, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	@Test
	public void tabReloadsTheFlow() {
		MainActivity main = home();
		// Clicking the second tab reloads the flow with that category's topics. The checks then
		// expect that tab and its pinned copy (tv2, tv21) in the pink colour, and the first tab's
		// text grey with its indicators hidden.
		click(main, R.id.ll2);
		waitFor("瘦脸's topics", () -> cards(main) == 2 && card(main, 0).equals("瘦脸之后的日常护理"));
		assertEquals(Color.parseColor("#FFF2497F"), ((TextView) main.findViewById(R.id.tv2)).getCurrentTextColor());
		assertEquals(Color.parseColor("#FFF2497F"), ((TextView) main.findViewById(R.id.tv21)).getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv2).getVisibility());
		assertEquals(Color.parseColor("#FF666666"), ((TextView) main.findViewById(R.id.tv1)).getCurrentTextColor());
		assertEquals(View.GONE, main.findViewById(R.id.iv1).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv11).getVisibility());
		click(main, R.id.ll21); // the active tab, pinned copy: nothing happens
		// index stays 1, the second tab's position, so the click on the already active tab changed
		// nothing.
		assertEquals(1, main.index);
	}

	@Test
	public void dragToTheEndLoadsTheNextPage() throws Exception {
		signIn("meimei", "123456"); // not lily, whose own topics the personal centre's tests read
		// A 4x4 PNG in the cache dir is the picture uploaded with every new topic.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int i = 0; i < 10; i++) { // ten new 祛痘 topics with a picture, as the new-topic screen posts them
			String id = upload("topic/addTopic/", "content", "祛痘日记 " + i, "items", "祛痘").optString("weibo_id");
			upload("topic/addTopicPic/", "weibo_id", id, "attachPic", picture);
		}
		MainActivity main = home();
		click(main, R.id.ll7);
		// Ten fresh topics fill this page, so the older seeded 祛痘 topic can only appear once the
		// next page loads, which the check at the end relies on.
		waitFor("a page of 祛痘's topics", () -> cards(main) == 10);
		later(Duration.ofMillis(100)); // laid out
		ScrollView sv = (ScrollView) main.findViewById(R.id.sv);
		// Scrolling by the content's full height puts the view at its bottom, so the drag that
		// follows pulls past the end.
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		act(() -> { // the footer shows while the next page is on its way
			drag(sv, 400, 200);
			lift(sv, 200);
			later(Duration.ofMillis(60));
			assertEquals(View.VISIBLE, main.findViewById(R.id.loading).getVisibility());
		});
		waitFor("the next page", () -> cards(main) > 10);
		assertEquals("祛痘经验分享", card(main, cards(main) - 1)); // the oldest
		assertEquals(View.GONE, main.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void openAFlowTopic() {
		MainActivity main = home();
		View card = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.flow)).getChildAt(0)).getChildAt(0);
		String content = card(main, 0); // the newest 双眼皮 topic with pictures: other tests may have posted it
		// performClick returns true only when a click listener is set, so this also proves that
		// the card's ll area is clickable.
		act(() -> assertTrue(card.findViewById(R.id.ll).performClick()));
		BeautyComDetailActivity topic = follow(main, BeautyComDetailActivity.class);
		waitFor("the card's topic", () -> content.equals(text(topic, R.id.tvContent)));
	}

	@Test
	public void openABannerTopic() {
		MainActivity main = home();
		clickItem((Gallery) main.findViewById(R.id.gallery), 0); // 隆鼻专题, which names topic 105 (the other kind: BannerActivityTest)
		assertEquals("105", follow(main, BeautyComDetailActivity.class).getIntent().getStringExtra("weibo_id"));
	}

	@Test
	public void searchTopics() {
		MainActivity main = home();
		type(main, R.id.edSearch, "隆鼻");
		click(main, R.id.ivSearch);
		assertEquals("隆鼻", follow(main, BeautyComTopicKwActivity.class).getIntent().getStringExtra("kw"));
	}

	@Test
	public void emptySearchFindsNothing() {
		MainActivity main = home();
		click(main, R.id.ivSearch); // nothing typed: the search opens with an empty word, and the server matches nothing
		BeautyComTopicKwActivity search = follow(main, BeautyComTopicKwActivity.class);
		assertEquals("", search.getIntent().getStringExtra("kw"));
		waitFor("no match", () -> search.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void hotTags() {
		MainActivity main = home();
		int[] tags = { R.id.tvTag1, R.id.tvTag2, R.id.tvTag3 };
		String[] words = { "瘦脸", "玻尿酸", "丰胸" };
		// Tag i must open the keyword search with words[i]; each click is checked before the next
		// one is made.
		for (int i = 0; i < 3; i++) {
			click(main, tags[i]);
			assertEquals(words[i], started(main, "BeautyComTopicKwActivity").getStringExtra("kw"));
		}
	}

	@Test
	public void shortcuts() {
		MainActivity main = home();
		int[] views = { R.id.llBeautyCom, R.id.llConsult, R.id.llCenter, R.id.llZhuanjia, R.id.llJigou };
		String[] screens = { "BeautyComActivity", "ConsultActivity", "CenterActivity", "DoctorActivity", "InstitutionActivity" };
		for (int i = 0; i < 5; i++) {
			click(main, views[i]);
			assertNull(started(main, screens[i]).getExtras()); // the doctors open in their tab mode, with no extras
		}
	}

	@Test
	public void pickACity() {
		MainActivity main = home();
		click(main, R.id.llAddress);
		AddressActivity address = follow(main, AddressActivity.class);
		clickItem((android.widget.ListView) address.findViewById(R.id.lv), 2); // 上海, a hot city
		assertTrue(address.isFinishing());
		comeBack(main);
		assertEquals("上海", text(main, R.id.tvAddress));
	}

	@Test
	public void locateTheCity() {
		System.setProperty("moman.location", "31.23,121.47"); // in 上海
		try {
			MainActivity main = home();
			waitFor("the city", () -> "上海".equals(text(main, R.id.tvAddress)));

			// With 北京 saved as the city, a new home screen sees that the located city differs and
			// asks whether to switch; the positive button updates both the label and the saved
			// setting.
			saveSettings("city", "北京");
			MainActivity again = home();
			assertEquals("检测到你当前位置在上海，是否切换？", message("the question"));
			press(DialogInterface.BUTTON_POSITIVE); // 切换
			assertEquals("上海", text(again, R.id.tvAddress));
			assertEquals("上海", setting("city"));
		} finally {
			// Cleared in finally, so the location setting never reaches later tests, even when an
			// assertion fails.
			System.clearProperty("moman.location");
		}
	}

	@Test
	public void backToTop() {
		MainActivity main = home();
		later(Duration.ofMillis(100));
		ScrollView sv = (ScrollView) main.findViewById(R.id.sv);
		sv.setSmoothScrollingEnabled(false); // Robolectric draws no frames to animate it
		View search = main.findViewById(R.id.edSearch);
		search.requestFocusFromTouch(); // a finger in the search box
		// The drag scrolls the view away from the top; the assertions check that it also took the
		// focus off the search box.
		drag(sv, 400, 200);
		lift(sv, 200);
		assertTrue(sv.getScrollY() > 0);
		assertFalse(search.hasFocus());
		// the finger that taps the button keeps the window in touch mode, where no other view takes the focus
		main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
		idle();
		click(main, R.id.ivTop);
		// With smooth scrolling turned off, ivTop's scroll reaches 0 at once.
		assertEquals(0, sv.getScrollY());
	}

	@Test
	public void silentSignIn() {
		// Saved credentials alone make the home screen sign in by itself.
		saveSettings("user", "lily", "password", "123456");
		home();
		waitFor("the sign-in", () -> CenterActivity.user != null);
		assertEquals("lily", CenterActivity.user.getUsername());
	}

	@Test
	public void offerANewerVersion() {
		// An installed versionName of 0.9 makes the home screen's version check treat the app as
		// outdated and offer the update.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.work.moman").versionName = "0.9";
		MainActivity main = home();
		assertEquals("检测到有新版本，是否更新？", message("the offer"));
		press(DialogInterface.BUTTON_POSITIVE); // 立即更新
		waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// A 4096-byte APK and a tvSize of 100% show that the download ran to completion before the
		// installer intent was started.
		assertEquals(4096, apk.length());
		assertEquals("100%", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvSize)).getText().toString());
	}

	@Test
	public void categoriesAreSaved() {
		MainActivity main = home();
		// Waits until the local ListSQLite table holds as many rows as the in-memory category
		// list.
		waitFor("the saved categories", () -> new ListSQLite(main).getList().size() == MainActivity.listSort.size());
		assertFalse(new ListSQLite(main).isFirst()); // the next launch reads them first
	}

	@Test
	public void newAnswersBadge() {
		MainActivity main = home();
		NewService.num = 2; // as the service counts them, then tells
		main.sendBroadcast(new Intent("newconsult"));
		idle();
		// The badge is read after idle, so the broadcast receiver has already run.
		assertEquals(View.VISIBLE, main.findViewById(R.id.ivNew).getVisibility());
		// Resetting to 0 checks that the badge hides again, and it also leaves the static count at
		// zero for other tests.
		NewService.num = 0;
		main.sendBroadcast(new Intent("newconsult"));
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.ivNew).getVisibility());
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = home();
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void leavingEndsThePinnedTabsWatcher() {
		MainActivity main = home();
		main.finish();
		settle(main, 0);
	}

	@Test
	public void bigCacheIsEmptied() throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory() + "/cache");
		// The cache folder lives under external storage, which is where the home screen looks for
		// it.
		cache.mkdirs();
		File big = new File(cache, "big");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			// 10485760 bytes is exactly 10 × 1024 × 1024; setLength sizes the file without writing
			// any data.
			f.setLength(10485760);
		}
		home();
		waitFor("the cache emptied", () -> !big.exists());
	}
}
