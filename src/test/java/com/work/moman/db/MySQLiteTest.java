/*
 * Checks getCityByName on the app's database. A full name, or the start, end or a middle part of a
 * city's name, gives that city's full name; a name not in the list gives null.
 */
package com.work.moman.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.work.moman.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** How a located city's name is matched to the city list (home's location, MAIN-9). */
public class MySQLiteTest extends AppTest {
	@Test
	public void cityByName() {
		MySQLite sql = MySQLite.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("上海", sql.getCityByName("上海"));
		assertEquals("哈尔滨", sql.getCityByName("哈尔")); // the start of a name
		assertNull(sql.getCityByName("伦敦"));
	}

	@Test
	public void cityByTheEndOrMiddleOfItsName() {
		MySQLite sql = MySQLite.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("哈尔滨", sql.getCityByName("尔滨"));
		assertEquals("鄂尔多斯", sql.getCityByName("多"));
	}
}
