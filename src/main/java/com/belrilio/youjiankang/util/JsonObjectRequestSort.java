/*
 * Sends the caller's ready-made body unchanged through JsonRequest and turns the reply bytes into
 * a JSONObject for the success listener; decoding or JSON failures reach the error listener as a
 * ParseError instead.
 */
package com.belrilio.youjiankang.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Volley request sending a prepared JSON body (the keys already sorted and signed by BaseModel)
 * and reading the reply as a UTF-8 JSONObject.
 */
public class JsonObjectRequestSort extends JsonRequest<JSONObject> {

    /**
     * requestBody is passed on untouched, so any key order or signature already in it is what goes
     * over the wire.
     */
    public JsonObjectRequestSort(int method, String url, String requestBody,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are read as UTF-8 whatever charset the response headers name.
            String json = new String(response.data, "UTF-8");
            // The cache entry comes from the response headers, so Volley caches the reply as the
            // server's headers allow.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // Malformed JSON, like an encoding failure, goes to the error listener and never to
            // the success listener.
            return Response.error(new ParseError(e));
        }
    }
}
