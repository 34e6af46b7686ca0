/*
 * Saves and loads whole UTF-8 text files by name in the app's cache directory, and lists that
 * directory. The directory comes from BaseApplication's app context, so the application must exist
 * first. I/O errors are printed and swallowed: a failed save gives no signal, and a failed load
 * returns null.
 */
package com.pritania.util;

import com.pritania.app.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's cache directory.
 */
public class FileUtil {

    private static File dir() {
        return BaseApplication.getAppContext().getCacheDir();
    }

    public static void saveData(String fileName, String data) {
        // FileOutputStream truncates an existing file, so each save replaces the old contents.
        try (FileOutputStream out = new FileOutputStream(new File(dir(), fileName))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or null when it does not exist.
     */
    public static String loadData(String fileName) {
        File file = new File(dir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File[] getFiles() {
        // Being the cache directory, the system may delete these files when storage runs low.
        return dir().listFiles();
    }
}
