// Stand-in for cn.smssdk.EventHandler (the listener of the Mob SMS SDK), written from its caller
// ResetPasswordViewModel.
package cn.smssdk;

public class EventHandler {

    /**
     * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR (data is then the
     * Throwable).
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
