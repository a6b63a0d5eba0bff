/*
 * Runs the app end to end against a local backend. The backend starts first and its address goes
 * into a system property before the host launches the app. Each step is split into a kind and an
 * argument, dispatched to the Host, then allowed to settle, and the resulting screen is printed by
 * show. The server is stopped in a finally block however the run ends.
 */
package com.belrilio.youjiankang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

/**
 * The start command (README): the app as its host runs it, against the backend replacement on
 * 127.0.0.1. Optional steps (-Dstart.steps, separated by ';') are a person's input between
 * screens (README): "tap:ID", "type:ID=TEXT", "page:ID=N", "code:ID=PHONE", "text:TEXT", "long:TEXT",
 * "item:ID=N", "send:ID", "turn:ID=VALUE", "back", "reopen", "picture:FILE", "answer[:FILE]" and
 * "follow:ID". After each settled screen it prints the resumed
 * activity and its texts, the toasts shown since the last step, the texts of open dialogs and
 * popups and the addresses WebViews were asked to load; the last screen is saved as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Integer.getInteger falls back to 0 when start.port is absent or not a number.
        BackendServer server = BackendServer.start(Integer.getInteger("start.port", 0));
        // Set before the Host is created and the app launched.
        System.setProperty("youjiankang.server", server.url());
        Host host = new Host();
        try {
            show(host, host.launch());
            // An empty or absent property splits into one empty string, which the blank check
            // skips. "tap:login;back" gives two steps.
            for (String step : System.getProperty("start.steps", "").split(";")) {
                if (step.trim().isEmpty()) {
                    continue;
                }
                // The limit of 2 keeps colons inside the argument: "text:a:b" has kind "text" and
                // argument "a:b". A step with no colon, such as "back", gets an empty argument.
                String[] kv = step.trim().split(":", 2);
                String arg = kv.length > 1 ? kv[1] : "";
                // Split only at the first '=': "type:phone=1=2" sets field phone to "1=2". Kinds
                // that read target[1] throw ArrayIndexOutOfBoundsException when the '=' is
                // missing, and item and page also throw NumberFormatException for a non-integer.
                String[] target = arg.split("=", 2);
                // text and long take the whole argument, so an '=' in the text stays part of it.
                if (kv[0].equals("text")) {
                    host.tapText(arg);
                } else if (kv[0].equals("back")) {
                    host.back();
                } else if (kv[0].equals("reopen")) {
                    host.reopen();
                } else if (kv[0].equals("picture")) {
                    host.picture(new File(arg));
                } else if (kv[0].equals("follow")) {
                    host.follow(arg);
                } else if (kv[0].equals("answer")) {
                    host.answer(new File(arg));
                } else if (kv[0].equals("long")) {
                    host.longPressText(arg);
                } else if (kv[0].equals("tap")) {
                    host.tap(target[0]);
                } else if (kv[0].equals("item")) {
                    host.tapItem(target[0], Integer.parseInt(target[1]));
                } else if (kv[0].equals("send")) {
                    host.sendKey(target[0]);
                } else if (kv[0].equals("turn")) {
                    host.turn(target[0], target[1]);
                } else if (kv[0].equals("type")) {
                    ((TextView) host.view(target[0])).setText(target[1]);
                } else if (kv[0].equals("page")) {
                    ((ViewPager) host.view(target[0])).setCurrentItem(Integer.parseInt(target[1]));
                } else if (kv[0].equals("code")) {
                    ((TextView) host.view(target[0])).setText(server.codeFor(target[1]));
                } else {
                    // Aborts the remaining steps; the finally block still stops the server.
                    throw new IllegalArgumentException("unknown step " + step);
                }
                System.out.println("> " + step.trim());
                show(host, host.settle());
            }
            // After a step that closes the app, current() is null and no picture is saved.
            if (host.current() != null) {
                save(host.current(), "target/start.png");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Toasts are printed even when no activity is resumed, so those raised by a closing step still
     * appear.
     */
    private static void show(Host host, Activity activity) {
        if (activity == null) {
            System.out.println("No activity: the app is closed");
        } else {
            System.out.println("Resumed: " + activity.getClass().getName());
            for (String text : Host.texts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            for (String url : Host.webAddresses(activity.getWindow().getDecorView())) {
                System.out.println("  WebView: " + url);
            }
            for (View root : host.overlays()) {
                // Only overlay windows of TYPE_APPLICATION are labelled as dialogs; any other
                // window type is printed as a popup.
                System.out.println(Host.type(root) == WindowManager.LayoutParams.TYPE_APPLICATION ? "Dialog:" : "Popup:");
                for (String text : Host.texts(root)) {
                    System.out.println("  " + text);
                }
            }
        }
        for (String toast : host.newToasts()) {
            System.out.println("Toast: " + toast);
        }
    }

    private static void save(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A white fill keeps areas the views leave transparent white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
