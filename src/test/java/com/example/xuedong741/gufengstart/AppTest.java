package com.example.xuedong741.gufengstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xuedong741.gufengstart.gactivity.ImageReSizeActivity;
import com.example.xuedong741.gufengstart.gbase.BaseData;
import com.example.xuedong741.gufengstart.gbase.MyApplication;
import com.example.xuedong741.gufengstart.gbean.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import gufeng.server.StubServer;

/**
 * Runs the app against the server replacement on 127.0.0.1, started once and pointed at by
 * gufeng.host before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String SEED = "stubs/server/seed.json";
    protected static StubServer server;

    static {
        server = StubServer.start(0, SEED);
        System.setProperty("gufeng.host", "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * Each test starts from the seed data, on the same port, and with no stored user (xUtils keeps
     * its database open across tests).
     */
    @Before
    public void freshServer() {
        MyApplication.getInstance().setUserBean(null);
        restartServer(SEED);
    }

    /** Starts the server replacement again, on the same port, from this seed file. */
    protected static void restartServer(String seed) {
        int port = server.port();
        server.stop();
        server = StubServer.start(port, seed);
    }

    /**
     * Runs the steps with the server down, so that their requests fail on the network, waits for
     * those failures, then starts the server again on its port from the seed data.
     */
    protected static void offline(Runnable steps) {
        int port = server.port();
        server.stop();
        steps.run();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        server = StubServer.start(port, SEED);
    }

    /** Logs in through the server, as LoginFragment does, and stores the user. */
    protected static UserBean loginAs(String phone) throws IOException {
        UserBean user = new Gson().fromJson(ask("Index/login", "user=" + phone + "&password=123456"), UserBean.class);
        MyApplication.getInstance().setUserBean(user);
        return user;
    }

    /** The info of a reply to a call made straight to the server (m/a and a form body). */
    protected static JsonElement ask(String ma, String body) throws IOException {
        String[] p = ma.split("/");
        URL url = new URL(BaseData.HOST + "index.php?g=Mobile&m=" + p[0] + "&a=" + p[1]);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(reply).getAsJsonObject().get("info");
    }

    /**
     * The caller started ImageReSizeActivity; it is run, and the picker's result handed to it: a
     * small PNG (width x height), or a cancel when width is 0. Then the caller resumes.
     */
    protected static void pickImage(ActivityController<? extends Activity> caller, int width, int height) throws IOException {
        Intent started = nextStarted(caller.get());
        assertEquals(ImageReSizeActivity.class.getName(), started.getComponent().getClassName());
        caller.pause();
        ImageReSizeActivity resize = Robolectric.buildActivity(ImageReSizeActivity.class, started).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(resize).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        if (width == 0) {
            shadowOf(resize).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        } else {
            File png = File.createTempFile("picked", ".png");
            png.deleteOnExit();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
            shadowOf(resize).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        }
        assertTrue(resize.isFinishing());
        caller.resume();
        idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the replies come on xUtils' threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** xUtils drops an @Event click within 300 ms (wall clock) of the previous one. */
    protected static void click(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) visible(activity, id)).setText(text);
    }

    /** The shown view with the id (stacked fragments may repeat an id). */
    protected static View visible(Activity activity, int id) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    protected static boolean shown(Activity activity, int id) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view.getId() == id && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    protected static List<View> views(View root) {
        List<View> list = new ArrayList<>();
        list.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                list.addAll(views(group.getChildAt(i)));
            }
        }
        return list;
    }

    protected static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
