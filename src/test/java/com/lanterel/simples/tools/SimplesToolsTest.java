package com.lanterel.simples.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SimplesToolsTest {

	static class Item {
		private String title;
		Item(String title) {
			this.title = title;
		}
	}

	static class User {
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
		assertEquals("t1", SimplesTools.getPropertyValue(Root.class, root, "${user:items.1:title}"));
		// Past the end, through a null field, or an index on a non-list: null.
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${tags.2}"));
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${nobody:name}"));
		assertNull(SimplesTools.getPropertyValue(Root.class, root, "${user.0}"));
		// Not a ${} path: the text itself.
		assertEquals("user:name", SimplesTools.getPropertyValue(Root.class, root, "user:name"));
	}
}
