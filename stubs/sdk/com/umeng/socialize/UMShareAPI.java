// Stand-in for the UMeng social SDK entry class (the SDK is not available to this build).
// Third-party sign-in is not rebuilt: authorization completes at once, and the profile is the
// platform account made for this device, one per platform, kept in the app's preferences
// (its id is random, its name says which platform it belongs to, it has no picture).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The id of this device's account on the platform, made on first use. */
    private static String accountId(Context context, SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_social_accounts", Context.MODE_PRIVATE);
        String id = prefs.getString(platform.name(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.name(), id).apply();
        }
        return id;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", accountId(activity, platform));
        listener.onComplete(platform, 0, data);
    }

    /** The profile under the keys each platform uses (Weibo: a JSON string under "result"). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String id = accountId(activity, platform);
        String name = platform.name() + "用户" + id.substring(0, 4);
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            try {
                data.put("result", new JSONObject().put("idstr", id).put("screen_name", name)
                        .put("profile_image_url", "").toString());
            } catch (JSONException e) {
                listener.onError(platform, 2, e);
                return;
            }
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("openid", id);
            data.put("nickname", name);
            data.put("headimgurl", "");
        } else {
            data.put("openid", id);
            data.put("screen_name", name);
            data.put("profile_image_url", "");
        }
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
