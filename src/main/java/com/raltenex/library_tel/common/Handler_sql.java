/*
 * Holds the process-wide database connection for call records and performs every read and write on
 * the record table through static methods. init must run first. It opens the database, makes sure
 * the version table exists, reads the stored version of the record table, has
 * FQSql_helper.onUpgrade bring it to version 9, then deletes records older than ten days along
 * with their files. Every later call uses the shared static db_write; the methods check it for
 * null and, if init never opened it, return quietly or with an empty result. Updates and deletes
 * match rows by callid, and query results are mapped column by column into Obj_call_history
 * objects.
 */
package com.raltenex.library_tel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.obj.Obj_call_history;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;

import java.io.File;
import java.util.ArrayList;

public class Handler_sql {

    /**
     * Created in init with a fixed framework version of 1, so schema changes rely on table_version
     * instead.
     */
    private static FQSql_helper sql_helper;
    /**
     * Name of the call-record table; FQSql_helper creates and migrates the table under this name.
     */
    public static String table_record = "table_record_v4";
    /**
     * Holds one row per managed table with that table's schema version; init reads only the row
     * for the record table.
     */
    public static String table_version = "table_version_v1";
    /**
     * Stored version of the record table as read in init. It stays 0 when no row names the record
     * table, which makes onUpgrade create the table.
     */
    private static int tv_record = 0;
    /**
     * Target schema version. init calls onUpgrade whenever the stored version differs from this
     * value, whether lower or higher.
     */
    private static int new_tv_record = 9;
    /**
     * 可写的数据库对象
     */
    private static SQLiteDatabase db_write;
    /**
     * Kept so that setRecord can show its failure dialog and init can pass it to cleanRecord.
     */
    private static Context context;
    private static String db_name = "qfy.db";
    /**
     * Raised by one for each successful insert in setRecord; starts at 0 in each process.
     */
    public static int sos_num = 0;

    public static void init(Context con) {
        context = con;
        sql_helper = new FQSql_helper(context, db_name, null, 1);

        /**
         * 获得可写的数据库对象
         */
        db_write = sql_helper.getWritableDatabase();
        Utils.println("db_write.getPath()===" + db_write.getPath());
        // The version table is created before it is queried, because on a fresh database both the
        // select below and the insert in onUpgrade need it.
        if(db_write != null) {

            //　创建版本号表
            db_write.execSQL("create table if not exists "
                    + table_version
                    + "( id integer primary key, table_name varchar, table_version integer default 0)");
            Cursor c = db_write.rawQuery("select * from " + table_version, null);
            int table_name_index = c.getColumnIndex("table_name");
            int table_version_index = c.getColumnIndex("table_version");
            c.moveToFirst();
            // Scans until it reaches the row for table_record; an empty version table leaves
            // tv_record at 0.
            while (!c.isAfterLast()) {
                String table_name = c.getString(table_name_index);
                if (table_name.equals(table_record)) {
                    tv_record = c.getInt(table_version_index);
                    System.out.println("tv_record表的版本号：" + tv_record);
                    break;
                }
                c.moveToNext();
            }
            c.close();
            // Example: a row holding 7 leads to onUpgrade(db, 7, 9), which adds the columns and
            // rewrites the row to 9; the next start reads 9 and skips the upgrade.
            if (tv_record != new_tv_record) {    //对比新版本
                sql_helper.onUpgrade(db_write, tv_record, new_tv_record);
                tv_record = new_tv_record;
            }
            // Cleanup runs after the upgrade so that the table exists with the addtime column it
            // filters on.
            cleanRecord(context);
        }
    }

