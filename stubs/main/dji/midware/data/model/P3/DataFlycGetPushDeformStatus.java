// Stand-in for the drone maker's SDK: the landing-gear (deform) push of the flight controller
// (dji.midware.data.model.P3.DataFlycGetPushDeformStatus). Values as DJILandingGear's mode and status.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

/**
 * Nothing in this stub sets its fields, so every instance reports unprotected, Normal mode and
 * Deployed gear; each enum's value() gives its code.
 */
public class DataFlycGetPushDeformStatus extends DataModel {

    public enum DEFORM_MODE {
        Normal(0), Transport(1);

        private final int value;

        DEFORM_MODE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum TRIPOD_STATUS {
        Deployed(0), Retracted(1);

        private final int value;

        TRIPOD_STATUS(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final DataFlycGetPushDeformStatus instance = new DataFlycGetPushDeformStatus();

    private boolean deformProtected;
    private DEFORM_MODE deformMode = DEFORM_MODE.Normal;
    private TRIPOD_STATUS deformStatus = TRIPOD_STATUS.Deployed;

    public DataFlycGetPushDeformStatus() {
        setType(RequestType.PUSH);
    }

    public static DataFlycGetPushDeformStatus getInstance() {
        return instance;
    }

    public boolean isDeformProtected() {
        return deformProtected;
    }

    public DEFORM_MODE getDeformMode() {
        return deformMode;
    }

    public TRIPOD_STATUS getDeformStatus() {
        return deformStatus;
    }
}
