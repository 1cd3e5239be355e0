/*
 * Keeps pushed messages in the messagepush table, where each row holds a title id, title, time
 * text, url and push id. The constructor opens one handle that all methods share until CloseDB
 * closes it. The lookup and listing methods replace it with the readable handle first.
 */
package com.elvolio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvolio.adapter.UserInfomBean;

import java.util.ArrayList;
import java.util.List;

public class MessageQushDAO {
	
	private DBOpenHelper openHelper;
	private SQLiteDatabase db;
	
	public MessageQushDAO(Context context){
		openHelper = new DBOpenHelper(context);
		db = openHelper.getWritableDatabase();
	}
	
	public void insert(UserInfomBean bean){
		// The null lets SQLite pick the autoincrement id, and the five values follow column order.
		db.execSQL("insert into messagepush values (null,?,?,?,?,?)",
				new Object[]{bean.getTitleid(),bean.getTitle(),
				bean.getTime(),bean.getUrl(),bean.getPushid()});
	}
	
	public void delete(UserInfomBean bean){
		// Matches on titleid alone, so every row with that title id is removed, not only the row
		// this bean came from.
		db.execSQL("delete from messagepush where titleid=?", 
				new Object[] {bean.getTitleid()});
	}
	
	public void deleteAll(){
		db.execSQL("delete from messagepush");
	}
	
	public boolean positionExist(int titleid){
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count (*) from messagepush where titleid = ?", 
				new String[] {titleid+""});
		// A count query always returns one row, so getInt(0) is 0 when nothing matches.
		cursor.moveToFirst();
		int a = cursor.getInt(0);
		cursor.close();
		return a > 0;	
	}
	
	public List<UserInfomBean> findAll(){
		List<UserInfomBean> list = new ArrayList<UserInfomBean>();
		db = openHelper.getReadableDatabase();
		// Descending id lists the latest inserted message first. Cursor indexes 1 to 5 skip the id
		// column.
		Cursor cursor = db.rawQuery("select * from messagepush order by id desc", null);
		while(cursor.moveToNext()){
			UserInfomBean bean = new UserInfomBean(cursor.getInt(1),cursor.getString(2), 
					cursor.getString(3), cursor.getString(4),cursor.getInt(5));
			list.add(bean);
		}
		cursor.close();
		return list; 
	}
	
	public void CloseDB(){
		db.close();
	}
}
