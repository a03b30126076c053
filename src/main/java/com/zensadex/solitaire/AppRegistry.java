/*
 * Holds the game's shared state in static fields: controllers, rules, the 13-slot pile array, the
 * 52-slot card array, message handlers and tuning values such as animDelay and scaleFactor.
 * initialize sets card bitmap resources and creates the GameView only when each is missing. Every
 * move helper builds parallel card and target lists and ends in applyMove. applyMove records the
 * move in gameState by mode, flips cards already in their target pile, moves the rest, lays out
 * each target pile once and brings the card views forward. In mode 0 it then posts delayed refresh
 * and score messages.
 */
package com.zensadex.solitaire;

import android.content.Context;
import android.widget.Toast;

import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.CardStackHighlight;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.CardDragger;
import com.zensadex.solitaire.dealer.CardMoveController;
import com.zensadex.solitaire.dealer.Dealer;
import com.zensadex.solitaire.dealer.GameState;
import com.zensadex.solitaire.dealer.HintController;
import com.zensadex.solitaire.dealer.MoveRules;
import com.zensadex.solitaire.dealer.RunningState;
import com.zensadex.solitaire.dealer.handler.AnimHandler;
import com.zensadex.solitaire.dealer.handler.HintHandler;
import com.zensadex.solitaire.dealer.handler.RefreshHandler;
import com.zensadex.solitaire.dealer.handler.ScoreHandler;
import com.zensadex.solitaire.game.DailyClock;
import com.zensadex.solitaire.game.DailyRecord;
import com.zensadex.solitaire.game.DrawModeGame;
import com.zensadex.solitaire.sound.SoundEffects;
import com.zensadex.solitaire.sound.SoundPlayerTask;
import com.zensadex.solitaire.ui.DailyStats;
import com.zensadex.solitaire.ui.GameView;
import com.zensadex.solitaire.ui.animation.AnimationController;
import com.zensadex.solitaire.ui.theme.GameBackground;
import com.zensadex.solitaire.util.AnalyticsLogger;
import com.zensadex.solitaire.util.CardBitmaps;
import com.zensadex.solitaire.util.GameTimer;
import com.zensadex.solitaire.util.ToastUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;

public class AppRegistry {

    public static String gameTag = "game";
    public static String dialogRestartTag = "dialogRestart";
    public static String dialogWonTag = "dialogWon";
    public static GameTimer gameTimer;
    public static GameState gameState;

    public static AnimationController animations;
    public static HintController autoComplete;
    public static CardMoveController moveController;
    public static Dealer dealer;
    public static AnalyticsLogger analyticsLogger;
    public static DailyStats dailyStats;
    public static MoveRules rules;
    public static GameBackground background;
    public static Pile[] stacks = new Pile[13];
    public static Card[] cards = new Card[52];
    public static CardDragger dragger = new CardDragger();
    public static GameView gameView;
    public static RunningState runningState = new RunningState();
    public static CardBitmaps cardBitmaps = new CardBitmaps();
    public static CardStackHighlight stackHighlight = new CardStackHighlight();
    public static RefreshHandler refreshHandler = new RefreshHandler();
    public static ScoreHandler scoreHandler = new ScoreHandler();
    public static HintHandler hintHandler = new HintHandler();
    public static AnimHandler animHandler = new AnimHandler();

    /**
     * Both steps check first, so a repeat call keeps the loaded bitmaps and the existing GameView,
     * which stays built with the first caller's context.
     */
    public static void initialize(Context context) {

        if (!cardBitmaps.isLoaded()) {
            cardBitmaps.setResources(context.getResources());
        }

        if (gameView == null) {
            gameView = new GameView(context);
        }
    }

    public static int resumedActivities = 0;
    public static int animDelay = 200;

    public static SoundEffects soundEffects;
    public static float scaleFactor = 2.0F;
    public static DrawModeGame game;
    public static DailyClock clock = new DailyClock(), endClock = new DailyClock();
    public static DailyRecord dailyRecord = new DailyRecord();
    public static SoundPlayerTask musicPlayer = new SoundPlayerTask();

    public static int minMoveDuration = 240;

    public static FirebaseRemoteConfig remoteConfig;

