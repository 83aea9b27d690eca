/*
 * Runs the app under Robolectric the way a phone would. launch starts the launcher intent through
 * start, which builds each activity with an ActivityController and pushes an Entry on stack,
 * pausing and stopping the one below it. After each step, settle moves the main looper on to real
 * time and calls followActivities. That call turns the intents and services the app has started
 * into running components, and destroys finishing activities, handing their results to their
 * callers. perform parses the steps, and find, touch, menu and pull act on views found by resource
 * entry name or by text. screen and dump print the visible views as indented text, and routeOf
 * maps an intent back to a route key.
 */
package com.kw13.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.router.Assets;
import com.kw13.lib.router.RouterHelper;
import com.hwangjr.rxbus.RxBus;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.telteria.TelteriaHelper;
import com.kw13.lib.wxapi.WXHelper;
import com.kw13.stub.api.ApiServer;
import com.kw13.stub.video.VideoServer;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telteria.video.TelteriaVideo;
import com.zenlenix.app.AppManager;
import com.zenlenix.app.Cockroach;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;


/**
 * The device the app runs on under Robolectric, for the start command and the job tests: it starts
 * the launcher, follows each activity the app starts (handing results back when one finishes), plays
 * user steps and reads the screen.
 */
public class Device {
    /** One activity on the back stack. */
    private static class Entry {
        /**
         * Every lifecycle move of this activity goes through this controller, so the resumed,
         * stopped and destroyed flags below stay in step with it.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The entry on top when this one started; if it is still alive, it gets the result when
         * this one finishes.
         */
        final Entry caller;
        /**
         * -1 when the activity was started without asking for a result.
         */
        final int requestCode;
        /**
         * True from the start because setup() leaves a new activity resumed.
         */
        boolean resumed = true;
        boolean stopped;
        /**
         * Set once the controller has destroyed the activity; start and the result hand-back both
         * check it.
         */
        boolean destroyed;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        /**
         * The controller holds a single activity, so each call returns the same instance.
         */
        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Robolectric's application for this test; its shadow queues the activities and services the
     * app starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The back stack in start order; the last element is the top.
     */
    private final List<Entry> stack = new ArrayList<>();
    /** The app's running services, as a device runs them. */
    private static final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Built on first use by routeOf: each route key maps to the decorator simple names its intent
     * carries, in the asset map's order.
     */
    private Map<String, List<String>> routes;
    /**
     * How many toasts have already been printed, so print reports a toast only once.
     */
    private int toastsSeen;
    /**
     * Set by start whenever an intent resolves to no component of this package.
     */
    private Intent leftTo;
    /** The activity that asked another app (the gallery) for a result, and its request code. */
    private Entry awaitingOutside;
    /**
     * Only meaningful while awaitingOutside is non-null.
     */
    private int outsideRequest;
    /**
     * The wall-clock moment up to which the main looper has been advanced; settle and wait advance
     * it by the real time since then, so posted delays and real threads keep pace.
     */
    private long clock = System.currentTimeMillis();

    /** Plays the steps, printing the screen after the start and after each step. */
    public void run(List<String> steps) throws Exception {
        // launch already settles, so the first print shows the launcher's steady screen.
        launch();
        print("start");
        for (String raw : steps) {
            String step = raw.trim();
            // Blank lines and lines starting with # are skipped and print nothing.
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            // Only RuntimeExceptions are caught and reported; a checked exception from a step (for
            // example from pull's reflection or from shot's file write) ends the whole run.
            try {
                perform(step);
            } catch (RuntimeException e) {
                System.out.println("!! step failed: " + step + ": " + e);
            }
            // settle runs even after a failed step, so the printed screen shows whatever the step
            // did before it failed.
            settle();
            print(step);
        }
        System.out.flush();
    }

    /** A device with fresh API and video stand-ins, before the app is started. */
    public Device() throws Exception {
        // Both servers start at the addresses in the app's own string resources, before any
        // activity exists.
        ApiServer.start(app.getString(com.kw13.patient.R.string.api_url));
        VideoServer.start(app.getString(com.kw13.patient.R.string.telteria_video_server));
    }

