package com.zensadex.solitaire.dealer.audio;

import android.content.Context;

/**
 * Held by AnimationController.effects and never used: sound effects play through
 * AppRegistry.soundEffects (SoundEffects).
 */
public class SoundPlayer {

    public SoundPlayer(Context context) {
    }
}
