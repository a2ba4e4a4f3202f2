package x.dating.basic.sign.listener;

/**
 * Implemented by the sign-up host; the step fragments ask it to move to another step.
 */
public interface OnChangeStepListener {

    void onStepChanged(int step);
}
