/*
 * Callbacks from IndicatorSeekBar for each progress change and for each touch start and end.
 */
package x.dating.lib.indicatorseekbar;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
