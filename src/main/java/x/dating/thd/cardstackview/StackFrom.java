package x.dating.thd.cardstackview;

/**
 * The edge where the cards behind the top card peek out.
 */
public enum StackFrom {
    Top, Bottom
}
