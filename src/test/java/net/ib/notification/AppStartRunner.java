package net.ib.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.ib.notification.activity.intro.MainActivity;
import net.ib.notification.stubs.DeviceProviders;
import net.ib.notification.stubs.ParseStandIn;
import net.ib.notification.stubs.RpcServer;
import net.ib.notification.stubs.WebFormServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's run command (mvn -B test -Dtest=AppStartRunner): starts the app as its host does.
 * The stand-in servers the start talks to come up first; Robolectric then creates GlobalApplication
 * from the manifest, the phone's provider stand-ins are registered and the runner launches
 * MainActivity from the launcher, prints the texts on the
 * screen and saves it as a PNG under target/. On a first run that is the terms step: the runner
 * agrees as a user would and shows the main screen the app opens next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRunner {

    private static RpcServer rpc;
    private static WebFormServer web;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // The Parse backend stand-in (parse-server on api.parse.com:443, with the keystore this JVM trusts),
        // started once per machine.
        ParseStandIn.start();
        rpc = new RpcServer().start();
        web = new WebFormServer().start();
    }

    @AfterClass
    public static void stopStandIns() {
        rpc.stop();
        web.stop();
    }

    @Test
    public void start() throws Exception {
        // The phone's own providers (SMS, MMS, contacts, APN table).
        DeviceProviders.register();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.ib.notification", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View agreeAll = activity.findViewById(R.id.rl_agree_all);
        if (agreeAll != null) {
            show("terms-screen", activity.getWindow().getDecorView());
            agreeAll.performClick();
            activity.findViewById(R.id.rl_start).performClick();
            awaitSync();
        }
        show("main-screen", activity.getWindow().getDecorView());
    }

    /** The first-run sync closes its progress dialog when it ends. */
    private static void awaitSync() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void show(String name, View root) throws Exception {
        root = root.getRootView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + png.getPath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
