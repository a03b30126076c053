/*
 * Plays short game sound effects from one SoundPool and stays silent whenever the game view
 * reports sound disabled. The constructor picks a pool builder by API level and then loads seven
 * raw resources. Each resource's id lands in a fixed slot of soundIds, and play maps each
 * SoundEffect to that same slot, so the load order and the switch must stay in step.
 */
package com.zensadex.solitaire.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.zensadex.solitaire.AppRegistry;
import com.card.game.solitaire.zensadex.R;

public class SoundEffects {
    /**
     * Slots follow the enum order: 0 shuffle, 1 up, 2 flip (CARD_SET), 3 hint, 4 deck
     * (DEAL_CARDS), 5 complete, 6 error.
     */
    private int[] soundIds = new int[7];
    private SoundPool soundPool;

    public SoundEffects(Context context) {
        // The AudioAttributes-based builder is available from API 21; older devices use the
        // stream-type constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.createModernPool();
        } else {
            this.createLegacyPool();
        }

        this.loadSounds(context);
    }

    public void play(SoundEffects.SoundEffect soundEffect) {
        if (AppRegistry.gameView.isSoundEnabled()) {
            switch (soundEffect) {
                case CARD_SHUFFLE:
                    // The arguments are sound id, left and right volume, priority, loop count and
                    // playback rate; a loop count of 4 repeats the shuffle four more times.
                    this.soundPool.play(this.soundIds[0], 1.0F, 1.0F, 0, 4, 4.0F);
                    break;
                case CARD_UP:
                    this.soundPool.play(this.soundIds[1], 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case CARD_SET:
                    // The card-set sound plays at half volume on both channels.
                    this.soundPool.play(this.soundIds[2], 0.5F, 0.5F, 0, 0, 2.0F);
                    break;
                case HINT:
                    this.soundPool.play(this.soundIds[3], 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case DEAL_CARDS:
                    this.soundPool.play(this.soundIds[4], 1.0F, 1.0F, 0, 0, 4.0F);
                    break;
                case SHOW_AUTOCOMPLETE:
                    this.soundPool.play(this.soundIds[5], 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
                case ERROR:
                    this.soundPool.play(this.soundIds[6], 1.0F, 1.0F, 0, 0, 1.0F);
                    break;
            }
        }

    }

    private void loadSounds(Context context) {
        this.soundIds[0] = this.soundPool.load(context, R.raw.shuffle, 1);
        this.soundIds[1] = this.soundPool.load(context, R.raw.up, 1);
        this.soundIds[2] = this.soundPool.load(context, R.raw.flip, 1);
        this.soundIds[3] = this.soundPool.load(context, R.raw.hint, 1);
        this.soundIds[4] = this.soundPool.load(context, R.raw.deck, 1);
        this.soundIds[5] = this.soundPool.load(context, R.raw.complete, 1);
        this.soundIds[6] = this.soundPool.load(context, R.raw.error, 1);
    }

    protected void createModernPool() {
        AudioAttributes attrs = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        this.soundPool = (new android.media.SoundPool.Builder()).setAudioAttributes(attrs).build();
    }

    protected void createLegacyPool() {
        // Allows at most 7 simultaneous streams on the music stream; the last argument is the
        // sample-rate quality.
        this.soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
    }

    public enum SoundEffect {
        CARD_SHUFFLE,
        CARD_UP,
        CARD_SET,
        HINT,
        DEAL_CARDS,
        SHOW_AUTOCOMPLETE,
        ERROR;

        /**
         * Returns a copy of values() for callers.
         */
        public static SoundEffect[] copyValues() {
            return values().clone();
        }
    }
}
