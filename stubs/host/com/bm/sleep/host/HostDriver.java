/*
 * Host driver: stands in for Android's part of hosting the app, which Robolectric leaves to its
 * caller. Robolectric runs an activity when a test builds one, but an activity the app starts is
 * only recorded, a started service is not run and a bound service hands back a null binder.
 * This driver plays that part: it launches each activity the app starts (pausing and stopping the
 * one below, resuming it when the top one finishes, delivering setResult results to the caller of
 * startActivityForResult), runs started services (create, onStartCommand; destroyed once stopped
 * and unbound), creates a bound service on BIND_AUTO_CREATE and hands each connection its real
 * binder, creates the manifest's content providers, grants the manifest's permissions when told,
 * and runs the hooks others install (device stand-in, media data sources) on every new driver.
 *
 * The app's calls reach it through the Host shadow (an Instrumentation shadow extending
 * Robolectric's, named in src/test/resources/robolectric.properties); with no driver made in a
 * test the shadow leaves everything to Robolectric. While pumping, the main looper runs what is
 * due and the app's OkHttp calls are waited for; pumpUntil lets the main looper's clock follow
 * the wall clock, so the app's delays take their real time.
 */
package com.bm.sleep.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bm.sleep.common.utils.InSdcardUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.Dispatcher;

public class HostDriver implements AutoCloseable {

    /** Run on every new driver before anything launches; add yours in a static block or a test. */
    public static final List<Consumer<HostDriver>> HOOKS = new ArrayList<>();

    static {
        HOOKS.add(MediaSources::install);
    }

    private static HostDriver active;

    public final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Screen> stack = new ArrayList<>();
    private final List<Screen> starts = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final Map<ComponentName, Running> services = new LinkedHashMap<>();
    private final Map<ServiceConnection, ComponentName> connections = new HashMap<>();

    /** An activity in the task, bottom first; before launch it is a start request. */
    private static final class Screen {
        final Intent intent;
        final Activity caller;
        final int requestCode;
        ActivityController<? extends Activity> controller;
        /** Started and not stopped since: the one whose pause and stop are still due. */
        boolean visible;

