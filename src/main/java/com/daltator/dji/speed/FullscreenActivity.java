/*
 * Base for full-screen activities. The window flag hides the status bar from creation onward, and
 * the system UI flags hide the navigation bar in sticky immersive mode.
 */
package com.daltator.dji.speed;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of the full-screen activities: no status bar, navigation hidden while shown.
 */
public class FullscreenActivity extends MixpanelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The platform does not keep these visibility flags once the activity leaves the
        // foreground, so they are set again on every resume.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
