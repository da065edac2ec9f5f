// Stand-in for the drone maker's SDK: the result code a link request is answered with.
package dji.midware.data.config.P3;

public enum ResultCode {
    SUCCEED(0),
    FAILED(1),
    TIMEOUT(2),
    NOT_SUPPORT(3),
    PARAM_INVALID(4),
    DISCONNECTED(5),
    BUSY(6),
    UNDEFINED(-1);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ResultCode find(int value) {
        for (ResultCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UNDEFINED;
    }
}
