/*
 * Offers an initialisation hook whose body is empty, so calling it has no effect.
 */
package com.daltator.libav;

import android.content.Context;

/**
 * The app's libav (avconv) helper. The splash initialises it; nothing in the app converts media
 * through it, so there is nothing to prepare.
 */
public class Avconv {

    public static void init(Context context) {
    }
}
