/*
 * Gives lookups over a bundled province, city and district database, pcz.db, which is copied from
 * a raw resource on first use. One shared instance is handed out by getInstance and dropped again
 * by close, so the next getInstance reopens the file. Table province maps each city to its
 * province and initial letter, and table city maps each district to its city. Every query returns
 * plain strings in cursor order.
 */
package com.work.moman.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.work.moman.R;
import com.lanterel.simples.special.SimplesRawOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库
 */
public class MySQLite 
{
	/**
	 * The shared instance, which is null until the first getInstance call and again after close.
	 */
	private static MySQLite sql = null;
	private SQLiteDatabase db = null;
	private String path = null;
	
	/**
	 * 构造:判断数据库文件是否存在, 没有就从raw复制过来,有则可以使用
	 */
	private MySQLite(Context context)
	{
		path = context.getDatabasePath("pcz.db").getPath();
		File file = new File(path);
		if(!file.exists())
		{
			SimplesRawOutput out = new SimplesRawOutput(context);
			try {
				out.output(R.raw.pcz, path);
			} catch (IOException e) {		
				e.printStackTrace();
			}
		}
		// Opens whatever is at path, creating an empty database there if the copy failed.
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
	}
	
	/**
	 * 获取唯一实例
	 */
	public static MySQLite getInstance(Context context)
	{
		// The context is used only on the first call; later calls return the cached instance
		// whatever context they pass.
		if(sql == null)
		sql = new MySQLite(context);
		return sql;
	}
	/**
	 * 关闭数据库并清除实例
	 */
	public void close()
	{
		// Clearing the static first means a later getInstance builds a fresh instance instead of
		// returning one whose database is closed.
		sql = null;
		db.close();
	}
	
	/**
	 * 按首字母获取市
	 */
	public List<String> getCityByAplha(char alpha)
	{
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query("province",new String[]{"city"},"alpha = ?",new String[]{String.valueOf(alpha)},null,null,null);
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(0));
		}
		return list;
	}
	
	/**
	 * 按照市名获取区县
	 */
	public List<String> getDistrictByCity(String city)
	{
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query("city",new String[]{"district"},"city = ?",new String[]{city},null,null,null);
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(0));
		}
		return list;
	}
	
	/**
	 * 按省名获取所有市
	 */
	public List<String> getCityByProvince(String province)
	{
		List<String> list = new ArrayList<String>();
		Cursor cursor = db.query("province",new String[]{"city"},"province = ?",new String[]{province},null,null,null);
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(0));
		}
		return list;
	}
	
	/**
	 * 获取所有省
	 */
	public List<String> getProvinces()
	{
		List<String> list = new ArrayList<String>();
		// Grouping by province collapses the one-row-per-city layout into one row per province.
		Cursor cursor = db.query("province",new String[]{"province"},null,null,"province",null,null);
		while(cursor.moveToNext())
		{
			list.add(cursor.getString(0));
		}
		return list;
	}
	
	/**
	 * 按名称查找市:先精确匹配, 再前缀匹配, 最后其余形式
	 */
	public String getCityByName(String name)
	{
		// Returns the first match of the earliest stage that finds one, or null if none does. For
		// example, a name that is only the start of a stored city fails the exact stage and is
		// found by the prefix stage. Because name goes into a LIKE pattern, any % or _ it contains
		// also acts as a wildcard.
		Cursor cr = null;
		String city = null;
		cr = db.query("province", new String[]{"city"}, "city = ?", new String[]{name}, null, null, null);
		if(cr.moveToNext())
		city  = cr.getString(0);
		else
		{
			cr = db.query("province", new String[]{"city"}, "city like ?", new String[]{name+"%"}, null, null, null);
			if(cr.moveToNext())
			city = cr.getString(0);
			else
			{
				// Last stage: matches a city whose name ends with, or contains, the given name
				// anywhere.
				cr = db.query("province", new String[]{"city"}, "city like ? or city like ?", new String[]{"%"+name, "%"+name+"%"}, null, null, null);
				if(cr.moveToNext())
				city = cr.getString(0);
			}
		}
		return city;
	}
}
