package com.belrilio.youjiankang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

/**
 * The start command (README): the app as its host runs it, against the backend replacement on
 * 127.0.0.1. Optional steps (-Dstart.steps, separated by ';') are a person's input between
 * screens: "tap:ID", "type:ID=TEXT", "page:ID=N" (swipes a pager to page N) and "code:ID=PHONE", which types the SMS code that the
 * replacement's log shows for PHONE. After each settled screen it prints the resumed activity and
 * its texts; the last screen is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        BackendServer server = BackendServer.start(Integer.getInteger("start.port", 0));
        System.setProperty("youjiankang.server", server.url());
        Host host = new Host();
        try {
            show(host.launch());
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                String[] kv = step.trim().split(":", 2);
                String[] target = kv[1].split("=", 2);
                View view = host.view(target[0]);
                if (kv[0].equals("tap")) {
                    view.performClick();
                } else if (kv[0].equals("type")) {
                    ((TextView) view).setText(target[1]);
                } else if (kv[0].equals("page")) {
                    ((ViewPager) view).setCurrentItem(Integer.parseInt(target[1]));
                } else if (kv[0].equals("code")) {
                    ((TextView) view).setText(server.codeFor(target[1]));
                }
                System.out.println("> " + step.trim());
                show(host.settle());
            }
            save(host.current(), "target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("Resumed: " + activity.getClass().getName());
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    private static void save(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
