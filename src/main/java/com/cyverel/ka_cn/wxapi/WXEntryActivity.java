/*
 * Receives WeChat SDK callbacks and passes their results to the rest of the app. onCreate and
 * onNewIntent give the incoming intent to an IWXAPI built with the app ID, and it calls back onReq
 * or onResp here. A successful login is posted on the default EventBus. A denied or cancelled
 * login shows a toast, and any other response type is rebroadcast as a share result; the activity
 * then finishes. On destroy it detaches the API and runs cleanWXLeak.
 */
package com.cyverel.ka_cn.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cyverel.baselibrary.common.BaseConstant;
import com.cyverel.baselibrary.data.bean.EventBean;
import com.cyverel.baselibrary.utils.SPUtils;
import com.cyverel.baselibrary.widgets.WXShare;
import com.tencent.a.a.a.a.g;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final String TAG = "WXEntryActivity";
    /**
     * onResp compares BaseResp.getType() with this value. Only a match is cast to SendAuth.Resp;
     * every other type is treated as a share result.
     */
    public int WX_LOGIN = 1;
    private SendAuth.Resp resp;
    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the preference is absent; in this class only upLoad
        // reads it.
        uid = (String) SPUtils.INSTANCE.get(WXEntryActivity.this,"uid", "");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        api = WXAPIFactory.createWXAPI(this, BaseConstant.Companion.getAPPID(), true);

        api.registerApp(BaseConstant.Companion.getAPPID());
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent: onNewIntent");
        // Replaces the stored intent so that later getIntent calls see this one, not the one the
        // activity was created with.
        setIntent(intent);
        // Finishes at once when the SDK does not accept the intent, because no callback will then
        // arrive to close the activity.
        if (!api.handleIntent(intent, this)) {
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }


    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "onResp: " + baseResp.getType());
        if (baseResp.getType() == WX_LOGIN) {
            resp = (SendAuth.Resp) baseResp;
            switch (((SendAuth.Resp) resp).errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    // String.valueOf turns a null code into the text "null" rather than throwing.
                    String code = String.valueOf(resp.code);
                    EventBean eventBean = new EventBean();
                    // Subscribers receive the auth code in the bonus field, with id set to "0"
                    // alongside it.
                    eventBean.setBonus(code);
                    eventBean.setId("0");
                    EventBus.getDefault().post(eventBean);
                }
                break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_LONG).show();
                }
                break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    Toast.makeText(this, "用户取消登录", Toast.LENGTH_LONG).show();
                    break;
                }

                default:
                    break;
            }
        }else {
            // Receivers registered for this action read the WXShare.Response from the "result"
            // extra.
            Intent intent = new Intent("action_wx_share_response");
            intent.putExtra("result", new WXShare.Response(baseResp));
            sendBroadcast(intent);
        }
        // Reached after every branch, including error codes that take no other action.
        this.finish();
    }

    // Clears the static instance held by the WeChat SDK so it does not leak this activity
    public static void cleanWXLeak(){
        try {
            // A missing field or an access failure lands in the catch below, so onDestroy carries
            // on.
            Field instanceField = g.class.getDeclaredField("V");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(g.class);
            if(instance != null){
                g sdkInstance = (g)instance;
                Field mapField = g.class.getDeclaredField("U");
                mapField.setAccessible(true);
                Map map = (Map) mapField.get(sdkInstance);
                // Empties the map held by that instance before the static reference is dropped, so
                // any remaining holder of the instance no longer reaches its entries.
                map.clear();

            }
            instanceField.set(g.class, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    void upLoad() {
        String funurl = "https://api.shop.example/app_callback_new/special.php?act=38womensday"+"&uid="+uid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.detach();
        cleanWXLeak();

    }

}
