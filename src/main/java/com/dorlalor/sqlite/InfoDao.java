/*
 * Stores and reads the app's local SQLite data: two sensitive-word lists, a saved login record,
 * and private-message rows in two tables, info and info_list. Each data method gets a database
 * from the shared MyHelper and runs one statement or query. Query methods copy the rows into a new
 * list of value objects. Each method closes the database before returning, so no connection or
 * cursor outlives a call. Rows in info and info_list are tagged and filtered by the current user
 * id from ArtSharedPreferences, which the constructor initializes.
 */
package com.dorlalor.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorlalor.utils.ArtSharedPreferences;
import com.dorlalor.vo.PersonalLetterSelfishItemVo;
import com.dorlalor.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.List;

public class InfoDao {

    private MyHelper helper;

    public InfoDao(Context context) {
        helper = new MyHelper(context);
        // Must run before any method here that calls readUserId, because ArtSharedPreferences
        // works through a static instance that stays null until init; if init already ran with
        // another context, this call changes nothing.
        ArtSharedPreferences.init(context);
    }


    /**
     * Appends one row without checking for duplicates, so inserting the same word twice stores two
     * rows and queryWords then returns it twice.
     */
    public void insertWords(String word) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO sensitive_words(word) VALUES(?)", new Object[]{word});
        db.close();
    }

    public void insertNameWords(String word) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO sensitive_words_names(word) VALUES(?)", new Object[]{word});
        db.close();
    }

    /**
     * A null where clause removes every row of the table; AUTOINCREMENT ids already handed out are
     * not reused after this.
     */
    public void deleteWords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("sensitive_words", null, null);
        db.close();
    }

    public void deleteNameWords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("sensitive_words_names", null, null);
        db.close();
    }

    /**
     * An empty table yields an empty list, not null.
     */
    public List<String> queryWords() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT word FROM sensitive_words", null);
        List<String> list = new ArrayList<>();
        // The cursor starts before the first row, so the loop visits each row once and stops when
        // moveToNext returns false.
        while (c.moveToNext()) {
            String word = c.getString(0);
            list.add(word);
        }
        c.close();
        db.close();
        return list;
    }

    public List<String> queryNameWords() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT word FROM sensitive_words_names", null);
        List<String> list = new ArrayList<>();
        while (c.moveToNext()) {
            String word = c.getString(0);
            list.add(word);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Earlier rows stay, so queryUserInfo can return more than one record unless delete() runs
     * first.
     */
    public void insertUserInfo(String username, String password, int completestate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO user_info(username,password,completestate) VALUES(?,?,?)", new Object[]{username, password, completestate});
        db.close();
    }

    public void delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("user_info", null, null);
        db.close();
    }

    public List<UserInfoVo> queryUserInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT username,password,completestate FROM user_info", null);
        List<UserInfoVo> list = new ArrayList<>();
        while (c.moveToNext()) {
            String username = c.getString(0);
            String password = c.getString(1);
            // completestate lives in a VARCHAR column, which SQLite gives text affinity, so the
            // int is stored as text and getInt converts it back.
            int completestate = c.getInt(2);
            UserInfoVo vo = new UserInfoVo(username, password, completestate);
            list.add(vo);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * With no WHERE clause, the new state is written to every row of user_info.
     */
    public void updateUserInfoCompletestate(int completestate) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE user_info SET completestate=?", new Object[]{completestate});
        db.close();
    }

    /**
     * Like the state update, this sets the password on every user_info row.
     */
    public void updateInfoPassword(String password) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("UPDATE user_info SET password=?", new Object[]{password});
        db.close();
    }

    public void insertInfo(PersonalLetterSelfishItemVo personalLetterSelfishItemVo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The userid column comes from the saved current user id, not from the value object, so a
        // message is filed under whoever is logged in when it is stored.
        db.execSQL("INSERT INTO info(userid,sendid,sendnickname,sendavatar,toid,tonickname,toavatar,content,time) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{
                ArtSharedPreferences.readUserId(),
                personalLetterSelfishItemVo.getSendid(),
                personalLetterSelfishItemVo.getSendnickname(),
                personalLetterSelfishItemVo.getSendavatar(),
                personalLetterSelfishItemVo.getToid(),
                personalLetterSelfishItemVo.getTonickname(),
                personalLetterSelfishItemVo.getToavatar(),
                personalLetterSelfishItemVo.getContent(),
                personalLetterSelfishItemVo.getTime()});
        db.close();
    }

    /**
     * Adds a row without looking for an existing one with the same sendid; updateInfoList is the
     * path that changes an existing row.
     */
    public void insertInfoList(PersonalLetterSelfishItemVo personalLetterSelfishItemVo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO info_list(userid,sendid,sendnickname,sendavatar,content,time) VALUES(?,?,?,?,?,?)", new Object[]{
                ArtSharedPreferences.readUserId(),
                personalLetterSelfishItemVo.getSendid(),
                personalLetterSelfishItemVo.getSendnickname(),
                personalLetterSelfishItemVo.getSendavatar(),
                personalLetterSelfishItemVo.getContent(),
                personalLetterSelfishItemVo.getTime()});
        db.close();
    }

    public void updateInfoList(PersonalLetterSelfishItemVo personalLetterSelfishItemVo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches on sendid alone, so every info_list row with that sender is changed whatever its
        // userid; if no row matches, nothing is written and no row is created.
        db.execSQL("UPDATE info_list SET content=?, time=?,sendavatar=? WHERE sendid=?", new Object[]{
                personalLetterSelfishItemVo.getContent(),
                personalLetterSelfishItemVo.getTime(),
                personalLetterSelfishItemVo.getSendavatar(),
                personalLetterSelfishItemVo.getSendid()
        });
        db.close();
    }

    public List<PersonalLetterSelfishItemVo> queryInfoPage(int pageNum, int pageSize) {
        // pageNum is 1-based.
        String index = (pageNum - 1) * pageSize + "";
        String count = pageSize + "";
        // This id is bound to both placeholders, so the query matches messages where the current
        // user is sender or recipient, without looking at the userid column the rows were filed
        // under.
        String userId = ArtSharedPreferences.readUserId();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Without ORDER BY, the order of rows across pages is not fixed by the query.
        Cursor c = db.rawQuery("SELECT sendid, sendnickname, sendavatar , toid , tonickname , toavatar , content , time FROM info WHERE sendid== ? OR toid== ? LIMIT ?,?",
                new String[]{userId, userId, index, count});
        List<PersonalLetterSelfishItemVo> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sendid = c.getString(0);
            String sendnickname = c.getString(1);
            String sendavatar = c.getString(2);
            String toid = c.getString(3);
            String tonickname = c.getString(4);
            String toavatar = c.getString(5);
            String content = c.getString(6);
            // time lives in a VARCHAR column, so SQLite keeps it as text; getLong converts it back
            // to a number.
            long time = c.getLong(7);
            PersonalLetterSelfishItemVo vo = new PersonalLetterSelfishItemVo("",
                    sendid,
                    sendnickname,
                    sendavatar,
                    toid,
                    tonickname,
                    toavatar,
                    content,
                    time);
            list.add(vo);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Returns rows filed under loginId whose sender or recipient is userid; loginId binds the
     * first placeholder and userid the other two, so swapping the arguments changes the result.
     */
    public List<PersonalLetterSelfishItemVo> queryInfoAll(String userid, String loginId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT sendid, sendnickname, sendavatar , toid , tonickname , toavatar , content , time FROM info WHERE userid == ? AND (sendid== ? OR toid== ?) ",
                new String[]{loginId, userid, userid});
        List<PersonalLetterSelfishItemVo> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sendid = c.getString(0);
            String sendnickname = c.getString(1);
            String sendavatar = c.getString(2);
            String toid = c.getString(3);
            String tonickname = c.getString(4);
            String toavatar = c.getString(5);
            String content = c.getString(6);
            long time = c.getLong(7);
            PersonalLetterSelfishItemVo vo = new PersonalLetterSelfishItemVo("",
                    sendid,
                    sendnickname,
                    sendavatar,
                    toid,
                    tonickname,
                    toavatar,
                    content,
                    time);
            list.add(vo);
        }
        c.close();
        db.close();
        return list;
    }

    public List<PersonalLetterSelfishItemVo> queryInfoListPage(int pageNum, int pageSize) {

        // Same offset arithmetic as queryInfoPage: pageNum 1 gives offset 0, so the first page
        // starts at the first matching row.
        String index = (pageNum - 1) * pageSize + "";
        String count = pageSize + "";
        SQLiteDatabase db = helper.getReadableDatabase();
        // Unlike queryInfoPage, this filters on the userid column, so only rows filed under the
        // current user are paged.
        Cursor c = db.rawQuery("SELECT sendid, sendnickname, sendavatar , content , time FROM info_list WHERE userid = ? LIMIT ?,?",
                new String[]{ArtSharedPreferences.readUserId(), index, count});
        List<PersonalLetterSelfishItemVo> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sendid = c.getString(0);
            String sendnickname = c.getString(1);
            String sendavatar = c.getString(2);
            String content = c.getString(3);
            long time = c.getLong(4);
            // info_list has no recipient columns, so the three recipient fields are filled with
            // empty strings rather than null.
            PersonalLetterSelfishItemVo vo = new PersonalLetterSelfishItemVo("",
                    sendid,
                    sendnickname,
                    sendavatar,
                    "",
                    "",
                    "",
                    content,
                    time);
            list.add(vo);
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * 查询当前用户在info_list表中的全部数据，按时间倒序
     *
     * @return
     */
    public List<PersonalLetterSelfishItemVo> queryAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Because time has text affinity, DESC compares text, which matches numeric order only
        // while all stored times have the same number of digits; for example "999" sorts ahead of
        // "1000".
        Cursor c = db.rawQuery("SELECT sendid, sendnickname, sendavatar , content , time FROM info_list WHERE userid = ? ORDER BY time DESC",
                new String[]{ArtSharedPreferences.readUserId()});
        List<PersonalLetterSelfishItemVo> list = new ArrayList<>();
        while (c.moveToNext()) {
            String sendid = c.getString(0);
            String sendnickname = c.getString(1);
            String sendavatar = c.getString(2);
            String content = c.getString(3);
            long time = c.getLong(4);
            PersonalLetterSelfishItemVo vo = new PersonalLetterSelfishItemVo("",
                    sendid,
                    sendnickname,
                    sendavatar,
                    "",
                    "",
                    "",
                    content,
                    time);
            list.add(vo);
        }
        c.close();
        db.close();
        return list;
    }

}
