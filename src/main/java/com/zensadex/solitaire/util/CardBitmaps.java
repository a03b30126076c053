/*
 * Cuts card faces and card backs out of sprite-sheet drawables and caches each decoded sheet.
 * Faces come from a 13-column by 4-row sheet chosen by theme index, decoded again only when the
 * requested deck changes. Backs come from a single-row sheet of nine. setResources must be called
 * before any getter, and isLoaded reports only whether it has been.
 */
package com.zensadex.solitaire.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zensadex.solitaire.AppRegistry;
import com.card.game.solitaire.zensadex.R;

public class CardBitmaps {
    private Bitmap deckBitmap;
    int cardWidth;
    int cardHeight;
    private Bitmap cardBackBitmap;
    int backWidth;
    int backHeight;
    private int deckId;
    private Resources resources;

    public boolean isLoaded() {
        return this.resources != null;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Bitmap getCard(int num, int suit) {
        int deck = AppRegistry.gameView.getThemeIndex();
        return getCardFromDeck(deck, num, suit);
    }

    /**
     * num picks the column (0 to 12) and suit the row (0 to 3). With a 1300 by 400 sheet each card
     * is 100 by 100, so num 2 and suit 1 are cut at (200, 100). A sheet width not divisible by 13
     * drops the remainder.
     */
    public Bitmap getCardFromDeck(int deck, int num, int suit) {
        if (this.deckBitmap == null || this.deckId != deck) {
            this.deckId = deck;
            int resourceId = getDeckResource(deck);
            // Above API 21 the resource is drawn through a Drawable into an ARGB_8888 bitmap at
            // its intrinsic size; API 21 and below decode it directly.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = resources.getDrawable(resourceId);
                this.deckBitmap = Bitmap.createBitmap((drawable.getIntrinsicWidth()), (drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(this.deckBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } else {
                this.deckBitmap = BitmapFactory.decodeResource(this.resources, resourceId);
            }
            this.cardWidth = this.deckBitmap.getWidth() / 13;
            this.cardHeight = this.deckBitmap.getHeight() / 4;

        }

        return Bitmap.createBitmap(this.deckBitmap, num * this.cardWidth, suit * this.cardHeight, this.cardWidth, this.cardHeight);

    }

    public Bitmap getCardBack(int cardBackIndex) {
        // The back sheet is decoded once and kept, since it does not depend on the theme.
        if (this.cardBackBitmap == null) {
            this.cardBackBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.cards_bg);
            this.backWidth = this.cardBackBitmap.getWidth() / 9;
            this.backHeight = this.cardBackBitmap.getHeight() / 1;

        }
        // Indexes outside 0 to 8 are clamped, so 12 selects the ninth back and -1 the first.
        cardBackIndex = Math.max(0, Math.min(cardBackIndex, 8));
        return Bitmap.createBitmap(this.cardBackBitmap, cardBackIndex * this.backWidth, 0 * this.backHeight, this.backWidth, this.backHeight);
    }

    public int getDeckResource(int deck) {
        int resourceId;
        switch (deck) {
            case 1:
                resourceId = R.drawable.cards_01;
                break;
            case 2:
                resourceId = R.drawable.cards_02;
                break;
            case 3:
                resourceId = R.drawable.cards_03;
                break;
            case 4:
                resourceId = R.drawable.cards_04;
                break;
            case 5:
                resourceId = R.drawable.cards_05;
                break;
            case 6:
                resourceId = R.drawable.cards_06;
                break;
            case 7:
                resourceId = R.drawable.cards_07;
                break;
            case 8:
                resourceId = R.drawable.cards_08;
                break;
            default:
                // Deck 0, and any index outside 1 to 8, uses cards_00.
                resourceId = R.drawable.cards_00;
        }

        return resourceId;
    }
}
