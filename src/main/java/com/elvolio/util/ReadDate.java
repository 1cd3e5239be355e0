/*
 * Appends one row per insert call to the readdate table, holding a section subject id, section id,
 * knows id, question id and tihao.
 */
package com.elvolio.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ReadDate {
	private DBOpenHelper openHelper;
	private SQLiteDatabase db;

	public ReadDate(Context context) {
		openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	public void insert(int sectionsubjectid, int sectionid, int knowsid,
			int questionid, int tihao) {
		String sql = "insert into readdate(sectionsubjectid,sectionid,knowsid,questionid,tihao)"
				+ "VALUES"
				+ "(?,?,?,?,?)";
		// The ints are bound as strings, and SQLite's int column affinity turns them back into
		// integers.
		db.execSQL(sql,
				new String[] { sectionsubjectid + "", sectionid + "", knowsid + "",
						questionid + "", tihao + "" });
	}
	
	
}
