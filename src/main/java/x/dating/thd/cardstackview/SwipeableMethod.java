package x.dating.thd.cardstackview;

/**
 * How cards may leave: AutomaticAndManual allows both swipe() and the user's drag.
 */
public enum SwipeableMethod {
    AutomaticAndManual
}
