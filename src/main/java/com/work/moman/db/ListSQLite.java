/*
 * Keeps a category list in a local SQLite file named list.db. The constructor copies a bundled raw
 * database into place when the file is absent, getList reads every row of table list into SortInfo
 * objects, and restore replaces the table's contents. The bFirst flag tells callers that the
 * bundled copy was just installed or that reading failed, so the list still needs loading.
 */
package com.work.moman.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.work.moman.R;
import com.work.moman.bean.SortInfo;
import com.lanterel.simples.special.SimplesRawOutput;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表数据库
 */
public class ListSQLite 
{
	private SQLiteDatabase db = null;
	private String path = null;
	/**
	 * Set when list.db had to be copied during construction, and set again whenever getList
	 * throws.
	 */
	private boolean bFirst = false;
	
	/**
	 * 构造:判断数据库文件是否存在, 没有就从raw复制过来,有则可以使用
	 */
	public ListSQLite(Context context)
	{
		path = context.getDatabasePath("list.db").getPath();
		File file = new File(path);
		if(!file.exists())
		{
			bFirst = true;
			SimplesRawOutput out = new SimplesRawOutput(context);
			try {
				out.output(R.raw.list, path);
			} catch (IOException e) {		
				e.printStackTrace();
			}
		}
		// Runs even if the copy threw, in which case an empty database is created at the same
		// path.
		db = SQLiteDatabase.openOrCreateDatabase(path, null);
	}
	/**
	 * 是否是第一次
	 */
	public boolean isFirst()
	{
		return bFirst;
	}
	/**
	 * 重置(清空后写入列表)
	 */
	public void restore(List<SortInfo> list)
	{
		db.execSQL("delete from list");
		// Values are bound by position, so the table's columns must be in the order id, pid, name,
		// surl, burl.
		for(SortInfo info : list)
		db.execSQL("insert into list values(?,?,?,?,?)", new Object[]{info.getId(), info.getPid(), info.getName(), info.getSurl(), info.getBurl()});
	}
	/**
	 * 获取列表
	 */
	public List<SortInfo> getList()
	{
		List<SortInfo> list = new ArrayList<SortInfo>();
		try
		{
			Cursor cr = db.query("list",new String[]{"id", "pid","name","surl","burl"},null,null,null,null,null);
			while(cr.moveToNext())
			{
				SortInfo info = new SortInfo();
				info.setId(cr.getString(0));
				info.setPid(cr.getString(1));
				info.setName(cr.getString(2));
				info.setSurl(cr.getString(3));
				info.setBurl(cr.getString(4));
				list.add(info);
			}
		}
		catch(Exception e)
		{bFirst = true;}
		return list;
	}
}
