/*
 * Stores and reads exam questions in the collectquestion table, where each row holds a question
 * id, type, text, choices, answer and explanation. The constructor opens one database handle
 * through DBOpenHelper, and every method uses that field until closeDB closes it. The lookup and
 * listing methods first swap the field for the readable handle.
 */
package com.elvolio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvolio.adapter.ExamBean;

import java.util.ArrayList;
import java.util.List;

public class CollectQuestionDAO {
	
	private DBOpenHelper openHelper;
	private SQLiteDatabase db;
	
	public CollectQuestionDAO(Context context) {
		openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}
	
	public void insert(ExamBean bean) {
		// The leading null lets SQLite assign the autoincrement id, and the six values must follow
		// the table's column order. A questionid that is already stored gets a second row.
		db.execSQL("insert into collectquestion values(null,?,?,?,?,?,?)", 
				new Object[]{bean.getQuestionid(),bean.getQuestiontype(),bean.getQuestion()
				,bean.getQuestionselect(),bean.getQuestionanswer(),bean.getQuestiondescribe()});
	}
	
	public void delete(int questionid) {
		// Removes every row with this question id, so duplicates go together.
		db.execSQL("delete from collectquestion where questionid=?", 
				new String[]{questionid+""});
		
	}
	public void deleteAll() {
		db.execSQL("delete from collectquestion");
		
	}
	
	public boolean positionExist(int questionid) {
		// Reassigns the shared field, so closeDB later closes whichever handle was fetched last.
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count (*) from collectquestion where questionid = ?", 
				new String[]{questionid+""});
		// A count query always yields exactly one row, so moveToFirst succeeds and a missing
		// question gives 0.
		cursor.moveToFirst();
		int a = cursor.getInt(0);
		cursor.close();
		return a > 0;
	}
	public List<ExamBean> findAll(){
		db = openHelper.getReadableDatabase();
		// Descending autoincrement id puts the most recently inserted row first. Column 0 is the
		// id and is skipped; columns 1 to 6 feed the bean in insert order.
		Cursor cursor = db.rawQuery("select * from collectquestion order by id desc", null);
		List<ExamBean> list = new ArrayList<ExamBean>();
		while(cursor.moveToNext()){
			ExamBean bean = new ExamBean(cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6));
			list.add(bean);
		}
		cursor.close();
		return list; 
	}
	
	public void closeDB(){
		db.close();
	}
}
