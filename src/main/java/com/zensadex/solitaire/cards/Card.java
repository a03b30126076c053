package com.zensadex.solitaire.cards;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.Log;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.PrefKeys;
import com.zensadex.solitaire.ui.view.CardImageView;

import java.util.ArrayList;
import java.util.List;

// Class for the cards in the deck, used in game play and animations.
public class Card {
	private int cardIndex;
	private PointF position = new PointF();
	private int stackOffset = 0; // Determines extra offset applied for stack moves.
	public static int cardWidth, cardHeight;
	
	private int suit, rank;
	public boolean faceUp;
	public CardImageView view;
	/**
	 * Indexed by (suit-1)*13+rank-1, so suit must be 1-4 and rank 1-13. Suit 3, rank 12 gives 37.
	 */
	private static Bitmap[] faceBitmaps = new Bitmap[52]; // Cached face images.
	public static Bitmap backBitmap; // Card back image.
	private Pile pile;
	public String suitName;
	private final float scale = 4f;
	
	private ObjectAnimator yAnimator, xAnimator;

	/**
	 * Decks repeat every 52 indices. Index 27 gives suit slot 2 and rank 2, and index 79 gives the
	 * same card.
	 */
	public Card(int index) {
		cardIndex = index;
		suit = AppRegistry.game.suits[(index % 52) / 13];
		rank =  index % 13 + 1; // 1-13 Ace to King.
		suitName = AppRegistry.game.suitNames[(index % 52) / 13];
	}

	/**
	 * Fills all 52 entries in blocks of 13, one block per getCard second argument, then repaints
	 * face-up cards so a new face set shows at once.
	 */
	public static void loadFaceBitmaps () {

		for (int i = 0; i < 13; i++) {
			faceBitmaps[i] = AppRegistry.cardBitmaps.getCard(i, 0);
			faceBitmaps[i+13] = AppRegistry.cardBitmaps.getCard(i, 1);
			faceBitmaps[i+26] = AppRegistry.cardBitmaps.getCard(i, 2);
			faceBitmaps[i+39] = AppRegistry.cardBitmaps.getCard(i, 3);
		}

		// Refresh the cards already created.
		if (AppRegistry.cards != null) {
			for (Card card : AppRegistry.cards) {
				if (card.isFaceUp()) {
					card.showFace();
				}
			}
		}
	}

	public static void loadBackBitmap () {
		// -999 selects the custom back image.
		int cardBackIndex = AppRegistry.gameView.getCardBackIndex();
		if (cardBackIndex == -999) {
			backBitmap = BitmapFactory.decodeFile(PrefKeys.cardBackImagePath);
		} else {
			// Any index of 9 or more becomes 1 and is saved, so the same value is not reloaded
			// next time.
			if (cardBackIndex >= 9) { // Goes back to a default.
				cardBackIndex = 1;
				AppRegistry.gameView.setCardBackIndex(cardBackIndex);
			}
			
			backBitmap = AppRegistry.cardBitmaps.getCardBack(cardBackIndex);
		}

		// Refresh the cards already created.
		if (AppRegistry.cards != null) {
			// Only face-down cards show the back, so only they are repainted.
			for (Card card : AppRegistry.cards) {
				if (!card.isFaceUp()) {
					card.showBack();
				}
			}
		}
	}
	
	/**
	 * Stores one 1 or 0 per card, in AppRegistry.cards order. restoreFaceUpStates reads by the
	 * same index, so the array order must match between save and restore.
	 */
	public static void saveFaceUpStates () {
		List<Integer> faceUpList = new ArrayList<Integer>(AppRegistry.cards.length);
		
		for (Card c : AppRegistry.cards) {
			faceUpList.add(c.faceUp ? 1 : 0);
		}
		
		AppRegistry.gameView.saveFaceUpList(faceUpList);
	}
	
	/**
	 * The saved list must hold at least one entry per card in AppRegistry.cards.
	 */
	public static void restoreFaceUpStates () {
		List<Integer> faceUpList = AppRegistry.gameView.loadFaceUpList();
		
		for (int i = 0; i < AppRegistry.cards.length; i++) {
			if (faceUpList.get(i) == 1) {
				AppRegistry.cards[i].turnFaceUp();
			} else {
				AppRegistry.cards[i].turnFaceDown();
			}
		}
	}
	
	public void showFace () {
			view.setImageBitmap(faceBitmaps[(suit-1)*13+rank-1]);

	}
	
	public void showBack () {
		view.setImageBitmap(backBitmap);
	}
	
	public void moveTo (float x, float y) {
		// Cards already at the target are not handed to the hint controller.
		if (view.getX() != x || view.getY() != y) {
			AppRegistry.animations.placeCard(this, x, y);
		}
	}

	public void placeAt (float x, float y) { // Non-animated card movement.
		// Raised first so the placed card draws above its neighbours.
		view.bringToFront();
		view.setX(x);
		view.setY(y);
	}
	
	public void savePosition () {
		position.x = view.getX();
		position.y = view.getY();
	}
	
	public void restorePosition () {
		view.setX(position.x);
		view.setY(position.y);
	}

	public void turnFaceUp () {
		faceUp = true;
		showFace();
	}

	public void turnFaceDown () {
		faceUp = false;
		showBack();
	}
	
