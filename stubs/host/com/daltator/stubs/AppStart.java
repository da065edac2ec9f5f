// The start: Robolectric is the app's Android host here. This launches the launcher activity as the
// manifest declares it, plays the host's part where Robolectric has none (the splash video's prepared
// callback, the GL surface and frame callbacks), goes on to MainActivity, prints the texts on screen
// and saves a PNG of the main screen under target/. Run with the README's start command.
package com.daltator.stubs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.daltator.dji.speed.MainActivity;
import com.daltator.dji.speed.R;
import com.daltator.dji.speed.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The manifest holds the game in landscape.
@Config(qualifiers = "land")
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        VideoView video = (VideoView) splash.get().findViewById(R.id.logoVideo);
        // The listener gets null here, where the platform passes the prepared MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);

        // Under Robolectric the activity the splash asked for is only recorded, not started as
        // Android would, so it is built here from that intent.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, next).setup();
        View screen = main.get().getWindow().getDecorView();
        GlHost.surfaceCreated(main.get(), screen.getWidth(), screen.getHeight());
        GlHost.frames(main.get(), 3);
        System.out.println("Screen: " + main.get().getClass().getSimpleName());
        printTexts(screen);

        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        System.out.println("After the first UI updates:");
        printTexts(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
