package x.dating.lib.rangeseekbar.interfaces;

/**
 * Told the selected range once, when the user releases a thumb of a range seek bar.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