    /**
     * Inserts one call as a new row. SQLite assigns the id, and addtime is stamped with the
     * current time, which cleanRecord later compares against its cutoff.
     */
    public static void setRecord(Obj_call_history record) {
        if (record == null) {
            Utils.println("------setRecord------Obj_call_history==null");
            return;
        }
        if (db_write == null) {
            Utils.println("------setRecord------db_write==null");
            return;
        }
        Utils.println("------Obj_call_history------：" + record.toString());
        ContentValues values = new ContentValues();
        values.put("callid", record.getCallId());
        values.put("ch_name", record.getCh_name());
        values.put("ch_num", record.getCh_num());
        values.put("ch_type", record.getCh_type());
        values.put("ch_time", record.getCh_time_date());
        values.put("ch_len", record.getCh_len());
        values.put("isupload", record.getIsUpload());
        values.put("uptimes", record.getUpTimes());
        values.put("record_path", record.getRecord_path());
        values.put("account", record.getAccount());
        values.put("isconnect", record.isConnect() ? 1 : 0);
        values.put("addtime", System.currentTimeMillis());
        values.put("sipAccount", record.getSipAccount());
        values.put("sipPhone", record.getSipPhone());
        values.put("sipSvrCode", record.getSipSvrCode());
        values.put("entpId", record.getEntpId());
        values.put("qfyEntpAcctId", record.getQfyEntpAcctId());
        values.put("appAcct", record.getAppAcct());
        values.put("qfyAppId", record.getQfyAppId());
        values.put("tfPcUrl", record.getTfPcUrl());

        values.put("is_sim", record.isSim() ? 1 : 0);
        values.put("sim_phone", record.getSimPhone());
        values.put("sim_ccid", record.getSimCcid());

        values.put("callPrefix", record.getCallPrefix());
        values.put("attachData", record.getAttachData());
        values.put("otherData", record.getOtherData());
        values.put("ownPhoneId", record.getOwnPhoneId());

        // insert returns -1 when SQLite rejects the row, for example when the table or a column
        // does not exist. The user then sees a dialog and sos_num stays unchanged.
        long res = db_write.insert(table_record, "id", values);
        Utils.println("SQLiteDatabase insert res==" + res);
        if (res==-1){
            Utils_alert.shownoticeview(context, "提示"
                    , "通话记录保存失败，请重新打开app或者卸载重装，如还是失败，请联系客服!"
                    , null, "确定", null);
        }else{
            sos_num++;
        }
    }

