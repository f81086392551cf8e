/*
 * Drives MainUI under Robolectric as a whole run and also gives the other tests their helpers.
 * play starts servers for updates and ad config, brings the network up through connect, then
 * replays each step of the taps property. After each step, control follows the screen on top: a
 * SetActivity started for a result takes the next taps, and once it finishes its result goes back
 * to MainUI. After every step report draws a frame and prints the level, the board, any dialog and
 * the banner. At the end, screenshot saves the top screen as a PNG.
 */
package com.lemon.pbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.FolderServer;

/**
 * The start: Robolectric hosts MainUI with the stand-in update and ad config servers, tells it of
 * the network as the system would, replays the taps of -Dtaps and writes the screen to -Dshot.
 * A tap is "x,y" in screen pixels; "ok" and "cancel" press the shown dialog's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void play() throws Exception {
        FolderServer updates = new FolderServer(new File("stubs/update-server"), "");
        FolderServer adConfig = new FolderServer(new File("stubs/ad-config-server"), "configAD.xml");
        // The update server's address is passed as a system property, and it is set before MainUI
        // is built.
        System.setProperty("update.server", updates.address());
        MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
        AdManager.getInstance().updateUrl = adConfig.address() + "/update/";
        connect(ui);
        settle();
        report(ui, "start");
        Activity top = ui;
        Intent settings = null;
        // Steps are split on whitespace; with no taps property the split gives one empty string,
        // which is skipped.
        for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("ok") || step.equals("cancel")) {
                AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                dialog.getButton(step.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else {
                String[] xy = step.split(",");
                tap(top, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            settle();
            // A started SetActivity becomes the target of the following taps. settings keeps its
            // intent so that the result can be sent back when that screen finishes.
            ShadowActivity.IntentForResult started = shadowOf(ui).getNextStartedActivityForResult();
            if (started != null) {
                settings = started.intent;
                top = Robolectric.buildActivity(SetActivity.class, settings).setup().get();
            } else if (top != ui && top.isFinishing()) {
                shadowOf(ui).receiveResult(settings, Activity.RESULT_OK, null);
                top = ui;
            }
            settle();
            // Each line notes whether the settings screen is still on top and whether the game has
            // finished, for example after an exit confirmed with "ok".
            report(ui, step + (top != ui ? " (settings screen open)" : "") + (ui.isFinishing() ? " (game finished)" : ""));
        }
        screenshot(top, new File(System.getProperty("shot", "target/screen.png")));
        updates.stop();
        adConfig.stop();
    }

    /**
     * Sends the connectivity broadcast that the system sends when the network comes up, and waits
     * until the ad configuration it fetches is applied.
     */
    public static void connect(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // "networkInfo" is the key of ConnectivityManager.EXTRA_NETWORK_INFO, and the extra
        // carries the current network, as the system's own broadcast does.
        intent.putExtra("networkInfo", cm.getActiveNetworkInfo());
        activity.sendBroadcast(intent);
        // Polls at most 500 times, sleeping 20 ms of real time before each idle, so it gives up
        // after about 10 s if the config is never applied.
        for (int i = 0; i < 500 && !AdManager.getInstance().initialized; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what the main looper has to do in the next three seconds. */
    public static void idle() {
        // This moves the paused main looper's clock 3 s ahead and runs what falls due, including
        // delayed posts such as the steps of a walk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what the main looper has to do, giving background work real time to finish. */
    public static void settle() {
        // 25 rounds of 20 ms of real sleep plus 200 ms of looper time: about 0.5 s of wall time
        // and 5 s of looper time.
        for (int i = 0; i < 25; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    public static void tap(Activity activity, float x, float y) {
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Both events go to the decor view at the same point, 50 ms apart, so the view under the
        // point sees a complete tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The board in the usual notation: # wall, $ box, . goal, * box on goal, @ man, + man on goal. */
    public static String board(MainUI ui) {
        // 320 = 20 × 16 cells, the size of MainUI's layers, so GetMap and GetObjects fill the
        // whole buffer.
        byte[] map = new byte[320];
        byte[] objects = new byte[320];
        ui.GetMap(map);
        ui.GetObjects(objects);
        StringBuilder text = new StringBuilder();
        for (int y = 0; y < ui.GetRows(); y++) {
            for (int x = 0; x < ui.GetColumns(); x++) {
                // The layers are column-major with 16 rows per column. For example, the man at
                // (3,3) is at index 51.
                int i = 16 * x + y;
                boolean goal = map[i] == '.';
                // '+' and '~' both print as walls, as in MainUI.isWall. '-' marks cells past the
                // end of a shorter row.
                char c = map[i] == '+' || map[i] == '~' ? '#' : goal ? '.' : map[i] == '-' ? '-' : ' ';
                if (objects[i] == '#') {
                    c = goal ? '*' : '$';
                } else if (objects[i] == '^') {
                    c = goal ? '+' : '@';
                }
                text.append(c);
            }
            text.append('\n');
        }
        return text.toString();
    }

    public static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // null when there is no dialog or the latest one has been dismissed, so a pressed dialog
        // reads as none.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    static void report(MainUI ui, String step) {
        // A frame is drawn first, as the device draws between taps.
        draw(ui); // a frame, as the device draws between taps
        System.out.println("== " + step + ": level " + ui.GetIndex() + (ui.passedLevels[ui.GetIndex()] ? " (passed)" : ""));
        System.out.print(board(ui));
        String message = dialogMessage();
        if (message != null) {
            System.out.println("dialog: " + message);
        }
        if (AdManager.getInstance().mainContainer.getChildCount() > 0) {
            View banner = AdManager.getInstance().mainContainer.getChildAt(0);
            System.out.println("banner: " + banner.getClass().getName()
                    + (banner.isShown() ? "" : " (hidden)"));
        }
    }

    public static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap has the decor view's size, so the view must have been laid out; under the
        // NATIVE graphics mode the canvas holds real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void screenshot(Activity activity, File file) throws Exception {
        Bitmap bitmap = draw(activity);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect on the pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
