package com.belrilio.youjiankang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts the launcher activity, starts each activity the app
 * asks for, and runs the main looper (with the clock) while the app works.
 */
public class Host {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();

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

    /** One step: runs what is due on the main looper 100 ms on, and starts requested activities. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while ((next = app.getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (!paused.remove(c)) {
                    c.pause();
                }
                c.stop().destroy();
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

    /** A view of the current activity by its id name. */
    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + a);
        }
        return v;
    }
}
