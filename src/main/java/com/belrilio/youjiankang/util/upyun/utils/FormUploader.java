/*
 * Sends one file as a single multipart POST and reports the outcome through the caller's listener.
 * upload calls post, which builds the policy, has the SignatureListener sign it, streams a
 * precomputed head, the file bytes and a closing boundary, and reads the reply through read.
 * Success and every caught exception both end in deliver, so the listener hears once per call. The
 * request blocks the calling thread.
 */
package com.belrilio.youjiankang.util.upyun.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.upyun.common.UpConfig;
import com.belrilio.youjiankang.util.upyun.exception.UpYunException;
import com.belrilio.youjiankang.util.upyun.listener.SignatureListener;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;
import com.belrilio.youjiankang.util.upyun.listener.UpProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * UpYun form API upload: POST host + bucket as multipart/form-data with the fields "policy"
 * (Base64 of {"bucket", "save-key", "expiration"}), "signature" (from the SignatureListener, given
 * policy + "&") and "file". Runs on the calling thread; the result is posted to the main thread.
 */
public class FormUploader {
    /**
     * Bound to the main looper, so completion callbacks run on the UI thread whichever thread did
     * the upload.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Uploads the file and reports onComplete(true, response body) for HTTP 200, else
     * onComplete(false, message).
     */
    public static void upload(File file, String bucket, String saveKey, SignatureListener signatureListener,
                              UpCompleteListener completeListener, UpProgressListener progressListener) {
        try {
            String body = post(file, bucket, saveKey, signatureListener, progressListener);
            deliver(completeListener, true, body);
        } catch (UpYunException | IOException | JSONException e) {
            deliver(completeListener, false, e.getMessage());
        }
    }

    private static String post(File file, String bucket, String saveKey, SignatureListener signatureListener,
                               UpProgressListener progressListener) throws UpYunException, IOException, JSONException {
        JSONObject policyJson = new JSONObject();
        policyJson.put("bucket", bucket);
        policyJson.put("save-key", saveKey);
        // Expiry is in Unix seconds: a current time of 1,000,000 ms gives 1,000 s, and with an
        // EXPIRATION of 600 the policy would expire at 1,600.
        policyJson.put("expiration", System.currentTimeMillis() / 1000 + UpConfig.EXPIRATION);
        // NO_WRAP keeps the Base64 text on one line, so the form field holds no line breaks.
        String policy = Base64.encodeToString(policyJson.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        // The listener signs the policy followed by "&", and its returned text is sent unchanged
        // as the signature field.
        String signature = signatureListener.getSignature(policy + "&");

        String boundary = "----upyun" + UUID.randomUUID().toString().replace("-", "");
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"policy\"\r\n\r\n" + policy + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"signature\"\r\n\r\n" + signature + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        byte[] headBytes = head.getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        long fileLength = file.length();
        // The exact body size must be known before sending because fixed-length streaming is used;
        // for example a 200-byte head, a 1,000-byte file and a 50-byte tail give 1,250.
        long total = headBytes.length + fileLength + tailBytes.length;

        URL url = new URL(BaseApplication.server(UpConfig.FORM_HOST + "/") + bucket);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(UpConfig.CONNECT_TIMEOUT * 1000);
            connection.setReadTimeout(UpConfig.READ_TIMEOUT * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length mode streams the body rather than buffering the whole file in memory,
            // and the connection expects exactly total bytes to be written.
            connection.setFixedLengthStreamingMode((int) total);

            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                out.write(headBytes);
                byte[] buffer = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (progressListener != null) {
                        // Progress counts file bytes only, so it reaches fileLength when the file
                        // has been read fully; the head and tail are not counted.
                        progressListener.onRequestProgress(written, fileLength);
                    }
                }
                out.write(tailBytes);
            } finally {
                in.close();
                out.close();
            }

            int code = connection.getResponseCode();
            // Codes of 400 and above carry their body on the error stream, which can be null; a
            // null stream becomes an empty body.
            InputStream response = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = response == null ? "" : read(response);
            if (code != 200) {
                // Any code other than 200, other 2xx codes included, is a failure; the message is
                // the reply body, or "HTTP " plus the code when the body is empty.
                throw new UpYunException(body.length() > 0 ? body : "HTTP " + code);
            }
            return body;
        } finally {
            // Runs after both success and failure, releasing the connection.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliver(final UpCompleteListener listener, final boolean isComplete, final String result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(isComplete, result);
            }
        });
    }
}
