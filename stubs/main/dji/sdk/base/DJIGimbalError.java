// Stand-in for the drone SDK's dji.sdk.base.DJIGimbalError: the gimbal's errors. The gimbal code
// uses only the COMMON_* errors, which are DJIError's own objects, inherited.
package dji.sdk.base;

public class DJIGimbalError extends DJIError {
    protected DJIGimbalError(String description) {
        super(description);
    }
}
