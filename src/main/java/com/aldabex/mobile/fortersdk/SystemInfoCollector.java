/*
 * Gathers device, operating system, hardware and environment facts, returning each as a JSON
 * object, JSON array, string or number from its own static method; no method depends on another's
 * state, and there is no shared field. Most methods catch their own failures and return a
 * placeholder such as "FAILURE", "UNKNOWN", "N/A", -1, -2, null or an empty JSON container instead
 * of throwing. SDK_INT checks decide which platform API each method calls; older releases fall
 * back to reflection, /proc or /sys files, or a simpler API. Two collectors, getCpuInfo and
 * getEnvironmentVariables, read remote config rules to decide which keys to report. The remaining
 * calls between methods go to small helpers: checkPermission, formatDisplaySize, putKernelInfo,
 * getAvailableSpace, getTotalSpace, getRingtoneTitle, getUserDetails and isBlankOrUnknown.
 */
package com.aldabex.mobile.fortersdk;

import static android.os.Build.VERSION.SDK_INT;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Process;
import android.os.StatFs;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.system.Os;
import android.system.StructUtsname;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.InputDevice;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SystemInfoCollector {

    /**
     * Returns an object with "level" (a percentage, or -1 when unknown), "isCharging" (present
     * only when it could be determined) and "capacity" (the power profile's battery.capacity as a
     * whole number, or -1). The first source is the sticky battery broadcast. BatteryManager
     * properties are the fallback when that broadcast is absent. Failures in either source are
     * swallowed, so "level" is always written.
     */
    public static JSONObject getBatteryInfo(Context context) {
        int level = -1;
        Boolean isPlugged = null;

        try {
            // Passing a null receiver registers nothing; the call only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null when none is available.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // The scale defaults to 0 so that a missing extra is caught by the guard below,
                // and the division never runs with a zero denominator.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // Level
                if (rawLevel != -1 && scale != 0) {
                    // Scales the raw level to a percentage and truncates it. For example, rawLevel
                    // 45 with scale 50 gives 0.9 * 100 = 90.
                    level = (int) (((double) rawLevel / (double) scale) * 100);
                } else {
                    level = -1;
                }
                // Is plugged
                if (plugged != -1) {
                    // EXTRA_PLUGGED is 0 when the device runs on battery; any non-zero plug type
                    // (AC, USB or wireless) counts as charging.
                    isPlugged = plugged != 0;
                }
            } else {
                // Fallback for SDK>20
                if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BatteryManager batteryManager = SystemServices.getSystemService(context, Context.BATTERY_SERVICE, BatteryManager.class);
                    if (batteryManager != null) {
                        // BATTERY_PROPERTY_CAPACITY is already a percentage, so it needs no
                        // scaling. Negative results mean the property is unavailable, and they
                        // leave level at -1.
                        int rawLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        if (rawLevel >= 0) {
                            level = rawLevel;
                        }

                        if (SDK_INT >= Build.VERSION_CODES.O) {
                            // Only the CHARGING and NOT_CHARGING statuses decide the flag. Other
                            // statuses, such as full or discharging, leave isPlugged null, so
                            // "isCharging" is omitted from the result.
                            int chargerStatus = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
                            if (chargerStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                                isPlugged = true;
                            } else if (chargerStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                                isPlugged = false;
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        JSONObject o = new JSONObject();
        try {
            o.put("level", level);
        } catch (JSONException ignored) {
        }
        if (isPlugged != null) {
            try {
                o.put("isCharging", isPlugged);
            } catch (JSONException ignored) {
            }
        }


        // Assigned in every branch of the try/catch below, so it is always set before "capacity"
        // is written.
        long batteryCapacity;
        try {
            // Read the battery capacity from the hidden power profile
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> ctor = powerProfile.getConstructor(Context.class);
            // PowerProfile is an internal platform class reached through reflection. Any missing
            // class, constructor or method lands in the catch and yields -1.
            Object _powerProfile = ctor.newInstance(context);
            Method getAveragePower = powerProfile.getMethod("getAveragePower", String.class);
            Object batteryCap = getAveragePower.invoke(_powerProfile, "battery.capacity");
            if (batteryCap instanceof Double) {
                // The profile reports the capacity as a double; casting to long drops the
                // fraction. For example, 3000.0 becomes 3000.
                batteryCapacity = (long) ((Double) batteryCap).doubleValue();
            } else {
                batteryCapacity = -1L;
            }
        } catch (Throwable ex) {
            batteryCapacity = -1L;
        }

        try {
            o.put("capacity", batteryCapacity);
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * Returns one JSON object per camera. On Lollipop and later the camera2 characteristics are
     * read; on older releases the legacy Camera API is used. A failure on one camera skips only
     * that camera. A failure in the enumeration itself returns whatever has been collected so far.
     */
    public static JSONArray getCameraInfo(Context context) {
        JSONArray json = new JSONArray();
        try {
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Uses the application context for the camera service, so the manager is not tied
                // to a shorter-lived context that was passed in.
                CameraManager cameraManager = SystemServices.getSystemService(context.getApplicationContext(), Context.CAMERA_SERVICE, CameraManager.class);
                if (cameraManager == null) {
                    return json;
                }
                String[] cameraList = null;
                try {
                    // Some devices throw AssertionError from getCameraIdList. The error is
                    // reported through SdkManager and the method returns an empty array, because
                    // cameraList stays null.
                    cameraList = cameraManager.getCameraIdList();
                } catch (AssertionError err) {
                    SdkManager.instance.trackEventWithValue("Got AssertionErr while getting camera ID list", err.getMessage());
                }
                if (cameraList == null) {
                    return json;
                }

                for (String camera : cameraList) {
                    try {
                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
                        Size pixArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        float[] apertureArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
                        StringBuilder apertureStringBuilder = new StringBuilder();
                        // Joins the available apertures with commas, for example "1.8,2.4". An
                        // empty or missing array leaves the builder empty, and the entry is then
                        // written as "FAILURE".
                        if (apertureArray != null && apertureArray.length > 0) {
                            for (int i = 0; i < apertureArray.length; i++) {
                                apertureStringBuilder.append(apertureArray[i]);
                                if (i != apertureArray.length - 1) {
                                    apertureStringBuilder.append(",");
                                }
                            }
                        }
                        float[] focalArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                        StringBuilder focalStringBuilder = new StringBuilder();
                        if (focalArray != null && focalArray.length > 0) {
                            for (int i = 0; i < focalArray.length; i++) {
                                focalStringBuilder.append(focalArray[i]);
                                if (i != focalArray.length - 1) {
                                    focalStringBuilder.append(",");
                                }
                            }
                        }
                        int[] caps = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                        // Only read when the CAMERA permission is granted
                        ColorSpaceTransform transform = checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ?
                                characteristics.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1) : null;
                        JSONObject o = new JSONObject();
                        o.put("id", camera);
                        // Only the number of capability constants is stored, not their values; a
                        // missing array counts as 0.
                        o.put("caps", caps != null ? caps.length : 0);
                        // -1 marks a lens-facing value the camera did not report.
                        o.put("lensFacing", lensFacing != null ? lensFacing : -1);
                        o.put("resolution", pixArraySize != null ? pixArraySize.toString() : "FAILURE");
                        o.put("aperture", apertureStringBuilder.length() > 0 ? apertureStringBuilder.toString() : "FAILURE");
                        o.put("focal", focalStringBuilder.length() > 0 ? focalStringBuilder.toString() : "FAILURE");
                        o.put("transformation", transform != null ? transform.toString() : "FAILURE");
                        json.put(o);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Legacy path: cameras are addressed by index from 0 to numberOfCameras - 1, and
                // that index is also used as the "id".
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                    try {
                        JSONObject o = new JSONObject();
                        try {
                            o.put("id", i);
                        } catch (JSONException te) {
                            //Do nothing
                        }

                        try {
                            Camera.CameraInfo info = new Camera.CameraInfo();
                            // Facing comes from CameraInfo without opening the camera. If the
                            // lookup fails, the entry simply has no "lensFacing".
                            Camera.getCameraInfo(i, info);
                            try {
                                o.put("lensFacing", info.facing);
                            } catch (JSONException te) {
                                //Do nothing
                            }
                        } catch (Exception ex) {
                            //Do nothing
                        }
                        // Resolution and focal length need an opened camera, so they are read only
                        // when the CAMERA permission is granted. Without it the entry holds only
                        // "id" and sometimes "lensFacing".
                        if (checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            Camera.Parameters cameraParams = null;
                            Camera camera = null;
                            try {
                                camera = Camera.open(i);
                                cameraParams = camera.getParameters();

                                Camera.Size pictureSize = cameraParams.getPictureSize();
                                // Formats the current picture size as width "x" height, for
                                // example "4032x3024".
                                String resolution = pictureSize != null ? (pictureSize.width + "x" + pictureSize.height) : null;
                                float focal = cameraParams.getFocalLength();
                                try {
                                    o.put("resolution", (resolution != null ? resolution : "FAILURE"));
                                    o.put("focal", focal);
                                } catch (JSONException te) {
                                    //Do nothing
                                }
                            } catch (Exception ignored) {
                            } finally {
                                // Releasing in finally frees the camera even when getParameters or
                                // a put throws. Otherwise the device could stay locked for other
                                // users until the process ends.
                                if (camera != null) {
                                    camera.release();
                                }
                            }
                        }
                        json.put(o);
                    } catch (Exception ex2) {
                        // Do nothing...
                    }
                }
            }
        } catch (Exception ignored) {
        } catch (AssertionError err) {
            SdkManager.instance.trackEventWithValue("Got AssertionErr while generating camera info", err.getMessage());
        }
        return json;
    }

    /**
     * Reads selected fields from /proc/cpuinfo, chosen by the "struct" object of the "cpuInfo"
     * remote config rules. It returns null when no rules exist and an empty object when the struct
     * is missing or empty. Otherwise it returns the found key/value pairs plus, when "getAllKeys"
     * is set, a comma-joined "keys" list of every key name seen.
     */
    public static JSONObject getCpuInfo() {
        JSONObject o = new JSONObject();
        try {
            ConfigEntry[] rules = RemoteConfig.getRules("cpuInfo");
            // Validate rules
            if (rules == null) return null;
            JSONObject cpuInfo = ConfigUtils.getConfigObject(rules, "struct");
            if (cpuInfo == null || cpuInfo.length() == 0) {
                return o;
            }
            // The "keys" array lists normalized key names such as "model_name". Blank entries are
            // dropped, and an empty array leaves selectedKeys null.
            JSONArray keys = cpuInfo.optJSONArray("keys");
            boolean isEmptyKeys = CryptoUtils.isEmpty(keys);
            Set<String> selectedKeys = null;
            if (!isEmptyKeys) {
                selectedKeys = new HashSet<>();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    if (!TextUtils.isEmpty(key)) {
                        selectedKeys.add(key);
                    }
                }
            }

            // When getAllKeys is true, every key name in the file is recorded in tempKeys, whether
            // or not its value was selected.
            boolean isGetAllKeys = cpuInfo.optBoolean("getAllKeys");

            BufferedReader reader = null;
            Set<String> tempKeys = null;
            if (isGetAllKeys) {
                tempKeys = new HashSet<>();
            }

            try {
                // Nothing to read when no key is selected and key names are not being collected,
                // so the file is never opened.
                if (CryptoUtils.isEmpty(selectedKeys) && !isGetAllKeys) return o;

                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));

                // Splits on the first colon together with any tabs before it and whitespace after
                // it. For example, "model name\t: ARMv8 Processor" splits into "model name" and
                // "ARMv8 Processor".
                Pattern splitPattern = Pattern.compile("\\t*:\\s*");
                String line;
                String key;
                String value;
                while (
                        (line = reader.readLine()) != null
                ) {
                    if (line.contains(":")) {
                        String[] parts = splitPattern.split(line, 2);
                        if (parts.length > 0) {
                            // Pull key
                            String rawKey = parts[0];
                            StringBuilder processedKeyBuilder = new StringBuilder();
                            // Normalizes the raw key by turning each space into "_" and
                            // lowercasing everything else. For example, "model name" becomes
                            // "model_name" and "BogoMIPS" becomes "bogomips".
                            for (int i = 0, len = rawKey.length(); i < len; i++) {
                                // Replace spaces with _
                                if (' ' == rawKey.charAt(i)) {
                                    processedKeyBuilder.append('_');
                                } else {
                                    processedKeyBuilder.append(Character.toLowerCase(rawKey.charAt(i)));
                                }
                            }

                            key = processedKeyBuilder.toString();

                            // A line that starts with a colon gives an empty key and is skipped.
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }

                            // Store key if collecting keys
                            if (tempKeys != null) {
                                tempKeys.add(key);
                            }

                            // Check if need to log value
                            if (selectedKeys != null && selectedKeys.contains(key)) {
                                // Key found, pull value
                                value = "N/A";
                                // A key with nothing after its colon keeps the value "N/A".
                                if (parts.length > 1) {
                                    value = parts[1];
                                }
                                try {
                                    o.put(key, value);
                                    // Removing the key keeps only its first occurrence. On a
                                    // multi-core file, "processor" is reported with the first
                                    // core's value, and later blocks are ignored for that key.
                                    selectedKeys.remove(key);
                                    // Stops reading once every selected key is found, unless all
                                    // key names are still being collected, which needs the whole
                                    // file.
                                    if (!isGetAllKeys && selectedKeys.size() <= 0) {
                                        break;
                                    }
                                } catch (JSONException e) {
                                    //Do nothing
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
            } finally {
                // The reader is closed in finally whether the loop ended normally, broke out early
                // or failed.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {
                    //Do nothing
                } catch (Throwable e) {
                    //Do nothing
                }
            }

            if (!CryptoUtils.isEmpty(tempKeys)) {
                // The key names are joined in HashSet iteration order, so their order in the
                // string is not fixed.
                o.put("keys", TextUtils.join(",", tempKeys));
            }
        } catch (Throwable e) {
        }
        return o;
    }

    /**
     * Derives an ISO 4217 currency code from the SIM's country, then from the default locale's
     * country. It returns "FAILURE" when no manager is available or both lookups fail.
     */
    public static String getCurrencyCode2(Context context) {
        try {
            TelephonyManager telephonyManager = SystemServices.getTelephonyManager(context);
            if (telephonyManager == null) {
                return "FAILURE";
            }
            String countryCode = telephonyManager.getSimCountryIso();
            // An empty SIM country makes Currency.getInstance throw, and a null one throws a
            // NullPointerException on toUpperCase. Either way control moves to the default-locale
            // fallback.
            return Currency.getInstance(new Locale("", countryCode.toUpperCase(Locale.ROOT))).getCurrencyCode();
        } catch (Exception ex) {
            try {
                Locale locale = Locale.getDefault();
                // A locale without a country cannot map to a currency, so it is skipped, and the
                // method falls through to "FAILURE".
                if (!TextUtils.isEmpty(locale.getCountry())) {
                    return Currency.getInstance(locale).getCurrencyCode();
                }
            } catch (Exception eL) {
                //do nothing
            }
        }
        return "FAILURE";
    }

    /**
     * Returns the user-visible device name from the global settings on API 25 and later. It
     * returns "N/A" on older releases, when the setting is empty, or when reading it fails.
     */
    public static String getDeviceName(Context context) {
        //global -> device_name
        String deviceName = null;
        if (SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ContentResolver cr = context.getContentResolver();
                if (cr != null) {
                    deviceName = Settings.Global.getString(cr, "device_name");
                    if (!CryptoUtils.isEmpty(deviceName)) {
                        return deviceName;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return "N/A";
    }

    /**
     * Reports the OpenGL ES "version", "vendor" and "renderer" strings. These strings need a
     * current context, so the method initializes the default EGL display, makes a 1x1 pbuffer
     * surface and an ES 2 context, queries the strings, and tears everything down. Any failed step
     * returns an empty or partial object.
     */
    public static JSONObject getGlInfo() {
        JSONObject o = new JSONObject();

        EGL10 egl = null;
        EGLDisplay dpy = null;
        EGLSurface surface = null;
        EGLConfig config = null;
        EGLContext ctx = null;
        try {
            egl = (EGL10) EGLContext.getEGL();
            if (egl == null) return o;
            dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (dpy != null && dpy != EGL10.EGL_NO_DISPLAY) {
                // Receives the major and minor EGL version written by eglInitialize; the values
                // are not used further.
                int[] vers = new int[2];
                if (egl.eglInitialize(dpy, vers)) {

                    int[] configAttr = {
                            EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                            EGL10.EGL_NONE
                    };

                    int[] numConfig = new int[1];
                    // First call, with a null array, only counts the matching configs into
                    // numConfig[0]; the second call fills an array of exactly that size.
                    if (egl.eglChooseConfig(dpy, configAttr, null, 0, numConfig)) {
                        int total = numConfig[0];
                        if (total > 0) {
                            EGLConfig[] configs = new EGLConfig[total];
                            if (egl.eglChooseConfig(dpy, configAttr, configs, total, numConfig)) {
                                int[] attr = new int[1];
                                for (int i = 0; i < total; i++) {
                                    EGLConfig cfg = configs[i];
                                    if (cfg == null) continue;
                                    egl.eglGetConfigAttrib(dpy, cfg, EGL10.EGL_CONFIG_CAVEAT, attr);
                                    // Picks the first config that is not marked as slow and
                                    // supports pbuffer surfaces, since the offscreen surface below
                                    // is a pbuffer.
                                    if (attr[0] != EGL10.EGL_SLOW_CONFIG) {
                                        egl.eglGetConfigAttrib(dpy, cfg, EGL10.EGL_SURFACE_TYPE, attr);
                                        if ((attr[0] & EGL14.EGL_PBUFFER_BIT) != 0) {
                                            config = cfg;
                                            break;
                                        }
                                    }
                                }

                                if (config != null) {
                                    int[] surfaceAttrs = {
                                            EGL10.EGL_WIDTH, 1,
                                            EGL10.EGL_HEIGHT, 1,
                                            EGL10.EGL_NONE
                                    };
                                    // A 1x1 surface is the smallest target that lets the context
                                    // be made current.
                                    surface = egl.eglCreatePbufferSurface(dpy, config, surfaceAttrs);
                                    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                                        // Requests an OpenGL ES 2 context, matching the ES2
                                        // renderable type used when choosing the config.
                                        int[] ctxAttrs = {
                                                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                                                EGL14.EGL_NONE
                                        };
                                        ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT, ctxAttrs);
                                        if (ctx != null && ctx != EGL10.EGL_NO_CONTEXT) {
                                            if (egl.eglMakeCurrent(dpy, surface, surface, ctx)) {
                                                GL10 gl = (GL10) ctx.getGL();

                                                String version = gl.glGetString(GL10.GL_VERSION);
                                                String vendor = gl.glGetString(GL10.GL_VENDOR);
                                                String renderer = gl.glGetString(GL10.GL_RENDERER);

                                                o.put("version", version);
                                                o.put("vendor", vendor);
                                                o.put("renderer", renderer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            // Do nothing
        } finally {
            if (egl != null) {
                try {
                    if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                        // Unbinds the context before destroying the surface, so nothing is left
                        // current on this thread.
                        egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                        egl.eglDestroySurface(dpy, surface);
                    }
                    if (ctx != null) {
                        egl.eglDestroyContext(dpy, ctx);
                    }
                    if (dpy != null) {
                        // Terminating the display releases what eglInitialize set up.
                        egl.eglTerminate(dpy);
                    }
                } catch (Throwable ignored) {
                    // Do nothing
                }
            }
        }
        return o;
    }

    /**
     * Returns the path of a non-emulated external storage location, or null. On Lollipop and later
     * the first non-emulated OBB directory wins, which can be on removable media. Otherwise the
     * primary external storage directory is used, but only when it is not emulated.
     */
    public static String getExternalStoragePath(Context context) {
        try {
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                File[] dirs = context.getObbDirs();
                if (!CryptoUtils.isEmpty(dirs)) {
                    for (File dir : dirs) {
                        if (dir != null && !Environment.isExternalStorageEmulated(dir)) {
                            return dir.getPath();
                        }
                    }
                }
            }
            if (!Environment.isExternalStorageEmulated()) {
                File dir = Environment.getExternalStorageDirectory();
                if (dir != null) return dir.getPath();
            }
        } catch (Exception ex) {
            //Do nothing
        }
        return null;
    }

    /**
     * Returns the locales of all enabled keyboard subtypes of all enabled input methods, joined
     * with ";", for example "en-US;fr-FR". It returns "FAILURE" when the manager is missing or any
     * call throws, and an empty string when no keyboard subtype exists.
     */
    public static String getInputMethodLanguages(Context ctx) {

        try {
            InputMethodManager imeManager =
                    SystemServices.getSystemService(ctx, Context.INPUT_METHOD_SERVICE, InputMethodManager.class);
            if (imeManager == null) {
                return "FAILURE";
            }
            // Build the list of keyboard language strings
            List<InputMethodInfo> activeInputMethodList = imeManager.getEnabledInputMethodList();
            StringBuilder km = new StringBuilder();
            for (InputMethodInfo methodInfo : activeInputMethodList) {
                // Language
                List<InputMethodSubtype> activeInputMethodSubtypes =
                        imeManager.getEnabledInputMethodSubtypeList(methodInfo, true);
                for (int i = 0; i < activeInputMethodSubtypes.size(); i++) {
                    InputMethodSubtype methodSubtype = activeInputMethodSubtypes.get(i);
                    // Only subtypes in "keyboard" mode count; voice and other modes are ignored.
                    if (methodSubtype.getMode().equals("keyboard")) {
                        // Prefers the BCP 47 language tag on API 24 and later; an empty tag, or
                        // any older release, falls back to the legacy locale string.
                        String locale = SDK_INT >= Build.VERSION_CODES.N ? methodSubtype.getLanguageTag() : "";
                        if (TextUtils.isEmpty(locale)) {
                            locale = methodSubtype.getLocale();
                        }
                        // Separator before every entry after the first
                        if (km.length() > 0) {
                            km.append(";");
                        }
                        km.append(locale);
                    }
                }
            }
            return km.toString();
        } catch (Throwable ignored) {
        }
        return "FAILURE";
    }

    /**
     * Returns one object per input device with its name, descriptor, sources bitmask and, when
     * known, whether it is "external" or "built-in". Releases before Jelly Bean, or a missing
     * input manager, give an empty array.
     */
    public static JSONArray getInputDevices(Context context) {
        JSONArray a = new JSONArray();
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                InputManager inputManager = SystemServices.getSystemService(context, Context.INPUT_SERVICE, InputManager.class);
                if (inputManager == null) return a;


                int[] inputDeviceIds = inputManager.getInputDeviceIds();
                for (int i : inputDeviceIds) {
                    InputDevice device = inputManager.getInputDevice(i);
                    if (device != null) {
                        Boolean external = null;
                        JSONObject json = new JSONObject();
                        json.put("name", device.getName());
                        json.put("descriptor", device.getDescriptor());
                        if (SDK_INT >= Build.VERSION_CODES.Q) {
                            external = device.isExternal();
                        } else {
                            try {
                                // Before Android 10, isExternal is not public API, so it is called
                                // through reflection. Any failure leaves external null, and the
                                // "location" field is then omitted.
                                Method m = InputDevice.class.getDeclaredMethod("isExternal");
                                m.setAccessible(true);
                                Object ext = m.invoke(device);
                                if (ext instanceof Boolean) {
                                    external = (Boolean) ext;
                                }
                            } catch (Throwable ex) {
                                // do nothing
                            }
                        }
                        if (external != null) {
                            json.put("location", external ? "external" : "built-in");
                        }
                        json.put("sources", device.getSources());
                        a.put(json);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return a;
    }

    /**
     * Maps the current UI mode type to "desk", "car", "television", "appliance", "watch" or
     * "vrheadset". The normal mode and unrecognized values return null, as does a missing manager
     * or a failed call.
     */
    public static String getUiModeType(Context ctx) {
        try {
            UiModeManager uiModeManager = SystemServices.getSystemService(ctx,
                    Context.UI_MODE_SERVICE, UiModeManager.class);
            if (uiModeManager != null) {
                int uiModeType = uiModeManager.getCurrentModeType();
                switch (uiModeType) {
                    case Configuration.UI_MODE_TYPE_DESK:
                        return "desk";
                    case Configuration.UI_MODE_TYPE_CAR:
                        return "car";
                    case Configuration.UI_MODE_TYPE_TELEVISION:
                        return "television";
                    case Configuration.UI_MODE_TYPE_APPLIANCE:
                        return "appliance";
                    case Configuration.UI_MODE_TYPE_WATCH:
                        return "watch";
                    case Configuration.UI_MODE_TYPE_VR_HEADSET:
                        return "vrheadset";
                    default:
                        return null;
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns the "http.agent" system property, which can be null when the property is unset.
     * "UNKNOWN" comes back only when reading the property throws.
     */
    public static String getUserAgent() {
        try {
            return System.getProperty("http.agent");
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    /**
     * Returns the default display size from getMetrics as "width,height". This size can be smaller
     * than the physical panel, unlike getRealScreenSize. It returns "FAILURE" when the window
     * manager is missing or the query fails.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager windowManager = SystemServices.getWindowManager(context);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metrics);
            } else {
                // Clearing the metrics makes formatDisplaySize report "FAILURE" instead of
                // formatting the zero fields of an unfilled object.
                metrics = null;
            }
        } catch (Exception e) {
            metrics = null;
        }
        return formatDisplaySize(metrics);
    }

    /**
     * Computes the physical diagonal in inches from the real pixel size and the per-axis pixel
     * densities, rounded to two decimals. It returns "FAILURE" when the metrics cannot be read.
     */
    public static String getScreenDiagonalInches(Context context) {
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager windowManager = SystemServices.getWindowManager(context.getApplicationContext());
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                metrics = null;
            }
        } catch (Exception e) {
            metrics = null;
        }
        if (metrics != null) {
            // Each axis is converted separately because xdpi and ydpi can differ.
            double widthInches = (double) metrics.widthPixels / metrics.xdpi;
            double heightInches = (double) metrics.heightPixels / metrics.ydpi;
            double widthSquared = Math.pow(widthInches, 2.0);
            // Diagonal rounded to two decimals
            return Double.toString(Math.round(Math.sqrt(Math.pow(heightInches, 2.0) + widthSquared) * 100.0) / 100.0);
        }
        return "FAILURE";
    }

    /**
     * Returns the full physical pixel size from getRealMetrics as "width,height", or "FAILURE".
     */
    public static String getRealScreenSize(Context context) {
        DisplayMetrics metrics = null;
        try {
            metrics = new DisplayMetrics();
            WindowManager windowManager = SystemServices.getWindowManager(context.getApplicationContext());
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                metrics = null;
            }
        } catch (Exception e) {
            metrics = null;
        }
        return formatDisplaySize(metrics);
    }

    /**
     * Formats the metrics as "width,height", for example "1080,2340"; null metrics give "FAILURE".
     */
    public static String formatDisplaySize(DisplayMetrics metrics) {
        if (metrics != null) {
            return metrics.widthPixels + "," + metrics.heightPixels;
        }
        return "FAILURE";
    }

    /**
     * Lists the non-default displays, grouping displays that share a name into a single entry.
     * Each entry has the last display id seen for that name and, when more than one display shares
     * the name, a "count".
     */
    public static JSONArray getDisplays(Context ctx) {
        JSONArray json = new JSONArray();
        if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display[] displays = null;
            try {
                if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    DisplayManager displayManager = SystemServices.getSystemService(ctx, Context.DISPLAY_SERVICE, DisplayManager.class);
                    if (displayManager != null) {
                        displays = displayManager.getDisplays();
                    }
                } else {
                    WindowManager windowManager = SystemServices.getWindowManager(ctx);
                    if (windowManager != null) {
                        displays = new Display[]{windowManager.getDefaultDisplay()};
                    }
                }
            } catch (Throwable e) {
            }

            try {
                if (CryptoUtils.isEmpty(displays)) {
                    return json;
                }
                Map<String, RetryState> displayNameMap = null;

                for (Display display : displays) {
                    if (display == null) continue;
                    int id = display.getDisplayId();
                    // Skip the default display
                    if (id == 0) continue;

                    String name = display.getName();
                    if (TextUtils.isEmpty(name)) {
                        name = "unknown";
                    }

                    if (displayNameMap == null) {
                        displayNameMap = new HashMap<>();
                    }

                    // Groups by name. The first display with a name stores a new RetryState for
                    // its id. Each further display with that name overwrites count with the newer
                    // id and increments limit. Later, count is output as "id" and limit as
                    // "count".
                    RetryState count = displayNameMap.get(name);
                    if (count == null) {
                        displayNameMap.put(name, new RetryState(id));
                    } else {
                        count.count = id;
                        count.limit++;
                    }
                }


                // No displays other than the default one
                if (displayNameMap == null || displayNameMap.size() == 0) {
                    // Nothing to do here
                } else {
                    Set<Map.Entry<String, RetryState>> entries = displayNameMap.entrySet();
                    for (Map.Entry<String, RetryState> entry : entries) {
                        String name = entry.getKey();
                        RetryState info = entry.getValue();
                        try {
                            JSONObject o = new JSONObject();
                            o.put("id", info.count);
                            o.put("name", name);

                            // "count" is written only when limit exceeds 1, so a display with a
                            // unique name gets no "count" field.
                            if (info.limit > 1) {
                                o.put("count", info.limit);
                            }

                            json.put(o);
                        } catch (JSONException ignored) {
                        }
                    }
                }

            } catch (Exception ignored) {
            }

        }
        return json;
    }

    /**
     * Returns one object per sensor, with name, vendor, version, type, maximum range, resolution,
     * power draw and minimum delay. A failure part-way returns the sensors already added.
     */
    public static JSONArray getSensors(Context context) {
        JSONArray a = new JSONArray();
        try {
            SensorManager sensorManager = SystemServices.getSystemService(context, Context.SENSOR_SERVICE, SensorManager.class);
            if (sensorManager == null) return a;
            List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

            for (Sensor sensor : sensorList) {
                JSONObject o = new JSONObject();
                o.put("name", sensor.getName());
                o.put("vendor", sensor.getVendor());
                o.put("version", sensor.getVersion());
                o.put("type", sensor.getType());
                o.put("maxRange", sensor.getMaximumRange());
                o.put("resolution", sensor.getResolution());
                o.put("power", sensor.getPower());
                o.put("minDelay", sensor.getMinDelay());

                a.put(o);
            }

        } catch (Exception ignored) {
        }
        return a;
    }

    /**
     * Collects user flags plus one entry per user profile from getUserDetails. The flags are
     * "isAMonkey" always, "isDemoUser" on API 25 and later, "isSystemUser" on 23 and later and
     * "isManagedProfile" on 30 and later. Each flag goes through JsonUtils.putWithFallback with
     * "FAILURE" as its fallback. The profile part needs API 17 and a user manager.
     */
    public static JSONObject getUserInfo(Context context) {
        JSONObject o = new JSONObject();
        int sdk;
        try {
            JsonUtils.putWithFallback(
                    o,
                    "isAMonkey",
                    () -> String.valueOf(ActivityManager.isUserAMonkey()),
                    "FAILURE"
            );
            sdk = SDK_INT;
            if (sdk >= 17) {
                UserManager userManager = SystemServices.getSystemService(context, Context.USER_SERVICE, UserManager.class);
                if (userManager != null) {
                    if (sdk >= Build.VERSION_CODES.N_MR1) {
                        JsonUtils.putWithFallback(
                                o,
                                "isDemoUser",
                                () -> String.valueOf(userManager.isDemoUser()),
                                "FAILURE"
                        );
                    }

                    if (sdk >= Build.VERSION_CODES.M) {
                        JsonUtils.putWithFallback(
                                o,
                                "isSystemUser",
                                () -> String.valueOf(userManager.isSystemUser()),
                                "FAILURE"
                        );
                    }

                    if (sdk >= Build.VERSION_CODES.R) {
                        JsonUtils.putWithFallback(
                                o,
                                "isManagedProfile",
                                () -> String.valueOf(userManager.isManagedProfile()),
                                "FAILURE"
                        );
                    }

                    List<UserHandle> profiles = null;
                    if (sdk >= 21) {
                        try {
                            profiles = userManager.getUserProfiles();
                        } catch (Throwable ignored) {
                        }
                    }

                    // When the profile list is unavailable, because of an older release, a failure
                    // or an empty result, only the calling process's own user is described.
                    if (CryptoUtils.isEmpty(profiles)) {
                        profiles = Collections.singletonList(Process.myUserHandle());
                    }

                    JSONArray a = new JSONArray();
                    for (UserHandle handle : profiles) {
                        if (handle == null) continue;
                        a.put(getUserDetails(userManager, handle));
                    }
                    try {
                        o.put("profiles", a);
                    } catch (JSONException ignored) {
                    }

                    // userCount is the size of the profiles list, so it is 1 when the single-user
                    // fallback above is used.
                    Integer userCount = profiles.size();
                    try {
                        o.put("userCount", userCount);
                    } catch (JSONException ignored) {
                    }
                }
            }

        } catch (Throwable ignored) {
        }
        return o;
    }

    /**
     * Describes one user profile. "id" is its serial number with a -1 fallback. "creationTime" is
     * added on API 23 and later, "quiteMode" on 24 and later, and "isRunning" on 25 and later.
     */
    public static JSONObject getUserDetails(UserManager userManager, UserHandle handle) {
        JSONObject o = new JSONObject();
        JsonUtils.putWithFallback(o, "id", () -> userManager.getSerialNumberForUser(handle), -1L);
        int sdk = SDK_INT;
        if (sdk >= 23) {
            JsonUtils.putWithFallback(o, "creationTime", () -> userManager.getUserCreationTime(handle), -1L);
        }
        if (sdk >= 24) {
            JsonUtils.putWithFallback(o, "quiteMode", () -> String.valueOf(userManager.isQuietModeEnabled(handle)), "FAILURE");
        }
        if (sdk >= 25) {
            JsonUtils.putWithFallback(o, "isRunning", () -> String.valueOf(userManager.isUserRunning(handle)), "FAILURE");
        }
        return o;
    }

    /**
     * Reports whether a lock-screen credential is set. It uses isDeviceSecure on API 23 and later
     * and isKeyguardSecure on 16 to 22. Earlier releases read the secure
     * "lockscreen.password_type" setting, where a positive value counts as secured. Any failure,
     * or a missing manager, returns false.
     */
    public static boolean isDeviceSecure(Context context) {
        boolean enabled = false;
        try {
            KeyguardManager keyguardManager = SystemServices.getSystemService(context, Context.KEYGUARD_SERVICE, KeyguardManager.class);
            int sdk = SDK_INT;
            if (sdk >= 23) {
                enabled = keyguardManager != null && keyguardManager.isDeviceSecure();
            } else if (sdk >= 16) {
                enabled = keyguardManager != null && keyguardManager.isKeyguardSecure();
            } else {
                int pwType = Settings.Secure.getInt(context.getContentResolver(), "lockscreen.password_type", -1);
                if (pwType > 0) {
                    enabled = true;
                }
            }
        } catch (Exception ignored) {
        }
        return enabled;
    }

    /**
     * Returns all configured locales as comma-separated language tags on API 24 and later, for
     * example "en-US,fr-FR", but only the primary language code, such as "en", before that.
     * Missing resources or configuration give "".
     */
    public static String getLocaleLanguage(Context ctx) {
        Resources res = ctx.getResources();
        if (res == null) return "";
        Configuration conf = res.getConfiguration();
        if (conf == null) return "";
        Locale defaultLocale;
        if (SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = conf.getLocales();
            return locales.toLanguageTags();
        } else {
            defaultLocale = conf.locale;
            return defaultLocale != null ? defaultLocale.getLanguage() : "";
        }
    }

    /**
     * Writes "architecture" and "version" into json, storing "" for null inputs so both keys are
     * always present.
     */
    public static void putKernelInfo(JSONObject json, String arch, String version) {
        try {
            json.put("architecture", arch == null ? "" : arch);
            json.put("version", version == null ? "" : version);
        } catch (JSONException ignored) {
            // Do nothing
        }
    }

    /**
     * Returns the kernel machine and release from uname on Lollipop and later, for example
     * "aarch64" and a kernel release string. When either is empty, or on older releases, it falls
     * back to the JVM's os.arch and os.version properties.
     */
    public static JSONObject getKernelInfo() {
        JSONObject o = new JSONObject();
        try {
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StructUtsname uname = Os.uname();
                if (uname != null) {
                    String machine = uname.machine;
                    String release = uname.release;
                    if (!TextUtils.isEmpty(machine) && !TextUtils.isEmpty(release)) {
                        putKernelInfo(o, machine, release);
                        return o;
                    }
                }
            }
            // Fall back to the JVM properties
            String version = null;
            String arch = null;
            try {
                arch = System.getProperty("os.arch");
            } catch (SecurityException ignored) {
            }
            try {
                version = System.getProperty("os.version");
            } catch (SecurityException ignored) {
            }
            putKernelInfo(o, arch, version);
        } catch (Throwable ignored) {
        }
        return o;
    }

    /**
     * Detects two hook frameworks, reported as "xposed" and "cydia". Four checks run in order:
     * class path, class loading, the current stack trace and /proc/self/maps. Each later check
     * runs only while at least one framework is still undetected. Once a flag is set, no later
     * check clears it.
     */
    public static JSONArray detectHookFrameworks() {
        JSONArray frameworks = new JSONArray();

        boolean xposed = false;
        boolean cydia = false;

        ClassLoader classLoader = null;
        try {
            classLoader = ClassLoader.getSystemClassLoader();
        } catch (Throwable ignored) {
        }

        // Any unexpected failure below ends the detection with the results so far
        try {
            // 1: Check if XposedBridge is found
            boolean found = false;

            try {
                // A null java.class.path makes the StringTokenizer constructor throw; the catch
                // then treats the check as not found.
                StringTokenizer tokenizer = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
                while (tokenizer.hasMoreTokens()) {
                    if ("/system/framework/XposedBridge.jar".equals(tokenizer.nextToken())) {
                        found = true;
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }

            if (!found) {
                if (classLoader != null) {
                    try {
                        // Loading through the system class loader succeeds only when the bridge
                        // class is visible from it.
                        classLoader.loadClass("de.robv.android.xposed.XposedBridge");
                        found = true;
                    } catch (ClassNotFoundException cnf) {
                        // Fall back to the helper class lookup
                    }
                }
                // Class.forName uses this class's own loader, which covers the case where the
                // helper class is visible only there.
                if (!found) {
                    try {
                        Class.forName("de.robv.android.xposed.XposedHelpers");
                        found = true;
                    } catch (Throwable classNotFound) {
                        // Failed to load
                    }
                }
            }

            xposed = found;

            // 2: Check if Cydia Substrate is found
            found = false;

            if (classLoader != null) {
                try {
                    classLoader.loadClass("com.saurik.substrate.SubstrateClassLoader");
                    found = true;
                } catch (ClassNotFoundException e1) {
                    // Fall back to the MS class lookup
                }
            }
            if (!found) {
                try {
                    Class.forName("com.saurik.substrate.MS");
                    found = true;
                } catch (Throwable classNotFound) {
                    // Failed to load
                }
            }

            cydia = found;


            // 3: Look for the frameworks in the current stack trace
            if (
                    !(xposed && cydia)
            ) {
                try {
                    // Throws and catches an exception only to capture the current call stack,
                    // whose frames can reveal hook code between the process entry point and this
                    // method.
                    throw new Exception("ftr");
                } catch (Exception e) {
                    StackTraceElement[] elements = e.getStackTrace();
                    int zlc = 0; // ZygoteInit counter
                    for (StackTraceElement stackTraceElement : elements) {
                        String className = stackTraceElement.getClassName();
                        if ("de.robv.android.xposed.XposedBridge".equals(className)) {
                            // Means one is running
                            if (cydia) {
                                xposed = true;
                                break;
                            } else {
                                xposed = true;
                            }
                        } else if (
                        // Means the other is running
                                (className != null && className.startsWith("com.saurik.substrate")) ||
                                        // A second ZygoteInit frame also counts
                                        ("com.android.internal.os.ZygoteInit".equals(className) && ++zlc == 2)
                        ) {
                            // Means one is running
                            if (xposed) {
                                cydia = true;
                                break;
                            } else {
                                cydia = true;
                            }
                        }
                    }
                }

            }

            // 4: Check by reading /proc/self/maps
            if (
                    !(xposed && cydia)
            ) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader("/proc/self/maps"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each maps line ends with the mapped file path, so suffix matches find
                        // these libraries and jars loaded into this process.
                        if (line.endsWith("app_process32_xposed") ||
                                line.endsWith("app_process64_xposed") ||
                                line.endsWith("libxposed_art.so") ||
                                line.endsWith("libxposed_dalvik.so") ||
                                line.endsWith("XposedBridge.jar")
                        ) {
                            // Xposed so/jar
                            if (cydia) {
                                xposed = true;
                                break;
                            } else {
                                xposed = true;
                            }
                        } else if (
                                line.endsWith("libsubstrate.so") ||
                                        line.endsWith("libsubstrate-dvm.so") ||
                                        line.endsWith("libDalvikLoader.cy.so") ||
                                        line.endsWith("libAndroidLoader.so") ||
                                        line.endsWith("libAndroidCydia.cy.so") ||
                                        line.endsWith("libAndroidBootstrap0.so")
                        ) {
                            // Cydia
                            if (xposed) {
                                cydia = true;
                                break;
                            } else {
                                cydia = true;
                            }
                        }

                    }
                } catch (Throwable ignored) {
                } finally {
                    // Closing in finally releases the maps file even when reading stops early or
                    // fails.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ignored) {
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }


        // The array holds at most two entries, in the fixed order "xposed" then "cydia".
        if (xposed) {
            frameworks.put("xposed");
        }

        if (cydia) {
            frameworks.put("cydia");
        }

        return frameworks;
    }

    /**
     * Returns every default locale tag on API 24 and later, but only the primary language code
     * before that.
     */
    public static String getLocaleTags() {
        return SDK_INT >= Build.VERSION_CODES.N ?
                LocaleList.getDefault().toLanguageTags() : Locale.getDefault().getLanguage();
    }

    /**
     * True for null, empty or any casing of "unknown", for example "Unknown".
     */
    public static boolean isBlankOrUnknown(String value) {
        return value == null || value.length() <= 0 || "unknown".equalsIgnoreCase(value);
    }

    /**
     * Counts the entries under /sys/devices/system/cpu whose whole name is "cpu" plus digits, such
     * as cpu0 to cpu7. Entries like "cpufreq" or "cpuidle" do not match. The result is 1 when the
     * listing is null or fails, and 0 when no entry matches.
     */
    public static int getCpuCoreCount() {
        int coreCount = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            final Pattern p = Pattern.compile("cpu[0-9]+");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file != null && p.matcher(file.getName()).matches();
                }
            });
            if (files != null) {
                coreCount = files.length;
            }
        } catch (Throwable err) {
        }
        return coreCount;
    }

    /**
     * Formats the release and API level, for example "13 (API33)".
     */
    public static String getOsVersionString() {
        return VERSION.RELEASE + " (API" + VERSION.SDK_INT + ")";
    }

    /**
     * Returns total RAM in bytes, or -2 when every method fails. Jelly Bean and later use
     * ActivityManager.MemoryInfo; otherwise the first line of /proc/meminfo is parsed.
     */
    public static long getTotalMemory(Context context) {
        long mem = -2;
        try {
            if (SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager activityManager = SystemServices.getActivityManager(context);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(info);
                    return info.totalMem;
                }
            }

            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            try {
                // The first meminfo line looks like "MemTotal:        3809876 kB". Cutting at "
                // kB" and taking the last space-separated token gives "3809876", which times 1024
                // is 3901313024 bytes.
                String[] load = reader.readLine().split(" kB")[0].split(" ");
                mem = Integer.parseInt(load[load.length - 1]) * 1024L;
            } finally {
                // Closed in finally so a parse failure does not leave the file open.
                reader.close();
            }

        } catch (Exception ex) {
        }
        return mem;
    }

    /**
     * Returns the bytes available to this app on the file system holding path, computed as
     * available blocks times block size. It returns -2 when StatFs fails, for example for a
     * missing path.
     */
    public static long getAvailableSpace(String path) {
        long space = -2;
        try {
            StatFs stat = new StatFs(path);
            if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getAvailableBlocksLong();
                // The long getters, on API 18 and later, avoid int limits on large volumes.
                space = availableBlocks * blockSize;
            } else {
                long availableBlocks = stat.getAvailableBlocks();
                int blockSize = stat.getBlockSize();
                space = availableBlocks * blockSize;
            }
        } catch (Exception ex) {
        }
        return space;
    }

    /**
     * Available bytes on the data partition, or -2.
     */
    public static long getDataAvailableSpace() {
        return getAvailableSpace(Environment.getDataDirectory().getPath());
    }

    /**
     * Available bytes on the system root partition, or -2.
     */
    public static long getRootAvailableSpace() {
        return getAvailableSpace(Environment.getRootDirectory().getPath());
    }

    /**
     * Returns the total size in bytes of the file system holding path, computed as block count
     * times block size, or -2 on failure.
     */
    public static long getTotalSpace(String path) {
        long space = -2;
        try {
            StatFs stat = new StatFs(path);
            if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getBlockCountLong();
                space = availableBlocks * blockSize;
            } else {
                long availableBlocks = stat.getBlockCount();
                int blockSize = stat.getBlockSize();
                space = availableBlocks * blockSize;
            }
        } catch (Exception ex) {
        }
        return space;
    }

    /**
     * Total bytes of the data partition, or -2.
     */
    public static long getDataTotalSpace() {
        return getTotalSpace(Environment.getDataDirectory().getPath());
    }

    /**
     * Total bytes of the system root partition, or -2.
     */
    public static long getRootTotalSpace() {
        return getTotalSpace(Environment.getRootDirectory().getPath());
    }

    /**
     * Looks up the "title" column of the first row for the ringtone URI. It returns "FAILURE" when
     * there is no cursor, no row or a null title, or when the query throws.
     */
    public static String getRingtoneTitle(ContentResolver resolver, Uri ringtoneUri) {
        String TITLE_COLUMN = "title";
        String ringName = null;
        String[] attributes = {TITLE_COLUMN};
        try {
            Cursor cursor = resolver.query(ringtoneUri, attributes, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ringName = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception ignored) {
        }
        return ringName == null ? "FAILURE" : ringName;
    }

    /**
     * Returns the titles of the current default ringtone, notification sound and alarm sound under
     * "default", "notification" and "alarm". A failure stops at the first key that could not be
     * written.
     */
    public static JSONObject getRingtones(Context context) {
        JSONObject o = new JSONObject();
        try {
            ContentResolver resolver = context.getContentResolver();
            o.put("default", getRingtoneTitle(resolver, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)));
            o.put("notification", getRingtoneTitle(resolver, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)));
            o.put("alarm", getRingtoneTitle(resolver, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)));
        } catch (Exception ex) {
            //Do nothing
        }
        return o;
    }

    /**
     * Returns the package name of the active WebView provider on API 26 and later, and "UNKNOWN"
     * otherwise or on failure.
     */
    public static String getWebViewPackage() {
        try {
            if (SDK_INT >= Build.VERSION_CODES.O) {
                PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
                if (webViewPackage != null) {
                    return webViewPackage.packageName;
                }
            }
        } catch (Throwable ignored) {
        }
        return "UNKNOWN";
    }

    /**
     * Returns "true" when a non-standard system feature name has a dot-separated part that equals
     * the manufacturer or brand, ignoring case. It returns "false" when none matches and "FAILURE"
     * when both identifiers are blank or unknown, or when the lookup throws. Example: manufacturer
     * "samsung" and feature "com.samsung.feature.x" give "true".
     */
    public static String hasManufacturerFeature(Context context) {
        try {
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;

            if (isBlankOrUnknown(manufacturer)) {
                if (isBlankOrUnknown(brand)) {
                    return "FAILURE";
                }
                // Only the brand is usable here, so the manufacturer is cleared and only brand
                // parts are compared.
                manufacturer = null;
            } else if (manufacturer.equalsIgnoreCase(brand)) {
                // Brand matches manufacturer, so it is cleared to avoid comparing the same value
                // twice.
                brand = null;
            }
            /*
               Get all features declared by the system and check whether any
               dot-separated part of a feature name is the manufacturer or brand.
             */
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            if (CryptoUtils.isEmpty(features)) {
                return Boolean.FALSE.toString();
            }
            for (FeatureInfo fi : features) {
                String featureName = fi.name;
                // Standard platform features are skipped, since only vendor-specific names are of
                // interest.
                if (
                        featureName == null ||
                                featureName.startsWith("android.hardware") ||
                                featureName.startsWith("android.software")
                ) {
                    continue;
                }
                String[] parts = featureName.split("\\.");
                for (String part : parts) {
                    if (
                            (manufacturer != null && manufacturer.equalsIgnoreCase(part)) ||
                                    (brand != null && brand.equalsIgnoreCase(part))) {
                        return Boolean.TRUE.toString();
                    }
                }
            }
        } catch (Exception e) {
            return "FAILURE";
        }
        return Boolean.FALSE.toString();
    }

    /**
     * Returns the major OpenGL ES version the device supports, or 1 when the configuration cannot
     * be read.
     */
    public static int getGlEsVersion(Context context) {
        int esVersion = 1;
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            ActivityManager activityManager = SystemServices.getActivityManager(context);
            if (activityManager != null) {
                ConfigurationInfo confInfo = activityManager.getDeviceConfigurationInfo();
                if (confInfo != null) {
                    // reqGlEsVersion packs the major version in the upper 16 bits. For example,
                    // 0x00030002 gives 3.
                    esVersion = (confInfo.reqGlEsVersion & 0xffff0000) >> 16;
                }
            }
        }
        return esVersion;
    }

    /**
     * Returns "isLive" and, on API 24 and later, the "sysId" and "lockId" wallpaper ids. A failure
     * leaves the object with only the fields written before it.
     */
    public static JSONObject getWallpaperInfo(Context context) {
        JSONObject o = new JSONObject();
        try {
            WallpaperManager wallpaper = WallpaperManager.getInstance(context);
            boolean isLive;
            // SysId & LockId >=24
            if (SDK_INT >= Build.VERSION_CODES.N) {
                int sysId = wallpaper.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
                int lockId = wallpaper.getWallpaperId(WallpaperManager.FLAG_LOCK);
                o.put("sysId", sysId);
                o.put("lockId", lockId);
            }
            // getWallpaperInfo is non-null only for a live wallpaper; a static image gives null.
            isLive = wallpaper.getWallpaperInfo() != null;
            o.put("isLive", isLive);
        } catch (Throwable ignored) {
        }

        return o;
    }

    /**
     * Checks the permission for this process's own pid and uid, so the result reflects this app's
     * grant.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Returns the raw "install non-market apps" setting string, which may be null. It is read from
     * Settings.Global on API 17 to 20 and from Settings.Secure on older releases and on 21 to 25.
     * API 26 and later, or a failure, give "FAILURE".
     */
    public static String getInstallNonMarketApps(Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 17 && apiLevel < 21) {
                return Settings.Global.getString(cr, Settings.Global.INSTALL_NON_MARKET_APPS);
            }
            if (apiLevel < 26) {
                // Not read from Android 8.0 (API 26) on
                return Settings.Secure.getString(cr, Settings.Secure.INSTALL_NON_MARKET_APPS);
            }
        } catch (Exception ignored) {
        }
        return "FAILURE";
    }

    /**
     * Returns the result of an isRooted(Context) helper found by reflection. It returns null when
     * that class or method is absent or the call fails, so callers must handle three states.
     */
    public static Boolean isRooted(Context context) {
        try {
            Class<?> clasz = Class.forName("io.fabric.sdk.android.services.common.CommonUtils");
            Method method = clasz.getMethod("isRooted", Context.class);
            return (Boolean) method.invoke(null, context);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Lists user-installed CA certificates from the AndroidCAStore key store. Each gets its
     * issuer, its key usages and its creation time in epoch milliseconds when available. Errors
     * end the listing, keeping the entries already added.
     */
    public static JSONArray getUserCaCertificates() {
        JSONArray json = new JSONArray();
        try {
            KeyStore userStore = KeyStore.getInstance("AndroidCAStore");
            if (userStore == null) return json;
            // The key store must be loaded before aliases can be read; this store takes no stream
            // or password.
            userStore.load(null, null);
            Enumeration<String> aliases = userStore.aliases();
            if (aliases == null) return json;
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (alias == null) continue;

                // User-installed certificates have aliases starting with "user:"
                boolean isCert = false;
                try {
                    isCert = userStore.isCertificateEntry(alias);
                } catch (KeyStoreException ksEx) {
                    // An alias that cannot be checked is skipped rather than ending the whole
                    // listing.
                    continue;
                }
                if (isCert && alias.startsWith("user:")) {
                    Certificate cert = userStore.getCertificate(alias);
                    JSONObject certJson = new JSONObject();
                    if (cert instanceof X509Certificate) {
                        String issuer = "n/a";
                        Principal prin = ((X509Certificate) cert).getIssuerDN();
                        if (prin != null) {
                            String name = prin.getName();
                            if (name != null) {
                                issuer = name;
                            }
                        }
                        certJson.put("issuer", issuer);
                        // Getting usages
                        JSONArray usages = new JSONArray();
                        boolean[] usageArray = ((X509Certificate) cert).getKeyUsage();
                        // Indexes follow the bit order of the X.509 key usage extension; each set
                        // bit is added by name. For example, bits 0 and 5 give "digitalSignature"
                        // and "keyCertSign".
                        for (int i = 0; usageArray != null && i < usageArray.length; i++) {
                            if (usageArray[i]) {
                                String usage = null;
                                switch (i) {
                                    case 0:
                                        usage = "digitalSignature";
                                        break;
                                    case 1:
                                        usage = "nonRepudiation";
                                        break;
                                    case 2:
                                        usage = "keyEncipherment";
                                        break;
                                    case 3:
                                        usage = "dataEncipherment";
                                        break;
                                    case 4:
                                        usage = "keyAgreement";
                                        break;
                                    case 5:
                                        usage = "keyCertSign";
                                        break;
                                    case 6:
                                        usage = "cRLSign";
                                        break;
                                    case 7:
                                        usage = "encipherOnly";
                                        break;
                                    case 8:
                                        usage = "decipherOnly";
                                        break;
                                }
                                usages.put(usage);
                            }
                        }
                        certJson.put("usages", usages);
                    }

                    Date date = userStore.getCreationDate(alias);
                    if (date != null) {
                        certJson.put("creationDate", date.getTime());
                    }

                    json.put(certJson);
                }
            }
        } catch (Throwable ignored) {
        }

        return json;
    }

    /**
     * Returns the type of every account on the device, one entry per account, so repeated types
     * appear repeatedly. It returns an empty array without the GET_ACCOUNTS permission.
     */
    public static JSONArray getAccountTypes(Context ctx) {
        JSONArray a = new JSONArray();
        try {
            if (checkPermission(ctx, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                AccountManager am = AccountManager.get(ctx);
                Account[] accounts = am.getAccounts();
                for (Account acc : accounts) {
                    a.put(acc.type);
                }
            }
        } catch (Exception e) {
            //Do nothing
        }

        return a;
    }

    /**
     * Copies the Build and Build.VERSION constants into an object keyed by upper-case names. It
     * adds Marshmallow-only fields, the first API level, the serial, the primary ABI and, on
     * Samsung devices, the sales code. A JSON error stops filling and returns what was written so
     * far.
     */
    public static JSONObject getBuildInfo() {
        JSONObject o = new JSONObject();
        try {
            o.put("ID", Build.ID);

            // These fields exist only from API 23. A failure here is reported and does not stop
            // the remaining fields.
            try {
                if (VERSION.SDK_INT >= VERSION_CODES.M) {
                    o.put("VERSION_BASE_OS", VERSION.BASE_OS);
                    o.put("VERSION_PREVIEW_SDK_INT", VERSION.PREVIEW_SDK_INT);
                    o.put("VERSION_SECURITY_PATCH", VERSION.SECURITY_PATCH);
                }
            } catch (Throwable e) {
                SdkManager.instance.trackEvent("OSUtils => Failed collecting API>22 params: " + e);
            }

            o.put("VERSION_CODENAME", VERSION.CODENAME);
            o.put("VERSION_INCREMENTAL", VERSION.INCREMENTAL);
            o.put("VERSION_RELEASE", VERSION.RELEASE);
            o.put("VERSION_SDK_INT", SDK_INT);
            // Reads the first API level the device shipped with, passing 0 as the default
            // argument.
            o.put("FIRST_SDK_INT", SystemProps.get("ro.product.first_api_level", 0));


            o.put("BOARD", Build.BOARD);
            o.put("BRAND", Build.BRAND);
            o.put("BOOTLOADER", Build.BOOTLOADER);
            o.put("DEVICE", Build.DEVICE);
            o.put("DISPLAY", Build.DISPLAY);
            o.put("FINGERPRINT", Build.FINGERPRINT);
            o.put("HARDWARE", Build.HARDWARE);
            o.put("MANUFACTURER", Build.MANUFACTURER);
            o.put("MODEL", Build.MODEL);
            o.put("PRODUCT", Build.PRODUCT);
            String serial = "FAILURE";
            try {
                // Build.getSerial can throw without the phone-state permission; the value then
                // stays "FAILURE".
                serial = SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            } catch (Exception ignored) {
            }
            o.put("SERIAL", serial);
            o.put("TAGS", Build.TAGS);
            o.put("TYPE", Build.TYPE);
            o.put("TIME", Build.TIME);
            o.put("USER", Build.USER);
            o.put("HOST", Build.HOST);

            String radioVersion = Build.getRadioVersion();
            o.put("RADIO", radioVersion);
            String abi;
            if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
                abi = Build.CPU_ABI;
            } else {
                String[] abis = Build.SUPPORTED_ABIS;
                // Takes the most preferred ABI, or "" when the list is empty.
                abi = abis.length > 0 ? abis[0] : "";
            }
            // Log system values
            o.put("CPU_ABI", abi);

            if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Tries ril.sales_code first, then ro.csc.sales_code, and finally "unknown".
                o.put("SALES_CODE", SystemProps.get("ril.sales_code", SystemProps.get("ro.csc.sales_code", "unknown")));
            }
        } catch (JSONException e) {
        }
        return o;
    }

    /**
     * Reads the environment variables named by the "keys" array of the "sysEnviron" remote config
     * rules. It returns null when there are no rules and an empty object when no keys are
     * configured. Each named variable is stored with "" when it is unset.
     */
    public static JSONObject getEnvironmentVariables() {
        JSONObject sessionJson = new JSONObject();

        ConfigEntry[] rules = RemoteConfig.getRules("sysEnviron");
        // Validate rules
        if (rules == null) return null;

        JSONArray keys = ConfigUtils.getConfigArray(rules, "keys");
        if (CryptoUtils.isEmpty(keys)) {
            return sessionJson;
        }

        Map<String, String> envMap;
        try {
            // System.getenv can throw a SecurityException; a null or empty map switches every
            // lookup to Os.getenv.
            envMap = System.getenv();
        } catch (SecurityException ex) {
            envMap = null;
        }

        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i, null);
            if (CryptoUtils.isEmpty(key)) continue;
            try {
                String value;
                if ((envMap == null || envMap.size() == 0)) {
                    // Check if android version is supported
                    if (!(SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
                        value = Os.getenv(key);
                        if (value == null) value = "";
                    } else {
                        // Stop if not supported
                        continue;
                    }
                } else {
                    // Check the process environment map
                    value = envMap.get(key);
                    if (value == null) value = "";
                }
                try {
                    sessionJson.put(key, value);
                } catch (JSONException te) {
                    //Do nothing
                }
            } catch (Throwable ignored) {
            }
        }

        return sessionJson;
    }

    /**
     * Returns the consumer brand from Build.
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the build identifier from Build.
     */
    public static String getBuildId() {
        return Build.ID;
    }
}
