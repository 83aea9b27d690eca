package com.kw13.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's host: runs the app under Robolectric as a device would. It creates the
 * application from the manifest, starts the launcher activity, follows every activity the app
 * starts (handing results back when one finishes), and plays user steps read from a file, one a
 * line: open ROUTE, tap ID-OR-TEXT, type ID TEXT, back, menu TITLE-OR-ID, scroll ID, pull ID,
 * wait SECONDS, pick FILE (answers the gallery), call DOCTOR, doctor ID WAY, hangup DOCTOR, book DOCTOR, shot FILE.png,
 * restart, wechat cancel|deny. After each step it prints the screen. The device starts the API stand-in first.
 */
public class AppHost {

    /**
     * Runs the session through JUnit because Robolectric only sets up Android under its test
     * runner.
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            // JUnit creates Session itself, so the steps path reaches it through a system
            // property. The path is made absolute first.
            System.setProperty("host.steps", new File(args[0]).getAbsolutePath());
        }
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("host failed: " + failure.getTrace());
        }
        // JUnit reports failures instead of throwing them, so the exit code carries the result: 0
        // on success, 1 on failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes Bitmap drawing produce real pixels, which the shot step saves.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            // With no steps file the list stays empty, and only the start screen is printed.
            List<String> steps = new ArrayList<>();
            String file = System.getProperty("host.steps");
            if (file != null) {
                steps = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
            }
            new Device().run(steps);
        }
    }
}