    /**
     * The app's process ends as Android ends it (its activities go without a callback, its services
     * go, what it stored stays), and the user opens the app again: a new process creates the
     * application and starts the launcher.
     */
    private void restart() throws Exception {
        // The stack is dropped without lifecycle callbacks, since a killed process gets none.
        stack.clear();
        awaitingOutside = null;
        // Intents and services the old process queued would otherwise be started by the next
        // followActivities in the new process.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        // Clears services and static singletons first, so the second onCreate on the same
        // Application object sets them up again.
        endProcess();
        app.onCreate();
        launch();
    }

    /**
     * Ends this run's process for the next test in the JVM (Robolectric keeps static state between
     * tests): its services; the video client, signed out; the singletons that hold this run's application; and
     * Picasso's, which the next application's ImageLoader.init sets again.
     */
    public static void endProcess() throws ReflectiveOperationException {
        // services is static, so this reaches services started by any Device in this JVM; the map
        // is emptied after they are destroyed.
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        // The client's static instance is read by reflection; logout runs only if a client exists,
        // and the field is then nulled so the next process creates a new one.
        Field video = TelteriaVideo.class.getDeclaredField("instance");
        video.setAccessible(true);
        if (video.get(null) != null) {
            TelteriaHelper.logout();
            video.set(null, null);
        }
        clear(Picasso.class, "singleton");
        clear(WXHelper.class, "instance");
        clear(AccountManager.class, "instance");
        // The manager object itself stays; only its list of activities, which points at this run's
        // activities, is emptied.
        Field activities = AppManager.class.getDeclaredField("activityStack");
        activities.setAccessible(true);
        ((List<?>) activities.get(AppManager.getAppManager())).clear();
        // Emptying the bus's subscriber list keeps handlers registered by the ended process from
        // being called in the next one.
        Field subscribers = RxBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(RxBus.get())).clear();
    }

