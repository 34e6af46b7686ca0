/*
 * Persists objects as JSON text files named from a key, reads them back into a given Type, and
 * deletes them, doing each job on an AsyncTask worker thread so file and JSON work stays off the
 * calling thread. Writes go through the static cache method, reads through getCache on the shared
 * instance from getInstance, and cleanCache removes the cache files together with Glide's disk
 * cache. The filename template links the three: a file written under one key is found only by
 * reading with the same key.
 */
package com.pritania.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pritania.app.BaseApplication;
import com.sw.waterfall.util.JsonUtil;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 本地缓存的工具类
 */
public class CacheUtil<T> {

    // 缓存文件名
    private static final String FILE_NAME_TEMP = "_cache%s+" + BaseApplication.APP_ID + ".txt";
    // 下载缓存
    public static final String FILE_DOWNLOAD = "download";
    // 视频缓存
    public static final String FILE_VIDEO = "video";
    // 图片缓存
    public static final String FILE_PIC = "pic";
    // 视频详情缓存
    public static final String FILE_VIDEO_DETAIL = "video_detail";
    // 图片详情缓存
    public static final String FILE_PIC_DETAIL = "pic_detail";

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once an instance exists,
     * and the second test inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static CacheUtil getInstance() {
        if (_instance == null) {
            synchronized (CacheUtil.class) {
                if (_instance == null) {
                    _instance = new CacheUtil();
                }
            }
        }
        return _instance;
    }

    /**
     * volatile so a thread reading the field outside the lock sees a fully constructed instance.
     */
    private volatile static CacheUtil _instance;

    public interface Callback<T> {
        void apply(T data);
    }

    /**
     * 保存缓存
     */
    public static void cache(final String key, final Object obj) {
        // The catch covers only creating and starting the task; serialization and the write run
        // later on a worker thread, and the caller gets no signal when they finish.
        try {
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    String json = JsonUtil.toJson(obj);
                    String path = String.format(FILE_NAME_TEMP, key);
                    FileUtil.saveData(path, json);
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存
     */
    public void getCache(final String key, final CacheUtil.Callback callback, final Type type) {
        // The read and parse run on a worker thread, and callback is invoked in onPostExecute on
        // the main thread; a null or empty string from loadData yields null, so callback must
        // accept null.
        new AsyncTask<String, Integer, T>() {
            @Override
            protected T doInBackground(String... params) {
                String path = String.format(FILE_NAME_TEMP, key);
                String data = FileUtil.loadData(path);
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                return JsonUtil.toBean(data, type);
            }

            @Override
            protected void onPostExecute(T t) {
                super.onPostExecute(t);
                callback.apply(t);
            }
        }.execute();
    }

    /**
     * 清除缓存文件
     */
    public static void cleanCache(final Context context) {
        try {
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // clearDiskCache does disk work, so it is called here inside doInBackground
                    // rather than on the main thread.
                    Glide.get(context).clearDiskCache();
                    File[] files = FileUtil.getFiles();
                    // A null listing ends the task with nothing deleted; otherwise only regular
                    // files carrying the cache prefix are removed, and other files from getFiles
                    // stay.
                    if (files == null) return null;
                    for (File file : files) {
                        if (file.isFile() && file.getName().startsWith("_cache")) {
                            file.delete();
                        }
                    }
                    return null;
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
