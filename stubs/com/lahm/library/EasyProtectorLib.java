/*
 * Stand-in for EasyProtector's emulator check, which no registry serves: a small check of its own
 * that looks for the marks emulators leave in the Build values.
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class EasyProtectorLib {
    private static final String[] EMULATOR_MARKS = {
            "generic", "emulator", "google_sdk", "sdk_gphone", "goldfish", "ranchu", "vbox", "genymotion",
            "nox", "mumu", "ttvm", "andy", "bluestacks"
    };

    /**
     * Unlike the library check, which also looks at hardware signals beyond Build, this stub
     * decides from these five Build strings alone, and one matching mark is enough.
     */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String[][] values = {
                {"fingerprint", Build.FINGERPRINT}, {"model", Build.MODEL}, {"brand", Build.BRAND},
                {"hardware", Build.HARDWARE}, {"product", Build.PRODUCT}
        };
        StringBuilder found = new StringBuilder();
        for (String[] value : values) {
            String text = value[1] == null ? "" : value[1].toLowerCase(Locale.ROOT);
            for (String mark : EMULATOR_MARKS) {
                if (text.contains(mark)) {
                    found.append(value[0]).append('=').append(value[1]).append(';');
                    break;
                }
            }
        }
        boolean isEmulator = found.length() > 0;
        if (callback != null) {
            callback.findEmulator(isEmulator ? "emulator: " + found : "no emulator");
        }
        return isEmulator;
    }
}
