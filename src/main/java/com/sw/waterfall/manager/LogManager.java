/*
 * Keeps two SQLite-backed logs through one shared instance. The first is a short diagnostic log
 * per platform and ad type, read back as text. The second is a waterfall event log that is sent in
 * batches to a remote endpoint. init must run first to create the DatabaseHelper. Each method
 * opens and closes its own database handle with try-with-resources and catches failures into
 * Log.e, so a call made before init only logs an error. append writes events, upload reads them
 * oldest first in batches of 100, and rows are deleted by logId only after the post gets a
 * response.
 */
package com.sw.waterfall.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sw.waterfall.common.Global;
import com.sw.waterfall.database.DatabaseHelper;
import com.sw.waterfall.model.CodeBean;
import com.sw.waterfall.model.LogBean;
import com.sw.waterfall.util.DateUtil;
import com.sw.waterfall.util.OkHttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LogManager {
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper dbHelper;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LogManager _instance;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (_instance == null) {
            synchronized (LogManager.class) {
                if (_instance == null) {
                    _instance = new LogManager();
                }
            }
        }
        return _instance;
    }

    /**
     * Must be called before any read or write. Calling it again replaces the helper, and later
     * calls use the new one.
     */
    public void init(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public void saveLocalLog(int platform, int adType, String message) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            // Stores only the time of day, for example 14:03:09. getLocalLog orders rows by id,
            // not by this column.
            values.put("create_date", DateUtil.format("HH:mm:ss", new Date()));
            values.put("platform", platform);
            values.put("ad_type", adType);
            values.put("message", message);
            db.insert("local_log", null, values);
        } catch (Exception e) {
            Log.e(TAG, "saveLocalLog", e);
        }
    }

    public String getLocalLog(long platform, long adType) {
        try (SQLiteDatabase db = dbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery("select * from local_log where platform = ? and ad_type = ? order by id asc",
                     new String[]{String.valueOf(platform), String.valueOf(adType)})) {
            // Each matching row becomes the time, two spaces and the message, then a newline, in
            // id order. No rows, or any error, gives an empty string.
            if (cursor.moveToFirst()) {
                StringBuilder sb = new StringBuilder();
                do {
                    String date = cursor.getString(cursor.getColumnIndex("create_date"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    sb.append(date).append("  ").append(message).append("\n");
                } while (cursor.moveToNext());
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalLog", e);
        }
        return "";
    }

    public void cleanLocalLog() {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            // An empty where clause makes SQLiteDatabase.delete remove every row of local_log.
            db.delete("local_log", "", new String[0]);
        } catch (Exception e) {
            Log.e(TAG, "cleanLocalLog", e);
        }
    }

    public void append(CodeBean code, int status, String msg) {
        // The exact message "code limit" is the text PlugFactory sends when AdUtil.isLimit blocks
        // a code. It replaces the caller's status with Status.LIMIT.
        if ("code limit".equals(msg)) {
            status = Status.LIMIT;
        }
        // A message starting with ":bidding" is recorded as Status.BIDDING_FAIL instead. The
        // emptiness check keeps a null message away from startsWith.
        if (!TextUtils.isEmpty(msg) && msg.startsWith(":bidding")) {
            status = Status.BIDDING_FAIL;
        }
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put("create_date", DateUtil.format("yyyy-MM-dd HH:mm:ss", new Date()));
            values.put("uid", Global.userId);
            values.put("code", code.getCode());
            values.put("app_id", Global.WATERFALL_CONFIG.getAppId());
            values.put("flow_id", code.getFlowId());
            values.put("platform", code.getPlatform());
            values.put("ad_type", code.getAdType());
            values.put("layer", code.getLayer());
            values.put("bidding", code.getBidding());
            values.put("ecpm", code.getEcpm());
            values.put("status", status);
            // Keeps at most the first 20 characters, so a 35-character message is stored as its
            // first 20. Null, empty or short messages are stored unchanged.
            values.put("msg", TextUtils.isEmpty(msg) || msg.length() <= 20 ? msg : msg.substring(0, 20));
            db.insert("waterfall_log_3", null, values);
        } catch (Exception e) {
            Log.e(TAG, "append", e);
        }
    }

    public void upload() {
        // Takes the 100 oldest rows by logId, so repeated calls drain a backlog in insertion
        // order.
        try (SQLiteDatabase db = dbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery("select * from waterfall_log_3 order by logId asc limit 100",
                     new String[0])) {
            if (cursor.moveToFirst()) {
                List<LogBean> list = new ArrayList<>();
                do {
                    LogBean log = new LogBean();
                    long logId = cursor.getLong(cursor.getColumnIndex("logId"));
                    log.setLogId(logId);
                    String code = cursor.getString(cursor.getColumnIndex("code"));
                    log.setCode(code);
                    int appId = cursor.getInt(cursor.getColumnIndex("app_id"));
                    log.setAppId(appId);
                    long userId = cursor.getLong(cursor.getColumnIndex("uid"));
                    log.setUserId(userId);
                    String createDate = cursor.getString(cursor.getColumnIndex("create_date"));
                    log.setCreateDate(createDate);
                    long flowId = cursor.getLong(cursor.getColumnIndex("flow_id"));
                    log.setFlowId(flowId);
                    int platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    log.setPlatform(platform);
                    int adType = cursor.getInt(cursor.getColumnIndex("ad_type"));
                    log.setAdType(adType);
                    String layer = cursor.getString(cursor.getColumnIndex("layer"));
                    log.setLayer(layer);
                    int bidding = cursor.getInt(cursor.getColumnIndex("bidding"));
                    log.setBidding(bidding);
                    double ecpm = cursor.getDouble(cursor.getColumnIndex("ecpm"));
                    log.setEcpm(ecpm);
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    log.setStatus(status);
                    String msg = cursor.getString(cursor.getColumnIndex("msg"));
                    log.setMsg(msg);
                    // Falls back to the current Global.userId when the bean reports no user id for
                    // the row.
                    if (log.getUserId() == null) {
                        log.setUserId(Global.userId);
                    }
                    list.add(log);
                } while (cursor.moveToNext());

                if (list.size() < 1) return;

                Map<String, Object> params = new HashMap<>();
                params.put("list", list);
                OkHttpUtil.post("https://www.waterfall-log.example/log/statistic/uploadAdInfoNew", params, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Nothing is deleted on failure, so the same rows are sent again on the
                        // next upload call.
                        Log.e("waterfall", "upload log error. " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("waterfall", "upload log. result:" + response);
                        // Any response delivered here counts as accepted, whatever its body, and
                        // the whole batch is deleted by logId.
                        delUploadLog(list);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalLog", e);
        }
    }

    // Removes the uploaded rows, then uploads the next batch.
    private void delUploadLog(List<LogBean> list) {
        // Deletes row by row, each through its own database handle, using the logIds captured when
        // the batch was read.
        for (LogBean bean : list) {
            cleanLog(bean.getLogId());
        }
        // The chain stops when upload finds an empty table or a post fails.
        upload();
    }

    private void cleanLog(long id) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            // Deletes only the single row with that logId. An id that is already gone deletes
            // nothing.
            db.delete("waterfall_log_3", "logId = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e(TAG, "cleanLog", e);
        }
    }

    /**
     * Integer codes stored in the status column of waterfall_log_3 and sent with each uploaded
     * LogBean. append may replace a caller's code with LIMIT or BIDDING_FAIL.
     */
    public static class Status {
        public static int FILLED = 1;
        public static int NO_FILL = 2;
        public static int LIMIT = 3;
        public static int BIDDING_FAIL = 4;
        public static int SHOWED = 5;
        public static int SHOW_ERROR = 6;
    }
}
