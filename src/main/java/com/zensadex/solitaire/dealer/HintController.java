/*
 * Tracks whether hint processing is running and whether the auto-complete button is shown. start
 * clears the button, drops and reposts the handler's message and starts the game timer; stop drops
 * messages, hides the button and clears the running flag. showAutoComplete sets its flag, plays a
 * sound and fades the button in, while hideHint clears the flag and hides a visible button.
 */
package com.zensadex.solitaire.dealer;

import android.view.View;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.dealer.handler.HintHandler;
import com.zensadex.solitaire.sound.SoundEffects;

public class HintController {
	
	private boolean running=false;
	private boolean autoCompleteShown=false;
	public HintHandler handler=new HintHandler();
	
	private GameActivity activity;
	
	public HintController(GameActivity activity){
		this.activity=activity;
	}
	
	public void stop() {
		handler.clearMessages();
		hideHint();
		running=false;
	}

	public void start() {
		running=true;
		hideHint();
		handler.clearMessages();
		handler.sendEmptyMessage(0);
		AppRegistry.gameTimer.start();
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public boolean isAutoCompleteShown(){
		return autoCompleteShown;
	}
	
	/**
	 * The flag is set before the button fades in, and the sound plays before that fade.
	 */
	public void showAutoComplete(){
		autoCompleteShown=true;
		AppRegistry.soundEffects.play(SoundEffects.SoundEffect.SHOW_AUTOCOMPLETE);
		AppRegistry.animations.fadeInButton();
	}
	
	public void hideHint(){
		autoCompleteShown=false;
        if(activity.autoCompleteButton.getVisibility()==View.VISIBLE){
        	activity.autoCompleteButton.setVisibility(View.GONE);
        }
	}
	

}
