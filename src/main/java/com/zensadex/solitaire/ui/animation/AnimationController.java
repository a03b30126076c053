/*
 * Runs the game screen's card and overlay animations. Property animators slide cards to piles or
 * points, XML and view animations fade cards and buttons, and runnables posted on
 * animationContainer drive frame-by-frame effects such as the wobble and the path spread. Each
 * method builds its animation and attaches a listener object that carries this controller plus the
 * card or view it needs, and those listeners call back in: CardMoveListener, for example, calls
 * fadeOutCard after a move. The shared state is the wobbling, magicPlaying and scoreShown flags.
 * Sizes come from Card.cardWidth and cardHeight, AppRegistry.cards and the activity's views, so
 * those views must already be laid out.
 */
package com.zensadex.solitaire.ui.animation;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zensadex.solitaire.AppRegistry;
import com.zensadex.solitaire.GameActivity;
import com.zensadex.solitaire.cards.Card;
import com.zensadex.solitaire.cards.Pile;
import com.zensadex.solitaire.dealer.audio.SoundPlayer;
import com.zensadex.solitaire.ui.view.CardImageView;
import com.card.game.solitaire.zensadex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AnimationController {

    /**
     * Package-visible so listener and task classes reach magicWandView and animationContainer
     * through the controller.
     */
    GameActivity activity;
    /**
     * Read and changed only by clearScorePopups and clearScorePopupsThen; showScorePopup never
     * sets it.
     */
    private boolean scoreShown = false;

    Random random = new Random();

    /**
     * Set by startWobble and cleared by WobbleTask once its 250 ms run ends.
     */
    boolean wobbling = false;
    /**
     * While true, playMagicEffect returns at once; nothing in this class sets it back to false.
     */
    public boolean magicPlaying = false;

    public SoundPlayer effects;

    ImageView magicView = null;

    public AnimationController(GameActivity myActivity) {
        activity = myActivity;
        effects = new SoundPlayer(myActivity);
    }

    /**
     * Walks the layout's edges in the order right, bottom, left, top, then round again, placing
     * one card per card-size step just outside the screen. When an edge fills, the step restarts
     * at a random offset below one card size. Random.nextInt rejects a bound of zero or less, so
     * card sizes must be positive.
     */
    public void placeCardsOffscreen() {
        // Decide where each card should go to start screen
        Random myRandom = new Random();
        PointF[] deckPositions = new PointF[AppRegistry.cards.length];
        int spacing = 0;
        int edge = 3;
        // Example: layout 1000 high, cards 150 high: the right edge gets y = 0, 150, … 900 (seven
        // cards); spacing then reaches 1050 ≥ 1000, so the eighth card starts the bottom edge.
        for (int ii = 0; ii < AppRegistry.cards.length; ii++) {
            switch (edge) {
                case 0:
                    deckPositions[ii] = new PointF(spacing, -Card.cardHeight);
                    spacing += Card.cardWidth;
                    if (spacing >= activity.gameLayout.getWidth()) {
                        spacing = myRandom.nextInt(Card.cardWidth);
                        edge = 3;
                    }
                    break;
                case 1:
                    deckPositions[ii] = new PointF(spacing, activity.gameLayout.getHeight() + Card.cardHeight);
                    spacing += Card.cardWidth;
                    if (spacing >= activity.gameLayout.getWidth()) {
                        spacing = myRandom.nextInt(Card.cardWidth);
                        edge = 2;
                    }
                    break;
                case 2:
                    deckPositions[ii] = new PointF(-Card.cardWidth, spacing);
                    spacing += Card.cardHeight;
                    if (spacing >= activity.gameLayout.getHeight()) {
                        spacing = myRandom.nextInt(Card.cardHeight);
                        edge = 0;
                    }
                    break;
                case 3:
                    deckPositions[ii] = new PointF(activity.gameLayout.getWidth(), spacing);
                    spacing += Card.cardHeight;
                    if (spacing >= activity.gameLayout.getHeight()) {
                        spacing = myRandom.nextInt(Card.cardHeight);
                        edge = 1;
                    }
                    break;
            }
        }

        // Send cards offscreen
        for (int ii = 0; ii < AppRegistry.cards.length; ii++) {
            AppRegistry.cards[ii].turnFaceUp();
            slideCard(AppRegistry.cards[ii], deckPositions[ii].x, deckPositions[ii].y);
        }
    }

    /**
     * Animates the card into slot index of the pile. CardMoveListener marks the view animating,
     * and on end or cancel it snaps the view to the slot, fades the card and calls finishMove.
     */
    public void moveCardToPile(Card card, int index, Pile pile) {
        // Move to the top
        card.view.bringToFront();

        // Save last location
        card.savePosition();

        // Calculate distance and speed of movement
        PointF dest = pile.getCardPosition(index);
        float sideX = dest.x - card.getX();
        float sideY = dest.y - card.getY();
        int distance = (int) Math.sqrt(sideX * sideX + sideY * sideY);

        // Set the animation to move over
        ObjectAnimator horizontal = ObjectAnimator.ofFloat(card.view, "translationX",
                card.view.getTranslationX(), dest.x);
        ObjectAnimator vertical = ObjectAnimator.ofFloat(card.view, "translationY",
                card.view.getTranslationY(), dest.y);

        // Start the animation, aka move the card over
        try {
            // 100 ms per card width travelled, divided by AppRegistry.scaleFactor, with anything
            // under 250 raised to 350. Example: 500 px with 100 px cards and scale 1 gives 500 ms,
            // while 200 px gives 200 and becomes 350. Integer division by a zero Card.cardWidth
            // throws ArithmeticException, and the catch then uses 350 ms.
            long delay = (long) (((distance * 100) / Card.cardWidth) / AppRegistry.scaleFactor);
            horizontal.setDuration(delay < 250 ? 350 : delay);
            vertical.setDuration(delay < 250 ? 350 : delay);
        } catch (ArithmeticException e) {
            // card width of zero
            horizontal.setDuration(350);
            vertical.setDuration(350);
            Log.e("Animate moveCard()", e.toString());
        }
        // Only the horizontal animator has the listener; both animators share a duration and start
        // together, so its end marks the whole move.
        horizontal.addListener(new CardMoveListener(this, card, pile, index));
        horizontal.start();
        vertical.start();
    }

    /**
     * Package-private so CardMoveListener can fade the card once it lands.
     */
    final void fadeOutCard(Card card) {
        // Fade the card out
        Animation fadeAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.card_fade_out);
        fadeAnim.setAnimationListener(new HideCardListener(this, card));
        card.view.startAnimation(fadeAnim);
    }

    final void fadeInCard(Card card) {
        Animation fadeAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.card_fade_in);
        fadeAnim.setAnimationListener(new ShowCardListener(this, card));
        card.view.startAnimation(fadeAnim);
    }

    /**
     * Unlike moveCardToPile, this has no minimum duration, so a zero distance gives a zero-length
     * animation.
     */
    public void slideCard(Card card, float x, float y) {
        // Same timing rule as moveCardToPile but with no scale factor and no minimum: 300 px with
        // 100 px cards gives 300 ms. A zero card width falls back to 250 ms.
        CardImageView view = card.view;

        // Calculate distance and speed of movement
        double xSide = x - view.getX();
        double ySide = y - view.getY();
        int distance = (int) Math.sqrt(Math.pow(xSide, 2) + Math.pow(ySide, 2));

        // Set the animation to move over
        ObjectAnimator horizontal = ObjectAnimator.ofFloat(view, "translationX",
                view.getTranslationX(), x);
        ObjectAnimator vertical = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), y);

        // Start the animation, aka move the card over
        try {
            long time = (distance * 100) / Card.cardWidth;
            horizontal.setDuration(time);
            vertical.setDuration(time);
        } catch (ArithmeticException e) {
            // card width of zero
            horizontal.setDuration(250);
            vertical.setDuration(250);
            Log.e("Animate moveCard()", e.toString());
        }
        horizontal.addListener(new ViewAnimatorListener(this, view));
        view.moveTo(x, y);
        horizontal.start();
        vertical.start();
    }

    public void placeCard(Card card, float x, float y) {
        card.animateTo(x, y);
    }

    /**
     * Scans every card in AppRegistry.cards and returns true on the first one still animating.
     */
    public boolean hasAnimatingCards() {
        for (Card card : AppRegistry.cards) {
            if (card.view.isAnimating()) {
                return true;
            }
        }
        return false;
    }

    public void clearCardAnimations() {
        for (Card card : AppRegistry.cards) {
            card.view.cancelAnimation();
        }
    }

    public void moveCardToMiddle(Card card, boolean faceUp) {
        // card_to_middle is an XML AnimatorSet; setTarget must come before start so every child
        // animator acts on this card's view.
        AnimatorSet middleAnim = (AnimatorSet) AnimatorInflater
                .loadAnimator(activity, R.animator.card_to_middle);
        middleAnim.addListener(new MoveEndListener(this, card, faceUp));
        middleAnim.setTarget(card.view);
        middleAnim.start();
    }

    void moveCardFromMiddle(Card card, boolean faceUp) {
        AnimatorSet dropAnim = (AnimatorSet) AnimatorInflater
                .loadAnimator(activity, R.animator.card_from_middle);
        dropAnim.addListener(new DropAnimatorListener(this, faceUp, card));
        dropAnim.setTarget(card.view);
        dropAnim.start();
    }

    public void fadeInButton() {
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.button_fade_in);
        animation.setAnimationListener(new ShowViewListener(this));
        activity.autoCompleteButton.startAnimation(animation);
    }

    /**
     * Floats a score image up from the card at (x, y) and returns early when score animations are
     * off.
     */
    public void showScorePopup(long score, int x, int y) {
        if (!activity.isScoreAnimationEnabled()) {
            return;
        }
        ImageView animation = new ImageView(activity);

        // Set image based on score
        if (score >= 15) {
            animation.setImageResource(R.drawable.animation_score_15);
        } else if (score >= 10) {
            animation.setImageResource(R.drawable.animation_score_10);
        } else if (score >= 5) {
            animation.setImageResource(R.drawable.animation_score_5);
        } else if (score >= -5) {
            animation.setImageResource(R.drawable.animation_score_minus_5);
        } else if (score >= -10) {
            animation.setImageResource(R.drawable.animation_score_minus_10);
        } else {
            animation.setImageResource(R.drawable.animation_score_minus_15);
        }
        Drawable image = animation.getDrawable();

        int imageLength = image.getIntrinsicWidth();
        int imageHeight = image.getIntrinsicHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageLength,
                imageHeight);

        // Example: a card 100×150 with an image 60 wide gives left x + 20, centred, and top y +
        // 150 − 36 = y + 114, using three fifths of the width.
        layoutParams.leftMargin = x + (Card.cardWidth - imageLength) / 2;
        layoutParams.topMargin = y + (Card.cardHeight - ((imageLength * 3) / 5));
        activity.animationContainer.addView(animation, layoutParams);

        // Float the score upwards
        Animation transAnim = new TranslateAnimation(0, 0, 0, -(Card.cardHeight - imageHeight / 3));
        transAnim.setInterpolator(new LinearInterpolator());
        transAnim.setDuration(720);
        transAnim.setAnimationListener(new RemoveViewListener(this, animation));
        animation.setAnimation(transAnim);
        transAnim.start();
    }

    /**
     * Acts only while scoreShown is true: resets it, then cancels and removes every child of
     * animationContainer, magic icons included.
     */
    public void clearScorePopups() {
        if (this.scoreShown) {
            this.scoreShown = false;
            for (int ii = 0; ii < activity.animationContainer.getChildCount(); ii++) {
                View child = activity.animationContainer.getChildAt(ii);
                if (child != null) {
                    child.clearAnimation();
                }
            }
            activity.animationContainer.removeAllViews();
        }
    }

    /**
     * Trace: with the flag false, it is set, clearScorePopups clears the container and resets it,
     * and next runs. With the flag true, the container is cleared and the flag reset but next is
     * skipped, so a later call runs it.
     */
    public void clearScorePopupsThen(Runnable next) {
        if (this.scoreShown) {
            clearScorePopups();
        } else {
            this.scoreShown = true;
            clearScorePopups();
            next.run();
        }
    }

    /**
     * A star centred on (0,0): outer points at 18° + 72°k with a radius of half the shorter side,
     * inner points at 54° + 72°k with half that radius, and y negated so it stands upright on a
     * y-down screen. Each of the 10 edges, the closing one included, adds its start vertex and 4
     * interior points, giving 50 points. A 400×300 area gives radii 150 and 75.
     */
    private List<PointF> createStarPath(int width, int height) {
        int size = Math.min(width, height) / 2;
        int innerSize = (size / 2);
        PointF[] starPoints = new PointF[10];

        for (int ii = 0; ii < 5; ii++) {
            starPoints[2 * ii + 0] = new PointF((float) Math.cos(Math.toRadians(72 * ii + 18)) * size,
                    0 - (float) Math.sin(Math.toRadians(72 * ii + 18)) * size);
            starPoints[2 * ii + 1] = new PointF((float) Math.cos(Math.toRadians(72 * ii + 54)) * innerSize,
                    0 - (float) Math.sin(Math.toRadians(72 * ii + 54)) * innerSize);
        }

        List<PointF> path = new ArrayList<>();

        for (int ii = 0; ii < 10; ii++) {
            PointF first = starPoints[ii];
            PointF second = (ii < 9) ? (starPoints[ii + 1]) : (starPoints[0]);
            path.add(first);
            // Add intermediate points in between
            int increment = 4;
            addIntermediatePoints(first, second, increment, path);
        }

        return path;
    }

    /**
     * Appends increment points strictly between p1 and p2, with a step of the length divided by
     * increment + 1. The angle is the unsigned slope angle, and the signs of the offsets follow
     * the direction from p1 to p2. Example: (0,0) to (5,5) with 4 gives (1,1), (2,2), (3,3),
     * (4,4).
     */
    private void addIntermediatePoints(PointF p1, PointF p2, int increment, List<PointF> path) {
        double val = Math.sqrt(Math.pow((p1.x - p2.x), 2) + Math.pow((p1.y - p2.y), 2));
        double valIncrement = val / (increment + 1);
        double rad;

        if (Math.abs(p2.x - p1.x) < 0.00001) {
            rad = 90.0;
        } else {
            rad = Math.atan((p2.y - p1.y) / (p2.x - p1.x));
        }
        if (rad < 0) {
            rad = 0 - rad;
        }

        double xComp = p2.x - p1.x;
        double yComp = p2.y - p1.y;

        for (int ii = 1; ii < (increment + 1); ii++) {
            double xVal = Math.cos(rad) * (ii * valIncrement);
            double yVal = (ii * valIncrement) * Math.sin(rad);

            PointF interPoint = new PointF();
            if (xComp > 0 && yComp > 0) {
                interPoint.set((float) (p1.x + xVal), (float) (p1.y + yVal));
            } else if (xComp < 0 && yComp > 0) {
                interPoint.set((float) (p1.x - xVal), (float) (p1.y + yVal));
            } else if (xComp < 0 && yComp < 0) {
                interPoint.set((float) (p1.x - xVal), (float) (p1.y - yVal));
            } else {
                interPoint.set((float) (p1.x + xVal), (float) (p1.y - yVal));
            }
            path.add(interPoint);
        }
    }

    /**
     * 52 points round a circle of radius half the shorter side, one every 360/52 ≈ 6.9°, with the
     * start not repeated.
     */
    private List<PointF> createCirclePath(int width, int height) {
        int size = Math.min(width, height) / 2;
        List<PointF> path = new ArrayList<>();
        int maxIndex = 52;
        for (int ii = 0; ii < maxIndex; ii++) {
            double rad = Math.toRadians((ii * 360.0) / maxIndex);
            path.add(new PointF((float) (size * Math.cos(rad)), (float) (size * Math.sin(rad))));
        }
        return path;
    }

    /**
     * Zigzag through x = −w/2, −w/4, 0, w/4, w/2 with y alternating ±h/4, and inverted flips the
     * signs. The start vertex plus 13 interior points and an end vertex for each of the 4 segments
     * gives 57 points.
     */
    private List<PointF> createArrowPath(int width, int height, boolean inverted) {
        List<PointF> path = new ArrayList<>();

        PointF[] arrowPoint = new PointF[5];
        int size = Math.min(width, height) / 2;
        arrowPoint[0] = new PointF(-width / 2, inverted ? (-height / 4) : (height / 4));
        arrowPoint[1] = new PointF(-width / 4, inverted ? (height / 4) : (-height / 4));
        arrowPoint[2] = new PointF(0, inverted ? (-height / 4) : (height / 4));
        arrowPoint[3] = new PointF(width / 4, inverted ? (height / 4) : (-height / 4));
        arrowPoint[4] = new PointF(width / 2, inverted ? (-height / 4) : (height / 4));

        for (int ii = 0; ii < 4; ii++) {
            PointF first = arrowPoint[ii];
            PointF second = arrowPoint[ii + 1];
            if (ii == 0) {
                path.add(first);
            }
            // Add intermediate points in between
            int increment = 13;
            addIntermediatePoints(first, second, increment, path);
            path.add(second);
        }
        return path;
    }

    private List<PointF> createInvertedArrowPath(int width, int height) {
        return createArrowPath(width, height, true);
    }

    /**
     * Two 300° arcs of 26 points each, one round (0, size) and one round (0, −size). The radius is
     * the smaller of half the width and height × 5/28, so a height of 700 caps it at 125.
     */
    private List<PointF> createLoopPath(int width, int height) {
        int heightLimit = (int) (height * 5 / 7f / 4f);
        int size = Math.min(width / 2, heightLimit);
        List<PointF> path = new ArrayList<>();
        int maxIndex = 26;
        for (int ii = 0; ii < maxIndex; ii++) {
            double rad = Math.toRadians((ii * 300.0) / maxIndex);
            path.add(new PointF(0 - (float) (size * Math.cos(rad)), (float) (size * Math.sin(rad) + size)));
        }
        for (int ii = 0; ii < maxIndex; ii++) {
            double rad = Math.toRadians(90.0 - ((ii * 300.0) / maxIndex));
            path.add(new PointF(0 - (float) (size * Math.cos(rad)), (float) (size * Math.sin(rad) - size)));
        }
        return path;
    }

    /**
     * Style −1 picks 0 to 7. Styles 0, 3, 4 and 7 give the star; 2, 5 and unlisted values give the
     * circle; 1 gives the inverted arrow; 6 gives the loop.
     */
    private List<PointF> createPath(int width, int height, int style) {
        if (style == -1) {
            style = random.nextInt(8);
        }
        switch (style) {
            case 0:
                return createStarPath(width, height);
            case 1:
                return createInvertedArrowPath(width, height);
            case 2:
                return createCirclePath(width, height);
            case 3:
                return createStarPath(width, height);
            case 4:
                return createStarPath(width, height);
            case 5:
                return createCirclePath(width, height);
            case 6:
                return createLoopPath(width, height);
            case 7:
                return createStarPath(width, height);
            default:
                return createCirclePath(width, height);
        }
    }

    public void animateCardsAlongPath(long totalTimeMs, Runnable next, int style) {
        // Create path
        int animNum = style;
        if (animNum == -1) {
            animNum = random.nextInt(8);
        }
        // The shape is built one card smaller in each direction, then shifted to the centre: a
        // 1000×800 container with 100×150 cards builds it for 900×650 and centres it on (500,
        // 400).
        List<PointF> path = createPath(activity.animationContainer.getWidth() - Card.cardWidth,
                activity.animationContainer.getHeight() - Card.cardHeight, animNum);
        // Center path
        for (PointF point : path) {
            point.set(point.x + activity.animationContainer.getWidth() / 2,
                    point.y + activity.animationContainer.getHeight() / 2);
        }
        // Move cards along
        long startTime = System.currentTimeMillis();
        ArrayList<Card> createdCards = new ArrayList<>();

        // Matches cards to points one to one. Surplus cards from index path.size() on are parked
        // two card widths left of the screen. Surplus points get new Cards that cycle through
        // existing indices, with their views added to gameLayout and parked the same way; a
        // 50-point star with 40 cards creates copies of cards 0 to 9.
        if (path.size() <= AppRegistry.cards.length) {
            for (int ii = path.size(); ii < AppRegistry.cards.length; ii++) {
                AppRegistry.cards[ii].setX(0 - Card.cardWidth * 2);
            }
        } else {
            for (int ii = 0; ii < (path.size() - AppRegistry.cards.length); ii++) {
                Card card = new Card(AppRegistry.cards[ii % AppRegistry.cards.length].getCardIndex());
                card.view = new CardImageView(activity, null,
                        CardImageView.CardViewType.CARD, ii % AppRegistry.cards.length);
                activity.gameLayout.addView(card.view);
                createdCards.add(card);
                card.setX(0 - Card.cardWidth * 2);
            }
        }

        activity.animationContainer.post(new CardSpreadRunnable(this, path, createdCards,
                startTime, totalTimeMs, next));
    }

    public boolean isWobbling() {
        return this.wobbling;
    }

    /**
     * Saves x for WobbleTask to restore and posts the task onto the container's queue.
     */
    public void startWobble(Card card) {
        this.wobbling = true;
        float oldX = card.getX();
        long startTime = System.currentTimeMillis();
        activity.animationContainer.post(new WobbleTask(this, card, oldX, startTime));
    }

    /**
     * Makes the wand visible even when the animation level is below 1, then stops. Otherwise it
     * chains a 250 ms scale-in from the bottom centre, a 500 ms tilt to −45° and a 500 ms tilt
     * back.
     */
    public void playSpinEffect() {
        if (!activity.magicWandView.isShown()) {
            activity.magicWandView.setVisibility(View.VISIBLE);
        }
        if (AppRegistry.gameView.getAnimationLevel() < 1) {
            return;
        }

        // The one-element array is a counter shared by the single listener on all three
        // animations; chain[0] is started only after the array is filled.
        final Animation[] chain = new Animation[3];
        final int index[] = {0};
        Animation.AnimationListener listener = new AnimationSequenceListener(this, index, chain);

        // Set animation
        Animation startAnim = new ScaleAnimation(0f, 1f, 0f, 1f,
                activity.magicWandView.getWidth() / 2, activity.magicWandView.getHeight());
        startAnim.setDuration(250);
        startAnim.setInterpolator(new AccelerateInterpolator());
        startAnim.setAnimationListener(listener);
        chain[0] = startAnim;
        RotateAnimation rotAnim = new RotateAnimation(0f, -45f, activity.magicWandView.getWidth()
                / 2, activity.magicWandView.getHeight());
        rotAnim.setInterpolator(new AccelerateInterpolator());
        rotAnim.setDuration(500);
        rotAnim.setAnimationListener(listener);
        rotAnim.setFillAfter(true);
        chain[1] = rotAnim;
        rotAnim = new RotateAnimation(-45f, 0f, activity.magicWandView.getWidth() / 2,
                activity.magicWandView.getHeight());
        rotAnim.setInterpolator(new DecelerateInterpolator());
        rotAnim.setDuration(500);
        rotAnim.setAnimationListener(listener);
        rotAnim.setFillAfter(true);
        chain[2] = rotAnim;
        activity.magicWandView.startAnimation(chain[0]);
    }

    /**
     * Adds a double-size magic icon and plays the same scale-and-tilt chain;
     * SequenceAnimationListener holds the icon and next.
     */
    public void playMagicEffect(float x, float y, final Runnable next) {
        if (this.magicPlaying) {
            return;
        }
        this.magicPlaying = true;

        ImageView animation = new ImageView(activity);
        animation.setImageResource(R.drawable.icon_magic2);
        Drawable image = animation.getDrawable();

        // Double the icon size and position it next to the card
        int imageLength = image.getIntrinsicWidth() * 2;
        int imageHeight = image.getIntrinsicHeight() * 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageLength,
                imageHeight);
        // Left works out to x + cardWidth − imageLength/2, centring the icon on the card's right
        // edge, and the bottoms align. A 100 px card and a 40 px icon (80 doubled) give x + 60.
        layoutParams.leftMargin = (int) x + (Card.cardWidth - imageLength) + imageLength / 2;
        layoutParams.topMargin = (int) (y + (Card.cardHeight - imageHeight));
        activity.animationContainer.addView(animation, layoutParams);

        final Animation[] chain = new Animation[3];
        final int index[] = {0};
        Animation.AnimationListener listener = new SequenceAnimationListener(this, animation, index,
                chain, next);

        Animation startAnim = new ScaleAnimation(0f, 1f, 0f, 1f, imageLength / 2, imageHeight);
        startAnim.setDuration(250);
        startAnim.setInterpolator(new AccelerateInterpolator());
        startAnim.setAnimationListener(listener);
        chain[0] = startAnim;
        RotateAnimation rotAnim = new RotateAnimation(0f, -45f, imageLength / 2, imageHeight);
        rotAnim.setInterpolator(new AccelerateInterpolator());
        rotAnim.setDuration(500);
        rotAnim.setAnimationListener(listener);
        rotAnim.setFillAfter(true);
        chain[1] = rotAnim;

        rotAnim = new RotateAnimation(-45f, 0f, imageLength / 2, imageHeight);
        rotAnim.setInterpolator(new DecelerateInterpolator());
        rotAnim.setDuration(500);
        rotAnim.setAnimationListener(listener);
        rotAnim.setFillAfter(true);
        chain[2] = rotAnim;

        animation.startAnimation(chain[0]);
    }


}
