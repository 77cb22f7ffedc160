/*
 * Tests the tag-following screen, always signed in as lily through open(), which waits until the
 * expandable list has an adapter. child() builds rows straight from the adapter. toggle() taps a
 * tag, waits for its icon to flip between icon56 for followed and icon55, and checks the matching
 * toast. Groups and category rows are white with icon42, while category rows expand a nested list
 * of third-level tags.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import com.lanterel.simples.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** BCF: following the categories' tags. */
public class BeautyComFocusActivityTest extends CommunityTest {
	private BeautyComFocusActivity open() {
		signIn("lily", "123456");
		home();
		BeautyComFocusActivity a = start(BeautyComFocusActivity.class);
		waitFor("the categories", () -> adapter(a) != null);
		return a;
	}

	private static ExpandableListAdapter adapter(BeautyComFocusActivity a) {
		return ((ExpandableListView) a.findViewById(R.id.exp)).getExpandableListAdapter();
	}

	private static View child(BeautyComFocusActivity a, int group, int child) {
		// Passing null as convertView asks the adapter for a row of its own, and tests keep that
		// one row so they can tap it and read its changes.
		return adapter(a).getChildView(group, child, false, null, (ExpandableListView) a.findViewById(R.id.exp));
	}

	private static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	/** Taps the tag's row and checks that it is followed or unfollowed, with the toast and icon that say so. */
	private static void toggle(View row) {
		// The state is read before the tap. A followed tag (icon56) must become icon55 with 已取消关注,
		// and an unfollowed one must become icon56 with 已添加关注.
		boolean followed = drawable(row, R.id.ivArrow) == R.drawable.icon56;
		row.findViewById(R.id.llChild).performClick();
		waitFor("the answer", () -> drawable(row, R.id.ivArrow) == (followed ? R.drawable.icon55 : R.drawable.icon56));
		assertEquals(followed ? "已取消关注" : "已添加关注", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bcf1_theCategoryTree() {
		BeautyComFocusActivity a = open();
		ExpandableListAdapter ad = adapter(a);
		assertEquals(4, ad.getGroupCount());
		View g = ad.getGroupView(1, false, null, null);
		assertEquals("面部", text(g, R.id.tvName));
		assertEquals(R.drawable.icon42, drawable(g, R.id.ivArrow));
		assertEquals(Color.WHITE, background(g));
		View leaf = child(a, 0, 0), parent = child(a, 1, 0);
		assertEquals("双眼皮", text(leaf, R.id.tvName));
		// Leaf tags have a background different from the white of groups and categories.
		assertEquals(0xFFE5E1E1, background(leaf));
		assertTrue(drawable(leaf, R.id.ivArrow) == R.drawable.icon55 || drawable(leaf, R.id.ivArrow) == R.drawable.icon56);
		assertEquals("面部轮廓", text(parent, R.id.tvName));
		assertEquals(Color.WHITE, background(parent));
		assertEquals(R.drawable.icon42, drawable(parent, R.id.ivArrow));
	}

	@Test
	public void bcf2_followAndUnfollowASecondLevelTag() {
		BeautyComFocusActivity a = open();
		View row = child(a, 0, 1); // 热门 / 瘦脸
		toggle(row);
		toggle(row);
	}

	@Test
	public void bcf2_aFailedAnswerChangesNothing() {
		BeautyComFocusActivity a = open();
		View row = child(a, 0, 1);
		toggle(row);
		// The icon and the toast count are recorded after one successful toggle, so the offline
		// tap must leave both unchanged: no flip and no new toast.
		int icon = drawable(row, R.id.ivArrow), toasts = ShadowToast.shownToastCount();
		offline(() -> {
			row.findViewById(R.id.llChild).performClick();
			settle(a, 0);
		});
		assertEquals(icon, drawable(row, R.id.ivArrow));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void bcf3_aCategoryOpensItsTags() {
		BeautyComFocusActivity a = open();
		View row = child(a, 1, 0), nested = row.findViewById(R.id.lv);
		// The nested tag list starts gone, and each tap on llChild toggles it. Under 面部轮廓 it holds
		// two tags.
		assertEquals(View.GONE, nested.getVisibility());
		row.findViewById(R.id.llChild).performClick();
		assertEquals(View.VISIBLE, nested.getVisibility());
		assertEquals(2, ((ListView) nested).getCount()); // 瘦脸, 玻尿酸
		row.findViewById(R.id.llChild).performClick();
		assertEquals(View.GONE, nested.getVisibility());
	}

	@Test
	public void bcf4_followAndUnfollowAThirdLevelTag() {
		BeautyComFocusActivity a = open();
		ListView nested = list(child(a, 2, 0), R.id.lv); // 五官 / 眼部
		View row = row(nested, 1); // 开眼角
		assertEquals("开眼角", text(row, R.id.tvName));
		toggle(row);
		toggle(row);
	}

	@Test
	public void bcf6_backCloses() {
		BeautyComFocusActivity a = open();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
