/*
 * Saves and looks up rows in the savedate table, keyed by section id, section subject id, question
 * type and knows id. Rows are added either from five ints or from a full SavedateBean. The delete
 * and query methods match on subsets of those keys. All methods share one handle opened in the
 * constructor. The two lookups swap it for the readable handle, and CloseDB closes whichever was
 * set last.
 */
package com.elvolio.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvolio.adapter.SavedateBean;

import java.util.ArrayList;
import java.util.List;

public class SaveDateDAO {

	private DBOpenHelper openHelper;
	private SQLiteDatabase db;
	/**
	 * Duplicates DBOpenHelper's column names, so a rename must be made in both places or queries
	 * will name unknown columns.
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

	public SaveDateDAO(Context context) {
		openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}

	public void insert(int sectionsubjectid, int sectionid, int knowsid,
			int questionid, int tihao) {

		// Fills only the five given columns. userAnswer, questionAswer, examid and questiontype
		// stay NULL.
		db.execSQL(
				"insert into savedate(sectionsubjectid,sectionid,knowsid,questionid,tihao)VALUES(?,?,?,?,?)",
				new String[] { sectionsubjectid + "", sectionid + "",
						knowsid + "", questionid + "", tihao + "" });
	}

	public void insert(SavedateBean bean) {

		// Unlike the int overload, this fills every column except _id, which SQLite assigns.
		ContentValues values = new ContentValues();
		values.put(QUESTIONID, bean.getQuestionid());
		values.put(USERASWER, bean.getUserAnswer());
		values.put(QUESTIONASWER, bean.getQuestionAswer());
		values.put(EXAMID, bean.getExamid());
		values.put(KNOWSID, bean.getKnowsid());
		values.put(SECTIONID, bean.getsectionid());
		values.put(SECTIONSUBJECTID, bean.getsectionsubjectid());
		values.put(QUESTIONTYPE, bean.getQuestiontype());
		values.put(TIHAO, bean.getTihao());
		db.insert(TABLE_NAME, null, values);

	}

	public int deleteRecord(int sectionid, int sectionsubjectid) {
		// Matches every question type and knows id within the section pair, and returns how many
		// rows were removed.
		return db.delete(TABLE_NAME, SECTIONID + "=?" + " and "
				+ SECTIONSUBJECTID + "=?", new String[] { sectionid + "",
				sectionsubjectid + "" });
	}

	public int delete(int sectionid, int sectionsubjectid, int questiontype,int knowsid) {
		// Narrower than deleteRecord because all four keys must match. It returns the count
		// removed, 0 when none match.
		return db.delete(TABLE_NAME, SECTIONID + "=?" + " and " + SECTIONSUBJECTID + "=?"+" and "+QUESTIONTYPE+"=? and "+KNOWSID+"=?", new String[]{sectionid+"",sectionsubjectid+"",questiontype+"",knowsid+""});
	}

	// 按 sectionid、sectionsubjectid、questiontype、knowsid 查询
	public List<SavedateBean> findRecord(int sectionid, int sectionsubjectid,int questiontype,int knowsid) {
		// Reads at most the first matching row. When nothing matches it returns null instead of an
		// empty list, so callers must check for null before iterating.
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(
				TABLE_NAME,
				null,
				SECTIONID + "=?" + " and " + SECTIONSUBJECTID + "=?" + " and "
						+ QUESTIONTYPE + "=? and "+KNOWSID+"=?",
				new String[] { sectionid + "", sectionsubjectid + "",questiontype + "",knowsid + "" }, null, null, null);

		List<SavedateBean> list = new ArrayList<SavedateBean>();
		if (cursor.moveToNext()) {
			// A null column list selects every column in creation order, so index 0 is _id.
			int id = cursor.getInt(0);
			int questionid = cursor.getInt(cursor.getColumnIndex(QUESTIONID));
			String userAnswer = cursor.getString(cursor
					.getColumnIndex(USERASWER));
			String questionAswer = cursor.getString(cursor
					.getColumnIndex(QUESTIONASWER));
			int examid = cursor.getInt(cursor
					.getColumnIndex(EXAMID));
			int tihao = cursor.getInt(cursor.getColumnIndex(TIHAO));
			// The four key values come from the arguments, which equal the row's values because
			// the query matched on them. For example, findRecord(3, 7, 1, 12) yields a bean with
			// sectionid 3, sectionsubjectid 7, questiontype 1 and knowsid 12, plus the row's id,
			// answers, examid and tihao.
			SavedateBean bean = new SavedateBean(id, questionid, userAnswer,
					questionAswer, examid, knowsid, sectionid,
					sectionsubjectid, questiontype,tihao);
			list.add(bean);
		} else {
			list = null;
		}
		cursor.close();
		return list;
	}

	// 返回第一条匹配记录，没有则返回 null
	public SavedateBean queryRecord(int sectionid, int knowsid, int sectionsubjectid) {
		db = openHelper.getReadableDatabase();
		// The placeholders run subject section, section, knows, so the argument array follows that
		// order rather than the method's parameter order. Question type is not matched, so a row
		// of any type qualifies.
		Cursor cursor = db.query(TABLE_NAME, null, SECTIONSUBJECTID + "=?"
				+ " and " + SECTIONID + "=?" + " and " + KNOWSID + "=?",
				new String[] { sectionsubjectid + "", sectionid + "", knowsid + "" }, null,
				null, null);
		SavedateBean bean = null;
		// With no ORDER BY, which of several matching rows comes first is left to SQLite. No match
		// leaves bean null.
		if (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			int questionid = cursor.getInt(cursor.getColumnIndex(QUESTIONID));
			String userAnswer = cursor.getString(cursor
					.getColumnIndex(USERASWER));
			String questionAswer = cursor.getString(cursor
					.getColumnIndex(QUESTIONASWER));
			int examids = cursor.getInt(cursor
					.getColumnIndex(EXAMID));
			int questiontype = cursor.getInt(cursor
					.getColumnIndex(QUESTIONTYPE));
			int tihao = cursor.getInt(cursor.getColumnIndex(TIHAO));
			 bean = new SavedateBean(id, questionid, userAnswer,
					questionAswer, examids, knowsid, sectionid, sectionsubjectid, questiontype,tihao);

		}
		cursor.close();
		return bean;
	}

	public void CloseDB() {
		db.close();
	}
}
