// Stand-in for the drone maker's SDK: errors of the SDK manager (dji.sdk.base.DJISDKError).
package dji.sdk.base;

public class DJISDKError extends DJIError {

    /** Registration is a licence check against the maker's server; the stand-in always refuses it. */
    public static final DJISDKError REGISTRATION_REFUSED = new DJISDKError("SDK registration refused: the licence check cannot be passed");

    protected DJISDKError(String description) {
        super(description);
    }
}
