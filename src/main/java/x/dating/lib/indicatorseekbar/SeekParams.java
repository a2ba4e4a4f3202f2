package x.dating.lib.indicatorseekbar;

/**
 * What an {@link IndicatorSeekBar} reports while it seeks.
 */
public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
