package x.dating.lib.rangeseekbar.interfaces;

/**
 * Told the selected range each time a thumb of a range seek bar moves.
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
