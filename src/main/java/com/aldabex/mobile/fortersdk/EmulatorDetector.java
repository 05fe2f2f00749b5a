/*
 * Guesses whether the app runs in an emulator by matching android.os.Build fields against fixed
 * values, and returns the answer as the string "true", "false" or "unknown". isNoxEmulator is
 * checked first on every call. Otherwise seven Build checks each add one point. The total is
 * cached in the static emulatorScore, so the checks run once per process.
 */
package com.aldabex.mobile.fortersdk;

import android.os.Build;

public abstract class EmulatorDetector {
    /**
     * -1 means not yet computed; a computed score is always between 0 and 7.
     */
    public static int emulatorScore = -1;

    public static String isEmulator() {
        try {
            if (isNoxEmulator()) {
                return "true";
            }

            // Skipped after the first successful computation, so later calls reuse the cached
            // score.
            if (emulatorScore < 0) {
                int score = 0;
                String probe = Build.PRODUCT;
                if (probe.equals("sdk") || probe.equals("google_sdk") || probe.equals("sdk_google_phone_x86") ||
                        probe.equals("sdk_x86") || probe.equals("vbox86p") || probe.equals("remix_x86_64") || probe.equals("gce_x86_phone")) {
                    ++score;
                }
                probe = Build.MANUFACTURER;
                if (probe.equals("unknown") || probe.equals("Genymotion")) {
                    ++score;
                }
                probe = Build.BRAND;
                if (probe.equals("generic") || probe.equals("generic_x86") || probe.equals("Jide")) {
                    ++score;
                }
                probe = Build.DEVICE;
                if (probe.equals("generic") || probe.equals("generic_x86") || probe.equals("vbox86p") || probe.equals("gce_x86") || probe.equals("remix_x86_64")) {
                    ++score;
                }
                probe = Build.MODEL;
                if (probe.equals("sdk") || probe.equals("google_sdk") || probe.equals("Android SDK built for x86") || probe.equals("GCE x86 phone")) {
                    ++score;
                }
                probe = Build.HARDWARE;
                if (probe.equals("goldfish") || probe.equals("vbox86") || probe.equals("gce_x86") || probe.equals("remix_x86_64")) {
                    ++score;
                }
                probe = Build.FINGERPRINT;
                if (       probe.contains("generic/sdk/generic")
                        || probe.contains("generic_x86/sdk_x86/generic_x86")
                        || probe.contains("generic/google_sdk/generic")
                        || probe.contains("Android/sdk_google_phone_x86/generic_x86")
                        || probe.contains("generic/vbox86p/vbox86p")
                        || probe.contains("generic/gce_x86_phone/gce_x86")
                        || probe.contains("Jide/remix_x86_64/remix_x86_64:6.0.1")) {
                    ++score;
                }
                EmulatorDetector.emulatorScore = score;
            }

            // At least five of the seven checks must match: a score of 5 gives "true", a score of
            // 4 gives "false".
            return EmulatorDetector.emulatorScore > 4 ? "true" : "false";
        } catch (Exception e) {
            return "unknown";
        }
    }

    public static boolean isNoxEmulator() {
        try {
            // All five conditions must hold; an exception while reading any of them counts as no
            // match.
            return Build.VERSION.RELEASE.equals("4.4.2") && Build.BRAND.equalsIgnoreCase("xiaomi") && Build
                    .MANUFACTURER.equalsIgnoreCase("Lenovo") && Build.BOOTLOADER.equalsIgnoreCase("Nox") && Build.SERIAL
                    .equalsIgnoreCase("Nox");
        } catch (Exception ex) {
            return false;
        }
    }
}
