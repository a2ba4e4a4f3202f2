package x.dating.thd.cardstackview;

public enum Duration {
    Normal(200);

    /**
     * In milliseconds.
     */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
