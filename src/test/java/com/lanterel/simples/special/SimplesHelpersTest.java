/*
 * Runs the small helpers of the simples special package inside Robolectric: copying a raw resource
 * to a file, loading a bitmap scaled to a size, cropping a picked image, showing a picture from a
 * URL, taking a photo and downloading an update. Tests that post work to the host's pool call
 * drain before checking results. drain lets that work finish and then runs what it posted back to
 * the main thread.
 */
package com.lanterel.simples.special;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.lanterel.simples.HostActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimplesHelpersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rawOutputCreatesTheFolder() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// As MySQLite on first run: the databases folder does not exist yet.
		File db = new File(folder.getRoot(), "databases/pcz.db");
		new SimplesRawOutput(activity).output(android.R.drawable.star_on, db.getPath());
		InputStream is = activity.getResources().openRawResource(android.R.drawable.star_on);
		// One byte larger than the written file, so a resource longer than the copy would read
		// past the file's length and fail the count check.
		byte[] raw = new byte[(int) db.length() + 1];
		int n = is.read(raw);
		is.close();
		assertEquals(db.length(), n);
		assertArrayEquals(Arrays.copyOf(raw, n), Files.readAllBytes(db.toPath()));
	}

	@Test
	public void bitmapLoaderSamplesDownToTheRequestedSize() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		File file = folder.newFile("big.png");
		FileOutputStream os = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		SimplesBitmapLoader loader = new SimplesBitmapLoader(activity);
		// A 400 by 300 picture asked for at 90 by 70 must come back 100 wide, a quarter of each
		// side. That gives 100 by 75, which still covers the requested size.
		assertEquals(100, loader.getBitmap(file.getPath(), 90, 70).getWidth());
		// Sizes of 0, as before layout, load it whole.
		assertEquals(400, loader.getBitmap(file.getPath(), 0, 0).getWidth());
	}

	@Test
	public void pickGetterCropsIntoTheFileAndReportsAReturnWithoutData() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		File out = new File(folder.getRoot(), "cache/crop");
		final int[] picked = { 0 };
		// The 1, 1 pair is expected to come through as the aspect extras, and the two -1 sizes are
		// expected to leave outputX out, as the checks below show.
		new SimplesPickGetter(host).open(Uri.parse("content://media/1"), 1, 1, -1, -1, out,
				new SimplesPickGetter.OnPickGetListener() {
					@Override
					public void onPickGet() {
						picked[0]++;
					}
				});
		// The crop app can only write into a folder that exists.
		assertTrue(out.getParentFile().isDirectory());
		Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(out), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertFalse(crop.hasExtra("outputX"));
		// The result carries no data, as when the crop app writes only to the file, yet the
		// listener must still fire exactly once.
		shadowOf(host).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(1, picked[0]);
	}

	/** Runs the host's pool to its end, then what it handed the main thread. */
	private static void drain(HostActivity host) throws InterruptedException {
		// shutdown lets queued tasks finish but takes no new ones. The main looper is idled only
		// after termination, so any results the pool posted are already queued.
		host.pool.shutdown();
		host.pool.awaitTermination(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void urlPictureStaysShownWhenItCannotBeCached() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, read back below to build the URL; the handler
		// answers every path with the 4 by 4 PNG.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, png.size());
			x.getResponseBody().write(png.toByteArray());
			x.close();
		});
		server.start();
		// The cache file cannot be written: a file takes the cache folder's name.
		new File(Environment.getExternalStorageDirectory(), "cache").createNewFile();
		ImageView iv = new ImageView(host);
		new SimplesUrlImageReader(host, iv).loadUrl(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
		drain(host);
		// The server stops only after drain; the picture must still be on the view even though
		// writing its cache file failed.
		server.stop(0);
		assertNotNull(((BitmapDrawable) iv.getDrawable()).getBitmap());
	}

	@Test
	public void cameraHandsBackWhereItSavedThePhoto() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		Uri[] got = { null };
		new SimplesCameraGetter(host).openCamera(uri -> got[0] = uri);
		Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
		// The capture intent must name where the photo goes, because the result below carries no
		// data and that Uri is all the callback can report.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(output);
		// The camera saves the photo there and returns no data.
		shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(output, got[0]);
	}

	@Test
	public void failedUpdateIsReported() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		int[] failed = { 0 };
		// Nothing is expected to answer on port 1 of the loopback address, so the download fails
		// and failUpdate must run exactly once. The progress callbacks are left empty.
		new SimplesUpdateSoft(host).update("http://127.0.0.1:1/app.apk", new File(folder.getRoot(), "app.apk").getPath(),
				new SimplesUpdateSoft.OnUpdateListener() {
					public void beforeUpdate(int max) {
					}

					public void updating(int now, int max) {
					}

					public void afterUpdate(int max) {
					}

					public void failUpdate() {
						failed[0]++;
					}
				});
		drain(host);
		assertEquals(1, failed[0]);
	}
}
