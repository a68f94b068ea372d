/*
 * Drives the Robolectric application from the test side. Activities are built and set up from
 * intents. The main looper is advanced in small slices with short real pauses, so other threads
 * can post their results. Intents recorded by the shadow application are drained to find the next
 * screen. The current window is read back as the visible text of its views, or drawn into a PNG
 * under target.
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part under Robolectric: starts screens, runs the main looper while the network answers, follows started screens. */
public class AppRunner {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        // Granted up front, so permission checks pass without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs the main looper for about ms of app time, letting background requests answer. */
    public static void idle(long ms) {
        // 50 ms slices: ms of 500 gives 10 slices and about 100 ms of real sleep; a value that is
        // not a multiple of 50 is rounded up, so 120 runs 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real pause lets background threads post their results to the looper between
                // slices.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt stops the loop early.
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name an explicit component; its class is loaded by name and cast to
            // the type the caller expects.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs the activity through create, start, resume and visible before it is
            // returned.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen of this program that was started, or null; other intents are returned through skipped. */
    public static Intent nextStarted(List<Intent> skipped) {
        Intent intent;
        // Each call removes an intent from the shadow's queue, so skipped intents are not seen
        // again.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            // Only intents with a component count as screens; the rest go to skipped.
            if (intent.getComponent() != null) return intent;
            if (skipped != null) skipped.add(intent);
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence s = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped; the order is depth-first through the view
            // tree.
            if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects zero sizes, which a window that was never
        // laid out reports.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must exist for the stream to open.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
