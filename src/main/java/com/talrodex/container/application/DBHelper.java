/*
 * Opens the local SQLite database through OrmLite and keeps a single account table in it. onCreate
 * creates the table if it is missing, and onUpgrade drops it and creates it again, so any version
 * change discards the stored account rows.
 */
package com.talrodex.container.application;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.talrodex.customer.model.AccountInfo;

import java.sql.SQLException;

/**
 * 本地数据库，保存账户信息
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "dnz.db";
    /**
     * Raising this number makes onUpgrade run on the next open, and that empties the table.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The SQLException is rethrown unchecked, so failing to create the table makes the
            // database open fail.
            TableUtils.createTableIfNotExists(connectionSource, AccountInfo.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors set to true lets the drop go through even when the table does not
            // exist.
            TableUtils.dropTable(connectionSource, AccountInfo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
