package com.dradenor.qfy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: accounts signed in on this device (history_account, which spares
 * them the new-device SMS check), the last address book (account_member, department) and, per
 * group, whether its notice panel is still shown (group_notice_panel).
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "qfy_app.db";
    private static final int DB_VERSION = 1;
    private static DbManager instance;
    private final Context appContext;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    /**
     * Rebuilt when called with a different application context. Only the application context is
     * kept.
     */
    public static synchronized DbManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DbManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onUpgrade reuse this: it adds missing tables but leaves existing
        // ones and their columns as they are.
        db.execSQL("create table if not exists history_account (account varchar primary key, login_time integer)");
        db.execSQL("create table if not exists account_member (user_id varchar, name varchar, phone varchar, dept_id varchar,"
                + " department_name varchar, position_name varchar, im_account varchar, head_img varchar, company_name varchar,"
                + " is_dept_mng integer)");
        db.execSQL("create table if not exists department (dept_id varchar, dept_name varchar, parent_dept_id varchar,"
                + " order_by integer, layer integer)");
        db.execSQL("create table if not exists group_notice_panel (peer varchar primary key, is_show integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION only creates missing tables; no data is dropped.
        onCreate(db);
    }

    public static void closeDb(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public static void execDataSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /** Records a successful sign-in of the account on this device. */
    public static void insertHistoryAccount(SQLiteDatabase db, String account) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("login_time", System.currentTimeMillis());
        // account is the primary key, so a repeat sign-in replaces the row and only refreshes
        // login_time (ms since the epoch).
        db.insertWithOnConflict("history_account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The accounts a query over history_account returns. */
    public static List<String> queryHistoryAccountBySql(SQLiteDatabase db, String sql, String[] selectionArgs) {
        List<String> list = new ArrayList<>();
        // sql must return a column named account. The cursor is closed even if reading throws.
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        try {
            int column = cursor.getColumnIndex("account");
            while (cursor.moveToNext()) {
                list.add(cursor.getString(column));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Neither this table nor department has a key: every call appends, so loading the same list
     * twice stores each row twice. insert returns -1 instead of throwing when a row fails.
     */
    public static void insertContacts(SQLiteDatabase db, List<ContactsBeanResponse> contactsList) {
        if (contactsList == null) return;
        for (ContactsBeanResponse contacts : contactsList) {
            ContentValues values = new ContentValues();
            values.put("user_id", contacts.getUserId());
            values.put("name", contacts.getName());
            values.put("phone", contacts.getPhone());
            values.put("dept_id", contacts.getDepartmentId());
            values.put("department_name", contacts.getDepartmentName());
            values.put("position_name", contacts.getPositionName());
            values.put("im_account", contacts.getImAccount());
            values.put("head_img", contacts.getHeadImg());
            values.put("company_name", contacts.getCompanyName());
            // Stored as 1 or 0.
            values.put("is_dept_mng", contacts.isDepartmentManager() ? 1 : 0);
            db.insert("account_member", null, values);
        }
    }

    public static void insertDepartment(SQLiteDatabase db, List<DepartmentBeanResponse> departmentList) {
        if (departmentList == null) return;
        for (DepartmentBeanResponse department : departmentList) {
            ContentValues values = new ContentValues();
            values.put("dept_id", department.getDepartmentId());
            values.put("dept_name", department.getDepartmentName());
            values.put("parent_dept_id", department.getParentDepartmentId());
            values.put("order_by", department.getOrderBy());
            values.put("layer", department.getLayer());
            db.insert("department", null, values);
        }
    }

    public static void insertOrUpdateTheGroupShowNoticePanelValue(SQLiteDatabase db, String peer, boolean isShow) {
        ContentValues values = new ContentValues();
        values.put("peer", peer);
        values.put("is_show", isShow ? 1 : 0);
        // peer is the primary key, so each group keeps one row and the latest value wins.
        db.insertWithOnConflict("group_notice_panel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Whether the group's notice panel is shown: true until the user has closed it.
     *
     * @param columns columns read from the row, null for all
     */
    public static boolean isShowTheGroupNoticePanel(SQLiteDatabase db, String peer, String[] columns) {
        Cursor cursor = db.query("group_notice_panel", columns, "peer=?", new String[]{peer}, null, null, null);
        try {
            // columns must be null or include is_show. No row means the user never closed the
            // panel, so it is shown.
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("is_show")) == 1;
            }
            return true;
        } finally {
            cursor.close();
        }
    }
}
