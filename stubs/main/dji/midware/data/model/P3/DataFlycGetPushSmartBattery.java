// Stand-in for the drone maker's SDK: the flight controller's smart-battery push - battery needed to go home,
// times, safe radius (dji.midware.data.model.P3.DataFlycGetPushSmartBattery). Filled by a test or try and posted
// on EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetPushSmartBattery extends DataModel {

    /** Whether the flight controller asks to go home for the battery. */
    public enum SmartGoHomeStatus {
        NON_GOHOME(0), GOHOME(1);

        private final int value;

        SmartGoHomeStatus(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final DataFlycGetPushSmartBattery instance = new DataFlycGetPushSmartBattery();

    private SmartGoHomeStatus goHomeStatus = SmartGoHomeStatus.NON_GOHOME;
    private int goHomeBattery;
    private int safeFlyRadius;
    private int usefulTime;
    private int landTime;
    private int goHomeTime;

    public DataFlycGetPushSmartBattery() {
        setType(RequestType.PUSH);
    }

    public static DataFlycGetPushSmartBattery getInstance() {
        return instance;
    }

    public SmartGoHomeStatus getGoHomeStatus() {
        return goHomeStatus;
    }

    public void setGoHomeStatus(SmartGoHomeStatus goHomeStatus) {
        this.goHomeStatus = goHomeStatus;
    }

    /** Percent */
    public int getGoHomeBattery() {
        return goHomeBattery;
    }

    public void setGoHomeBattery(int goHomeBattery) {
        this.goHomeBattery = goHomeBattery;
    }

    /** m */
    public int getSafeFlyRadius() {
        return safeFlyRadius;
    }

    public void setSafeFlyRadius(int safeFlyRadius) {
        this.safeFlyRadius = safeFlyRadius;
    }

    /** s each */
    public int getUsefulTime() {
        return usefulTime;
    }

    public int getLandTime() {
        return landTime;
    }

    public int getGoHomeTime() {
        return goHomeTime;
    }

    public void setTimes(int usefulTime, int landTime, int goHomeTime) {
        this.usefulTime = usefulTime;
        this.landTime = landTime;
        this.goHomeTime = goHomeTime;
    }
}
