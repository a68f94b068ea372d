/*
 * Runs the app's welcome screen under Robolectric. For the configured number of seconds it then
 * advances the looper in 500 ms steps and checks for newly started screens. It logs each screen's
 * visible texts and any intents that are not screens, and ends with a screenshot of the last
 * screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from the manifest's launcher under Robolectric and follows each screen it opens
 * (run: mvn test -Dtest=AppLauncher -Dlaunch.seconds=20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        AppRunner.grantPermissions();
        // Every media source reports a 10000 ms duration and no preparation delay, so players can
        // prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Defaults to 20 seconds, which gives 40 polls at 500 ms each.
        long seconds = Long.parseLong(System.getProperty("launch.seconds", "20"));
        Activity screen = AppRunner.start(new Intent(AppRunner.app(), WelcomeActivity.class));
        print(screen);
        List<Intent> others = new ArrayList<>();
        for (long t = 0; t < seconds * 1000; t += 500) {
            AppRunner.idle(500);
            Intent next = AppRunner.nextStarted(others);
            // Intents without a component, such as view intents, are only logged.
            for (Intent other : others) System.out.println("[app] view intent: " + other.getAction() + " " + other.getData());
            others.clear();
            if (next != null) {
                // The old screen is printed before the switch, and the new one after 1.5 s of
                // settling.
                print(screen);
                screen = AppRunner.start(next);
                AppRunner.idle(1500);
                print(screen);
            }
        }
        print(screen);
        System.out.println("[app] screenshot: " + AppRunner.screenshot(screen, "last-screen.png"));
    }

    private static void print(Activity screen) {
        System.out.println("[app] screen " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : "")
                + ": " + AppRunner.texts(screen.getWindow().getDecorView()));
    }
}
