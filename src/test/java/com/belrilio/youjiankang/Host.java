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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowInsets;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.customview.WheelView.adapters.AbstractWheelTextAdapter;
import com.belrilio.youjiankang.view.customview.WheelView.views.WheelView;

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
import java.net.HttpURLConnection;
import java.net.URL;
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
 * and plays the device's part: the status bar's height handed to each window (its insets), a
 * finger's taps, long presses, drags of wheels and rulers, the keyboard's action key and the back
 * key, other apps that the app sends intents to, and the pictures in the device's gallery
 * (MediaStore).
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
        // Each test starts the app anew. Robolectric resets the framework's state between tests,
        // but not the support library's process-wide LocalBroadcastManager, whose receivers would
        // otherwise still hold the screens of the test before.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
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
            stack.add(Robolectric.buildActivity(cls, new Intent(intent)).setup());
            Activity a = stack.get(stack.size() - 1).get();
            a.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                    .setSystemWindowInsets(Insets.of(0, ScreenUtils.getStatusHeight(a), 0, 0)).build());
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
        step(100);
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** One step ms on; returns whether it ran a message or started, closed or resumed an activity. */
    private boolean step(long ms) {
        boolean changed = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Activity caller = current();
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null) {
            app.getNextStartedActivity(); // the same start, in the list kept beside this one
            changed = true;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                continue; // the app never checks what is granted
            } else if (next.intent.getComponent() != null) {
                start(next.intent);
                requests.put(stack.get(stack.size() - 1).get(), new Object[]{caller, next});
            } else {
                outside = next;
                outsideCaller = caller;
                System.out.println("  Sent to another app: " + next.intent.toUri(0));
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                changed = true;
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
                changed = true;
                paused.remove(c);
                c.resume();
            }
        }
        return changed;
    }

    /**
     * Lets pass the time the app's own work takes: while its threads work (requests, uploads,
     * image loads, a java.util.Timer with a task set) the clock runs with real time; after that the
     * messages it has set run as they fall due, up to 2 s after its last work. Returns when nothing
     * of the app's has been under way for 50 ms of real time, at most after 60 s.
     */
    public Activity settle() {
        long last = System.nanoTime();
        long quietSince = last;
        long end = last + 60000000000L;
        long horizon = SystemClock.uptimeMillis() + 2000;
        while (System.nanoTime() < end) {
            boolean working = working();
            long now = System.nanoTime();
            boolean changed = step(working ? (now - last) / 1000000 : 0);
            last = now;
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (working || changed) {
                quietSince = now;
                horizon = SystemClock.uptimeMillis() + 2000;
            } else if (!next.isZero() && next.toMillis() <= horizon) {
                step(Math.max(0, next.toMillis() - SystemClock.uptimeMillis()));
                quietSince = now;
            } else if (now - quietSince > 50000000L) {
                break;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return current();
    }

    /**
     * Whether a thread of the app's is at work: one running the app's, Volley's or the image
     * loader's code (not waiting for work), or a java.util.Timer with a task of the app's set.
     */
    private static boolean working() {
        String app = "(com\\.belrilio|com\\.android\\.volley|com\\.nostra13|com\\.alipay|com\\.baidu|com\\.umeng)\\..*";
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = e.getKey().getState();
            if (e.getKey() == Thread.currentThread() || state == Thread.State.WAITING || state == Thread.State.TERMINATED) {
                continue;
            }
            if (e.getKey().getClass().getName().equals("java.util.TimerThread")) {
                Object queue = ReflectionHelpers.getField(e.getKey(), "queue");
                synchronized (queue) {
                    Object[] tasks = ReflectionHelpers.getField(queue, "queue");
                    for (int i = 1; i <= (int) ReflectionHelpers.getField(queue, "size"); i++) {
                        if (tasks[i].getClass().getName().matches(app)) {
                            return true;
                        }
                    }
                }
            }
            if (state != Thread.State.TIMED_WAITING) { // a timer's thread too, while it runs the app's task
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().matches(app)) {
                        return true;
                    }
                }
            }
        }
        return false;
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

    /**
     * A view by its id name: in the current activity's dialogs and popups (topmost first), else in
     * it; a shown one before a hidden one.
     */
    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        List<View> roots = overlays();
        roots.add(a.getWindow().getDecorView());
        View hidden = null;
        for (View root : roots) {
            View v = withId(root, id);
            if (v != null && v.isShown()) {
                return v;
            }
            hidden = hidden != null ? hidden : root.findViewById(id);
        }
        if (hidden == null) {
            throw new AssertionError("no view " + idName + " on " + a);
        }
        return hidden;
    }

    /** The first shown view with the id under a view. */
    private static View withId(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view with that id as a finger does, which only takes a shown view that a person can
     * see: one with a width and a height that draws a text, hint, image or background, in itself or
     * in a shown child.
     */
    public void tap(String idName) {
        View v = view(idName);
        if (v.isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the frame that lays it out, before a finger finds it
        }
        if (!v.isShown()) {
            throw new AssertionError(idName + " is not shown on " + current());
        }
        if (!draws(v)) {
            throw new AssertionError(idName + " (" + v.getWidth() + "x" + v.getHeight() + " px) draws nothing to press on " + current());
        }
        v.performClick();
    }

    /** Whether a shown view with a size draws a text, hint, image or background, itself or in a child. */
    private static boolean draws(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        if (v.getBackground() != null || v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || !TextUtils.isEmpty(((TextView) v).getHint()))) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (draws(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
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

    /** The shown view with the text: in a dialog or popup first (the topmost), else on the screen. */
    private View shownText(String text) {
        List<View> roots = overlays();
        roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View v = withText(root, text);
            if (v != null) {
                return v;
            }
        }
        for (View root : roots) {
            if (clickLink(root, text)) {
                return null;
            }
        }
        throw new AssertionError("no shown text " + text + " on " + current());
    }

    /** Clicks the link (a ClickableSpan that a finger can tap) with the text under a view; false when there is none. */
    private static boolean clickLink(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getMovementMethod() instanceof LinkMovementMethod
                && ((TextView) view).getText() instanceof Spanned) {
            Spanned t = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : t.getSpans(0, t.length(), ClickableSpan.class)) {
                if (t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString().equals(text)) {
                    span.onClick(view);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickLink(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the shown view with the text (in a dialog or popup first) as a finger does: the
     * nearest clickable view under it gets the click, a row of a list or grid the item click, a
     * tab indicator switches to its tab, and a link in a text is clicked.
     */
    public void tapText(String text) {
        View v = shownText(text);
        if (v == null) {
            return; // a link, clicked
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

    /**
     * Long-presses the shown view with the text as a finger does: the nearest long-clickable view
     * under it, or a row of a list its item long click.
     */
    public void longPressText(String text) {
        View v = shownText(text);
        for (View cur = v; cur != null && cur.getParent() instanceof View; cur = (View) cur.getParent()) {
            if (cur.isLongClickable()) {
                cur.performLongClick();
                return;
            }
            if (cur.getParent() instanceof AdapterView && ((AdapterView<?>) cur.getParent()).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) cur.getParent();
                int position = list.getPositionForView(cur);
                list.getOnItemLongClickListener().onItemLongClick(list, cur, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing takes a long press on " + text);
    }

    /** Taps row or tile n of the list or grid with that id, which must be shown, as a finger does. */
    public void tapItem(String idName, int n) {
        AdapterView<?> list = (AdapterView<?>) view(idName);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null || !row.isShown()) {
            throw new AssertionError("row " + n + " of " + idName + " is not shown");
        }
        list.performItemClick(row, n, list.getItemIdAtPosition(n));
    }

    /** Presses the keyboard's action key (the field's own action, else Done) on the field with that id. */
    public void sendKey(String idName) {
        TextView field = (TextView) view(idName);
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
    }

    /**
     * Turns the wheel, ruler or rating bar with that id (or the one inside it that offers the
     * value: a date picker's spinners) with a finger's touch events until it shows the value: a
     * wheel's item text, a ruler's number, a number of stars.
     */
    public void turn(String idName, String value) {
        View v = view(idName);
        if (v instanceof RatingBar) {
            RatingBar bar = (RatingBar) v;
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                    * (Float.parseFloat(value) - 0.25f) / bar.getNumStars();
            touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0);
            touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 100);
            if (bar.getRating() != Float.parseFloat(value)) {
                throw new AssertionError(idName + " shows " + bar.getRating() + " stars, not " + value);
            }
            return;
        }
        Dial dial = dial(v, value);
        if (dial == null) {
            throw new AssertionError("no wheel or ruler in " + idName + " offers " + value);
        }
        int goal = dial.index(value);
        for (int tries = 0; tries < 3 && dial.current() != goal; tries++) {
            View target = dial.target;
            boolean across = target instanceof HorizontalScrollView;
            float x = target.getWidth() / 2f;
            float y = target.getHeight() / 2f;
            long time = 0;
            touch(target, MotionEvent.ACTION_DOWN, x, y, time);
            // a finger moving up or left brings later items or cells under the marker
            int sign = goal > dial.current() ? -1 : 1;
            for (int moves = 0; moves < 5000 && (goal - dial.current()) * sign < 0; moves++) {
                x += across ? 4 * sign : 0;
                y += across ? 0 : 4 * sign;
                touch(target, MotionEvent.ACTION_MOVE, x, y, time += 50);
            }
            touch(target, MotionEvent.ACTION_UP, x, y, time + 1000);
            settle();
            dial.frames();
        }
        if (dial.current() != goal) {
            throw new AssertionError(idName + " shows " + dial.current() + ", not " + value + " (" + goal + ")");
        }
    }

    private static void touch(View v, int action, float x, float y, long time) {
        long base = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(base, base + time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The wheel (the app's WheelView, a NumberPicker) or ruler (a scroll view of ticks with numbers) at or under a view that offers the value. */
    private static Dial dial(View v, String value) {
        if (v instanceof WheelView || v instanceof NumberPicker || v instanceof ScrollView || v instanceof HorizontalScrollView) {
            Dial dial = new Dial(v);
            if (dial.index(value) >= 0) {
                return dial;
            }
        }
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Dial inner = dial(((ViewGroup) v).getChildAt(i), value);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** What a wheel or ruler shows under its marker, read as a person reads it. */
    private static class Dial {
        final View target;

        Dial(View target) {
            this.target = target;
        }

        /** The index of the wheel's item or the ruler's cell that shows the value, or -1. */
        int index(String value) {
            List<String> items = new ArrayList<>();
            if (target instanceof WheelView) {
                AbstractWheelTextAdapter adapter = ReflectionHelpers.getField(target, "adapter");
                for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
                    items.add(text(adapter.getItem(i, null, new LinearLayout(target.getContext()))));
                }
            } else if (target instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) target;
                for (int i = picker.getMinValue(); i <= picker.getMaxValue(); i++) {
                    items.add(picker.getDisplayedValues() != null ? picker.getDisplayedValues()[i - picker.getMinValue()] : String.valueOf(i));
                }
            } else {
                float[] scale = scale();
                int cell = scale == null || !value.matches("-?\\d+(\\.\\d+)?") ? -1
                        : Math.round((Float.parseFloat(value) - scale[1]) / scale[2] + scale[0]);
                return cell < ((ViewGroup) ((ViewGroup) target).getChildAt(0)).getChildCount() ? cell : -1;
            }
            return items.contains(value) ? items.indexOf(value) : items.indexOf(value.replaceFirst("^0+(?=\\d)", ""));
        }

        /**
         * The wheel's index, or the ruler's cell under the marker, which is the cell it centres
         * after the finger lets go.
         */
        int current() {
            if (target instanceof WheelView) {
                return ((WheelView) target).getCurrentItem();
            } else if (target instanceof NumberPicker) {
                return ((NumberPicker) target).getValue() - ((NumberPicker) target).getMinValue();
            }
            ViewGroup cells = (ViewGroup) ((ViewGroup) target).getChildAt(0);
            boolean across = target instanceof HorizontalScrollView;
            float unit = (across ? cells.getWidth() : cells.getHeight()) / (float) cells.getChildCount();
            float at = (across ? target.getScrollX() + target.getWidth() / 2f : target.getScrollY() + target.getHeight() / 2f) / unit;
            return (int) at;
        }

        /** The text of an item's view (its first TextView). */
        static String text(View item) {
            if (item instanceof TextView) {
                return ((TextView) item).getText().toString();
            }
            for (int i = 0; item instanceof ViewGroup && i < ((ViewGroup) item).getChildCount(); i++) {
                String text = text(((ViewGroup) item).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
            return null;
        }

        /** A ruler's scale from its first two labelled cells: {cell, its number, the step per cell}, or null. */
        float[] scale() {
            if (!(((ViewGroup) target).getChildAt(0) instanceof ViewGroup)) {
                return null;
            }
            ViewGroup cells = (ViewGroup) ((ViewGroup) target).getChildAt(0);
            float[] first = null;
            for (int i = 0; i < cells.getChildCount(); i++) {
                List<String> texts = texts(cells.getChildAt(i));
                if (texts.size() == 1 && texts.get(0).matches("-?\\d+(\\.\\d+)?")) {
                    float number = Float.parseFloat(texts.get(0));
                    if (first != null) {
                        return new float[]{first[0], first[1], (number - first[1]) / (i - first[0])};
                    }
                    first = new float[]{i, number};
                }
            }
            return null;
        }

        /** Draws the frames of the snap after the finger lets go, as the device does, until it stops. */
        void frames() {
            View parent = (View) target.getParent();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, parent.getWidth()), Math.max(1, parent.getHeight()), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                parent.draw(new Canvas(bitmap));
            }
        }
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

    /**
     * The system destroys and recreates the current activity, keeping its saved state, as it may
     * while another app is in front; an answer still due goes to the new instance.
     */
    public Activity recreate() {
        Activity old = current();
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == old) {
                c.recreate();
            }
        }
        Activity now = current();
        if (outsideCaller == old) {
            outsideCaller = now;
        }
        Object[] request = requests.remove(old);
        if (request != null) {
            requests.put(now, request);
        }
        return now;
    }

    /** The last intent sent to another app that is not answered yet, or null. */
    public Intent sentToAnotherApp() {
        return outside == null ? null : outside.intent;
    }

    /**
     * The browser's part that WebView doesn't do here: requests the address the WebView with that
     * id was asked to load and, when the reply leads on (a redirect), hands the next address to the
     * app's WebViewClient, loading it when the client leaves it to the WebView.
     */
    public void follow(String idName) throws IOException {
        WebView web = (WebView) view(idName);
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        String next = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
        if (next != null && !shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
            web.loadUrl(next);
        }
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
