package com.belrilio.youjiankang.util.upyun;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpYunUtilsTest extends BackendTest {

    private static File file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Each image is stored, once per file and in order, and can be fetched back by its path. */
    @Test
    public void uploadedImagesAreStoredUnderTheReturnedPaths() throws Exception {
        byte[] first = {1, 2, 3};
        byte[] second = "second image".getBytes("UTF-8");
        final List<String> replies = new ArrayList<>();
        UpYunUtils.upLoadImageList(Arrays.asList(file("a.jpg", first), file("b.png", second)), (byte) 2, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isComplete, String result) {
                replies.add(isComplete + " " + result);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() == 2;
            }
        });
        assertTrue(replies.get(0), replies.get(0).startsWith("true "));
        String firstPath = new JSONObject(replies.get(0).substring(5)).getString("url");
        String secondPath = new JSONObject(replies.get(1).substring(5)).getString("url");
        assertTrue(secondPath, secondPath.endsWith(".png"));
        assertArrayEquals(first, fetch(firstPath));
        assertArrayEquals(second, fetch(secondPath));
    }

    @Test
    public void missingFileFailsTheUpload() {
        final List<Boolean> replies = new ArrayList<>();
        UpYunUtils.upLoadSingImg(new File("/nonexistent/head.jpg"), (byte) 1, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isComplete, String result) {
                replies.add(isComplete);
            }
        }, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return replies.size() == 1;
            }
        });
        assertEquals(false, replies.get(0));
    }
}
