/*
 * Keeps a list of ActivityControllers as the activity stack, moves activities through their
 * lifecycle as the app starts and finishes them, and lets settle and waitFor run the main looper
 * with real sleeps between rounds.
 */
package com.wx.wxzs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Host code, not app code: plays the part of Android for the app under Robolectric. It starts the
 * launcher activity that the manifest names, starts each activity the app asks for (as the system
 * would), starts the manifest's content providers as a process start does, runs the main looper, and
 * reports what the screen shows. The start command and the tests drive the app through it.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For each started activity: the activity that asked for it and the intent it asked with. */
    private final java.util.Map<Activity, Caller> callers = new java.util.HashMap<>();

    private record Caller(Activity activity, Intent intent) {
    }

    /** Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    public static AppHost launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // As on a device, there is a primary shared storage volume (Environment.isExternalStorageManager asks).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        startProviders(app);
        AppHost host = new AppHost();
        host.start(intent);
        host.settle(0);
        return host;
    }

    /**
     * As Android does when the app's process starts: each content provider that the manifest declares
     * is created and attached, highest initOrder first. The process is new, so a provider class with
     * static state starts it afresh (the JVM is shared with earlier tests' apps, whose files lay
     * elsewhere) where Robolectric instruments the class (robolectric.properties).
     */
    private static void startProviders(Application app) {
        try {
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            if (providers == null) return;
            java.util.Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo p : providers) {
                Class<? extends ContentProvider> cls = Class.forName(p.name).asSubclass(ContentProvider.class);
                try {
                    RobolectricInternals.performStaticInitialization(cls);
                } catch (IllegalArgumentException noStaticInitializer) {
                    // no static state, or not instrumented: the class stays as loaded
                }
                Robolectric.buildContentProvider(cls).create(p);
            }
        } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front: the newest one that has not finished. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /**
     * Runs the main looper for {@code millis} of real and simulated time (the app also uses timers on
     * background threads), starting the activities the app asks for and closing those that finish.
     */
    public AppHost settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = follow();
            if (!moved && System.currentTimeMillis() >= end) break;
            if (!moved) tick();
        } while (true);
        return this;
    }

    /** Waits until {@code cls} is in front, for at most {@code millis}. */
    public <T extends Activity> T waitFor(Class<T> cls, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(0);
            Activity a = current();
            if (cls.isInstance(a)) return cls.cast(a);
            tick();
        }
        throw new AssertionError("not in front: " + cls.getSimpleName() + ", but " + current());
    }

    /** Presses back on the activity in front. */
    public AppHost back() {
        current().onBackPressed();
        return settle(0);
    }

    private boolean follow() {
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c == null) c = next.resolveActivity(app.getPackageManager());
            // Intents that resolve to another package are dropped here, whereas Android would open
            // that app's activity.
            if (c == null || !c.getPackageName().equals(app.getPackageName())) continue;
            Activity top = current();
            if (top != null) controllerOf(top).pause();
            // Every intent puts a new instance on top: launch modes and flags such as
            // FLAG_ACTIVITY_CLEAR_TOP are not applied, unlike on Android.
            start(next);
            callers.put(stack.get(stack.size() - 1).get(), new Caller(top, next));
            if (top != null) controllerOf(top).stop();
            moved = true;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                boolean front = a == stack.get(stack.size() - 1).get();
                // The finishing activity is paused, stopped and destroyed before the one below is
                // restarted, whereas Android resumes the activity below before stopping and
                // destroying the finished one.
                c.pause().stop().destroy();
                deliverResult(a);
                stack.remove(c);
                if (front && current() != null) controllerOf(current()).restart().resume().visible();
                moved = true;
            }
        }
        return moved;
    }

    /** As the system does, hands a finished activity's result to the one that started it for a result. */
    private void deliverResult(Activity finished) {
        Caller by = callers.remove(finished);
        if (by == null || by.activity() == null || by.activity().isDestroyed()) return;
        try {
            shadowOf(by.activity()).receiveResult(by.intent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        throw new IllegalStateException("not started here: " + a);
    }

    /** Dialogs now showing: plain dialogs and those of dialog fragments. */
    public List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) list.add(d);
        return list;
    }

    /** The dialog fragment with this tag, or the first showing one of this class. */
    public <T extends DialogFragment> T dialog(Class<T> cls) {
        if (!(current() instanceof FragmentActivity)) return null;
        for (Fragment f : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) return cls.cast(f);
        }
        return null;
    }

    /** What the screen shows: the activity in front, open dialogs and the visible texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = current();
        sb.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (a != null) texts(a.getWindow().getDecorView(), sb, "  ");
        for (Dialog d : dialogs()) {
            sb.append("dialog: ").append(d.getClass().getName()).append('\n');
            if (d.getWindow() != null) texts(d.getWindow().getDecorView(), sb, "  ");
        }
        return sb.toString();
    }

    /** Visible texts under {@code root}, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void texts(View root, StringBuilder sb, String indent) {
        for (String t : texts(root)) sb.append(indent).append(t).append('\n');
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Lets 20 ms of real and simulated time pass. */
    private static void tick() {
        sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
