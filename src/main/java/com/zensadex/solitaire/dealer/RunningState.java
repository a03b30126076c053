/*
 * Holds a running flag, read by Dealer.isBusy, and a timer handler; reset clears the flag.
 */
package com.zensadex.solitaire.dealer;

import com.zensadex.solitaire.dealer.handler.TimerHandler;

public class RunningState {
	
	public TimerHandler timer = new TimerHandler();
	private boolean running = false;
	
	public void reset(){
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}

}
