/*
 * Drives background music from the game view's settings, running off the UI thread as an AsyncTask
 * whose first Context argument is used to start playback. Each playSound call compares the wanted
 * track and volume with its own cached name, volume and PlayState. It stops when sound is off,
 * starts when stopped, resumes a paused track of the same name and restarts on a change of track.
 */
package com.zensadex.solitaire.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.zensadex.solitaire.AppRegistry;

public class SoundPlayerTask extends AsyncTask<Context, Void, Void> {

    private String soundName;
    private int volumeSetting;
    private SoundPlayerTask.PlayState state;
    private MediaPlayer player;

    public SoundPlayerTask() {
        this.soundName = "";
        this.volumeSetting = 0;
        this.state = SoundPlayerTask.PlayState.stopped;
    }

    @Override
    protected Void doInBackground(Context... params) {
        return this.playSound(params);
    }

    public Void playSound(Context... context) {
        if (!AppRegistry.gameView.isSoundEnabled()) {
            this.stop();
        } else {
            String soundName = AppRegistry.gameView.getMusicName();
            int volumeSetting = AppRegistry.gameView.getVolume();
            // Only a changed volume setting is applied; the cache is updated after updateVolume
            // has read the setting itself.
            if (volumeSetting != this.volumeSetting) {
                this.updateVolume();
                this.volumeSetting = volumeSetting;
            }

            // The context array must hold at least one element whenever playback starts, or
            // context[0] throws.
            if (this.state == SoundPlayerTask.PlayState.stopped) {
                this.startPlayback(context[0], soundName);
            } else if (soundName.equals(this.soundName)) {
                if (this.state == SoundPlayerTask.PlayState.paused) {
                    this.resume();
                }
            } else {
                this.stop();
                this.startPlayback(context[0], soundName);
            }
        }

        return null;
    }

    public void updateVolume() {
        if (this.player != null) {
            int volumeSetting = AppRegistry.gameView.getVolume();
            // Maps the 0 to 100 setting onto a logarithmic curve, 1 - ln(100 - v) / ln(100): v = 0
            // gives 0, v = 50 gives about 0.15 and v = 99 gives 1. v = 100 is handled separately
            // because ln(0) is negative infinity.
            float volume = 1.0F - (volumeSetting == 100 ? 0.0F : (float) (Math.log(100 - volumeSetting) / Math.log(100)));
            this.player.setVolume(volume, volume);
        }

    }

    public void pause() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }

        // The state becomes paused even when there is no player.
        this.state = SoundPlayerTask.PlayState.paused;
    }

    private void stop() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }

        this.state = SoundPlayerTask.PlayState.stopped;
    }

    private void resume() {
        if (this.player != null) {
            this.player.start();
        }

        this.state = SoundPlayerTask.PlayState.playing;
    }

    public void startPlayback(Context context, String soundName) {

    }

    public enum PlayState {
        stopped,
        paused,
        playing
    }
}
