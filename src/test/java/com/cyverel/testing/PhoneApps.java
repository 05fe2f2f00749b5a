/*
 * Stand-in for the phone's other apps that the app calls (not to be had on the JVM): WeChat
 * (com.tencent.mm), QQ (com.tencent.mobileqq), Google Play services' account picker, the permission
 * prompt and the system settings page of an app. Installed on the phone that AppLauncher and the tests
 * play, each answers as it does after the person agrees, for the person's own accounts (fresh per
 * phone); WeChat's codes and QQ's tokens are issued by their open platforms (the server stand-in's
 * TencentOpen). Each answer is printed as a `[phone] ...` line.
 */
package com.cyverel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import com.cyverel.standin.TencentOpen;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;

public final class PhoneApps {
    public static final String WECHAT = "com.tencent.mm";
    public static final String QQ = "com.tencent.mobileqq";
    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Permissions a person switches on or off (Android's "dangerous" ones); others are granted at install. */
    private static final List<String> RUNTIME = Arrays.asList("android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS");

    private final Application app;
    /** The person's accounts: WeChat (unionid, openid), QQ (openid, unionid), Google (id, email, name). */
    public final String weChatUnionid, weChatOpenid, qqOpenid, qqUnionid, googleId, googleEmail, googleName;

    private PhoneApps(Application app) {
        this.app = app;
        Random r = new Random();
        String n = Long.toHexString(r.nextLong() >>> 4);
        weChatUnionid = "oUnion-" + n;
        weChatOpenid = "oOpen-" + n;
        qqOpenid = Long.toHexString(r.nextLong() >>> 1).toUpperCase() + Long.toHexString(r.nextLong() >>> 1).toUpperCase();
        qqUnionid = "UID_" + n.toUpperCase();
        googleId = String.valueOf(100000000000000000L + Math.abs(r.nextLong() % 900000000000000000L));
        googleEmail = "phone.owner." + n.substring(0, 6) + "@gmail.com";
        googleName = "Phone Owner";
    }

    /** WeChat and QQ installed on the app's phone, the app's declared plain permissions granted as at install. */
    public static PhoneApps install(Application app) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        shadowOf(app.getPackageManager()).installPackage(packageInfo(WECHAT, new Signature((String) signature.get(null))));
        shadowOf(app.getPackageManager()).installPackage(packageInfo(QQ, null));
        for (String p : declared(app)) {
            if (!RUNTIME.contains(p)) shadowOf(app).grantPermissions(p);
        }
        return new PhoneApps(app);
    }

    private static PackageInfo packageInfo(String name, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.signatures = signature == null ? null : new Signature[]{signature};
        return info;
    }

    /** The permissions the app's manifest declares. */
    public static List<String> declared(Application app) throws PackageManager.NameNotFoundException {
        String[] names = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        return names == null ? new ArrayList<>() : Arrays.asList(names);
    }

    /** True for an intent one of these apps answers. */
    public boolean takes(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        return WECHAT.equals(target) || QQ.equals(target) || GOOGLE_SIGN_IN.equals(intent.getAction()) || isSettings(intent)
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
    }

    /** The system settings page of this app. */
    public boolean isSettings(Intent intent) {
        return Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction()) && intent.getData() != null
                && app.getPackageName().equals(intent.getData().getSchemeSpecificPart());
    }

    /**
     * Answers an intent the caller sent (with its request code) as the app it went to does after the
     * person agrees; true when the answer comes as a new screen of the app (WeChat's to WXEntryActivity).
     */
    public boolean answer(Activity caller, Intent intent, int requestCode) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            List<String> allowed = new ArrayList<>(), refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                boolean ok = declared(app).contains(names[i]);
                (ok ? allowed : refused).add(names[i]);
                results[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (!allowed.isEmpty()) {
                shadowOf(app).grantPermissions(allowed.toArray(new String[0]));
                System.out.println("[phone] asks to allow " + String.join(", ", allowed) + ": the person allows");
            }
            if (!refused.isEmpty()) System.out.println("[phone] refuses " + String.join(", ", refused) + " without asking: not declared in the manifest");
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        } else if (isSettings(intent)) {
            List<String> off = new ArrayList<>();
            for (String p : declared(app)) {
                if (RUNTIME.contains(p) && app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) off.add(p);
            }
            shadowOf(app).grantPermissions(off.toArray(new String[0]));
            System.out.println("[phone] settings page of " + app.getPackageName() + ": the person switches on "
                    + (off.isEmpty() ? "nothing (all declared permissions are on)" : String.join(", ", off)) + ", then comes back");
        } else if (GOOGLE_SIGN_IN.equals(intent.getAction())) {
            Bundle account = new Bundle();
            account.putString("id", googleId);
            account.putString("email", googleEmail);
            account.putString("displayName", googleName);
            System.out.println("[phone] Google account picker: the person picks " + googleName + " <" + googleEmail + "> (id " + googleId + ")");
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        } else if (QQ.equals(intent.getComponent() == null ? null : intent.getComponent().getPackageName())) {
            JSONObject login = new JSONObject().put("ret", 0).put("openid", qqOpenid)
                    .put("access_token", TencentOpen.qqToken(qqOpenid, qqUnionid)).put("expires_in", "7776000");
            System.out.println("[phone] QQ: the person agrees to log in; QQ answers " + login);
            shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("key_action", "action_login")
                    .putExtra("key_response", login.toString()));
        } else {
            return weChat(intent);
        }
        return false;
    }

    /** WeChat: a login request gets a fresh code for the person's account, a share is sent; the answer goes to the app's WXEntryActivity. */
    private boolean weChat(Intent request) {
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        String content = String.valueOf(request.getStringExtra("_mmessage_content"));
        String appId = content.substring(content.indexOf("appid=") + 6);
        Bundle answer = new Bundle();
        int type = request.getIntExtra("_wxapi_command_type", 0);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req req = new SendAuth.Req(request.getExtras());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = TencentOpen.weChatCode(weChatUnionid, weChatOpenid);
            resp.state = req.state;
            resp.transaction = req.transaction;
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.toBundle(answer);
            System.out.println("[phone] WeChat: the person agrees to log in to " + appId + "; WeChat answers SendAuth.Resp code " + resp.code);
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.toBundle(answer);
            System.out.println("[phone] WeChat: the person sends \"" + req.message.title + "\" to a chat; WeChat answers sent (errCode 0)");
        } else {
            System.out.println("[phone] WeChat: nothing here answers request type " + type);
            return false;
        }
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.content = "weixin://sendresp?appid=" + appId;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.launchMode = 0; // WeChat starts the answer itself (no pending intent), with its token
        args.bundle = answer;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }

            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
            }
        }, args);
        return true;
    }
}
