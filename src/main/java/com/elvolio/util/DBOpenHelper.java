/*
 * Defines the one SQLite file that every DAO class opens and creates its five tables the first
 * time it is opened. wrongquestion and collectquestion have identical question columns. savedate
 * holds per-question answer data keyed by section, subject section, question type and knows id.
 * readdate and messagepush each have their own columns. Version 1 has no upgrade steps.
 */
package com.elvolio.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBOpenHelper";
	/**
	 * Android calls onUpgrade only when this number exceeds the version stored in the file, and
	 * onUpgrade does nothing, so raising it changes no schema.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "teacherexam.db";
	/**
	 * These names must stay equal to SaveDateDAO's own copies, which build its queries.
	 */
	static String TABLE_NAME = "savedate";// 表名为“savedate”
	static String ID = "_id";
	static String QUESTIONID = "questionid";
	static String USERASWER = "userAnswer";
	static String QUESTIONASWER = "questionAswer";
	static String EXAMID = "examid";
	static String KNOWSID = "knowsid";
	static String SECTIONID = "sectionid";
	static String SECTIONSUBJECTID = "sectionsubjectid";
	static String QUESTIONTYPE = "questiontype";
	static String TIHAO = "tihao";

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// onCreate runs only when the file does not exist yet, so a table added here never reaches
		// an existing install.
		db.execSQL("CREATE TABLE IF NOT EXISTS wrongquestion (id integer primary key autoincrement, questionid int, questiontype int, question text, questionselect text, questionanswer text, questiondescribe text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS collectquestion (id integer primary key autoincrement, questionid int, questiontype int, question text, questionselect text, questionanswer text, questiondescribe text)");
		// Every savedate column except _id is declared varchar(256). Ints written by SaveDateDAO
		// are therefore kept with text affinity, and Cursor.getInt converts them back when read.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
				+ ID
				+ " integer primary key autoincrement," + QUESTIONID
				+ " varchar(256)," + USERASWER + " varchar(256)," + QUESTIONASWER
				+ " varchar(256)," + EXAMID + " varchar(256)," + KNOWSID
				+ " varchar(256)," + SECTIONID + " varchar(256),"
				+ SECTIONSUBJECTID + " varchar(256)," + QUESTIONTYPE
				+ " varchar(256)," + TIHAO+" varchar(256)" + ")";
		// 创建表
		db.execSQL(sql);
		// Logs the generated statement at error level under the DBOpenHelper tag.
		Log.e(TAG, "SQL:" + sql);
		// 创建阅读表
		String ReadSQL = "CREATE TABLE IF NOT EXISTS readdate(id integer primary key autoincrement,sectionsubjectid int,sectionid int,knowsid int,questionid int,tihao int)";
		db.execSQL(ReadSQL);
		db.execSQL("CREATE TABLE IF NOT EXISTS messagepush (id integer primary key autoincrement, titleid int, title text, time text, url text, pushid int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
