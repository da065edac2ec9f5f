// Stand-in for the drone maker's SDK: the error reported to completion callbacks (dji.sdk.base.DJIError).
// Area error classes extend it and inherit the COMMON_* objects (the very same objects).
package dji.sdk.base;

import dji.midware.data.config.P3.ResultCode;

public class DJIError {

    public static final DJIError COMMON_TIMEOUT = new DJIError("Execution of this process has timed out");
    public static final DJIError COMMON_PARAM_ILLEGAL = new DJIError("Parameters are illegal");
    public static final DJIError COMMON_UNSUPPORTED = new DJIError("Not supported");
    public static final DJIError COMMON_UNKNOWN = new DJIError("Unknown error");
    public static final DJIError COMMON_EXECUTION_FAILED = new DJIError("Execution failed");
    public static final DJIError COMMON_UNDEFINED = new DJIError("Undefined error");
    public static final DJIError COMMON_DISCONNECTED = new DJIError("Disconnected");
    public static final DJIError COMMON_SYSTEM_BUSY = new DJIError("System is busy");
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_FIRMWARE = new DJIError("Command not supported by firmware");

    private final String description;

    protected DJIError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }

    /** The error for a link result code; SUCCEED gives null. */
    public static DJIError getDJIError(ResultCode code) {
        if (code == null) {
            return COMMON_UNKNOWN;
        }
        switch (code) {
            case SUCCEED:
                return null;
            case FAILED:
                return COMMON_EXECUTION_FAILED;
            case TIMEOUT:
                return COMMON_TIMEOUT;
            case NOT_SUPPORT:
                return COMMON_UNSUPPORTED;
            case PARAM_INVALID:
                return COMMON_PARAM_ILLEGAL;
            case DISCONNECTED:
                return COMMON_DISCONNECTED;
            case BUSY:
                return COMMON_SYSTEM_BUSY;
            case UNDEFINED:
                return COMMON_UNDEFINED;
            default:
                return COMMON_UNKNOWN;
        }
    }
}
