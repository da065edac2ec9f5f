// Stand-in for the drone maker's SDK: the gimbal control packet (dji.midware.data.model.P3.DataGimbalControl);
// only its work-mode codes are used (values as DJIGimbal.DJIGimbalWorkMode's).
package dji.midware.data.model.P3;

public class DataGimbalControl {

    public enum MODE {
        YawNoFollow(0), FPV(1), YawFollow(2), OTHER(100);

        private final int value;

        MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static MODE find(int value) {
            for (MODE mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return OTHER;
        }
    }
}