	public void toggleFace () {
		if (isFaceUp()) {
			turnFaceDown();
		} else {
			turnFaceUp();
		}
	}
	
	/**
	 * Changes the faceUp flag without repainting. It records the change in the game state and the
	 * flip hint, and turning face up also updates the foundation.
	 */
	public void flipOrMove () {
		if (isFaceUp()) {
			faceUp = false;
			AppRegistry.gameState.recordFlip(this, getPile());
			AppRegistry.animations.moveCardToMiddle(this, false); // Disable flip hint.
		} else {
			faceUp = true;
			AppRegistry.gameState.recordFlip(this, getPile());
			AppRegistry.rules.updateFoundation(this);
			AppRegistry.animations.moveCardToMiddle(this, true); // Enable flip hint.
		}
	}
	
	public boolean canStackOn(Pile pile) {

		if (AppRegistry.gameView.canMoveAnywhere()) {
			// Game requires no rules to be applied for moving. Moves anywhere allowed.
			return true;
		}
		
		// >> Core rules.
		if (isFaceUp() && (pile.size() == 0 || pile.topCard().isFaceUp()) || AppRegistry.autoComplete.isRunning()) {
			// Game-specific rules, pile is valid. validate card.
			return AppRegistry.game.isValidMove(pile, this);
		}
		
		return false;
	}

	public boolean canDropOn(Pile pile) {
		// Both the move rule and the pile's drop acceptance must hold. Face state is not checked
		// here.
		return AppRegistry.game.isValidMove(pile, this) && pile.isAcceptingDrops();
	}

	public int getSuit () {
		return suit;
	}
	
	public boolean isTopCard () {
		return !getPile().isEmpty() && getPile().topCard() == this;
	}
	
	public boolean isFirstInPile () {
		return getPile().cardAt(0) == this;
	}
	
	public int getPileIndex() {
		return pile.indexOf(this);
	}

	public boolean isFaceUp() {
		return faceUp;
	}

	public int getCardIndex() {
		return cardIndex;
	}
	
	public int getRank() {
		return rank;
	}

	public Pile getPile() {
		return pile;
	}
	
	public float getX () {
		return view.getX();
	}
	
	public float getY () {
		return view.getY();
	}
	
	public int getPileId () {
		return pile.getId();
	}

	/**
	 * Does nothing when the card has no pile, so a second call changes nothing.
	 */
	public void removeFromPile() {
		if (pile != null) {
			pile.removeCard(this);
			pile = null;
		}
	}
	
	public Card previousCard () {
		// Returns this card, not null, when it is first in its pile.
		return getPileIndex() == 0 ? this : pile.cardAt(getPileIndex() - 1);
	}

	public int getStackOffset () {
		return stackOffset;
	}
	
	public void setStackOffset (int offset) {
		stackOffset = offset;
	}
	
	public void resetStackOffset () {
		setStackOffset(0);
	}
	
	public void setPile (Pile pile) {
		this.pile = pile;
	}
	
	public void setX (float x) {
		view.setX(x);
	}
	
	public void setY (float y) {
		view.setY(y);
	}
	
	/**
	 * The animators are created once per card and then reused. Running animations are cancelled
	 * before retargeting so two moves never pull on one view.
	 */
	public void animateTo (float targetX, float targetY) {
		
		// ObjectAnimator for smooth animations.
		if (xAnimator == null) {
			xAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), targetX);
			yAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), targetY);
        } else { // Prevent conflict with animations already running.
        	if (xAnimator.isRunning()) {
        		xAnimator.cancel();
        	}
        	
        	if (yAnimator.isRunning()) {
        		yAnimator.cancel();
        	}
        	
        	xAnimator.setTarget(view);
        	yAnimator.setTarget(view);
        	xAnimator.setFloatValues(view.getTranslationX(), targetX);
        	yAnimator.setFloatValues(view.getTranslationY(), targetY);
        }
        
    	int base = AppRegistry.minMoveDuration;
        
        // In pixels.
        int dist = (int)Math.sqrt(Math.pow(targetX-view.getX(), 2) + Math.pow(targetY-view.getY(), 2))*100; // Multiplied for extra precision.
        
        // Guards against a zero card width.
        try {
        	// Duration is dist/cardWidth/4 ms, clamped to base through base+80. A 300 px move with
        	// cardWidth 100 gives 75, which is kept when base is 60.
        	long duration = (long) (dist/cardWidth/4f);
        	if (duration <= base) {
        		duration = base;
        	} else if (duration > base && duration <= base + 80) {
        		// Duration fits fine. Use calculated value.
        	} else {
        		duration = base + 80;
        	}
        	
        	xAnimator.setDuration(duration);
        	yAnimator.setDuration(duration);
        	
        } catch (ArithmeticException e) {
        	// Integer division by a zero cardWidth throws, and the move falls back to the base
        	// duration.
        	xAnimator.setDuration(base);
        	yAnimator.setDuration(base);
        	Log.e("Animate moveCard()", e.toString());
        }
        
        // The reused animator keeps only this move's listener.
        xAnimator.removeAllListeners();
        xAnimator.addListener(new CardMoveListener(this, targetX, targetY));
        
        view.moveTo(targetX, targetY);
        
        xAnimator.start();
        yAnimator.start();
	}
}
