/*
 * Reads files from the app's own installed package and drains streams into UTF-8 text.
 * getMetaInfStr opens the APK as a zip and reads one META-INF entry through readString. HttpClient
 * uses readString for response bodies.
 */
package com.zensatra.common.utils;

import android.content.Context;

import com.zensatra.common.log.JLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 读取本应用安装包中 META-INF/name 的内容，没有时返回 ""
     */
    public static String getMetaInfStr(Context context, String name) {
        // sourceDir is the path of the installed base APK, which can be opened directly as a zip
        // archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            ZipEntry entry = zipFile.getEntry("META-INF/" + name);
            if (entry == null) {
                return "";
            }
            try (InputStream in = zipFile.getInputStream(entry)) {
                return readString(in);
            }
        } catch (IOException e) {
            JLog.e(TAG, "getMetaInfStr " + name, e);
        }
        // Reached only after an IOException, which is logged. Callers get "" both for a missing
        // entry and for a read failure.
        return "";
    }

    /**
     * 读出流中剩余的全部内容（UTF-8）
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads in 4096-byte chunks until end of stream. The stream is not closed here; that stays
        // with the caller.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