    public static Random newRandom() {
        return new Random();
    }

    public static void showToast(String message, Context context) {
        ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * Mode 0 is the full path: gameState records the move, rules.onCardsMoved sees it, the move
     * count rises by one, and refresh and score messages follow.
     */
    public static void moveCard(Card card, Pile target) {
        moveCardWithMode(card, target, 0);
    }

    /**
     * !(a < b) picks b whenever the comparison is false, including with NaN: minFloat(NaN, 1) is 1
     * but minFloat(1, NaN) is NaN.
     */
    public static float minFloat(float a, float b) {
        return !(a < b) ? b : a;
    }

    public static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Same NaN behaviour as minFloat: maxFloat(NaN, 1) is 1, while maxFloat(1, NaN) is NaN.
     */
    public static float maxFloat(float a, float b) {
        return !(a > b) ? b : a;
    }

    public static int maxInt(int a, int b) {
        return a > b ? a : b;
    }

    public static void moveCardWithMode(Card card, Pile target, int mode) {
        ArrayList<Card> cards = new ArrayList<>();
        cards.add(card);
        ArrayList<Pile> targets = new ArrayList<>();
        targets.add(target);
        applyMove(cards, targets, mode);
    }

    public static void moveCards(ArrayList<Card> cards, Pile target) {
        moveCardsWithMode(cards, target, 0);
    }

    /**
     * There is one target entry per card, because applyMove pairs cards.get(i) with
     * targets.get(i); an empty card list moves nothing but still runs the mode's recording.
     */
    public static void moveCardsWithMode(ArrayList<Card> cards, Pile target, int mode) {
        ArrayList<Pile> targets = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            targets.add(target);
        }
        applyMove(cards, targets, mode);
    }

    /**
     * Precondition: targets is at least as long as cards. Modes 0, 1 and 3 record the move
     * differently; any other mode records nothing and skips the rules, yet still moves and lays
     * out the cards.
     */
    public static void applyMove(ArrayList<Card> cards, ArrayList<Pile> targets, int mode) {
        if (mode == 1) {
            gameState.recordReverseMove(cards, targets);
        } else if (mode == 0) {
            gameState.recordMove(cards, targets);
            rules.onCardsMoved(cards);
            gameState.updateMoves(1);
        } else if (mode == 3) {
            // Rules see the cards last to first, e.g. [A, B, C] as [C, B, A], while gameState
            // records the given order; mode 3 neither counts the move nor posts messages.
            ArrayList<Card> reversedCards = new ArrayList<>();
            for (int i = 0; i < cards.size(); i++) {
                reversedCards.add(cards.get(cards.size() - 1 - i));
            }
            rules.onCardsMoved(reversedCards);
            gameState.recordMove(cards, targets);
        }

        // This loop runs before re-parenting, while every card still sits in its old pile, so only
        // cards that began in their target flip; swapping the two loops would flip every moved
        // card.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getPile() == targets.get(i)) {
                cards.get(i).toggleFace();
            }
        }

        for (int i = 0; i < cards.size(); i++) {
            Pile targetPile = targets.get(i);
            if (cards.get(i).getPile() != targetPile) {
                cards.get(i).removeFromPile();
                targets.get(i).addCard(cards.get(i), false);
            }
        }

        // Each target pile is laid out once: a second layout would cut short the moves it started.
        for (Pile stack : new LinkedHashSet<>(targets)) {
            stack.updateLayout();
        }

        // Raising views in list order leaves the last card in the list drawn above the others.
        for (Card card : cards) {
            card.view.bringToFront();
        }

        // Refresh is due at 100 ms and score at 200 ms, so the refresh message is handled first.
        if (mode == 0) {
            refreshHandler.sendEmptyMessageDelayed(0, 100);
            scoreHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    public static boolean getHandle() {
        return gameView.getHandle();
    }

    /**
     * Starts from the first element, so an empty list throws on get(0); e.g. [3, 1, 4] gives 1,
     * and duplicates change nothing.
     */
    public static int minOf(ArrayList<Integer> columnHeights) {

        int min = columnHeights.get(0);

        for (int h : columnHeights) {
            if (h < min) {
                min = h;
            }
        }

        return min;
    }
}
