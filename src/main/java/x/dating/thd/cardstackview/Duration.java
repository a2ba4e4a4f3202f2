/*
 * Named animation lengths in ms; Normal (200) is used for drag releases and as the settings
 * default.
 */
package x.dating.thd.cardstackview;

public enum Duration {
    Normal(200);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
