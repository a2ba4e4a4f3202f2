package x.dating.lib.indicatorseekbar;

public interface OnSeekChangeListener {
    /**
     * The progress changed, by a drag or by setProgress.
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
