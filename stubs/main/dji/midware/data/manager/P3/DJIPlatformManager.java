// Stand-in for the drone maker's SDK: the singleton that the camera parameter ranges ask for g() (the gate
// most ranges check) and getPlatformType() (the platform type, whose values are also posted on EventBus).
// Nothing is decoded: a test or try sets both (false / null before).
package dji.midware.data.manager.P3;

public class DJIPlatformManager {

    public enum PlatformType {
        Inspire, M100, OSMO, P3x, P3w, P3c, P3s
    }

    private static final DJIPlatformManager instance = new DJIPlatformManager();

    private volatile boolean g;
    private volatile PlatformType platformType;

    public static DJIPlatformManager getInstance() {
        return instance;
    }

    public boolean g() {
        return g;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setG(boolean g) {
        this.g = g;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }
}
