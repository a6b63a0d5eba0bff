package com.belrilio.youjiankang;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the launcher activity, starts each activity the app
 * asks for and hands its result back, runs the main looper (with the clock) while the app works,
 * and plays the device's part: the back key, other apps that the app sends intents to, and the
 * pictures in the device's gallery (MediaStore).
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();
    /** For each started activity: the activity that asked for it and its request. */
    private final Map<Activity, Object[]> requests = new HashMap<>();
    private final Gallery gallery = new Gallery();
    /** The last intent sent to another app, and the activity that sent it. */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideCaller;
    private int toastsSeen;

    public Host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return settle();
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing() && !paused.contains(top)) {
                top.pause();
                paused.add(top);
            }
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity on top that is not finishing. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * One step: runs what is due on the main looper 100 ms on, starts requested activities (an
     * intent for another app is kept for {@link #answer}), and closes finished activities, handing
     * their result to the activity that asked for it.
     */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity caller = current();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null) {
            app.getNextStartedActivity(); // the same start, in the list kept beside this one
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                continue; // the app never checks what is granted
            } else if (next.intent.getComponent() != null) {
                start(next.intent);
                requests.put(stack.get(stack.size() - 1).get(), new Object[]{caller, next});
            } else {
                outside = next;
                outsideCaller = caller;
                System.out.println("  Sent to another app: " + next.intent);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!paused.remove(c)) {
                    c.pause();
                }
                c.stop().destroy();
                Object[] request = requests.remove(c.get());
                if (request != null && request[0] != null) {
                    ShadowActivity finished = shadowOf(c.get());
                    result((Activity) request[0], (ShadowActivity.IntentForResult) request[1],
                            finished.getResultCode(), finished.getResultIntent());
                }
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(paused)) {
            if (c.get() == current()) {
                paused.remove(c);
                c.resume();
            }
        }
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs until nothing new has been started for two seconds of app time and 2.5 s of real time
     * (the splash waits on a java.util.Timer, which runs on the real clock).
     */
    public Activity settle() {
        Activity last = null;
        int quiet = 0;
        long since = System.nanoTime();
        while (quiet < 20 || System.nanoTime() - since < 2500000000L) {
            step();
            if (current() == last) {
                quiet++;
            } else {
                quiet = 0;
                since = System.nanoTime();
            }
            last = current();
        }
        return last;
    }

    /** Runs until the condition holds, at most 60 s of app time. */
    public void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 600; i++) {
                if (condition.call()) {
                    return;
                }
                step();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out on " + current());
    }

    /** The texts of the shown TextViews (buttons and edits included) under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown TextView under a view whose text is the given one. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view by its id name: in the current activity's dialogs and popups (topmost first), else in it. */
    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        for (View root : overlays()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + a);
        }
        return v;
    }

    /**
     * The root views of the current activity's shown dialogs and popup windows, topmost first.
     */
    public List<View> overlays() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown() && type(root) > WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && activityOf(root.getContext()) == current()) {
                out.add(0, root);
            }
        }
        return out;
    }

    /** The window type of a root view (TYPE_APPLICATION for a dialog, a panel for a popup). */
    public static int type(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).type : -1;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The texts of the toasts shown since the last call. */
    public List<String> newToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> out = new ArrayList<>();
        for (Toast t : toasts.subList(toastsSeen, toasts.size())) {
            String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            out.add(text != null ? text : t.getView() != null ? String.join(" ", texts(t.getView())) : "");
        }
        toastsSeen = toasts.size();
        return out;
    }

    /** The addresses that the shown WebViews under a view were asked to load. */
    public static List<String> webAddresses(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof WebView && view.isShown() && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            out.add(shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(webAddresses(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Taps the shown view with the text (in a dialog or popup first) as a finger does: the
     * nearest clickable view under it gets the click, a row of a list or grid the item click, and
     * a tab indicator switches to its tab.
     */
    public void tapText(String text) {
        View v = null;
        for (View root : overlays()) {
            v = v != null ? v : withText(root, text);
        }
        v = v != null ? v : withText(current().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no shown text " + text + " on " + current());
        }
        TabHost tabHost = null;
        for (View cur = v; cur.getParent() instanceof View; cur = (View) cur.getParent()) {
            tabHost = cur.getParent() instanceof TabHost ? (TabHost) cur.getParent() : tabHost;
        }
        List<TabHost.TabSpec> tabs = tabHost == null ? new ArrayList<TabHost.TabSpec>()
                : ReflectionHelpers.<List<TabHost.TabSpec>>getField(Shadow.extract(tabHost), "tabSpecs");
        for (View cur = v; cur.getParent() instanceof View; cur = (View) cur.getParent()) {
            View parent = (View) cur.getParent();
            for (int i = 0; i < tabs.size(); i++) {
                if (shadowOf(tabs.get(i)).getIndicatorAsView() == cur) {
                    tabHost.setCurrentTab(i);
                    return;
                }
            }
            if (cur.isClickable()) {
                cur.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(cur);
                list.performItemClick(cur, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing takes a tap on " + text);
    }

    /** Presses the back key: the topmost focusable dialog or popup takes it, else the activity. */
    public void back() {
        View target = current().getWindow().getDecorView();
        for (View root : overlays()) {
            if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                target = root;
                break;
            }
        }
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Closes the app (its activities finish, its data stays) and opens it again from the launcher. */
    public Activity reopen() {
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        step();
        stack.clear();
        paused.clear();
        requests.clear();
        return launch();
    }

    /** The last intent sent to another app that is not answered yet, or null. */
    public Intent sentToAnotherApp() {
        return outside == null ? null : outside.intent;
    }

    /** Puts a picture into the device's gallery; returns its content Uri. */
    public Uri picture(File file) {
        gallery.files.add(file);
        return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + gallery.files.size());
    }

    /**
     * Answers the last intent sent to another app as that app would: the camera writes the picture
     * where EXTRA_OUTPUT says, a gallery pick returns the picture's content Uri, any other app
     * answers RESULT_OK with no data.
     */
    public void answer(File picture) throws IOException {
        if (outside == null) {
            throw new AssertionError("no intent was sent to another app");
        }
        Intent request = outside.intent;
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(picture.toPath()));
            }
        } else if (Intent.ACTION_PICK.equals(request.getAction()) || Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
            data = new Intent().setData(picture(picture));
        }
        result(outsideCaller, outside, Activity.RESULT_OK, data);
        outside = null;
    }

    /** Hands a result to the activity that asked for it, when it asked for one and is still there. */
    private static void result(Activity caller, ShadowActivity.IntentForResult request, int code, Intent data) {
        if (caller != null && request.requestCode >= 0 && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(request.intent, code, data);
        }
    }

    /** The device's picture store (MediaStore images): the pictures given to the host. */
    public static class Gallery extends ContentProvider {
        final List<File> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (int i = files.size() - 1; i >= 0; i--) {
                if (!id.matches("\\d+") || Integer.parseInt(id) == i + 1) {
                    Object[] row = new Object[columns.length];
                    for (int c = 0; c < columns.length; c++) {
                        row[c] = columns[c].equals(MediaStore.Images.Media.DATA) ? files.get(i).getAbsolutePath()
                                : columns[c].equals(MediaStore.Images.Media._ID) ? (Object) (i + 1) : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