    /**
     * Nulls a static field; a missing field throws NoSuchFieldException to the caller.
     */
    private static void clear(Class<?> holder, String name) throws ReflectiveOperationException {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the app from its launcher activity and lets it settle. */
    public Device launch() throws Exception {
        // Must come before anything runs the main looper, because the posted message would
        // otherwise run first.
        dropCockroachLoop();
        // The permissions are granted up front, so the app finds them granted when it checks them.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The launcher has no caller and no request code.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
        return this;
    }

    /** Performs one user step and lets the app settle. */
    public Device step(String step) throws Exception {
        // Unlike run, a failing step here throws to the caller instead of being printed.
        perform(step);
        settle();
        return this;
    }

    /** @return the route of the top activity, or null */
    public String route() {
        return top() == null ? null : routeOf(top().activity().getIntent());
    }

    /** @return the latest intent that left the app (home, the dialer, the gallery), or null */
    public Intent leftTo() {
        return leftTo;
    }

    /** @return the latest toast's text, or null */
    public String toast() {
        // The latest toast of the whole run, not only of the last step.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Cockroach (installed by BaseApp) posts a message that re-enters Looper.loop() on the main
     * thread to survive crashes; Robolectric's main looper cannot be re-entered, so that message is
     * taken out of the queue before the first one runs.
     */
    private static void dropCockroachLoop() throws ReflectiveOperationException {
        // Walks the queue's private linked list: mMessages is the head and Message.next links the
        // rest.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message message = (Message) head.get(queue); message != null; message = (Message) next.get(message)) {
            Runnable callback = message.getCallback();
            // A prefix match also catches Cockroach's nested and anonymous classes (names such as
            // Cockroach$1).
            if (callback != null && callback.getClass().getName().startsWith(Cockroach.class.getName())) {
                // Removed through the message's own Handler; only the first match is removed.
                message.getTarget().removeCallbacks(callback);
                return;
            }
        }
    }

    private void perform(String step) throws Exception {
        // Splits into at most two parts, so "type phone 138 0000" gives "type" and "phone 138
        // 0000".
        String[] parts = step.split("\\s+", 2);
        // Empty for steps such as back or restart that take no argument.
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "open":
                // Needs a running activity; the activity the route starts is taken up by the next
                // followActivities in settle.
                IntentUtils.gotoActivity(top().activity(), arg);
                break;
            case "tap":
                // Looked up by id name or text, dialogs first; see find.
                View view = find(arg);
                if (view == null) {
                    throw new IllegalArgumentException("nothing to tap: " + arg);
                }
                touch(view);
                break;
            case "type":
                // "phone 138 0000" splits into the id "phone" and the text "138 0000", so the
                // typed text may hold spaces.
                String[] idAndText = arg.split("\\s+", 2);
                View edit = find(idAndText[0]);
                // Also true when find returned null.
                if (!(edit instanceof EditText)) {
                    throw new IllegalArgumentException("no text field: " + idAndText[0]);
                }
                // Focus is taken before the text changes, as when a user types into the field.
                edit.requestFocus();
                String typed = idAndText.length > 1 ? idAndText[1] : "";
                // {sms:PHONE} is the latest SMS code sent to PHONE, as its owner reads it.
                Matcher sms = Pattern.compile("\\{sms:(\\d+)\\}").matcher(typed);
                // find reads the PHONE of the first {sms:PHONE}; replaceAll then puts that one
                // code in place of every such marker.
                if (sms.find()) {
                    typed = sms.replaceAll(String.valueOf(ApiServer.sentCode(sms.group(1))));
                }
                ((EditText) edit).setText(typed);
                break;
            case "back":
                // An open dialog takes the back press before the activity, as on a device.
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().activity().onBackPressed();
                }
                break;
            case "menu":
                menu(arg);
                break;
            case "scroll":
                View list = find(arg);
                if (list == null) {
                    throw new IllegalArgumentException("nothing to scroll: " + arg);
                }
                // One large downward offset; the settle that follows runs the layout and any
                // loading the scroll set off.
                list.scrollBy(0, 100000);
                break;
            case "pull":
                // find may give null here; pull then throws.
                pull(find(arg));
                break;
            case "wait":
                // Time passes for the app's timers of both kinds: the main looper's and real ones.
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                while (System.currentTimeMillis() < until) {
                    // In 50 ms slices, each advancing the looper by the real time elapsed, so
                    // Handler delays and timers on real threads move together.
                    Thread.sleep(50);
                    long now = System.currentTimeMillis();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
                    clock = now;
                    // Activities started during the wait open at once instead of after it.
                    followActivities();
                }
                break;
            case "pick":
                if (awaitingOutside == null) {
                    throw new IllegalArgumentException("no app asked for a file");
                }
                // Cleared before the callback, so a second pick without a new request fails.
                Entry asker = awaitingOutside;
                awaitingOutside = null;
                // Answers the saved request code with RESULT_OK and a file Uri of the absolute
                // path.
                shadowOf(asker.activity()).callOnActivityResult(outsideRequest, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new File(arg).getAbsoluteFile())));
                break;
            case "call":
                // call <doctor id>: the doctor's device calls this patient
                String patientId = AccountManager.getInstance().getAccountInfo().getUser().getId();
                // The doctor id must be an integer; a false answer means the call was refused.
                if (!VideoServer.callPatient(Integer.parseInt(arg), patientId)) {
                    throw new IllegalArgumentException("the doctor cannot call now");
                }
                break;
            case "book":
                // book <doctor id>: the clinic books this patient a consultation with the doctor, begun now
                ApiServer.book(AccountManager.getInstance().getAccountInfo().getUser().getId(), Integer.parseInt(arg));
                break;
            case "doctor":
                // doctor <id> answers|declines|busy|rings: how the doctor takes the next call
                String[] doctorAndWay = arg.split("\\s+");
                // The length check comes first, so parseInt never sees a missing token.
                if (doctorAndWay.length != 2 || !VideoServer.takeNextCall(Integer.parseInt(doctorAndWay[0]), doctorAndWay[1])) {
                    throw new IllegalArgumentException("doctor <id> answers|declines|busy|rings");
                }
                break;
            case "hangup":
                // hangup <doctor id>: the doctor hangs up their current call
                if (!VideoServer.hangUp(Integer.parseInt(arg))) {
                    throw new IllegalArgumentException("the doctor is in no call");
                }
                break;
            case "shot":
                // The path is taken as given; shot creates its parent folders.
                shot(new File(arg));
                break;
            case "restart":
                // The screen printed next is the launcher after the new start.
                restart();
                break;
            case "wechat":
                // wechat cancel|deny: the device's WeChat user cancels or denies the next sign-in
                if (!arg.equals("cancel") && !arg.equals("deny")) {
                    throw new IllegalArgumentException("wechat cancel or wechat deny");
                }
                // Queues the sign-in SDK's next answer: cancel gives ERR_USER_CANCEL, deny gives
                // ERR_AUTH_DENIED.
                WXAPIFactory.answerNextSignIn(arg.equals("cancel") ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_AUTH_DENIED);
                break;
            default:
                // Thrown as a RuntimeException, so run prints it and goes on.
                throw new IllegalArgumentException("unknown step");
        }
    }

    // ---- activities ----

    private Entry top() {
        // Null once every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * An implicit intent has no component; it is resolved through the package manager, and only a
     * match inside this package becomes explicit.
     */
    private void start(Intent intent, Entry caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        // Anything else (home, the dialer, the gallery) leaves the app: it is recorded and printed
        // but not started.
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            System.out.println("-> leaves the app: " + intent.getAction() + " " + intent.getData() + " " + intent.getCategories());
            leftTo = intent;
            // A request code of 0 or more means a result was asked for, so the caller waits for a
            // later pick.
            if (requestCode >= 0) {
                awaitingOutside = caller;
                outsideRequest = requestCode;
            }
            return;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        Entry below = top();
        // The activity below is paused before the new one is created, matching the device order:
        // pause old, create new, stop old.
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        // setup() runs the new activity through create, start and resume until it is visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // As on a device, an activity that finishes while it starts never stops the one below it.
        if (below != null && !below.destroyed && !below.stopped && !controller.get().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
        // Pushed even if it is finishing; the finishing pass of followActivities removes it.
        stack.add(new Entry(controller, caller, requestCode));
    }

    /** @return whether an activity started or finished */
    private boolean followActivities() throws Exception {
        boolean changed = false;
        Intent next;
        // Drains every activity the app has started since the last call, taking the current top as
        // each one's caller.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            Entry caller = top();
            int requestCode = -1;
            if (caller != null) {
                // The caller's queue of for-result starts is only peeked; the entry is consumed
                // and its request code used only if its intent matches (filterEquals ignores
                // extras), otherwise the start counts as plain.
                ShadowActivity.IntentForResult forResult = shadowOf(caller.activity()).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(caller.activity()).getNextStartedActivityForResult();
                    requestCode = forResult.requestCode;
                }
            }
            start(next, caller, requestCode);
        }
        Intent service;
        // Each service class gets one controller, created on its first start; later starts only
        // send another command.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            if (!services.containsKey(type)) {
                services.put(type, Robolectric.buildService(type, service).create());
            }
            // The start id passed is the number of distinct services running, for example 1 after
            // the first.
            services.get(type).startCommand(0, services.size());
        }
        // Walks from the top down, so removing index i never shifts an entry that is still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.activity().isFinishing()) {
                continue;
            }
            changed = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            // Pause and stop run only if still pending, then destroy, the order a finishing
            // activity goes through on a device.
            if (entry.resumed) {
                entry.controller.pause();
            }
            if (!entry.stopped) {
                entry.controller.stop();
            }
            entry.controller.destroy();
            entry.destroyed = true;
            // The result the finishing activity set is handed to its caller after its destroy, and
            // only if the caller is alive and asked for one.
            if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.destroyed) {
                ShadowActivity shadow = shadowOf(entry.activity());
                shadowOf(entry.caller.activity()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            Entry now = top();
            // Only when the top finished is the new top brought back, restarted first if it was
            // stopped; a new top that is itself finishing is skipped, and a later pass of this
            // loop removes it.
            if (wasTop && now != null && !now.resumed && !now.activity().isFinishing()) {
                if (now.stopped) {
                    now.controller.restart();
                    now.stopped = false;
                }
                now.controller.resume();
                now.resumed = true;
            }
        }
        return changed;
    }

    /** Lets the main looper, the clock and pending network calls settle. */
    private void settle() throws Exception {
        String last = null;
        int stable = 0;
        // At most 150 rounds of about 100 ms (about 15 s); it ends sooner after 4 quiet rounds in
        // a row.
        for (int round = 0; round < 150 && stable < 4; round++) {
            long now = System.currentTimeMillis();
            // Math.max keeps the looper from ever being asked to idle for a negative time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            boolean changed = followActivities();
            String screen = screen();
            // A round is quiet only with no activity change, no busy io thread and the same screen
            // text as the round before; anything else resets the count to 0.
            stable = !changed && !networkBusy() && screen.equals(last) ? stable + 1 : 0;
            last = screen;
            // The pause lets background threads do their work between rounds.
            Thread.sleep(100);
        }
    }

    /** @return whether a request runs on RxJava's io threads, where the app's calls run */
    private static boolean networkBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only RUNNABLE io threads count, so pool threads that wait idle between requests do
            // not hold settle.
            if (thread.getName().startsWith("RxIoScheduler-") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    // ---- the screen ----

    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        // The shadow's list keeps dismissed dialogs and is in the order they were shown, so
        // filtering on isShowing leaves the newest last.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private Dialog topDialog() {
        List<Dialog> showing = dialogs();
        return showing.isEmpty() ? null : showing.get(showing.size() - 1);
    }

    private View decor() {
        // Needs a top activity; the decor view is laid out before use so sizes and positions are
        // current.
        View decor = top().activity().getWindow().getDecorView();
        layout(decor);
        return decor;
    }

    private static void layout(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at exactly the display size, so dump, touch and shot see real
        // widths and positions.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public String screen() {
        Entry top = top();
        if (top == null) {
            // Returned instead of failing, so print still works after the last activity has
            // finished.
            return "(no activity: the app has closed)\n";
        }
        Activity activity = top.activity();
        // The header reads like "== SomeActivity (route a/:name)".
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        String route = routeOf(activity.getIntent());
        if (route != null) {
            out.append(" (route ").append(route).append(')');
        }
        out.append('\n');
        // Activity views are indented by two spaces; each showing dialog follows under "--
        // dialog", indented by four.
        dump(decor(), out, "  ");
        for (Dialog dialog : dialogs()) {
            out.append("  -- dialog\n");
            View view = dialog.getWindow().getDecorView();
            layout(view);
            dump(view, out, "    ");
        }
        return out.toString();
    }

    private void print(String step) {
        System.out.println("\n>> " + step);
        System.out.print(screen());
        // Comparing the count with toastsSeen prints each new toast once; if several were shown,
        // only the latest text is printed.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private String idName(View view) {
        // Views without an id have no name.
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // Ids that are not resources, such as generated ones, throw here and give null.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void dump(View view, StringBuilder out, String indent) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Newlines are flattened so each view stays on one output line.
            String shown = text.getText().toString().replace('\n', ' ').trim();
            // An empty EditText shows its hint in parentheses instead.
            if (shown.isEmpty() && text.getHint() != null && view instanceof EditText) {
                shown = "(" + text.getHint() + ")";
            }
            // A TextView with neither text nor an id name prints nothing.
            if (!shown.isEmpty() || id != null) {
                out.append(indent).append(id != null ? "[" + id + "] " : "");
                // Checkable TextViews such as check boxes get a (x) or ( ) mark.
                if (view instanceof Checkable) {
                    out.append(((Checkable) view).isChecked() ? "(x) " : "( ) ");
                }
                out.append(shown).append(view.isEnabled() ? "" : "  (disabled)").append('\n');
            }
        } else if (view instanceof ImageView && id != null) {
            // Images print only when they have an id name.
            out.append(indent).append('[').append(id).append("] (image)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in tree order.
                dump(group.getChildAt(i), out, indent);
            }
        }
    }

    /** @return the text of the view found by id name or text, or null */
    public String text(String what) {
        // Null when no view matches or the match is not a TextView.
        View view = find(what);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** A finger's tap at the middle of the view (scrolled into sight), through its window's views as on a device. */
    private static void touch(View view) {
        View root = view.getRootView();
        // Scrolled into sight first, as a user would.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Taps the centre: a view at x 40 with width 200 gets x = 140.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 50 ms at the same point, which views take as a tap.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // Sent from the root view, so parents' touch handling and interception run as on a device.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Both events are recycled once dispatched.
        down.recycle();
        up.recycle();
    }

    /** Pulls a SwipeRefreshLayout down: its refresh listener hears it as from the finger. */
    private static void pull(View view) throws ReflectiveOperationException {
        if (!(view instanceof SwipeRefreshLayout)) {
            throw new IllegalArgumentException("nothing to pull");
        }
        // The refresh listener sits in a private field with no getter, so reflection reads it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) view).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    /** @return the view shown with this id name or text (in an open dialog first), or null */
    public View find(String what) {
        // The roots are searched newest dialog first and the activity last.
        List<View> roots = new ArrayList<>();
        List<Dialog> showing = dialogs();
        for (int i = showing.size() - 1; i >= 0; i--) {
            roots.add(showing.get(i).getWindow().getDecorView());
        }
        roots.add(decor());
        for (View root : roots) {
            // Each root is searched for an exact text match before a contained one: in the same
            // root "Save" prefers a view reading "Save" over "Save draft", but a contained match
            // in a dialog still wins over an exact one in the activity.
            View found = find(root, what, true);
            if (found == null) {
                found = find(root, what, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(View view, String what, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The id name is checked before the text; the search is depth first, so the first match in
        // child order wins.
        if (what.equals(idName(view))) {
            return view;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Text is trimmed before comparing.
            if (exact ? text.equals(what) : text.contains(what)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void menu(String what) {
        // Uses the first Toolbar found depth first in the activity's views; dialogs are not
        // searched.
        Toolbar toolbar = findToolbar(decor());
        if (toolbar == null) {
            throw new IllegalArgumentException("no toolbar");
        }
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String id = null;
            try {
                // Items whose id has no resource name keep a null id.
                id = app.getResources().getResourceEntryName(item.getItemId());
            } catch (RuntimeException ignored) {
            }
            // Matches the item's title or its id name.
            if (what.equals(String.valueOf(item.getTitle())) || what.equals(id)) {
                // Runs the item's action as a tap on it would.
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        // Thrown when no item matches either way.
        throw new IllegalArgumentException("no menu item " + what);
    }

    private static Toolbar findToolbar(View view) {
        // Returns the first Toolbar found depth first, or null.
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void shot(File file) throws Exception {
        View decor = decor();
        // The bitmap has the laid-out decor's size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        Dialog dialog = topDialog();
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            layout(view);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            // Only the top dialog is drawn, over a black layer of alpha 120 out of 255 that dims
            // the activity below.
            canvas.drawARGB(120, 0, 0, 0);
            view.draw(canvas);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        // Parent folders are created so a path such as shots/a.png can be written.
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot: " + file.getAbsolutePath());
    }

    // ---- routes ----

    /** @return the route whose decorators the intent carries */
    private String routeOf(Intent intent) {
        // An intent with no decorator builder has no route.
        List<String> have = decoratorsOf(IntentUtils.getBuilder(intent));
        if (have == null) {
            return null;
        }
        // Built once per Device from the route map asset written at build time.
        if (routes == null) {
            routes = new LinkedHashMap<>();
            Map<?, ?> map = Assets.loadHashMap(app, "router.yaml.kryo");
            for (Object route : map.keySet()) {
                // The ":name" placeholder is replaced with "x" so RouterHelper gets a concrete
                // path: "a/:name" becomes "a/x".
                String path = String.valueOf(route).replace(":name", "x");
                Bundle output = RouterHelper.outputFor(app, path);
                // Stored under the original key, so the route is reported with its placeholder.
                routes.put(String.valueOf(route), decoratorsOf(IntentUtils.getBuilder(output)));
            }
        }
        for (Map.Entry<String, List<String>> route : routes.entrySet()) {
            // Lists are compared element by element, order included; if two routes carry the same
            // decorators, the one earlier in the map wins.
            if (have.equals(route.getValue())) {
                return route.getKey();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> decoratorsOf(DecoratedActivity.Builder builder) {
        // Null when the intent or bundle carries no builder.
        if (builder == null) {
            return null;
        }
        try {
            // The decorator classes sit in a private field, so reflection reads them and keeps
            // their simple names.
            Field field = DecoratedActivity.Builder.class.getDeclaredField("decorators");
            field.setAccessible(true);
            List<String> names = new ArrayList<>();
            for (Class<?> type : (List<Class<?>>) field.get(builder)) {
                names.add(type.getSimpleName());
            }
            return names;
        } catch (ReflectiveOperationException e) {
            // A reflection failure gives null, so routeOf reports no route.
            return null;
        }
    }
}
