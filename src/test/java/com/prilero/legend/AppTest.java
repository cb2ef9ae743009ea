/*
 * Sets up and drives the app under Robolectric against one local AppTokenServer for the whole JVM
 * run. Before each test it empties SharedPreferences and grants PermissionXUtils' permissions up
 * front. The static helpers act like a user: they type into views, click them and read their
 * texts, the visible page and the latest toast. Waiting goes through step, which alternates
 * main-looper time with short real sleeps so answers from background network threads can reach the
 * main thread. Started intents are followed into newly built activities, which lets logIn chain
 * the login screen to MainActivity.
 */
package com.prilero.legend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.prilero.legend.utils.permission.PermissionXUtils;
import com.prilero.legend.view.base.MyBaseView;
import com.prilero.legend.view.activity.LoginActivity;
import com.prilero.legend.view.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apptoken.AppTokenServer;

/**
 * Runs the app under Robolectric with its manifest and Application class, pointed at the AppToken stand-in on
 * 127.0.0.1 (one for the whole run; its data changes stay for later tests), with the permissions the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The member details used for the default login; the tests that log in with them reach
     * MainActivity, so the server knows this combination.
     */
    public static final String NAME = "李明";
    public static final String ID_CARD = "000000000000000000";
    public static final String MOBILE = "13800000000";

    @Before
    public void pointAppAtStandIn() throws Exception {
        // The system property also acts as a once-per-JVM flag: the first test starts the server
        // on port 0 (any free port), and every later test finds the property set and reuses that
        // server.
        if (System.getProperty("apptoken.api.host") == null) {
            // start returns the host string, and both the API host and the agreement host are set
            // to it.
            String host = new AppTokenServer(AppTokenServer.DATA_FILE).start(0);
            System.setProperty("apptoken.api.host", host);
            System.setProperty("apptoken.agreement.host", host);
        }
        // Removes keys such as current_account that an earlier test saved, so each test starts
        // with no account picked.
        SPUtils.getInstance().clear();
        // PermissionX holds every later request while one is unanswered, and Robolectric answers none
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionXUtils.mPermissions);
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, letting network calls finish. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time; since every failed step sleeps at
        // least 20 ms, ten seconds allows at most about 500 steps, or up to about 50 s of looper
        // time.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!step(condition)) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
        }
    }

    /** Lets the main looper run for about the given time of the app's clock, with network calls in between. */
    public static void settle(int millis) {
        // Integer division: settle(1000) runs 10 steps, settle(250) runs 2 and anything under 100
        // runs none; each step also sleeps 20 ms of real time.
        for (int i = 0; i < millis / 100; i++) {
            step(() -> false);
        }
    }

    /** Runs 100 ms of the main looper; unless the condition then holds, gives network threads 20 ms. */
    private static boolean step(BooleanSupplier condition) {
        // idleFor moves Robolectric's paused main-looper clock forward and runs everything due by
        // then, including delayed posts such as countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The condition is checked before the sleep, so a met condition returns without the extra
        // 20 ms.
        if (condition.getAsBoolean()) return true;
        try {
            // Real time is needed here because callbacks on other threads post to the main looper
            // only as wall-clock time passes.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interruption is turned into a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
        return false;
    }

    /** The next screen of the app's that was started, created and resumed; fails when there is none. */
    public static <T extends Activity> T nextActivity(Class<T> type) {
        // A one-element array, because the lambda can capture only effectively final locals; it
        // carries the found intent out of waitFor.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Drains the started-activity queue. Intents without a component are consumed and
            // skipped, so the first explicit one wins; if the queue runs dry, another step runs
            // and the queue is read again.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // Only that first explicit intent is compared, so a different screen fails at once with
        // its class name instead of waiting for the requested one.
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        // The captured intent is passed to the builder so its extras reach the activity; setup()
        // carries it through create, start, resume and visible.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the launcher activity as a user would and follows it to the screen it reaches. */
    public static Activity launch() {
        // Starts from the manifest's launcher intent, the same one a home screen uses.
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Every built screen may queue the next one, so the loop reads the queue again after each
        // settle and stops when it is empty. It returns the last activity built, or null when the
        // package has no launch intent.
        for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (next.getComponent() == null) continue; // e.g. the system's permission request
            try {
                // The activity class is loaded by the name in the intent's component, so any
                // screen the app starts can be built.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // One second of looper time lets a screen's delayed or network-driven navigation queue
            // its next intent before the queue is read.
            settle(1000);
        }
        return activity;
    }

    /** Logs in through the login screen with the captcha the stand-in "sent by SMS"; the activity it starts. */
    public static Activity logIn(String name, String idCard, String mobile) {
        // The login screen is built directly, without going through launch, so no earlier screens
        // take part.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_login_name, name);
        type(login, R.id.edt_id_card, idCard);
        type(login, R.id.edt_mobile, mobile);
        click(login, R.id.btn_get_captcha);
        // the countdown starts once the ticket is back
        waitFor(() -> text(login, R.id.btn_get_captcha).endsWith(" S"));
        // Asks the server for the code it issued to this mobile, as if read from the SMS.
        type(login, R.id.edt_captcha, AppTokenServer.captchaSentTo(mobile));
        click(login, R.id.btn_login);
        // Success is judged by MainActivity being the next started screen; any other screen fails
        // inside nextActivity.
        return nextActivity(MainActivity.class);
    }

    /** A progress dialog stays over a stop for the answer to close, and goes when the screen is destroyed. */
    public static void loadingOutlivesStopNotScreen(ActivityController<?> screen, MyBaseView<?> view) {
        // Opens the dialog through the view's own method, then takes it from ShadowDialog while it
        // is still the latest.
        view.showLoading("加载中，请稍候...");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The screen is paused and stopped first, so the answer arrives while it is in the
        // background.
        screen.pause().stop();
        // Any answer, even an empty one, must close the dialog left open across the stop.
        view.onResponse("");
        assertFalse(loading.isShowing());
        // A second dialog is left open on purpose, so destroy alone must close it; getLatestDialog
        // then returns this second one.
        view.showLoading("加载中，请稍候...");
        screen.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * setText fills the field directly, with no focus or key events, but listeners on the text
     * still see the change.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fails with a clear assertion if the id is absent. The idle afterwards runs only what the
     * click posted for now, not delayed posts.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view of the page shown in fl_content (hidden pages below it have views of the same ids). */
    public static String pageText(Activity activity, int id) {
        // Looks the id up only inside the page's own view; with no visible page, page returns null
        // and this throws.
        return ((TextView) page(activity).getView().findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The fragment shown in MainActivity's fl_content. */
    public static Fragment page(Activity activity) {
        // Hidden pages are not visible, so only shown fragments are collected; the last one in the
        // manager's order counts as the top.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown.add(fragment);
        }
        // Returns null before any page is attached, which is why mainPage waits for page(...) to
        // be non-null.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The texts (or hints) of the visible views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE adds nothing, and neither does any view under it.
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            // An empty text falls back to the hint, so an empty EditText with a hint reports that
            // hint; with neither, nothing is added.
            CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        // Children are visited depth-first in index order, so a container's texts come before
        // those of its later siblings.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
