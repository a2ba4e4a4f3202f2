/*
 * Directions a card can leave in; HORIZONTAL is the default allowed list, and LOCK, being empty,
 * makes every released drag spring back.
 */
package x.dating.thd.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Arrays.asList(Left, Right);
    public static final List<Direction> LOCK = Collections.emptyList();
}
