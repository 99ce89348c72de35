/*
 * Caches image bytes in an SQLite file, raltenex_img.db, inside a given folder, in a table of URL
 * keys and BLOBs. Each call opens the database, creates the table if it is missing, does its work
 * and closes the database, so no connection is held between calls. Read and write errors are
 * printed and swallowed.
 */
package com.raltenex.sdk.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class HandlerImgSql {
    /**
     * Concatenated directly with the file name, so cachePath needs a trailing separator for the
     * database to land inside the folder.
     */
    private String data_path = "";// 数据文件夹
    private String infodatabase = "raltenex_img.db";// 数据库文件

    public HandlerImgSql(String cachePath) {
        data_path = cachePath;
        File f = new File(data_path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 获取img
     */
    public byte[] getimg(String url) {
        if (url == null || url.equals("")) {
            return null;
        }
        SQLiteDatabase sql = null;
        byte[] updateresult = null;
        Cursor cursor = null;
        try {
            sql = SQLiteDatabase.openOrCreateDatabase(data_path + infodatabase, null);
            sql.execSQL("create table if not exists table_img( id integer primary key, img varchar, imgbt BLOB)");
            // The query is parameterized. If several rows share a URL, the loop keeps the blob of
            // the last row returned.
            cursor = sql.rawQuery("select * from table_img where img=?", new String[]{url});
            int iimgbt = cursor.getColumnIndex("imgbt");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                updateresult = cursor.getBlob(iimgbt);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("getimg   error    ----------------");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sql != null) {
                sql.close();
            }
        }
        return updateresult;
    }

    /**
     * 缓存img
     */
    public void setimg(String url, byte[] arr) {
        // Null or empty arrays are never stored.
        if (arr == null || arr.length == 0) {
            return;
        }
        double fsize = arr.length / 1024.0 / 1024.0;
        // The limit is 2.5 MiB, or 2,621,440 bytes. For example, 3,000,000 bytes logs a size of
        // about 2.86 M and skips the insert.
        if (arr.length > 1024 * 1024 * 2.5) {
            System.out.println(" error==========图片过大，不能缓存,size=" + Utils.round(fsize, 2) + "M" + "  url=" + url);
            return;
        }
        SQLiteDatabase sql = null;
        try {
            sql = SQLiteDatabase.openOrCreateDatabase(data_path + infodatabase, null);
            sql.execSQL("create table if not exists table_img( id integer primary key, img varchar, imgbt BLOB)");

            ContentValues values = new ContentValues();
            values.put("img", url);
            values.put("imgbt", arr);
            // insert always adds a new row and never replaces one, so caching the same URL twice
            // leaves duplicate rows.
            sql.insert("table_img", "id", values);
        } catch (Exception e) {
            System.out.println("setimg   error    ----------------");
        } finally {
            if (sql != null)
                sql.close();
        }

    }

    /**
     * 清空缓存
     */
    public void cleanimg() {
        SQLiteDatabase sql = null;
        sql = SQLiteDatabase.openOrCreateDatabase(data_path + infodatabase, null);
        // Dropping the table empties the whole cache; the next get or set recreates it. Unlike the
        // other methods, exceptions here propagate.
        sql.execSQL("drop table if exists table_img");
        sql.close();
    }
}
