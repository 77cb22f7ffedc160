/*
 * Checks BannerActivity opened from the home gallery, where its title and WebView HTML must match,
 * and started directly with id 1, where the back control must finish it.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Gallery;

import org.junit.Test;

public class BannerActivityTest extends AppTest {
	@Test
	public void openABannerFromHome() {
		MainActivity main = home();
		clickItem((Gallery) main.findViewById(R.id.gallery), 1); // 春季美白季, which names no topic
		BannerActivity banner = follow(main, BannerActivity.class);
		waitFor("the banner", () -> "春季美白季".equals(text(banner, R.id.tvTitle)));
		// The WebView's shadow keeps the data of the last loadDataWithBaseURL call, so the exact
		// HTML string is compared.
		assertEquals("<h3>春季美白季</h3><p>美白项目限时优惠。</p>", shadowOf((WebView) banner.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void back() {
		BannerActivity banner = start(BannerActivity.class, "id", "1");
		click(banner, R.id.llBack);
		assertTrue(banner.isFinishing());
	}
}
