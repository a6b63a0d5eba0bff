/*
 * Sends signed JSON POST requests through a Volley request queue and hands the parsed reply to an
 * OnAsyncCallbackListener. The httpPost variants add the stored login token or stop early. Both
 * httpPost and httpPostWithoutToken then run the same pipeline: numbers become strings, values are
 * URL-encoded, the map is copied into key-sorted order and signed, and post serializes and
 * enqueues it. The request URL is the base address, then the server code, a slash and the action.
 * Subclasses build the parameter maps and parse the JSON, and loadCrt separately builds a TLS
 * socket factory from a bundled CA certificate.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.JsonObjectRequestSort;
import com.belrilio.youjiankang.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class BaseModel {
    /**
     * Server codes become the first path segment of the URL; for example BUSINESS_SERVER with
     * action "createCheckOrder" posts to BASE_URL + "10010/createCheckOrder".
     */
    protected static final int ACCOUNT_SERVER = 10001;
    protected static final int FAMILY_SERVER = 10002;
    protected static final int TASK_SERVER = 10003;
    protected static final int CARD_SERVER = 10004;
    protected static final int HEALTH_SERVER = 10005;
  protected static final int POINTS_SERVER = 10006;
    protected static final int SYSTEM_SERVER = 10007;
  protected static final int CHECK_SERVER = 10009;
  protected static final int BUSINESS_SERVER = 10010;

    /**
     * Must end in a slash because the server code is appended directly. post and httpPostEmpty
     * replace it with the test address whenever BaseApplication.isDebug is set, and the new value
     * stays on this instance.
     */
    private String BASE_URL = BaseApplication.server("https://api.service.example/");

    /**
     * Appended to the sorted parameter JSON before hashing in prepareParams; it is not itself put
     * into the request body.
     */
    private String APP_SECRET = "YOUR_APP_SECRET";

    private RequestQueue requestQueue;

    public BaseModel() {
        // Uses the request queue held by the application context rather than creating a new queue
        // for each model.
        requestQueue = BaseApplication.getContext().getRequestQueue();
    }

    protected final void httpPostWithoutToken(int modelCode, String action, final OnAsyncCallbackListener<JSONObject> listener) {
        // A null map is replaced by an empty one further down, so even a parameterless call is
        // sent with a sign.
        httpPostWithoutToken(modelCode, action, null, listener);
    }

    /**
     * For calls made without login: no token is added, but conversion, encoding and signing are
     * the same as in httpPost.
     */
    protected final void httpPostWithoutToken(int modelCode, String action, Map<String, Object> params, final OnAsyncCallbackListener<JSONObject> listener) {
        if (params == null) {
            params = new HashMap<>();
        }

        // Order matters: numbers are turned into strings before encoding, and signing comes last
        // so the sign is computed over the values exactly as they are sent.
        convertNumberToString(params);
        encodeParams(params);

        // prepareParams returns a new sorted map with "sign" added; the caller's map has been
        // changed in place by the two previous steps but never receives the sign.
        params = prepareParams(params);

        post(modelCode, action, params, listener);
    }

    /**
     * Posts an empty body with no token, no sign and no parameter processing; the reply is handled
     * the same way as in post.
     */
    protected final void httpPostEmpty(int modelCode, String action, final OnAsyncCallbackListener<JSONObject> listener) {
        if (BaseApplication.isDebug) {
            BASE_URL = "http://api-test.service.example:81/";
        }
        String url = BASE_URL + modelCode + "/" + action;
        final String params = "";


        JsonObjectRequestSort request = new JsonObjectRequestSort(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // -1 is reported when Volley has no HTTP response at all, such as on a timeout;
                // otherwise the HTTP status code is passed on.
                int code = -1;
                if(volleyError.networkResponse!=null)
                    code = volleyError.networkResponse.statusCode;
                listener.onError(code, volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");

                return headers;
            }
        };

        // 15-second timeout with zero retries and no backoff, so a failed request is reported once
        // and not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 0));

        requestQueue.add(request);
    }

    protected final void httpPost(final int modelCode, final String action, final OnAsyncCallbackListener<JSONObject> listener) {
        httpPost(modelCode, action, null, listener);
    }

    /**
     * Needs a login token: when the token is null or empty, onError receives 600 and an empty
     * message and nothing is sent.
     */
    protected final void httpPost(final int modelCode, final String action, Map<String, Object> params, final OnAsyncCallbackListener<JSONObject> listener) {
        if (params == null) {
            params = new HashMap<>();
        }

        final String token = UserInfoManager.shareInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            listener.onError(600, "");
            return;
        } else {
            // The token goes into the caller's map before conversion and signing, so it is covered
            // by the sign.
            params.put("token", token);
        }

        convertNumberToString(params);
        encodeParams(params);

        params = prepareParams(params);

        post(modelCode, action, params, listener);
    }

    void post(int modelCode, String action, Map<String, Object> params, final OnAsyncCallbackListener<JSONObject> listener) {
        if (BaseApplication.isDebug) {
            BASE_URL = "http://api-test.service.example:81/";
        }
        // For example, BUSINESS_SERVER with action "prePay" gives BASE_URL + "10010/prePay".
        String url = BASE_URL + modelCode + "/" + action;
        GsonBuilder gb = new GsonBuilder();
        // HTML escaping is disabled, as it is in prepareParams, so characters such as '=' and '&'
        // are written literally and the body matches the JSON the sign was computed from.
        gb.disableHtmlEscaping();
        Gson gson = gb.create();
        // params is the TreeMap from prepareParams, so keys, including "sign", are written in
        // ascending order.
        final String paramString = gson.toJson(params);

        JsonObjectRequestSort request = new JsonObjectRequestSort(Request.Method.POST, url, paramString, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                int code = -1;
                if(volleyError.networkResponse!=null)
                    code = volleyError.networkResponse.statusCode;
                listener.onError(code, volleyError.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");

                return headers;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 0));

        requestQueue.add(request);
    }

    /**
     * Adapts a raw JSON listener for endpoints that return only "code" and "msg". The caller
     * receives Object[]{Integer code, String msg}. If either field is missing or unreadable, the
     * code becomes -1. HTTP-level errors pass through unchanged.
     */
    protected OnAsyncCallbackListener<JSONObject> rebuildSimpleCallbackHandler(final OnAsyncCallbackListener<Object[]> callbackListener) {
        return new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int resultCode = -1;
                String msg = "";
                try {
                    resultCode = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                }
                catch (Exception ex){
                    resultCode = -1;
                }

                Object[] result = {resultCode, msg};
                callbackListener.onSuccess(result);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                callbackListener.onError(errorNo, errorMsg);
            }
        };
    }

    // 注入token到收集参数到map里面
    private void attachTokenToParams(Map<String, Object> params) {
        // Unlike httpPost, a missing token is sent as an empty string rather than stopping the
        // call.
        String token = UserInfoManager.shareInstance().getToken();

        if (token == null)
            token = "";

        params.put("token", token);
    }

    // 将数字类型转换成字符串类型
    private void convertNumberToString(Map<String, Object> params) {
        // Rewrites the map in place. Boxed Double, Float, Integer, Long and Short values become
        // their String.valueOf text, for example 12.5f becomes "12.5" and 3L becomes "3". It
        // recurses into nested maps and into maps held inside lists.
        Set<Map.Entry<String, Object>> entries = params.entrySet();

        for (Map.Entry<String, Object> item : entries) {
            Object val = item.getValue();

            if (val instanceof List) {
                List list = (List) val;

                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);

                    if (o instanceof Map) {
                        Map<String, Object> maps = (Map<String, Object>) list.get(i);
                        convertNumberToString(maps);
                    } else if (o instanceof Number) {
                        String str = String.valueOf(o);
                        // Elements are replaced with set, so every list in the map must be
                        // modifiable, and the caller's list itself is changed.
                        list.set(i, str);
                    }
                }
            } else if (val instanceof Map) {
                Map<String, Object> maps = (Map<String, Object>) val;
                convertNumberToString(maps);
            } else if ((val instanceof Double) ||
                    (val instanceof Float) ||
                    (val instanceof Integer) ||
                    (val instanceof Long) ||
                    (val instanceof Short)) {
                String str = String.valueOf(val);
                item.setValue(str);
            }
        }
    }

    // 对参数进行 urlencoding
    @SuppressWarnings("unchecked")
    private void encodeParams(Map<String, Object> params) {
        // URL-encodes each leaf value in place with UTF-8; for example "a b&c" becomes "a+b%26c".
        // Nested maps and maps inside lists are handled by recursion.
        Set<Map.Entry<String, Object>> entries = params.entrySet();

        for (Map.Entry<String, Object> item : entries) {
            Object val = item.getValue();

            if (val instanceof List) {
                List list = (List) val;

                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);

                    if (o instanceof Map) {
                        Map<String, Object> maps = (Map<String, Object>) list.get(i);
                        encodeParams(maps);
                    } else if (o instanceof String || o instanceof Number) {
                        try {
                            String str = URLEncoder.encode(String.valueOf(o), "utf-8");
                            list.set(i, str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (val instanceof Map) {
                Map<String, Object> maps = (Map<String, Object>) val;
                encodeParams(maps);
            } else {
                if (val == null) {
                    // Null values stay null, and Gson's default omits null map entries, so such
                    // keys appear in neither the signed JSON nor the body.
                    item.setValue(null);
                } else {
                    try {
                        String str = URLEncoder.encode(val.toString(), "utf-8");
                        item.setValue(str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private Map<String, Object> prepareParams(Map<String, Object> params) {
        // 重新构造有序map
        Map<String, Object> paramClone = new TreeMap<>(params);

        // 签名计算
        GsonBuilder gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        Gson gson = gb.create();
        String paramString = gson.toJson(paramClone);

        // The sign is StringUtil.encodeByMD5 applied to the sorted JSON with the secret appended.
        // "sign" is added only after hashing, so it is not part of its own input.
        String sign = StringUtil.encodeByMD5(paramString + APP_SECRET);

        paramClone.put("sign", sign);

        return paramClone;
    }

  /**
   * Builds a TLS socket factory whose trust manager accepts the certificate stored in R.raw.ca.
   * Any exception in loading, parsing or initialization makes it return null, so callers must
   * handle a null result.
   */
  public SSLSocketFactory loadCrt(Context context) {

    // Load CAs from an InputStream
    SSLSocketFactory socketFactory = null;
    InputStream caInput = null;
    try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.ca));
      Certificate ca = cf.generateCertificate(caInput);

// Create a KeyStore containing our trusted CAs
      String keyStoreType = KeyStore.getDefaultType();
      KeyStore keyStore = KeyStore.getInstance(keyStoreType);
      // Loading with a null stream creates an empty in-memory key store, which is needed before
      // the CA entry can be set.
      keyStore.load(null, null);
      keyStore.setCertificateEntry("ca", ca);

// Create a TrustManager that trusts the CAs in our KeyStore
      String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
      tmf.init(keyStore);

// Create an SSLContext that uses our TrustManager
      SSLContext sslContext = SSLContext.getInstance("TLS");
      sslContext.init(null, tmf.getTrustManagers(), null);

      socketFactory = sslContext.getSocketFactory();
    }
    catch (Exception ex){

    }
    finally {
      // The resource stream is closed on both the success path and the failure path.
      if (caInput != null) {
        try {
          caInput.close();
        } catch (Exception ex) {
        }
      }
    }
    return socketFactory;
  }
}
