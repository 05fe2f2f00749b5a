/*
 * Builds a JSON summary of the installed applications, driven by the rule arrays that RemoteConfig
 * returns for "app/applications". collectAppsInfo reads each rule array and fetches the package
 * list once, requesting only the PackageManager flags the rules need. It hands that same list, or
 * a map of it keyed by package name, to the put* helpers. Each helper writes one named section
 * into the shared result object through a matching count* helper that returns a "count" and, on
 * request, the latest first-install time among matches. A section whose rule array is absent is
 * left out, and most sections catch their own errors so one failure drops only that section.
 */
package com.aldabex.mobile.fortersdk;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every method is static and exchanges data only through its arguments and the
 * result object it is given.
 */
public class AppListInfo {

    /**
     * Makes one pass over the packages to count system apps, to find the earliest positive
     * firstInstallTime among non-system apps, and, on API 26+, to tally packages per
     * ApplicationInfo.category. It then writes "system", optionally "earliestInstallTime" (0 if no
     * non-system app had a positive time), and "categories". Here the earliest time is kept,
     * unlike the count* helpers, which keep the latest.
     */
    public static void fillPackageStats(JSONArray categories, List<PackageInfo> packages, boolean getEarliestInstallTime, JSONObject result) {
        long earliestInstallTime = 0;
        // categoriesMap is declared outside the try so that the category output below still runs
        // with whatever was tallied if the loop throws partway.
        int systemCount = 0; HashMap<Integer, EventCounts> categoriesMap = new HashMap<>();
        try {
            for (PackageInfo pi : packages) {
                if (pi == null) {
                    continue;
                }
                ApplicationInfo ai = pi.applicationInfo;
                if (ai == null) {
                    continue;
                }
                // Updated system applications are counted as system applications too.
                final boolean isSystem = (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0;
                if (isSystem) {
                    systemCount++;
                } else if (getEarliestInstallTime){
                    long installTime = pi.firstInstallTime;
                    // Zero means no time has been seen yet, so the first positive time is taken
                    // and later ones replace it only when smaller; for times 500, 0, 300 the
                    // result goes 500, then stays 500 (0 skipped), then becomes 300.
                    if (installTime > 0 && (earliestInstallTime == 0 || installTime < earliestInstallTime)) {
                        earliestInstallTime = installTime;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (categories != null) {
                        int category = ai.category;
                        if (category != ApplicationInfo.CATEGORY_UNDEFINED) {
                            EventCounts counts = categoriesMap.get(category);
                            // The first package of a category creates the entry from its own
                            // system flag; later packages bump systemCount or dataCount directly.
                            if (counts == null) {
                                counts = new EventCounts(isSystem);
                                categoriesMap.put(category, counts);
                            } else if (isSystem) {
                                ++counts.systemCount;
                            } else {
                                ++counts.dataCount;
                            }
                        }
                    }
                }
            }
            try {
                result.put("system", systemCount);
            } catch (JSONException e) {
            }
            if (getEarliestInstallTime) {
                try {
                    result.put("earliestInstallTime", earliestInstallTime);
                } catch (JSONException e) {
                }
            }
        } catch (Throwable e) {
        }
        // Runs outside the counting try block, so categories are still reported after a failure
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (categories != null) {
                try {
                    JSONObject map = new JSONObject();
                    // Only the requested categories are emitted, each keyed by its decimal string;
                    // non-integer entries fall back to CATEGORY_UNDEFINED and are skipped, and
                    // requested categories with no installed package are simply absent.
                    for (int j = 0, len = categories.length(); j < len; ++j) {
                        final int category = categories.optInt(j, ApplicationInfo.CATEGORY_UNDEFINED);
                        if (category != ApplicationInfo.CATEGORY_UNDEFINED) {
                            final EventCounts counts = categoriesMap.get(category);
                            if (counts != null) {
                                try {
                                    map.put(String.valueOf(category), counts.toJson());
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
                    result.put("categories", map);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns null when no rules exist for "app/applications"; otherwise it returns a result
     * object even if collection fails partway, holding whatever sections were written before the
     * failure.
     */
    public static JSONObject collectAppsInfo(Context context) {
        ConfigEntry[] entries = RemoteConfig.getRules("app/applications");
        if (entries == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            JSONArray groups = ConfigUtils.getConfigArray(entries, "groups");
            JSONArray appPerms = ConfigUtils.getConfigArray(entries, "appPerms");
            JSONArray serPerms = ConfigUtils.getConfigArray(entries, "serPerms");
            JSONArray appOps = ConfigUtils.getConfigArray(entries, "appOps");
            JSONArray intents = ConfigUtils.getConfigArray(entries, "intents");
            JSONArray categories = ConfigUtils.getConfigArray(entries, "categories");
            JSONArray admins = ConfigUtils.getConfigArray(entries, "admins");
            JSONArray accessibilityServices = ConfigUtils.getConfigArray(entries, "accessibilityServices");
            ConfigEntry getEarliestInstallTimeEntry = ConfigUtils.findConfigEntry(entries, "getEarliestInstallTime");
            boolean getEarliestInstallTime = getEarliestInstallTimeEntry != null && Boolean.parseBoolean(getEarliestInstallTimeEntry.value);
            // GET_PERMISSIONS populates requestedPermissions for putPerms and GET_SERVICES
            // populates services for the service-permission counts; without them those arrays are
            // not filled and those counts would be zero.
            int flags = 0;
            if (appPerms != null) {
                flags |= PackageManager.GET_PERMISSIONS;
            }
            if (serPerms != null) {
                flags |= PackageManager.GET_SERVICES;
            }
            final PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages;
            try {
                packages = pm.getInstalledPackages(flags);
            } catch (Exception e) {
                // If the package query fails, collection continues with an empty list, so "total"
                // is 0 and every count section reports zero.
                packages = Collections.emptyList();
            }
            result.put("total", packages.size());
            fillPackageStats(categories, packages, getEarliestInstallTime, result);

            if (groups != null) {
                // A later package with the same name replaces an earlier one; if filling stops on
                // an exception, putGroups still runs with the partial map.
                HashMap<String, PackageInfo> map = new HashMap<>();
                try {
                    for (PackageInfo pi : packages) {
                        map.put(pi.packageName, pi);
                    }
                } catch (Throwable e) {
                }
                putGroups(groups, map, result);
            }

            if (appPerms != null) {
                putPerms(appPerms, packages, result);
            }
            if (serPerms != null) {
                HashSet<String> runningServices = null;
                // From API 26 getRunningServices reports only the caller's own services, so
                // runningServices stays null there and the service counts omit "isRunning".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    runningServices = new HashSet<>();
                    ActivityManager am = SystemServices.getActivityManager(context);
                    if (am != null) {
                        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
                        if (!CryptoUtils.isEmpty(services)) {
                            for (ActivityManager.RunningServiceInfo info : services) {
                                if (info == null) {
                                    continue;
                                }
                                ComponentName cn = info.service;
                                if (cn == null) {
                                    continue;
                                }
                                String cls = cn.getClassName();
                                if (!TextUtils.isEmpty(cls)) {
                                    runningServices.add(cls);
                                }
                            }
                        }
                    } else {
                        // With no ActivityManager the set is dropped back to null, so "isRunning"
                        // is omitted instead of being reported as false.
                        runningServices = null;
                    }
                }
                putServicePerms(serPerms, packages, runningServices, result);
            }
            if (appOps != null) {
                // unsafeCheckOpNoThrow, used by countAppOp, exists only from API 29, so below that
                // the "appOps" section is never written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    putAppOps(SystemServices.getSystemService(context, Context.APP_OPS_SERVICE, AppOpsManager.class), appOps, packages, result);
                }
            }
            if (intents != null) {
                putIntents(intents, pm, result);
            }
            if (admins != null) {
                HashSet<String> enabledAdmins = CryptoUtils.getAdmins(context);
                try {
                    result.put("admins",
                            countNamedMatches(enabledAdmins, admins));
                } catch (Throwable e) {
                    String.format("Error filling %s packages result", "admins");
                }
            }

            if (accessibilityServices != null) {
                HashSet<String> enabledAccessibilityService = CryptoUtils.getAccessibilityServices(context);
                try {
                    result.put("accessibilityServices",
                            countNamedMatches(enabledAccessibilityService, accessibilityServices));
                } catch (Throwable e) {
                    String.format("Error filling %s packages result", "accessibilityServices");
                }
            }

            // Order-dependent polynomial hash of versionCode in list order, seeded with 7: codes 1
            // then 2 give 7*31+1 = 218, then 218*31+2 = 6760. Overflow wraps silently, and a null
            // element throws, which the outer catch absorbs so "versionHash" is left out.
            long versionHash = 7;
            for (int i = 0; i < packages.size(); ++i) {
                versionHash = 31 * versionHash + (long) packages.get(i).versionCode;
            }
            result.put("versionHash", versionHash);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Builds an Intent from its non-empty parts, resolves it with the PackageManager query named
     * by type, and returns "count" plus, when install time is requested and something matched,
     * "latestInstallTime". An unknown type, a content-provider query before KitKat, or a failing
     * query returns an empty object with no "count".
     */
    public static JSONObject queryIntents(PackageManager pm, String type, String actionStr, String uriStr, String type_, String packageName, String className, int flags, boolean getEarliestInstallTime) {
        JSONObject result = new JSONObject();
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(actionStr)) {
            intent.setAction(actionStr);
        }
        if (!TextUtils.isEmpty(uriStr)) {
            Uri data = Uri.parse(uriStr);
            if (!TextUtils.isEmpty(type_)) {
                // setData clears any MIME type and setDataAndType sets both, so the combined call
                // is used when a MIME type is given; a MIME type without a URI is ignored.
                intent.setDataAndType(data, type_);
            } else {
                intent.setData(data);
            }
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
            if (!TextUtils.isEmpty(className)) {
                // A class name is applied only together with a package name; a class name alone is
                // ignored.
                intent.setClassName(packageName, className);
            }
        }
        List<ResolveInfo> lst;
        int size = 0;
        long installTime = 0;
        try {
            switch (type) {
                case "activity":
                    lst = pm.queryIntentActivities(intent, flags);
                    break;
                case "service":
                    lst = pm.queryIntentServices(intent, flags);
                    break;
                case "receiver":
                    lst = pm.queryBroadcastReceivers(intent, flags);
                    break;
                case "contentProviders":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        lst = pm.queryIntentContentProviders(intent, flags);
                    } else {
                        return result;
                    }
                    break;
                default:
                    return result;
            }
        } catch (Throwable e) {
            return result;
        }
        if (lst != null) {
            // The count is the number of resolved components, so a package that resolves several
            // components is counted once for each.
            size = lst.size();
        }
        if (size > 0 && getEarliestInstallTime) {
            // Each component's package is taken from whichever of activityInfo, serviceInfo or
            // providerInfo is set; entries with none are skipped.
            for (ResolveInfo info : lst) {
                if (info == null) continue;
                String pack = null;
                if (info.activityInfo != null) {
                    pack = info.activityInfo.packageName;
                } else if (info.serviceInfo != null) {
                    pack = info.serviceInfo.packageName;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && info.providerInfo != null) {
                    pack = info.providerInfo.packageName;
                }
                if (TextUtils.isEmpty(pack)) {
                    continue;
                }
                try {
                    final PackageInfo pi = pm.getPackageInfo(pack, 0);
                    if (pi == null) {
                        continue;
                    }
                    // The maximum firstInstallTime is kept, so this reports the most recently
                    // installed matching package despite the flag's name; packages that raise
                    // NameNotFoundException are skipped.
                    if (pi.firstInstallTime > installTime) {
                        installTime = pi.firstInstallTime;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        try {
            result.put("count", size);
            if (size > 0 && getEarliestInstallTime) {
                result.put("latestInstallTime", installTime);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Counts the packages whose op mode for their own uid and package name is MODE_ALLOWED,
     * tracking the latest first-install time among them when requested; packages without
     * applicationInfo are skipped.
     */
    public static JSONObject countAppOp(AppOpsManager appOps, List<PackageInfo> packages, String op, boolean getEarliestInstallTime) {
        JSONObject result = new JSONObject();
        int size = 0;
        long installTime = 0;
        for (PackageInfo pi : packages) {
            if (pi == null) {
                continue;
            }

            ApplicationInfo ai = pi.applicationInfo;
            if (ai == null) {
                continue;
            }
            try {
                if (appOps.unsafeCheckOpNoThrow(op, ai.uid, ai.packageName) == AppOpsManager.MODE_ALLOWED) {
                    ++size;
                    if (getEarliestInstallTime && pi.firstInstallTime > installTime) {
                        installTime = pi.firstInstallTime;
                    }
                }
            } catch (Throwable e) {
                // An exception ends the whole scan, so "count" covers only the packages checked
                // before it.
                break;
            }
        }
        try {
            result.put("count", size);
            if (size > 0 && getEarliestInstallTime) {
                result.put("latestInstallTime", installTime);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Counts the config entries whose "name" is in the given set, so a name listed twice in the
     * config counts twice. Only matching entries that carry an "id" go into "data", and "data" is
     * omitted when none do.
     */
    public static JSONObject countNamedMatches(HashSet<String> packages, JSONArray lst) {
        JSONArray result = new JSONArray();
        int size = 0;
        for (int j = 0; j < lst.length(); ++j) {
            final JSONObject obj = lst.optJSONObject(j);
            if (obj == null) {
                continue;
            }
            Object id = obj.opt("id");
            String pn = obj.optString("name");
            if (!TextUtils.isEmpty(pn) && packages.contains(pn)) {
                ++size;
                if (id != null) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("id", id);
                        result.put(item);
                    } catch (JSONException e) {
                    }
                }
            }
        }
        JSONObject counts = new JSONObject();
        try {
            counts.put("count", size);
            if (result.length() > 0) {
                counts.put("data", result);
            }
        } catch (JSONException e) {
        }
        return counts;
    }

    /**
     * Counts the packages that declare at least one service guarded by the permission, each
     * package at most once. "isRunning" is tri-state: absent when runningServices is null or
     * nothing matched, true once any counted service is running, and false otherwise.
     */
    public static JSONObject countServicePermission(List<PackageInfo> packages, String permission, HashSet<String> runningServices, boolean getEarliestInstallTime) {
        JSONObject result = new JSONObject();
        long installTime = 0;
        int size = 0;
        Boolean running = null;
        for (PackageInfo pi : packages) {
            if (pi == null) {
                continue;
            }

            ServiceInfo[] siList = pi.services;
            if (!CryptoUtils.isEmpty(siList)) {
                for (ServiceInfo si : siList) {
                    if (si == null) {
                        continue;
                    }
                    if (permission.equals(si.permission)) {
                        ++size;
                        if (getEarliestInstallTime && pi.firstInstallTime > installTime) {
                            installTime = pi.firstInstallTime;
                        }
                        if (runningServices != null) {
                            // Only the first matching service of each package is checked against
                            // the running set; true is never overwritten because false is set only
                            // while the value is still null.
                            if (runningServices.contains(si.name)) {
                                running = Boolean.TRUE;
                                break;
                            } else if (running == null) {
                                running = Boolean.FALSE;
                            }
                        }
                        break;
                    }
                }
            }
        }

        try {
            result.put("count", size);
            if (running != null) {
                result.put("isRunning", running);
            }
            if (size > 0 && getEarliestInstallTime) {
                result.put("latestInstallTime", installTime);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Counts the packages whose requestedPermissions contain the permission, each package at most
     * once, tracking the latest first-install time among them when requested.
     */
    public static JSONObject countRequestedPermission(List<PackageInfo> packages, String permission, boolean getEarliestInstallTime) {
        JSONObject result = new JSONObject();
        int size = 0;
        long installTime = 0;
        for (PackageInfo pi : packages) {
            if (pi == null) {
                continue;
            }

            String[] requestedPermissions = pi.requestedPermissions;
            if (!CryptoUtils.isEmpty(requestedPermissions)) {
                for (String requestedPermission : requestedPermissions) {
                    if (permission.equals(requestedPermission)) {
                        ++size;
                        if (getEarliestInstallTime && pi.firstInstallTime > installTime) {
                            installTime = pi.firstInstallTime;
                        }
                        break;
                    }
                }
            }
        }

        try {
            result.put("count", size);
            if (size > 0 && getEarliestInstallTime) {
                result.put("latestInstallTime", installTime);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Config entries may be plain package-name strings or objects with "name" and optional "id";
     * each entry found in the map adds one to "count", so duplicate entries count twice. Only
     * object entries with an id appear in "data", with each package's install time added when
     * requested.
     */
    public static JSONObject countGroupPackages(Map<String, PackageInfo> packages, JSONArray lst, boolean getEarliestInstallTime) {
        JSONArray result = new JSONArray();
        int size = 0;
        long installTime = 0;
        for (int j = 0; j < lst.length(); ++j) {
            final JSONObject obj = lst.optJSONObject(j);
            Object id = null;
            String pn;
            if (obj != null) {
                pn = obj.optString("name");
                id = obj.opt("id");
            } else {
                pn = lst.optString(j);
            }
            // An object entry without "name" yields an empty string, which matches only if the map
            // has an empty key.
            if (packages.containsKey(pn)) {
                ++size;
                PackageInfo pi = null;
                if (getEarliestInstallTime && (pi = packages.get(pn)) != null) {
                    if (pi.firstInstallTime > installTime) {
                        installTime = pi.firstInstallTime;
                    }
                }
                if (id != null) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("id", id);
                        if (getEarliestInstallTime) {
                            // pi is read from the map only when install time is requested, and
                            // this line runs only then, so 0 is written only when the map holds a
                            // null value for that name.
                            item.put("installTime", pi != null ? pi.firstInstallTime : 0L);
                        }
                        result.put(item);
                    } catch (JSONException e) {
                    }
                }
            }
        }
        JSONObject counts = new JSONObject();
        try {
            counts.put("count", size);
            if (result.length() > 0) {
                counts.put("data", result);
            }
            if (size > 0 && getEarliestInstallTime) {
                counts.put("latestInstallTime", installTime);
            }
        } catch (JSONException e) {
        }
        return counts;
    }

    /**
     * A non-object entry makes getJSONObject throw, and the outer catch then drops the whole
     * "appOps" section. Results are keyed by the entry's id as a string, or by the op name without
     * an id, so a later entry with the same key overwrites an earlier one. A null AppOpsManager
     * yields an empty "appOps" object.
     */
    public static void putAppOps(AppOpsManager appOps, JSONArray lst, List<PackageInfo> packages, JSONObject result) {
        try {
            JSONObject counts = new JSONObject();
            if (appOps != null) {
                for (int j = 0; j < lst.length(); ++j) {
                    JSONObject obj = lst.getJSONObject(j);
                    String op = obj.optString("name");
                    if (!TextUtils.isEmpty(op)) {
                        JSONObject counted = countAppOp(appOps, packages, op, obj.optBoolean("installTime"));
                        Object id = obj.opt("id");
                        try {
                            counts.put(id != null ? String.valueOf(id) : op, counted);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            result.put("appOps", counts);
        } catch (Throwable e) {
        }
    }

    public static void putIntents(JSONArray lst, PackageManager packageManager, JSONObject result) {
        try {
            JSONObject counts = new JSONObject();
            for (int j = 0; j < lst.length(); ++j) {
                JSONObject obj = lst.getJSONObject(j);
                // An entry is queried only if it has an id and at least one of action, data or
                // package, because an Intent with none of these is not sent to the PackageManager.
                if (!obj.has("id")) continue;
                if (!obj.has("action") && !obj.has("data") && !obj.has("package")) {
                    continue;
                }
                String type = obj.optString("type");
                if (!"activity".equals(type) &&
                        !"service".equals(type) &&
                        !"receiver".equals(type) &&
                        !"contentProviders".equals(type)) {
                    continue;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && "contentProviders".equals(type)) {
                    continue;
                }
                JSONObject res = queryIntents(packageManager,
                        type,
                        obj.optString("action"),
                        obj.optString("data"),
                        obj.optString("mimeType"),
                        obj.optString("package"),
                        obj.optString("cls"),
                        obj.optInt("flags"),
                        obj.optBoolean("installTime"));
                Object id = obj.opt("id");
                if (id != null) {
                    try {
                        // Results are keyed by the id's string form, so two entries with the same
                        // id keep only the later result.
                        counts.put(String.valueOf(id), res);
                    } catch (JSONException e) {
                    }
                }
            }
            result.put("intents", counts);
        } catch (Throwable e) {
        }
    }

    /**
     * Writes "servicePerms" with one count per named permission, keyed by id or by the permission
     * name; a non-object entry drops the whole section.
     */
    public static void putServicePerms(JSONArray lst, List<PackageInfo> packages, HashSet<String> runningServices, JSONObject result) {
        try {
            JSONObject counts = new JSONObject();
            for (int j = 0; j < lst.length(); ++j) {
                JSONObject obj = lst.getJSONObject(j);
                String perm = obj.optString("name");
                if (!TextUtils.isEmpty(perm)) {
                    JSONObject counted = countServicePermission(packages, perm, runningServices, obj.optBoolean("installTime"));
                    Object id = obj.opt("id");
                    try {
                        counts.put(id != null ? String.valueOf(id) : perm, counted);
                    } catch (JSONException e) {
                    }
                }
            }
            result.put("servicePerms", counts);
        } catch (Throwable e) {
        }
    }

    /**
     * Writes "perms" with one requested-permission count per named permission, keyed by id or by
     * name; a non-object entry drops the whole section.
     */
    public static void putPerms(JSONArray lst, List<PackageInfo> packages, JSONObject result) {
        try {
            JSONObject counts = new JSONObject();
            for (int j = 0; j < lst.length(); ++j) {
                JSONObject obj = lst.getJSONObject(j);
                String perm = obj.optString("name");
                if (!TextUtils.isEmpty(perm)) {
                    JSONObject counted = countRequestedPermission(packages, perm, obj.optBoolean("installTime"));
                    Object id = obj.opt("id");
                    try {
                        counts.put(id != null ? String.valueOf(id) : perm, counted);
                    } catch (JSONException e) {
                    }
                }
            }
            result.put("perms", counts);
        } catch (Throwable e) {
        }
    }

    public static void putGroups(JSONArray groups, Map<String, PackageInfo> packages, JSONObject result) {
        try {
            JSONObject groupsResult = new JSONObject();
            for (int j = 0; j < groups.length(); ++j) {
                JSONObject obj = groups.getJSONObject(j);
                // A group without a name is keyed by its index, so a later group with the same
                // name or index overwrites an earlier one; groups without "packages" are skipped,
                // and a non-array "packages" drops the whole section.
                String group = obj.optString("name", String.valueOf(j));
                if (obj.has("packages")) {
                    groupsResult.put(group, countGroupPackages(packages, obj.getJSONArray("packages"), obj.optBoolean("installTime")));
                }
            }
            result.put("groups", groupsResult);
        } catch (Throwable e) {
        }
    }
}