        Screen(Intent intent, Activity caller, int requestCode) {
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** A created service: started or bound, one instance per component as on Android. */
    private static final class Running {
        final ComponentName component;
        final ServiceController<? extends Service> controller;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        boolean started;
        int startId;

        Running(ComponentName component, ServiceController<? extends Service> controller) {
            this.component = component;
            this.controller = controller;
        }
    }

    public HostDriver() {
        if (!(Shadow.extract(ShadowInstrumentation.getInstrumentation()) instanceof Host)) {
            throw new IllegalStateException("robolectric.properties must name shadows=" + Host.class.getName());
        }
        active = this;
        mountStorage();
        createProviders();
        for (Consumer<HostDriver> hook : HOOKS) {
            hook.accept(this);
        }
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts.
     * FileProvider keeps its paths in a static cache; each test has a data folder of its own, so
     * the cache of an earlier test is dropped first.
     */
    @SuppressWarnings("unchecked")
    private void createProviders() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A phone's shared storage, mounted, at the one path the app's storage paths (InSdcardUtils,
     * built once) were made for; Robolectric gives each test new directories but keeps static state.
     */
    private static void mountStorage() {
        ShadowEnvironment.setExternalStorageDirectory(new File(InSdcardUtils.IN_TOP_DIR).getParentFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Grants every permission the manifest asks for, as a user accepting each prompt would. */
    public HostDriver grantPermissions() {
        try {
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Launches the manifest's MAIN/LAUNCHER activity as the home screen would, then pumps. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launch(intent);
    }

    /** Launches the given activity on top of the task, then pumps. */
    public Activity launch(Intent intent) {
        starts.add(new Screen(intent, null, -1));
        pump();
        return current();
    }

    /** The top activity, resumed, or null when the task is empty. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** The activities of the task, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Screen screen : stack) {
            list.add(screen.activity());
        }
        return list;
    }

    /** Intents the app started that no activity of the app answers (other apps, system screens). */
    public List<Intent> outside() {
        return outside;
    }

    /** The running instance of a service, or null. */
    public <T extends Service> T service(Class<T> cls) {
        Running running = services.get(new ComponentName(app, cls));
        return running == null ? null : cls.cast(running.controller.get());
    }

    /** Runs what is due on the main looper and does the host's part until quiet (app calls over). */
    public HostDriver pump() {
        long end = System.currentTimeMillis() + 10_000;
        settle();
        while (busy() && System.currentTimeMillis() < end) {
            nap();
            settle();
        }
        return this;
    }

    /** Pumps, the main looper's clock following the wall clock, until condition or timeout. */
    public boolean pumpUntil(BooleanSupplier condition, long timeoutMillis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
            long now = System.currentTimeMillis();
            if (now - start > timeoutMillis) {
                return false;
            }
            nap();
            now = System.currentTimeMillis();
            main.idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** A view by id in the top window: a showing dialog, else a showing popup, else the activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        for (View root : windows()) {
            View view = root.findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }

    /** Clicks the view with that id (see view) and pumps. */
    public HostDriver click(int id) {
        View view = view(id);
        if (view == null) {
            throw new IllegalStateException("no view " + app.getResources().getResourceEntryName(id) + " on screen");
        }
        view.performClick();
        return pump();
    }

    /** Window roots, top first: showing dialogs (latest first), the latest showing popup, the activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                roots.add(dialogs.get(i).getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The screen as text: the top activity, then each showing dialog and popup, with their texts. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (current() != null) {
            sb.append(current().getClass().getSimpleName()).append(": ")
                    .append(texts(current().getWindow().getDecorView())).append('\n');
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append("  dialog ").append(dialog.getClass().getSimpleName()).append(": ")
                        .append(texts(dialog.getWindow().getDecorView())).append('\n');
            }
        }
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            sb.append("  popup ").append(popup.getClass().getSimpleName()).append(": ")
                    .append(texts(popup.getContentView())).append('\n');
        }
        return sb.toString();
    }

    /** The texts shown under a window root, in layout order (text views, buttons, fields). */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            CharSequence text = ((TextView) root).getText();
            if (text.length() == 0 && root instanceof EditText) {
                text = ((EditText) root).getHint();
            } else if (((TextView) root).getTransformationMethod() instanceof PasswordTransformationMethod) {
                text = "•".repeat(text.length());
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Finishes the task's activities top first and destroys the services, as closing the app would. */
    @Override
    public void close() {
        for (Screen screen : new ArrayList<>(stack)) {
            screen.activity().finish();
        }
        pump();
        connections.clear();
        for (Running running : new ArrayList<>(services.values())) {
            running.started = false;
            destroyIfUnused(running);
        }
        active = null;
    }

    private void settle() {
        do {
            main.idle();
        } while (process());
    }

    private boolean busy() {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 || !main.isIdle();
    }

    private static void nap() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** One round of the host's part; true when it did something. */
    private boolean process() {
        boolean did = false;
        while (!starts.isEmpty()) {
            startActivity(starts.remove(0));
            did = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                finishActivity(stack.get(i));
                did = true;
            }
        }
        Intent stopped;
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            Running running = services.get(resolveService(stopped));
            if (running != null) {
                running.started = false;
                destroyIfUnused(running);
            }
            did = true;
        }
        for (Running running : new ArrayList<>(services.values())) {
            if (running.started && shadowOf(running.controller.get()).isStoppedBySelf()) {
                running.started = false;
                destroyIfUnused(running);
                did = true;
            }
        }
        return did;
    }

    private void startActivity(Screen screen) {
        ResolveInfo info = app.getPackageManager().resolveActivity(screen.intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            outside.add(screen.intent);
            return;
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.controller.pause();
        }
        screen.controller = Robolectric.buildActivity(activityClass(info.activityInfo.name), screen.intent);
        stack.add(screen);
        screen.controller.setup();
        screen.visible = true;
        if (below != null) {
            below.controller.stop();
            below.visible = false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finishActivity(Screen screen) {
        boolean top = screen == stack.get(stack.size() - 1);
        if (screen.visible) {
            screen.controller.pause();
        }
        stack.remove(screen);
        Screen caller = null;
        for (Screen s : stack) {
            if (s.activity() == screen.caller) {
                caller = s;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean resumeBelow = top && below != null && !below.activity().isFinishing();
        if (resumeBelow) {
            below.controller.restart();
        }
        if (caller != null && screen.requestCode >= 0) {
            shadowOf(caller.activity()).receiveResult(screen.intent,
                    shadowOf(screen.activity()).getResultCode(), shadowOf(screen.activity()).getResultIntent());
        }
        if (resumeBelow) {
            below.controller.resume();
            below.visible = true;
        }
        if (screen.visible) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }

    private ComponentName resolveService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private Running create(ComponentName component) {
        Running running = services.get(component);
        if (running == null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
                running = new Running(component, Robolectric.buildService(cls, new Intent().setComponent(component)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // known before onCreate: the controller runs the main looper after it, and a start or
            // bind waiting there must find this instance rather than make a second
            services.put(component, running);
            running.controller.create();
        }
        return running;
    }

    /** After the last connection goes, onUnbind; when neither started nor bound, onDestroy. */
    private void destroyIfUnused(Running running) {
        if (connections.containsValue(running.component)) {
            return;
        }
        for (Intent.FilterComparison bound : running.binders.keySet()) {
            running.controller.get().onUnbind(bound.getIntent());
        }
        running.binders.clear();
        if (!running.started) {
            services.remove(running.component);
            running.controller.destroy();
        }
    }

    ComponentName startService(Intent intent) {
        ComponentName component = resolveService(intent);
        if (component != null) {
            Intent delivered = new Intent(intent);
            mainHandler.post(() -> {
                Running running = create(component);
                running.started = true;
                running.controller.get().onStartCommand(delivered, 0, ++running.startId);
            });
        }
        return component;
    }

    boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = resolveService(intent);
        if (component == null) {
            return false;
        }
        connections.put(connection, component);
        Intent.FilterComparison key = new Intent.FilterComparison(new Intent(intent));
        mainHandler.post(() -> {
            if (!component.equals(connections.get(connection))
                    || !services.containsKey(component) && (flags & Context.BIND_AUTO_CREATE) == 0) {
                return;
            }
            Running running = create(component);
            IBinder binder = running.binders.containsKey(key) ? running.binders.get(key)
                    : running.controller.get().onBind(key.getIntent());
            running.binders.put(key, binder);
            if (binder != null) {
                connection.onServiceConnected(component, binder);
            } else {
                connection.onNullBinding(component);
            }
        });
        return true;
    }

    void unbindService(ServiceConnection connection) {
        ComponentName component = connections.remove(connection);
        Running running = component == null ? null : services.get(component);
        if (running != null) {
            destroyIfUnused(running);
        }
    }

    void activityStarted(Context who, Activity caller, Intent intent, int requestCode) {
        if (caller == null && who instanceof Activity) {
            caller = (Activity) who;
        }
        starts.add(new Screen(new Intent(intent), caller, requestCode));
    }

    /**
     * Robolectric's Instrumentation shadow with the app's service and activity calls passed to the
     * active driver (Robolectric still records them for tests that look).
     */
    @Implements(Instrumentation.class)
    public static class Host extends ShadowInstrumentation {

        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName recorded = super.startService(intent);
            return active == null ? recorded : active.startService(intent);
        }

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            return active == null ? super.bindService(intent, connection, flags)
                    : active.bindService(intent, connection, flags);
        }

        @Override
        protected void unbindService(ServiceConnection connection) {
            if (active == null) {
                super.unbindService(connection);
            } else {
                active.unbindService(connection);
            }
        }

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread,
                IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
            Instrumentation.ActivityResult result =
                    super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            if (active != null) {
                active.activityStarted(who, target, intent, requestCode);
            }
            return result;
        }

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread,
                IBinder token, String target, Intent intent, int requestCode, Bundle options) {
            Instrumentation.ActivityResult result =
                    super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            if (active != null) {
                active.activityStarted(who, null, intent, requestCode);
            }
            return result;
        }
    }
}
