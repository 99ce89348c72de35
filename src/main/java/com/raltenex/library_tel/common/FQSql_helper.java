/*
 * Keeps the schema of one call-record table, whose version is stored in a separate version table
 * instead of in SQLiteOpenHelper's own version number. Handler_sql.init calls onUpgrade directly
 * with the stored table version and the target version. A stored 0 creates the table and its
 * version row. Versions below 9 gain two columns in place. Other differing versions are rebuilt:
 * rows are copied out, the table is dropped and recreated, and the rows are inserted again. The
 * version table must exist before onUpgrade runs, because every branch writes to it.
 */
package com.raltenex.library_tel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;

public class FQSql_helper extends SQLiteOpenHelper {


    /**
     * Handler_sql uses this constructor with version 1 and does its own version comparison, so it
     * does not rely on the framework to decide when to upgrade.
     */
    public FQSql_helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public FQSql_helper(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }

    public FQSql_helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Left empty because the record table is created by onUpgrade when init finds no version row
     * for it, and the version table itself is created in Handler_sql.init.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version of 0 is what init leaves when no row names the record table. In that
        // case a version row holding the target version is inserted, and the full table is
        // created; "create if not exists" leaves any existing table of that name untouched.
        if (oldVersion == 0) {//全新安装
            ContentValues values = new ContentValues();
            values.put("table_name", Handler_sql.table_record);
            values.put("table_version", newVersion);
            db.insert(Handler_sql.table_version, "id", values);
            db.execSQL("create table if not exists " +
                    Handler_sql.table_record +
                    "( id integer primary key, callid varchar, ch_name varchar" +
                    ", ch_num varchar, ch_type integer, ch_time integer, ch_len integer" +
                    ", isupload integer, record_path varchar, account varchar" +
                    ", entpId varchar, qfyEntpAcctId varchar, appAcct varchar, qfyAppId varchar, tfPcUrl varchar" +
                    ", sipSvrCode varchar, sipAccount varchar, sipPhone varchar" +
                    ", isconnect integer, uptimes integer, addtime double, is_sim integer" +
                    ", sim_phone varchar, sim_ccid varchar, callPrefix varchar" +
                    ", attachData varchar, otherData varchar, ownPhoneId varchar)");
        } else if (oldVersion != newVersion) {//版本不一致
            // The table is migrated in place. Each ALTER has its own try, so if SQLite rejects
            // one, for example because the column already exists, the error is only logged and the
            // other column and the version update still go ahead.
            if (oldVersion < 9) {
                try {
                    String sql_up = "ALTER TABLE "+Handler_sql.table_record+" ADD COLUMN  ownPhoneId varchar";
                    db.execSQL(sql_up);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utils.println(ex.toString());
                }
                try {
                    String sql_up = "ALTER TABLE "+Handler_sql.table_record+" ADD COLUMN  callPrefix varchar";
                    db.execSQL(sql_up);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Utils.println(ex.toString());
                }

                // The version row is raised after the ALTERs. Without this, init would find the
                // old number on every start and run this branch again.
                ContentValues values = new ContentValues();
                values.put("table_version", newVersion);
                db.update(Handler_sql.table_version, values, "table_name=?", new String[]{Handler_sql.table_record});
            } else {
                // This branch handles stored versions at or above 9 that differ from the target.
                // Rows are read into memory before updateTable drops the table; reversing the
                // order would lose every record.
                ArrayList<Obj_call_history> oldlist = Handler_sql.getOldRecord("select * from " + Handler_sql.table_record, db);
                // updateTable catches and discards SQL errors, so a failed drop or create still
                // leads on to the version update and the reinsert below.
                updateTable(db, Handler_sql.table_record, " id integer primary key, callid varchar, ch_name varchar" +
                        ", ch_num varchar, ch_type integer, ch_time integer, ch_len integer" +
                        ", isupload integer, record_path varchar, account varchar" +
                        ", entpId varchar, qfyEntpAcctId varchar, appAcct varchar, qfyAppId varchar, tfPcUrl varchar" +
                        ", sipSvrCode varchar, sipAccount varchar, sipPhone varchar" +
                        ", isconnect integer, uptimes integer, addtime double, is_sim integer" +
                        ", sim_phone varchar, sim_ccid varchar, callPrefix varchar" +
                        ", attachData varchar, otherData varchar, ownPhoneId varchar");
                ContentValues values = new ContentValues();
                values.put("table_version", newVersion);
                db.update(Handler_sql.table_version, values, "table_name=?", new String[]{Handler_sql.table_record});


                // Each old row is inserted without its id, so SQLite assigns new ids; callid
                // remains the key that Handler_sql uses for updates and deletes.
                for (int i = 0; i < oldlist.size(); i++) {
                    Obj_call_history obj = oldlist.get(i);

                    ContentValues value = new ContentValues();
                    value.put("callid", obj.getCallId());
                    value.put("ch_name", obj.getCh_name());
                    value.put("ch_num", obj.getCh_num());
                    value.put("ch_type", obj.getCh_type());
                    value.put("ch_time", obj.getCh_time_date());
                    value.put("ch_len", obj.getCh_len());
                    value.put("isupload", obj.getIsUpload());
                    value.put("record_path", obj.getRecord_path());
                    value.put("account", obj.getAccount());
                    value.put("entpId", obj.getEntpId());
                    value.put("qfyEntpAcctId", obj.getQfyEntpAcctId());
                    value.put("appAcct", obj.getAppAcct());
                    value.put("qfyAppId", obj.getQfyAppId());
                    value.put("tfPcUrl", obj.getTfPcUrl());
                    value.put("isconnect", obj.isConnect() ? 1 : 0);
                    value.put("uptimes", obj.getUpTimes());
                    // addtime is set to the current time rather than copied, so
                    // Handler_sql.cleanRecord's ten-day window starts again for every migrated
                    // row.
                    value.put("addtime", System.currentTimeMillis());
                    value.put("is_sim", obj.isSim() ? 1 : 0);
                    value.put("sipSvrCode", obj.getSipSvrCode());
                    value.put("sipAccount", obj.getSipAccount());
                    value.put("sipPhone", obj.getSipPhone());
                    value.put("sim_phone", obj.getSimPhone());
                    value.put("sim_ccid", obj.getSimCcid());
                    value.put("callPrefix", obj.getCallPrefix());
                    value.put("attachData", obj.getAttachData());
                    value.put("otherData", obj.getOtherData());
                    value.put("ownPhoneId", obj.getOwnPhoneId());
                    db.insert(Handler_sql.table_record, "id", value);
                }
            }
        }
    }


    /**
     * Drops tableName and recreates it from dbcolumn, which must be a comma-separated list of
     * column definitions without the surrounding parentheses. Any exception is caught and
     * discarded.
     */
    private static void updateTable(SQLiteDatabase db, String tableName, String dbcolumn) {
        try {
            Utils.println("-----------删除旧表创建新表");
            db.execSQL("drop table if exists "
                    + tableName);
            db.execSQL("create table if not exists " + tableName + "(" + dbcolumn + ")");
        } catch (Exception e) {

        }
    }
}
