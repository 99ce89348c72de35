package com.dradenor.qfy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.network.Handler_Socket;
import com.dradenor.qfy.util.FQUtils;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.service.QF_service;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import qfy.stub.server.StubServer;

/**
 * Test rule for every part: starts the stand-in server for the test (its address goes to the
 * native config through the "qfy.server" property), sets up the device (location on, last fix
 * cached, location permission granted), and drives the app the way a user does: starts the
 * activities the app asks for, waits for the server's answers, clicks texts and ids.
 * {@link #signIn()} goes from LaunchActivity through the password sign-in to MainView.
 */
public class AppRule extends ExternalResource {
    /** a seeded account (company 1001 with the new CRM, and 1002 with the old one) */
    public static final String ACCOUNT = "10000000001";
    public static final String PASSWORD = "qfy123456";
    /** the JVM's own proxy settings, under the run's route for www.baidu.com */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();

    public StubServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private long lastClick;

    @Override
    protected void before() throws Throwable {
        // Static state left by an earlier test in the same JVM is cleared before anything else
        // starts.
        resetApp();
        // Port 0 lets the system choose a free port, so runs never clash on a fixed one.
        server = StubServer.start(0);
        // Set here in before(), so it is in place before any activity is launched.
        System.setProperty("qfy.server", server.url());
        // the run's network settings, as a hosts entry and an installed certificate would be on a device: the
        // check-in clock's host (www.baidu.com) leads to the stand-in, which is trusted for it
        ProxySelector.setDefault(route("www.baidu.com", server.timeHost.port()));
        // This replaces the process-wide default, so every HttpsURLConnection opened afterwards
        // uses it, not only those to the routed host.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.timeHost.trusted());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network is given internet capability, so code that looks for one finds it.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        // Both the global switch and the network provider are on; locationFix only feeds providers
        // that have listeners.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Android binds the app's SIP service (its own onBind), and the device has a mounted storage volume
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QF_service.class),
                Robolectric.setupService(QF_service.class).onBind(new Intent()));
        // addExternalDir returns the folder it created, and that folder is then marked mounted.
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("emulated/0"), Environment.MEDIA_MOUNTED);
        // the device's last fix, as GetArea2 stores it
        prefs().edit().putLong("areaTime", System.currentTimeMillis()).putFloat("area_lat", 30.27f).putFloat("area_lon", 120.15f)
                .putString("area_province", "浙江省").putString("area_city", "杭州市").putBoolean("gpsFail", false).commit();
    }

    @Override
    protected void after() {
        try {
            // This runs only after a sign-in, and only on a BaseActivity; instanceof also covers a
            // null top().
            if (FQUtils.loginResponse != null && top() instanceof BaseActivity) {
                ((BaseActivity) top()).clean_loginInfo();
            }
        } catch (RuntimeException ignored) {
            // the app's own cleanup failed; resetApp below still runs
        } finally {
            // This sits in finally, so static state is cleared and the server stopped even when
            // the app's cleanup throws.
            resetApp();
            // server is null when before() failed before the server started.
            if (server != null) server.stop();
        }
    }

    /** Proxy settings that send one host to a loopback port and every other host as before. */
    private static ProxySelector route(String host, int port) {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only this exact host goes to the loopback port. HTTPS to it tunnels through the
                // HTTP proxy, and the certificate trusted in before() completes the handshake.
                if (host.equals(uri.getHost())) return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
                // PROXIES is null when the JVM had no default selector; other hosts then connect
                // directly.
                return PROXIES == null ? List.of(Proxy.NO_PROXY) : PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                // Failures on the routed host are not reported to the old selector, since it never
                // chose that proxy.
                if (PROXIES != null && !host.equals(uri.getHost())) PROXIES.connectFailed(uri, sa, e);
            }
        };
    }

    /** Static state the app keeps between two runs in one test JVM (a new process in real life). */
    private void resetApp() {
        // Each of these is static, so it outlives a test unless it is cleared here.
        Handler_Socket.clean();
        ActivityManager.activityarr.clear();
        ActivityManager.pagearr.clear();
        Config.obj_login = null;
        FQUtils.selectedCompanyBeanResponse = null;
        FQUtils.loginResponse = null;
        FQUtils.myselfInformation = null;
        FQUtils.oss_source = null;
        FQUtils.commonSet = null;
        // the call-record table is created when this process-wide version is 0
        try {
            // If the field is renamed, every test fails here with an AssertionError rather than
            // keeping the old value. The null target requires a static field.
            Field tv = Handler_sql.class.getDeclaredField("tv_record");
            tv.setAccessible(true);
            tv.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Old controllers are dropped without being destroyed; top() and advance() then see only
        // this test's activities.
        controllers.clear();
    }

    public SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        // The seeds from before() and signIn() go to this file, named after the package with
        // "_appInfo" appended.
        return app.getSharedPreferences(app.getPackageName() + "_appInfo", Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ driving the app

    /** Starts the app from its launcher activity. */
    public Activity launch() {
        // setup() takes the activity through create, start, resume and visible, so it is laid out
        // and tappable at once.
        controllers.add(Robolectric.buildActivity(LaunchActivity.class).setup());
        return top();
    }

    /**
     * A returning user on a known device: protocol accepted, guide and permission notice seen, the
     * account signed in here before. Goes from LaunchActivity through the password sign-in to
     * PublicActivity(MainView) and returns it.
     */
    public PublicActivity signIn(String account, String password) {
        // These keys and the history account below send LaunchActivity straight to password
        // sign-in, past the protocol and guide.
        prefs().edit().putBoolean("FirstInstall", false).putBoolean("pw_show", true).commit();
        SQLiteDatabase db = DbManager.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        DbManager.insertHistoryAccount(db, account);
        DbManager.closeDb(db);
        launch();
        // Typing must wait until this page is up, because type() only searches the top activity.
        waitFor(() -> page() instanceof com.dradenor.qfy.feature.login.PasswordLoginView);
        type(R.id.et_account, account);
        type(R.id.et_password, password);
        click(R.id.tv_login);
        waitFor(() -> page() instanceof MainView);
        return (PublicActivity) top();
    }

    public PublicActivity signIn() {
        return signIn(ACCOUNT, PASSWORD);
    }

    /** Starts every activity the app asked for and finishes off those it closed. */
    private void advance() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Each pending start is taken off the queue, so every intent is built exactly once.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents with no explicit component, or for another package, are dropped without
            // starting anything.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) continue;
            try {
                // The activity is built with the intent itself, so getIntent() in the new activity
                // sees its extras.
                Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                controllers.add(Robolectric.buildActivity(c, next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // A finishing activity is taken down once; isDestroyed() skips those done in earlier
        // rounds. It stays in the list, and top() passes over it.
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        // Searches from newest to oldest; returns null when every activity is finishing or
        // destroyed.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The page (BaseView) the top activity shows, or null. */
    public BaseView page() {
        Activity a = top();
        // This is the BaseActivity's currentview field; other activities give null.
        return a instanceof BaseActivity ? ((BaseActivity) a).currentview : null;
    }

    /**
     * Lets the app run until the condition holds (30 s at most): runs the main looper (its clock a
     * frame further each round), starts the activities asked for, and gives a location fix to
     * whoever listens for one.
     */
    public void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time. At most about 3000 rounds fit, each sleeping 10 ms, so the
        // looper clock moves at most about 60 s.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // the device's clock moves on a frame: animations and scrolling go on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Activities asked for during the idle above are built before the condition is
            // checked.
            advance();
            locationFix();
            // This runs what advance() and locationFix() posted, including location callbacks,
            // without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The failure message lists the current screen and its texts.
            if (System.currentTimeMillis() > end) fail("timed out; now on " + screen());
            try {
                // The sleep gives the server's threads time to answer, since the condition may
                // depend on them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app until nothing is pending and the server has been quiet for a moment. */
    public void settle() {
        // Arrays are used because the lambda can only capture effectively final locals. A start of
        // -1 makes the first round record the count and open the quiet window.
        int[] seen = {-1};
        long[] quietSince = {System.currentTimeMillis()};
        waitFor(() -> {
            int n = server.received.size();
            if (n != seen[0]) {
                seen[0] = n;
                quietSince[0] = System.currentTimeMillis();
            }
            // The count must stay unchanged for over 400 ms of wall-clock time; steady traffic
            // keeps resetting it until waitFor's 30 s limit.
            return System.currentTimeMillis() - quietSince[0] > 400;
        });
    }

    private void locationFix() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        for (String provider : lm.getAllProviders()) {
            // Each round hands listening providers a new location stamped with the current time.
            if (shadowOf(lm).getLocationUpdateListeners(provider).isEmpty()) continue;
            Location l = new Location(provider);
            // These are the same coordinates as area_lat and area_lon seeded in before().
            l.setLatitude(30.27);
            l.setLongitude(120.15);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
    }

    // ------------------------------------------------------------------ screens

    /** The roots shown, top-most first: the top activity's open dialogs, then the activity. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        // With no activity, no dialogs are listed either.
        if (top == null) return roots;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest dialog first, so it is searched before older ones and before the activity.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Activity owner = activityOf(d.getContext());
            // Dialogs whose context leads to no activity are kept; dialogs of other activities are
            // left out.
            if (d.isShowing() && (owner == null || owner == top)) roots.add(d.getWindow().getDecorView());
        }
        // The activity always comes last; screenshot() relies on this.
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    private static Activity activityOf(Context c) {
        // Unwraps context wrappers until an Activity is found; returns null once it reaches a base
        // that is not a wrapper.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Shown, and not on a pager page scrolled out of sight. */
    private static boolean visible(View v) {
        // isShown() also checks that every ancestor is visible and attached.
        if (!v.isShown()) return false;
        View child = v;
        for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
            if (p instanceof ViewPager) {
                ViewPager pager = (ViewPager) p;
                // A page counts as hidden when its left edge is a full pager width or more from
                // the scroll position. With width 1080 and scrollX 0, a page at left 1080 is
                // hidden and one at 0 shows. An unlaid pager (width 0) hides nothing.
                if (pager.getWidth() > 0 && Math.abs(child.getLeft() - pager.getScrollX()) >= pager.getWidth()) return false;
            }
        }
        return true;
    }

    /** The shown view whose text is the given one (dialogs first), or null. */
    public View findText(String text) {
        for (View root : windows()) {
            View v = findText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (!visible(v)) return null;
        // The whole text must match exactly. The search is depth-first, so the first match in
        // child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public boolean shows(String text) {
        return findText(text) != null;
    }

    /** Taps the shown view with this text (a button of a dialog, a link, a tab label...). */
    public void click(String text) {
        View v = findText(text);
        assertNotNull("no \"" + text + "\" on " + screen(), v);
        tap(v);
    }

    /** Taps the view with this id on the top screen. */
    public void click(int id) {
        // Only the top activity's views are searched, not its dialogs.
        View v = top().findViewById(id);
        assertNotNull("no view " + id + " on " + screen(), v);
        tap(v);
    }

    private void tap(View v) {
        // BaseActivity drops a click less than 500 ms after the previous one
        long wait = lastClick + 510 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastClick = System.currentTimeMillis();
        View clickable = v;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
        clickable.performClick();
        // Activities the click asks for are only built by waitFor(), through advance().
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void type(int id, String text) {
        EditText e = top().findViewById(id);
        assertNotNull("no field " + id + " on " + screen(), e);
        // Only setText() is called, with no key events; TextWatchers still fire.
        e.setText(text);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The top screen: activity, page, title and the texts shown (dialogs first). */
    public String screen() {
        Activity a = top();
        if (a == null) return "(no activity)";
        StringBuilder b = new StringBuilder(a.getClass().getSimpleName());
        if (page() != null) b.append("(").append(page().getClass().getSimpleName()).append(")");
        TextView title = a.findViewById(R.id.head_title);
        if (title != null && title.isShown()) b.append(" \"").append(title.getText()).append("\"");
        b.append(": ").append(texts());
        return b.toString();
    }

    /** Every text shown, dialogs first; fields show their text or hint. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!visible(v)) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field shows its hint instead.
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            // Texts are trimmed, and blank ones are skipped.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws the top activity, with its dialogs centred over it, as it is laid out on the screen into a PNG. */
    public void screenshot(File png) throws java.io.IOException {
        // Posted layout and drawing work runs before the views are measured.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> roots = windows();
        // The last root is always the activity; see windows().
        View screen = roots.get(roots.size() - 1);
        int w = screen.getWidth();
        int h = screen.getHeight();
        // createBitmap throws when the width or height is 0, that is, before the activity is laid
        // out.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0xFFFFFFFF);
        screen.draw(canvas);
        // Goes from the oldest dialog to the newest; each one dims everything drawn before it.
        for (int i = roots.size() - 2; i >= 0; i--) {
            View d = roots.get(i);
            canvas.drawColor(0x66000000);
            canvas.save();
            // For example, w = 540 and a dialog width of 480 give a left offset of 30.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
