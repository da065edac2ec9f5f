/*
 * Phases of the game, from loading saved files through to racing.
 */
package com.daltator.dji.speed;

public enum GameState {
    LOAD, // Checking for saved files and loading
    HOME, // Title + quick menu
    MAP,  // Setting up race course
    PREVIEW,
    RACING,
}
