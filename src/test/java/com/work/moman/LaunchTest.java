/*
 * Launches the app the way the system launcher would, then checks and saves the home screen it
 * shows. It first compares the launcher intent's component with MainActivity. Two waits then run
 * in order: one until the first card of the first flow column has a picture, and one that advances
 * the main looper until the splash view is GONE. The texts of both columns' cards are then
 * collected and checked. Finally the window's decor view is measured, laid out and drawn at
 * 480x800 into an ARGB bitmap, which is saved as a PNG.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * MAIN-1, and the way to look at the app: `mvn -q test -Dtest=LaunchTest` starts the API's stand-in, then the
 * launcher screen as the system does, and draws what it shows once the splash is gone to target/home.png (480x800).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class LaunchTest extends AppTest {
	@Test
	public void openTheApp() throws Exception {
		// The package manager resolves this intent from the manifest, so the assertion below
		// checks that the launcher entry points at MainActivity, not merely that MainActivity can
		// be started.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.work.moman");
		MainActivity main = start(MainActivity.class);
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		View splash = main.findViewById(R.id.llLoading);
		ViewGroup flow = (ViewGroup) main.findViewById(R.id.flow); // its columns come with the first page
		// Each cast in this condition depends on the check before it: a column must exist before
		// its first card is read, and that card's iv image must have a drawable.
		waitFor("the first flow page", () -> flow.getChildCount() > 0 && ((ViewGroup) flow.getChildAt(0)).getChildCount() > 0
				&& ((ImageView) ((ViewGroup) flow.getChildAt(0)).getChildAt(0).findViewById(R.id.iv)).getDrawable() != null);
		waitFor("the splash to end", () -> {
			// Each check moves the main looper's virtual clock forward by 100 ms, so that delayed
			// work posted to it can run between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return splash.getVisibility() == View.GONE;
		});
		assertEquals(2, ((android.widget.Gallery) main.findViewById(R.id.gallery)).getCount()); // banners tagged "app主页"
		List<String> cards = new ArrayList<>(); // the two columns' cards
		// Only the first two children of flow are read, because the flow has two columns.
		for (ViewGroup column : new ViewGroup[] { (ViewGroup) flow.getChildAt(0), (ViewGroup) flow.getChildAt(1) })
			for (int i = 0; i < column.getChildCount(); i++)
				cards.add(text(column.getChildAt(i), R.id.tv));
		assertTrue(cards.contains("双眼皮做完一个月，恢复得不错")); // a 双眼皮 topic with pictures
		assertFalse(cards.contains("隆鼻三个月后的样子"));

		View screen = main.getWindow().getDecorView();
		// The view is measured and laid out at the bitmap's size so the drawing fills it exactly;
		// the hdpi qualifier gives 320dp × 1.5 = 480 and 533dp × 1.5 ≈ 800 pixels.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap png = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		// The path is relative to the working directory, so the PNG lands in the build folder when
		// the test runs from the project root.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
