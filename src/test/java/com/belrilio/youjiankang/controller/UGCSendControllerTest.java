/*
 * Tests posting a text status with attached image files through UGCSendController and reading it
 * back from the card feed. Before each test a fixed phone number is logged in. The helpers post
 * and feed each start an asynchronous call and block in waitFor until a callback fills a holder,
 * so they return only after the reply has arrived. The success test writes bytes to cache files,
 * posts their paths, then downloads each stored image URL from the test server and compares the
 * bytes. The failure test checks that one missing file fails the whole post and that no
 * CardUGCEntity then appears in the feed.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.BackendTest;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardUGCEntity;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.CardsModel;

import org.junit.Before;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J17 post a status with photos: each photo goes through the UpYun upload, the card carries their paths. */
@RunWith(RobolectricTestRunner.class)
public class UGCSendControllerTest extends BackendTest {
    @Before
    public void loggedIn() {
        // Runs before each test so that the controller and feed calls carry a logged-in session.
        login("13000130000");
    }

    /**
     * Writes content to a file of this name in the application cache directory and returns its
     * path, the form that imageList is given as; FileOutputStream truncates, so an earlier file of
     * the same name is replaced.
     */
    private static String file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file.getPath();
    }

    private static BaseController.RequestResult post(List<String> images) {
        // One-element array so that the anonymous result handler can hand its result back to this
        // thread.
        final BaseController.RequestResult[] holder = new BaseController.RequestResult[1];
        Map<String, Object> params = new HashMap<>();
        params.put("content", "今天 walked");
        params.put("imageList", images);
        // Message code 1110 carries both the text and the list of local file paths in params.
        new UGCSendController(RuntimeEnvironment.getApplication(), resultHandler(holder)).sendMessage(1110, params);
        // Polls until the handler has stored a result; the return below reads that slot.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return holder[0] != null;
            }
        });
        return holder[0];
    }

    private static List<CardBaseEntity> feed() {
        final List<Object[]> reply = new ArrayList<>();
        // Asks for card list page 0 and records either the success array or, on error, a
        // one-element array holding only the error code.
        new CardsModel(RuntimeEnvironment.getApplication()).getCardList(0, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] result) {
                reply.add(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                reply.add(new Object[]{errorCode});
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reply.isEmpty();
            }
        });
        // Index 2 of the success array holds the card list. After onError the stored array has one
        // element, so reading index 2 throws ArrayIndexOutOfBoundsException and the test fails at
        // this line.
        return (List<CardBaseEntity>) reply.get(0)[2];
    }

    private static byte[] fetch(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop ends when read returns -1 at end of stream; read returns 0 only for an
            // empty buffer, and this buffer is 4096 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void photosAreUploadedAndTheCardCarriesTheirPaths() throws Exception {
        // One raw byte array and one UTF-8 text payload, so the round trip is checked for
        // arbitrary bytes and for a second file extension.
        byte[] first = {1, 2, 3};
        byte[] second = "second photo".getBytes("UTF-8");
        assertTrue(post(Arrays.asList(file("a.jpg", first), file("b.png", second))).LogicSuccess);

        // The card just posted is expected at index 0 of the first feed page.
        CardUGCEntity card = (CardUGCEntity) feed().get(0);
        assertEquals("今天 walked", card.cardContentObject.content);
        // Called before imageListSet is read, which the next line takes its list from.
        card.cardContentObject.imageStringToArray();
        List<String> images = card.cardContentObject.imageListSet;
        assertEquals(2, images.size());
        // Each stored image is an absolute URL on the test server, and the second keeps the .png
        // extension of its source file.
        assertTrue(images.get(0), images.get(0).startsWith(server.url()));
        assertTrue(images.get(1), images.get(1).endsWith(".png"));
        // Stripping server.url() turns the absolute URL back into the path that fetch expects, and
        // the downloaded bytes must equal those written.
        assertArrayEquals(first, fetch(images.get(0).substring(server.url().length())));
        assertArrayEquals(second, fetch(images.get(1).substring(server.url().length())));
    }

    @Test
    public void aFailedUploadFailsThePost() throws Exception {
        // The second path names a file that does not exist, so its upload cannot succeed even
        // though the first one can.
        BaseController.RequestResult result = post(Arrays.asList(file("c.jpg", new byte[]{4}), "/nonexistent/d.jpg"));
        // The failure shows as RequestSuccess false with status 444.
        assertFalse(result.RequestSuccess);
        assertEquals(444, result.StatusCode);
        // No user card may appear, so the first photo's successful upload must not produce a card
        // on its own.
        for (CardBaseEntity card : feed()) {
            assertFalse(card instanceof CardUGCEntity);
        }
    }
}
