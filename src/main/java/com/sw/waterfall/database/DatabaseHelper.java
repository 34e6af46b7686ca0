/*
 * Opens the SQLite database named by Const.TAG at schema version 3 and defines two log tables.
 * onCreate builds both tables when the database file is new. onUpgrade only adds waterfall_log_3
 * when the target version is 3.
 */
package com.sw.waterfall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sw.waterfall.common.Const;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    public DatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade, passing the stored version as
        // oldVersion.
        super(context, Const.TAG, null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "
                + "waterfall_log_3"
                + "(logId integer primary key autoincrement, create_date text, uid integer, code text, app_id integer, flow_id integer, platform integer, ad_type integer, layer text, bidding integer, ecpm real, status integer, msg text)"
        );
        db.execSQL("create table local_log(id integer primary key autoincrement, create_date text, platform integer, ad_type integer, message text)");
    }

    @Override// oldVersion 升级前的版本号，newVersion 升级后的版本号
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Checks only newVersion, so opening at version 3 from either 1 or 2 runs this once; any
        // other target version skips it.
        if (newVersion == 3) {
            db.execSQL("create table "
                    + "waterfall_log_3"
                    + "(logId integer primary key autoincrement, create_date text, uid integer, code text, app_id integer, flow_id integer, platform integer, ad_type integer, layer text, bidding integer, ecpm real, status integer, msg text)"
            );
        }
    }
}
