/*
 * Stores and reads questions in the wrongquestion table, using the same six question columns and
 * the same operations as CollectQuestionDAO. The operations are insert, remove by question id,
 * clear, check for presence, and list newest first. The constructor opens one handle shared until
 * closeDB, and the lookup and listing methods replace it with the readable handle.
 */
package com.elvolio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvolio.adapter.ExamBean;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionDAO {
	
	private DBOpenHelper openHelper;
	private SQLiteDatabase db;
	
	public WrongQuestionDAO(Context context) {
		openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}
	
	public void insert(ExamBean bean) {
		// The null lets SQLite assign the autoincrement id, and the six values must follow column
		// order. Inserting a stored questionid again adds another row.
		db.execSQL("insert into wrongquestion values(null,?,?,?,?,?,?)", 
				new Object[]{bean.getQuestionid(),bean.getQuestiontype(),bean.getQuestion()
				,bean.getQuestionselect(),bean.getQuestionanswer(),bean.getQuestiondescribe()});
	}
	
	public void delete(int questionid) {
		// Deletes every row carrying this question id, duplicates included.
		db.execSQL("delete from wrongquestion where questionid=?", 
				new String[]{questionid+""});
		
	}
	public void deleteAll() {
		db.execSQL("delete from wrongquestion");
		
	}
	
	public boolean positionExist(int questionid) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count (*) from wrongquestion where questionid = ?", 
				new String[]{questionid+""});
		// A count query always returns one row, so a question not present yields 0 and the method
		// returns false.
		cursor.moveToFirst();
		int a = cursor.getInt(0);
		cursor.close();
		return a > 0;
	}
	public List<ExamBean> findAll(){
		List<ExamBean> list = new ArrayList<ExamBean>();
		db = openHelper.getReadableDatabase();
		// Descending autoincrement id lists the most recently inserted question first. Indexes 1
		// to 6 skip the id column.
		Cursor cursor = db.rawQuery("select * from wrongquestion order by id desc", null);
		while(cursor.moveToNext()){
			ExamBean bean = new ExamBean(cursor.getInt(1),cursor.getInt(2),cursor.getString(3),
					cursor.getString(4),cursor.getString(5),cursor.getString(6));
			list.add(bean);
		}
		cursor.close();
		return list; 
	}
	
	public void closeDB(){
		db.close();
	}

}
