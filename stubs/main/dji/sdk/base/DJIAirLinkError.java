// Stand-in for the drone maker's SDK: the errors the air links report (dji.sdk.base.DJIAirLinkError).
// The COMMON_* errors and getDJIError(ResultCode) are inherited from DJIError (the very same objects).
package dji.sdk.base;

public class DJIAirLinkError extends DJIError {

    public static final DJIAirLinkError IMAGE_TRANSMITTER_INVALID_PARAMETER = new DJIAirLinkError("The image transmitter parameter is invalid");

    protected DJIAirLinkError(String description) {
        super(description);
    }
}
