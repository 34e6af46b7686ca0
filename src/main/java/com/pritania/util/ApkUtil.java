/*
 * Package queries against the PackageManager: whether a package is installed, and an MD5-based
 * fingerprint of this app's own signing signature.
 */
package com.pritania.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.sw.waterfall.util.Md5Util;

public class ApkUtil {

    public static boolean isInstall(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic info; a NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * MD5 of this APK's first signature (as its hex chars), or "" when it has none.
     */
    public static String getApkFileSign(Context context) {
        try {
            // GET_SIGNATURES returns the signature array, and only its first entry is hashed, so
            // an APK with several signers yields the first signer's value.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // toCharsString gives the signature as hex text, and that text, not the raw bytes,
            // goes to Md5Util.getMd5.
            return Md5Util.getMd5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
