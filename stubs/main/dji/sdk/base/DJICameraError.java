// Stand-in for the drone maker's SDK: the errors the camera reports (dji.sdk.base.DJICameraError).
// The COMMON_* errors and getDJIError(ResultCode) are inherited from DJIError (the very same objects).
package dji.sdk.base;

public class DJICameraError extends DJIError {

    public static final DJICameraError CAMERA_PARAMETERS_GET_FAILED = new DJICameraError("Getting the camera parameters failed");

    protected DJICameraError(String description) {
        super(description);
    }
}
