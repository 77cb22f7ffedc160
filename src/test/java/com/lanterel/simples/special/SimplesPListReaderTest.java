/*
 * Feeds SimplesPListReader a property list file and checks the Java type it builds for each kind
 * of element.
 */
package com.lanterel.simples.special;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimplesPListReaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsNestedDictAndArray() throws Exception {
		File file = folder.newFile("cities.plist");
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
				+ "<plist version=\"1.0\"><dict>\n"
				+ "  <key>name</key><string>北京 &amp; 上海</string>\n"
				+ "  <key>cities</key><array>\n"
				+ "    <dict><key>id</key><integer>7</integer><key>rate</key><real>4.5</real><key>open</key><true/></dict>\n"
				+ "    <array><false/><date>1970-01-02T00:00:00Z</date><data>AQID</data></array>\n"
				+ "  </array>\n"
				+ "  <key>empty</key><string/>\n"
				+ "</dict></plist>").getBytes(StandardCharsets.UTF_8));

		// The single root dict is expected to be the result's only entry.
		List<Object> result = new SimplesPListReader().getListData(file);

		assertEquals(1, result.size());
		Map<?, ?> root = (Map<?, ?>) result.get(0);
		// Keys must come back in file order, so the dict has to be read into an insertion-ordered
		// map.
		assertEquals(Arrays.asList("name", "cities", "empty"), Arrays.asList(root.keySet().toArray()));
		assertEquals("北京 & 上海", root.get("name"));
		// An empty string element reads as "", not null.
		assertEquals("", root.get("empty"));
		List<?> cities = (List<?>) root.get("cities");
		Map<?, ?> city = (Map<?, ?>) cities.get(0);
		// integer gives a Long and real gives a Double, so comparing against 7 as an int would
		// fail.
		assertEquals(7L, city.get("id"));
		assertEquals(4.5, city.get("rate"));
		assertEquals(true, city.get("open"));
		List<?> inner = (List<?>) cities.get(1);
		assertEquals(false, inner.get(0));
		// 1970-01-02T00:00:00Z is one day after the epoch: 24 × 3600 × 1000 = 86400000 ms, which
		// holds only if the reader parses the date as UTC.
		assertEquals(new Date(86400000L), inner.get(1));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) inner.get(2));
	}
}
