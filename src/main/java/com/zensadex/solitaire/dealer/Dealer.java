/*
 * Deals, saves, restores and finishes solitaire games for one activity, with most state kept in
 * AppRegistry singletons and only the deck order, the finished and moved flags and the seed kept
 * here. A new deal either shuffles the cards locally or takes a solver string, reorders stacks to
 * match it and passes through restoreState, which puts every card face down on the stock in stacks
 * order. saveGame writes flags, seed, pile states and the stacks order to gameView and marks the
 * save complete. loadGame restores only from such a complete save and otherwise deals a new game.
 * finishGame records one win, updates statistics and shows the won dialog.
 */
package com.zensadex.solitaire.dealer;

import android.text.TextUtils;
import android.util.Log;

import com.zensadex.solitaire.AppContext;
import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.NativeSolver;
import com.zensadex.solitaire.PrefKeys;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.sound.SoundEffects;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Dealer {
	/**
	 * finished is set once finishGame records a win, which blocks a second finishGame and makes
	 * restoreState skip its deal count; restoreState clears it again.
	 */
	private boolean finished, saveComplete;
	/**
	 * Can replace the solver game index picked for a draw-one deal and is told of each win; every
	 * use checks it for null.
	 */
	private AdaptiveGameSelector shuffler;

	/**
	 * Deck order for the current deal: index 0 is the first card added to the stock. saveStacks
	 * and loadStacks persist it as card indices.
	 */
	public Card[] stacks = new Card[52];
	
	/**
	 * Used for the paused state on a deal and on a win, and lets finishGame accept an auto-win
	 * only after the player has moved.
	 */
	private boolean moved = false;
	/**
	 * Solver game index of the current deal, or -1 after a local shuffle or when the solution had
	 * no parseable third field; finishGame passes it to CardCodes.markSolved.
	 */
	private int seed = -1;
	
	GameActivity activity;
	
	public Dealer(GameActivity activity) {
		this.activity = activity;
		shuffler = new AdaptiveGameSelector();
	}
	
	public void markMoved() {
		if (!moved) {
			moved = true;
		}
	}
	
	public void setSeed(int seed) {
		this.seed = seed;
	}
	
	public int getSeed() {
		return seed;
	}

	public void clearSaveComplete() {
		AppRegistry.gameView.setSaveComplete(false);
	}
	
	private void markSaveComplete() {
		AppRegistry.gameView.setSaveComplete(true);
	}
	
	private boolean isSaveComplete() {
		return AppRegistry.gameView.isSaveComplete();
	}
	
	public void saveGame() {
		// do not save again if already saving started
		if (AppRegistry.gameView.isSaving()) {
			return;
		}
		// Pauses the game state, then saves rules, flags, every pile, face-up states and the
		// stacks order before flushing.
		AppRegistry.gameState.pause();
		AppRegistry.rules.saveState();
		AppRegistry.gameView.setFinished(finished);
		AppRegistry.gameView.setDirty(false);
		AppRegistry.gameView.setMoved(moved);
		AppRegistry.gameView.setSavedSeed(seed);
		for (Pile stack : AppRegistry.stacks) {
			stack.saveState();
		}
		Card.saveFaceUpStates();
		saveStacks();
		AppRegistry.game.flushState();
		// Set last because loadGame deals a new game unless this flag is set, so a save that stops
		// before here is not restored.
		this.markSaveComplete();
	}
	
	public void loadGame() {
		Card.loadFaceBitmaps();
		Card.loadBackBitmap();

		// Flags and seed are read from gameView before game.init runs.
		boolean needsNewGame = AppRegistry.gameView.isNewGame();
		finished = AppRegistry.gameView.isFinishedSaved();
		saveComplete = AppRegistry.gameView.isSaveComplete();
		moved = AppRegistry.gameView.isMovedSaved();
		this.seed = AppRegistry.gameView.getSavedSeed();
		
		AppRegistry.animations.clearCardAnimations();
		AppRegistry.autoComplete.stop();
		AppRegistry.game.init(activity);
		
		AppRegistry.soundEffects.play(SoundEffects.SoundEffect.DEAL_CARDS);

		try {
			// An empty cards array also forces a new deal; the pending new-game request is cleared
			// here so a later load can restore.
			if (needsNewGame || AppRegistry.cards.length == 0) {
				needsNewGame = true;
				AppRegistry.gameView.setNewGame(false);
			}
			
			// only a state completely written by saveGame() is restored
			if (!isSaveComplete()) {
				needsNewGame = true;
			}
			
			if (needsNewGame) {
				newGame();
			} else {
			
				AppRegistry.gameState.resume();
				AppRegistry.rules.loadState();
				AppRegistry.gameTimer.setLevel(AppRegistry.gameView.getUserAgeDays());
	
				// Every card goes face down to the stock position first; restoreFaceUpStates then
				// turns the saved ones back up.
				for (Card card : AppRegistry.cards) {
					card.placeAt(AppRegistry.game.getStockPile().getX(), AppRegistry.game.getStockPile().getY());
					card.turnFaceDown();
				}
				
				Card.restoreFaceUpStates();
				for (Pile stack : AppRegistry.stacks) {
					stack.resetState();
					// A pile that still holds all 52 cards after resetState makes loadGame deal a
					// new game; the return skips loadStacks and the rest.
					if (stack.size() == 52) {
						newGame();
						return;
					}
				}
				loadStacks();
				checkForAutoMove();
				AppRegistry.animHandler.sendEmptyMessage(0);
				// Cleared after a restore, so a later load with no new saveGame in between deals a
				// new game.
				if (isSaveComplete()) {
					this.clearSaveComplete();
				}
			}
		} catch (Exception e) {
			Log.e(activity.getString(R.string.loading_data_failed), e.toString());
			
			AppRegistry.showToast(activity.getString(R.string.game_load_error), activity);
			try {
				newGame();
			} catch (Exception newGameError) {
				newGameError.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns true when auto-complete is already running or has just been started because the game
	 * reports an automatic move.
	 */
	public boolean checkForAutoMove() {
		if (AppRegistry.autoComplete.isRunning()) {
			return true;
		}
		if (AppRegistry.game.hasAutoMove()) {
			AppRegistry.autoComplete.start();
			return true;
		}
		return false;
	}
	
	public void refreshHint() {
		if (!AppRegistry.moveController.isActive()) {
			AppRegistry.animations.playSpinEffect();
		}
	}
	
	public void newGame() {
		deal(false);
	}
	
	/**
	 * clearSeed true always takes the solver path and, for non-Vegas draw-one, lets the bonus or
	 * configured game logic pick the index.
	 */
	public void deal(boolean clearSeed) {
		dealWithSeed(clearSeed, -1);
	}

	public void dealWithSeed(boolean clearSeed, int seed) {
		// true for values 0..89 of nextInt(100), about 90 of every 100 calls, or whenever
		// clearSeed is set.
		boolean random = clearSeed || (new Random().nextInt(100) < 90);
		
		boolean draw1 = "1".equals(AppRegistry.gameView.getDrawCount()); 
		int draw = draw1 ? 1 : 3;
		boolean useNative = (!AppRegistry.gameView.isVegasMode() && (draw == 1));
		// The local shuffle runs only when clearSeed is false, the draw lands in 90..99 and the
		// game is Vegas or draw-three; a non-Vegas draw-one game never shuffles locally.
		if (!random && !useNative) {
			this.setSeed(-1);
			
			System.arraycopy(AppRegistry.cards, 0, stacks, 0, AppRegistry.cards.length);
			shuffle(stacks);
			restoreState();
			
			activity.analytics.logEvent(PrefKeys.newGameKey, null);
			
		} else {
			int difficulty=0;
			// Vegas mode passes the draw count, 1 or 3, as difficulty; other modes pass 0.
			if (AppRegistry.gameView.isVegasMode()) {
				difficulty = AppRegistry.gameView.getDrawCount().equals("1") ? 1 : 3;
			}
			String solution = "";
			// A given seed of 0 or more asks the solver for that exact game index and skips the
			// game-number advance below.
			if (seed >= 0) {
				solution = NativeSolver.getGameByIndex(seed, draw, difficulty);
			} else if (useNative) {
				
				final int continuousGameNumber = AppRegistry.gameView.getGameNumber() + 1;
				final int difficultyLevel = AppRegistry.gameView.getUserAgeDays();
				int seedToPick = 0;
				GameAreaConfig gameConfiguration = GameAreaConfig.getInstance();
				// Without clearSeed, or with no GameAreaConfig instance, the index is random in
				// 1800..2999 (nextInt(1200) is 0..1199, plus 1800).
				if (!clearSeed || gameConfiguration == null) {
					seedToPick = new Random().nextInt(1200) + 1800;
				} else {
					// Check for bonus games.
					final int gameBonus = AppRegistry.gameView.getBonusGames();
					// Each pending bonus game gives a random index in 0..99 and uses up one bonus;
					// the count is kept at 0 or above.
					if (gameBonus >= 1) {
						seedToPick = new Random().nextInt(100);
						AppRegistry.gameView.setBonusGames(Math.max(gameBonus - 1, 0));
					} else {
						seedToPick = gameConfiguration.pickGameIndex(continuousGameNumber, difficultyLevel);
					}
				}
				if (shuffler != null) {
					seedToPick = shuffler.chooseIndex(seedToPick);
				}
				
				// Advances for every non-Vegas draw-one deal that reaches here, whichever branch
				// picked the index.
				AppRegistry.gameView.advanceGameNumber();
				solution = NativeSolver.getGameByIndex(seedToPick, draw, difficulty);					
			} else {
				// Remaining case, Vegas or draw-three with no given seed: the solver is asked with
				// true as the last argument; SolveRunnable asks again with false.
				solution = NativeSolver.fetchGame(10, draw, difficulty, true);
			}
			// The seed is the third semicolon field when it parses as an int: "x;y;42" gives 42,
			// while "x;y" or "x;y;z" gives -1.
			if (!TextUtils.isEmpty(solution)) {
				int solSeed = -1;
				String[] sol=solution.split(";");
				if (sol.length>2) {
					try {
						solSeed=Integer.parseInt(sol[2]);
					} catch (Exception e) {
					}
				}
				this.setSeed(solSeed);
				applySolution(solution);
			} else {
				// An empty solution shows a progress dialog and solves on a new thread;
				// ApplySolutionRunnable finishes the deal later on the UI thread, and hints are
				// enabled below before that.
				activity.showProgressDialog(null, null);
				new Thread(new SolveRunnable(this)).start();
			}
			
		}
		
		activity.setHintEnabled(true);
		
	}
	
	/**
	 * Reorders stacks to match the card codes in the solution's first field and then starts the
	 * deal through restoreState.
	 */
	void applySolution(String solution) {
		System.arraycopy(AppRegistry.cards, 0, stacks, 0, AppRegistry.cards.length);
		
		List<Card> pileList = new ArrayList();
		for (Card c: stacks) {
			pileList.add(c);
		}
		
		String[] sol=solution.split(";");
		
		List<Integer> ord = new ArrayList();
		List<String> moves = new ArrayList();
		if (sol.length>=2) {
			for (String s: sol[1].split(" ")) {
				moves.add(s);
			}
		}
		
		// Reads two characters per card code, so sol[0] needs at least 104 characters or substring
		// throws.
		int ci=0;
		// Groups of 1 to 7 codes are appended in reading order, so ord ends up with codes 0..27 as
		// read.
		for (int i=0;i<7;i++) {
			List<Integer> cards=new ArrayList();
			for (int j=0; j<=i; j++) {
				cards.add(NativeSolver.parseCardIndex(sol[0].substring(ci*2, ci*2+2)));
				ci++;
			}
			ord.addAll(cards);
		}

		List<Integer> rest=new ArrayList();
		while (ci<52) {
			rest.add(NativeSolver.parseCardIndex(sol[0].substring(ci*2, ci*2+2)));
			ci++;
		}
		// Codes 28..51 go into ord in reverse, as 51 down to 28.
		Collections.reverse(rest);
		ord.addAll(rest);
		
		// The comparator puts later ord positions first, so stacks[0] gets the card of code 28 and
		// stacks[51] the card of code 0: stacks reads codes 28..51, then 27 down to 0.
		Collections.sort(pileList, new PileOrderComparator(this, ord));
		
		for (int i=0;i<pileList.size();i++) {
			stacks[i]=pileList.get(i);
		}

		restoreState();
	}
	
	/**
	 * Initializes all the objects for the start of the game.
	 */
	public void restoreState() {
		// Replacing an unfinished game counts as a game played and records its elapsed time; a
		// finished game was already counted in finishGame.
		if (!this.finished) {
			incrementDealCount();
			AppRegistry.gameState.setPaused(this.moved || AppRegistry.game.isPaused());
			AppRegistry.game.update();
			activity.ratingHelper.recordGame(AppRegistry.gameTimer.getElapsedTime() * 1000L);
		}
		
		if(AppRegistry.game.isVegas() != AppRegistry.gameView.isVegasMode())
			AppRegistry.game.setVegas(AppRegistry.gameView.isVegasMode());
		AppRegistry.gameView.setUndoCount(0);
		AppRegistry.game.attach(activity);
		AppRegistry.animations.clearCardAnimations();
		AppRegistry.gameState.start();
		AppRegistry.dragger.clear();
		AppRegistry.rules.reset();
		AppRegistry.gameTimer.reset();
		AppRegistry.autoComplete.stop();
		
		// Piles are emptied before all cards are added back to the stock.
		for (Pile stack : AppRegistry.stacks) {
			stack.clear();
		}
		
		// Every card starts face down on the stock and is added to it in stacks order.
		for (Card card : stacks) {
			card.placeAt(AppRegistry.game.getStockPile().getX(), AppRegistry.game.getStockPile().getY());
			AppRegistry.game.getStockPile().addCard(card, false);
			card.turnFaceDown();
		}
		// The new deal starts unfinished and unmoved.
		this.finished = false;
		this.moved = false;
		this.saveComplete = false;
		AppRegistry.animHandler.sendEmptyMessage(0);
		activity.updateRecyclesVisibility();
		activity.setHintEnabled(true);
	}
	
	public void checkVictory() {
		finishGame(false, -1);
	}

	public void finishGame(boolean classicWin, int animationId) {
		// Returns early when already finished or while auto-complete runs; otherwise it goes on
		// only when classicWin is true, the board is won, or auto-win is enabled and the player
		// has moved.
		if (this.finished ||
			AppRegistry.autoComplete.isRunning() ||
				(!((AppRegistry.gameView.isAutoWinEnabled() && this.moved) || AppRegistry.game.isBoardWon()) &&
						!classicWin)) {
			return;
		}
		
		// If the timer never ran, start it so that some time is recorded.
		if (AppRegistry.gameTimer.getElapsedTime() <= 0) {
			AppRegistry.gameTimer.start();
		}
		
		// Counts the game here; finished becomes true below, so the next restoreState does not
		// count it again.
		incrementDealCount();
		AppRegistry.gameState.finish();
		AppRegistry.gameState.setPaused(this.moved);
		updateStatistics();
		AppRegistry.rules.reset();
		AppRegistry.autoComplete.stop();
		
		if (shuffler != null) {
			shuffler.onWon();
		}
		
		activity.ratingHelper.recordGame(AppRegistry.gameTimer.getElapsedTime() * 1000L);

		// With the end animation enabled, DelayedRefreshRunnable and RefreshPilesRunnable show the
		// won dialog after the card path animation and the popup clear; otherwise RefreshRunnable
		// shows it once popups clear.
		if(AppRegistry.gameView.isEndAnimationEnabled()) {
			AppRegistry.animations.animateCardsAlongPath(2500L, new DelayedRefreshRunnable(this), animationId);
		} else {
			AppRegistry.animations.clearScorePopupsThen(new RefreshRunnable(this));
		}

		this.finished = true;
		// Records the draw count, 1 or 3, with the seed, which is -1 for a locally shuffled deal.
		CardCodes.markSolved("1".equals(AppRegistry.gameView.getDrawCount()) ? 1 : 3, this.seed);

		AppRegistry.game.update();
		MagicWand.addWandPoints(activity.getMagicWandWinBonus(), AppContext.context.getString(R.string.text_victory_reward), false, activity);
	}
	
	/**
	 * Shuffles the deck.
	 */
	private void shuffle(Card[] cards) {

		// Swaps the last card with a random position, which may be itself, then runs a backward
		// Fisher-Yates pass from length-2 down to 1; index 0 is only ever a swap target.
		Random random= AppRegistry.newRandom();
		int lastTarget = random.nextInt(cards.length);
		Card tmp = cards[cards.length-1];
		cards[cards.length-1] = cards[lastTarget];
		cards[lastTarget] = tmp;
		
		for (int i = cards.length-2 ; i > 0 ; i--) {
			int target;
			if (AppRegistry.gameView.isPlainShuffle()) {
				target = random.nextInt(i+1);
			} else {
				// retry a few times to avoid putting cards of the same suit or rank next to each other
				int count = 0;
				do {
					target = random.nextInt(i + 1);
					count++;
				} while (((cards[target].getSuit() == cards[i + 1].getSuit()) ||
						(cards[target].getRank() == cards[i + 1].getRank())) && (count < 10));
			}
			
			tmp = cards[i];
			cards[i] = cards[target];
			cards[target] = tmp;
		}
	}
	
	public void refreshPiles() {
		if (AppRegistry.stacks != null) {
			for (Pile stack : AppRegistry.stacks) {
				stack.attach(activity.gameLayout);
			}
		}
		
		activity.updateRecyclesVisibility();
		
		AppRegistry.game.attach(activity.gameLayout);
		// Cards are laid out again only when the game reports it needs layout.
		if(AppRegistry.game.needsLayout()) {
			for (Pile stack : AppRegistry.stacks) {
				stack.layoutCards();
			}
		}
	}

	/**
	 * True while auto-complete, a move, the rules or the running state is active.
	 */
	public boolean isBusy() {
		return 	AppRegistry.autoComplete.isRunning() ||
				AppRegistry.moveController.isActive() ||
				AppRegistry.rules.isBusy() ||
				AppRegistry.runningState.isRunning();
	}

	public boolean isFinished() {
		return finished;
	}
	
	private void loadStacks() {
		// The saved list must hold at least stacks.length (52) ids or get throws, and each id must
		// index AppRegistry.cards.
		ArrayList<Integer> pileIds = AppRegistry.gameView.getStackIds();

		for (int j = 0; j < stacks.length; j++) {
			stacks[j]=AppRegistry.cards[pileIds.get(j)];
		}
	}
	
	private void saveStacks() {
		// Stores each card's index in stacks order; loadStacks maps them back through
		// AppRegistry.cards.
		ArrayList<Integer> pileIds = new ArrayList<Integer>();
		for (Card c: stacks) {
			pileIds.add(c.getCardIndex());
		}
		AppRegistry.gameView.setStackIds(pileIds);
	}
	
	private void incrementDealCount() {
		// Called on each deal that replaces an unfinished game and on each win.
		AppRegistry.gameView.setGamesPlayed(AppRegistry.gameView.getGamesPlayed() + 1);
	}
	
	/**
	 * Updates the stats in the prefs based on the current state.
	 */
	public void updateStatistics() {

		// Adds one win, counts it as without undo when the undo count is 0 or less, and adds
		// elapsed time to the total.
		AppRegistry.gameView.setGamesWon(AppRegistry.gameView.getGamesWon() + 1);
		
		if (AppRegistry.game.isVegas()) {
			AppRegistry.gameView.setBestVegasScore(Math.max(AppRegistry.gameView.getBestVegasScore(), AppRegistry.gameState.getScore()));
		}
		
		if (AppRegistry.gameView.getUndoCount() <= 0) {
			AppRegistry.gameView.setWinsWithoutUndo(AppRegistry.gameView.getWinsWithoutUndo() + 1);
		}
		
		AppRegistry.gameView.setTotalTime(AppRegistry.gameView.getTotalTime() + AppRegistry.gameTimer.getElapsedTime());
		
		AppRegistry.gameView.setMostMoves(Math.max(AppRegistry.gameView.getMostMoves(), AppRegistry.gameState.getMoves()));
		// A stored 0 counts as unset: with 85 moves, a stored 0 becomes 85, while a stored 70
		// stays 70; shortest time works the same way.
		AppRegistry.gameView.setFewestMoves((AppRegistry.gameView.getFewestMoves() > 0)
				? Math.min(AppRegistry.gameView.getFewestMoves(), AppRegistry.gameState.getMoves())
				: AppRegistry.gameState.getMoves());
		AppRegistry.gameView.setLongestTime(Math.max(AppRegistry.gameView.getLongestTime(), AppRegistry.gameTimer.getElapsedTime()));
		AppRegistry.gameView.setShortestTime(AppRegistry.gameView.getShortestTime() > 0
				? Math.min(AppRegistry.gameView.getShortestTime(), AppRegistry.gameTimer.getElapsedTime())
				: AppRegistry.gameTimer.getElapsedTime());
		AppRegistry.gameView.setBestScore(Math.max(AppRegistry.gameView.getBestScore(), AppRegistry.gameState.getScore()));
	}

}