    /**
     * Maps every row of the query on the given database; during an upgrade this is the database
     * handed to onUpgrade, and the parameter shadows the static field. Unlike getRecord, it does
     * not read the enterprise, app and callPrefix columns, so the migration reinserts whatever the
     * objects hold for those fields.
     */
    public static ArrayList<Obj_call_history> getOldRecord(String sql ,SQLiteDatabase db_write){
        ArrayList<Obj_call_history>list = new ArrayList<Obj_call_history>();
        Cursor c = db_write.rawQuery(sql, null);
        int callid_index = c.getColumnIndex("callid");
        int ch_name_index = c.getColumnIndex("ch_name");
        int ch_num_index = c.getColumnIndex("ch_num");
        int ch_type_index = c.getColumnIndex("ch_type");
        int ch_time_index = c.getColumnIndex("ch_time");
        int ch_len_index = c.getColumnIndex("ch_len");
        int isupload_index = c.getColumnIndex("isupload");
        int record_path_index = c.getColumnIndex("record_path");
        int account_index = c.getColumnIndex("account");
        int isconnect_index = c.getColumnIndex("isconnect");
        int add_time_index = c.getColumnIndex("addtime");
        int uptimes_index = c.getColumnIndex("uptimes");

        int is_sim_index = c.getColumnIndex("is_sim");
        int sim_phone_index = c.getColumnIndex("sim_phone");
        int sim_ccid_index = c.getColumnIndex("sim_ccid");

        int sipAccount_index = c.getColumnIndex("sipAccount");
        int sipPhone_index = c.getColumnIndex("sipPhone");
        int sipSvrCode_index = c.getColumnIndex("sipSvrCode");

        // 旧表中可能没有以下字段
        int attachData_index = c.getColumnIndex("attachData");
        int otherData_index = c.getColumnIndex("otherData");
        int ownPhoneId_index = c.getColumnIndex("ownPhoneId");

        c.moveToFirst();
        while (!c.isAfterLast()) {

            Obj_call_history ch = new Obj_call_history();
            ch.setCallId(c.getString(callid_index));
            ch.setCh_name(c.getString(ch_name_index));
            ch.setCh_num(c.getString(ch_num_index));
            ch.setCh_type(c.getInt(ch_type_index));
            ch.setCh_time_date(c.getLong(ch_time_index));
            ch.setCh_len(c.getInt(ch_len_index));
            ch.setIsUpload(c.getInt(isupload_index));
            ch.setRecord_path(c.getString(record_path_index));
            ch.setAccount(c.getString(account_index));
            // isconnect maps to true only for 1, while is_sim below maps to true for any nonzero
            // value.
            ch.setConnect(c.getInt(isconnect_index) == 1 ? true : false);
            ch.setAddTime(c.getLong(add_time_index));
            ch.setSipAccount(c.getString(sipAccount_index));
            ch.setSipPhone(c.getString(sipPhone_index));
            ch.setUpTimes(c.getInt(uptimes_index));
            ch.setSim(c.getInt(is_sim_index) == 0 ? false : true);
            ch.setSimPhone(c.getString(sim_phone_index));
            ch.setSimCcid(c.getString(sim_ccid_index));
            ch.setSipSvrCode(c.getString(sipSvrCode_index));

            // getColumnIndex returns -1 for an absent column, so these three fields are set only
            // when the column exists, and the same loop works on tables made before the columns
            // were added.
            if (attachData_index != -1) ch.setAttachData(c.getString(attachData_index));
            if (otherData_index != -1) ch.setOtherData(c.getString(otherData_index));
            if (ownPhoneId_index != -1) ch.setOwnPhoneId(c.getString(ownPhoneId_index));

            list.add(ch);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    /**
     * Returns true when the query yields at least one row. With no rows, moveToFirst leaves the
     * cursor past the end, so has is false. Also returns false when init has not opened the
     * database.
     */
    public static boolean check_cg(String sql, String[] selectionArgs) {
        Utils.println(sql);
        if(db_write==null){
            Utils.println("------check_cg------db_write==null");
            return false;
        }
        Cursor c = db_write.rawQuery(sql, selectionArgs);
        c.moveToFirst();
        boolean has = !c.isAfterLast();
        c.close();
        return has;
    }


    /**
     * Runs a caller-built query with optional bound arguments and maps each row to a new
     * Obj_call_history. Every column below is read unconditionally, so the query must return all
     * of them, as select * on the current table does.
     */
    public static ArrayList<Obj_call_history> getRecord(String sql, String[] selectionArgs) {
        Utils.println(sql);
        ArrayList<Obj_call_history> list = new ArrayList<>();
        if(db_write==null){
            Utils.println("------getRecord------db_read==null");
            return list;
        }
        Cursor c = db_write.rawQuery(sql, selectionArgs);
        int callid_index = c.getColumnIndex("callid");
        int ch_name_index = c.getColumnIndex("ch_name");
        int ch_num_index = c.getColumnIndex("ch_num");
        int ch_type_index = c.getColumnIndex("ch_type");
        int ch_time_index = c.getColumnIndex("ch_time");
        int ch_len_index = c.getColumnIndex("ch_len");
        int isupload_index = c.getColumnIndex("isupload");
        int record_path_index = c.getColumnIndex("record_path");
        int account_index = c.getColumnIndex("account");
        int isconnect_index = c.getColumnIndex("isconnect");
        int add_time_index = c.getColumnIndex("addtime");
        int uptimes_index = c.getColumnIndex("uptimes");

        int is_sim_index = c.getColumnIndex("is_sim");
        int sim_phone_index = c.getColumnIndex("sim_phone");
        int sim_ccid_index = c.getColumnIndex("sim_ccid");

        int sipAccount_index = c.getColumnIndex("sipAccount");
        int sipPhone_index = c.getColumnIndex("sipPhone");
        int sipSvrCode_index = c.getColumnIndex("sipSvrCode");
        int entpId_index = c.getColumnIndex("entpId");
        int qfyEntpAcctId_index = c.getColumnIndex("qfyEntpAcctId");
        int appAcct_index = c.getColumnIndex("appAcct");
        int qfyAppId_index = c.getColumnIndex("qfyAppId");
        int tfPcUrl_index = c.getColumnIndex("tfPcUrl");

        int attachData_index = c.getColumnIndex("attachData");
        int otherData_index = c.getColumnIndex("otherData");
        int ownPhoneId_index = c.getColumnIndex("ownPhoneId");
        int callPrefix_index = c.getColumnIndex("callPrefix");

        c.moveToFirst();
        while (!c.isAfterLast()) {

            Obj_call_history ch = new Obj_call_history();
            ch.setCallId(c.getString(callid_index));
            ch.setCh_name(c.getString(ch_name_index));
            ch.setCh_num(c.getString(ch_num_index));
            ch.setCh_type(c.getInt(ch_type_index));
            ch.setCh_time_date(c.getLong(ch_time_index));
            ch.setCh_len(c.getInt(ch_len_index));
            ch.setIsUpload(c.getInt(isupload_index));
            ch.setRecord_path(c.getString(record_path_index));
            ch.setAccount(c.getString(account_index));
            ch.setConnect(c.getInt(isconnect_index) == 1 ? true : false);
            ch.setAddTime(c.getLong(add_time_index));
            ch.setSipAccount(c.getString(sipAccount_index));
            ch.setSipPhone(c.getString(sipPhone_index));
            ch.setUpTimes(c.getInt(uptimes_index));
            ch.setSim(c.getInt(is_sim_index) == 0 ? false : true);
            ch.setSimPhone(c.getString(sim_phone_index));
            ch.setSimCcid(c.getString(sim_ccid_index));
            ch.setSipSvrCode(c.getString(sipSvrCode_index));
            ch.setEntpId(c.getString(entpId_index));
            ch.setQfyEntpAcctId(c.getString(qfyEntpAcctId_index));
            ch.setAppAcct(c.getString(appAcct_index));
            ch.setQfyAppId(c.getString(qfyAppId_index));
            ch.setTfPcUrl(c.getString(tfPcUrl_index));

            ch.setAttachData(c.getString(attachData_index));
            ch.setOtherData(c.getString(otherData_index));
            ch.setOwnPhoneId(c.getString(ownPhoneId_index));
            ch.setCallPrefix(c.getString(callPrefix_index));

            list.add(ch);
            c.moveToNext();
        }
        c.close();

        return list;
    }

    /**
     * Rewrites only the fields that change after a call is saved (sim_phone, upload state and
     * count, length, recording path and connect flag). callid is not unique in the schema, so
     * every row sharing that callid is changed.
     */
    public static void updateRecord(Obj_call_history record) {
        if(db_write==null){
            Utils.println("------updateRecord------db_write==null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("sim_phone", record.getSimPhone());
        values.put("isupload", record.getIsUpload());
        values.put("uptimes", record.getUpTimes());
        values.put("ch_len", record.getCh_len());
        values.put("record_path", record.getRecord_path());
        values.put("isconnect", record.isConnect() ? 1 : 0);

        db_write.update(table_record, values, "callid=?", new String[]{record.getCallId()});
    }

    /**
     * Fills in the enterprise and app account fields on rows with this record's callid and leaves
     * all other columns as stored.
     */
    public static void repairRecord(Obj_call_history record) {
        if(db_write==null){
            Utils.println("------repairRecord------db_write==null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("entpId", record.getEntpId());
        values.put("qfyEntpAcctId", record.getQfyEntpAcctId());
        values.put("tfPcUrl", record.getTfPcUrl());
        values.put("qfyAppId", record.getQfyAppId());
        values.put("appAcct", record.getAppAcct());
        db_write.update(table_record, values, "callid=?", new String[]{record.getCallId()});
    }

    /**
     * Copies SIP account details from sip onto every row that has is_sim 0 and a sipAccount equal
     * to the bound argument, and resets isupload and uptimes to 0 on those rows in the same
     * update.
     */
    public static void repairRecord(Obj_sip sip) {
        if(db_write==null){
            Utils.println("------updateRecord------db_write==null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("isupload", 0);
        values.put("uptimes", 0);
        values.put("sipAccount", sip.getSipAccount());
        values.put("sipPhone", sip.getSipPhone());
        values.put("sipSvrCode", sip.getSipSvrCode());
        db_write.update(table_record, values, "is_sim=0 and sipAccount=?", new String[]{""});
    }

    /**
     * Deletes records older than ten days together with their recording files. The select goes
     * through getRecord, so each stale row is mapped first, then its file is removed and its row
     * is deleted by callid.
     */
    public static void cleanRecord(Context context) {
        if(db_write==null){
            Utils.println("------cleanRecord------db_write==null");
            return;
        }
        // 删除10天前的记录
        double time = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000;
        // The cutoff is now minus 10 * 24 * 60 * 60 * 1000 = 864,000,000 ms, which fits in an int
        // before widening. A row added eleven days ago has an addtime below the cutoff and is
        // selected.
        String sql = "select * from " + table_record + " where addtime<" + time;
        ArrayList<Obj_call_history> list = getRecord(sql, null);
        for (int i = 0; i < list.size(); i++) {
            Obj_call_history obj = list.get(i);
            // Only non-empty paths are passed to Utils_File.deleteFile; the row is deleted whether
            // or not it had a file.
            if (obj.getRecord_path() != null && !"".equals(obj.getRecord_path())) {
                File f = new File(obj.getRecord_path());
                Utils_File.deleteFile(f, 0);
            }
            db_write.delete(table_record, "callid=?", new String[]{obj.getCallId()});
        }
    }

    /**
     * Drops tableName and recreates it from the column list, losing its rows. Unlike the helper's
     * version, this one lets SQL errors propagate to the caller.
     */
    private static void updateTable(SQLiteDatabase db, String tableName, String dbcolumn) {
        System.out.println("执行数据库升级操作");
        // 先删除这张旧表  
        db.execSQL("drop table if exists "
                + tableName);
        // 创建新表
        db.execSQL("create table if not exists " + tableName + "(" + dbcolumn + ")");
    }
}
