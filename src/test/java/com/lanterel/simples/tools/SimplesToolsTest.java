/*
 * Checks SimplesTools.getPropertyValue path lookups, and which type and parser the tool classes
 * choose for a WebView and a Button.
 */
package com.lanterel.simples.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanterel.simples.widgetparser.ButtonParser;
import com.lanterel.simples.widgetparser.ParserFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimplesToolsTest {

	static class Item {
		private String title;
		Item(String title) {
			this.title = title;
		}
	}

	static class User {
		/**
		 * The fields here and in Item are private, so the lookup must read fields whatever their
		 * access.
		 */
		private String name = "Li";
		private List<Item> items = Arrays.asList(new Item("t0"), new Item("t1"));
	}

	static class Root {
		User user = new User();
		User nobody = null;
		List<String> tags = Arrays.asList("a", "b");
	}

	@Test
	public void propertyPaths() throws Exception {
		Root root = new Root();
		assertEquals("Li", SimplesTools.getPropertyValue(Root.class, root, "${user:name}"));
		assertEquals("b", SimplesTools.getPropertyValue(Root.class, root, "${tags.1}"));
		// Within ${}, a colon steps into a field and a dot takes a list index. Here the path goes
		// to user, then items, then element 1, then its title, giving "t1".
		assertEquals("t1", SimplesTools.getPropertyValue(Root.class, root, "${user:items.1:title}"));
		// Past the end, through a null field, or an index on a non-list: null.
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${tags.2}"));
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${nobody:name}"));
		// user holds a User, not a list, so index 0 has nothing to select.
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${user.0}"));
		// Not a ${} path: the text itself.
		assertEquals("user:name", SimplesTools.getPropertyValue(Root.class, root, "user:name"));
	}

	@Test
	public void webViewsAndButtonsGetTheirOwnTypeAndParser() {
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("web", ViewTypeGetter.getType(new WebView(c)));
		LinearLayout row = new LinearLayout(c);
		Button button = new Button(c);
		button.setId(1);
		row.addView(button);
		// Given the row and the id 1 set on its button, the factory must return a ButtonParser.
		assertTrue(ParserFactory.createParser(null, row, 1) instanceof ButtonParser);
	}
}
