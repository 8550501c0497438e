package com.zalneno.janvajevuingujarati;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.janvajevuingujarati.helper.HelperClass;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Drives the app under Robolectric, its host: starts the content server of stubs/ at the address
 * HelperClass uses, runs the main looper until a screen is ready, and shows a screen as its
 * visible text and as a PNG.
 */
public class AppDriver {

    /**
     * One server at a time; starting a new one stops the old.
     */
    private static ContentServer server;

    /** A fresh content server with the seed data, on the port of HelperClass.BASE_URL. */
    public static void startServer() throws IOException {
        startServer(Paths.get("stubs/server/seed.tsv"));
    }

    /** A fresh content server with the given seed data. */
    public static void startServer(Path seed) throws IOException {
        stopServer();
        // Listens on the port of HelperClass.BASE_URL so the app's requests reach it. A URL
        // without an explicit port yields -1.
        server = new ContentServer(URI.create(HelperClass.BASE_URL).getPort(), seed);
        server.start();
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (and its clock) until the condition holds or 15 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass also moves the looper's clock by 100
        // ms, so app time runs ahead of real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Gives the server and background threads a moment between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; waiting goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Timed out. Callers that ignore this carry on with the screen as it stands.
        return false;
    }

    /** Lets pending work (images, ads, timers) run for about a second. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1200;
        // The condition turns true only after 1.2 s, so this always runs the full time.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that `from` started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The start may still be queued on the looper. peek leaves the Intent in place; the get
        // below consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // next is null when the wait timed out.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + next);
        }
        // Built from the recorded Intent so the new activity sees its action and extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }

    /** The text of every TextView shown on the screen, one line each. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so no blank lines appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality argument has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
