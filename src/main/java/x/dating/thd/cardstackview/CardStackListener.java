package x.dating.thd.cardstackview;

import android.view.View;

/**
 * Events of a card stack. A swipe reports onCardDisappeared, then onCardSwiped once the top
 * position has moved past the card, then onCardAppeared for the new top card; a rewind reports
 * onCardDisappeared for the current top card (if any), then onCardRewound and onCardAppeared for
 * the card brought back.
 */
public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
