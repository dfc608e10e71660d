/*
 * Creates and opens the enigma.db file; on first open, onCreate builds the five tables that
 * InfoDao reads and writes, each with an autoincrementing _id.
 */
package com.dorlalor.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {

    public MyHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising this number leaves existing tables exactly as
        // they are.
        super(context, "enigma.db", null, 1);
    }

    /**
     * onCreate用来创建数据库的表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // VARCHAR columns get SQLite text affinity, and SQLite does not enforce the declared
        // lengths.
        db.execSQL("CREATE TABLE info(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR(20),sendid VARCHAR(20),sendnickname VARCHAR(20),sendavatar VARCHAR(20),toid VARCHAR(20),tonickname VARCHAR(20),toavatar VARCHAR(20),content VARCHAR(100),time VARCHAR(50))");
        db.execSQL("CREATE TABLE info_list(_id INTEGER PRIMARY KEY AUTOINCREMENT,userid VARCHAR(20),sendid VARCHAR(20),sendnickname VARCHAR(20),sendavatar VARCHAR(20),content VARCHAR(100),time VARCHAR(50))");
        db.execSQL("CREATE TABLE user_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,username VARCHAR(200),password VARCHAR(50),completestate VARCHAR(30))");
        db.execSQL("CREATE TABLE sensitive_words(_id INTEGER PRIMARY KEY AUTOINCREMENT,word VARCHAR(20))");
        db.execSQL("CREATE TABLE sensitive_words_names(_id INTEGER PRIMARY KEY AUTOINCREMENT,word VARCHAR(20))");
    }

    /**
     * onUpgrade当升级的时候调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
