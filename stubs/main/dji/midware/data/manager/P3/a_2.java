// Stand-in for the drone maker's SDK: the obfuscated singleton dji.midware.data.manager.P3.a_2 that the camera parameter ranges
// ask for g() (the gate most ranges check) and a() (the platform type b, whose values are also posted on
// EventBus). Kept under its obfuscated names; nothing is decoded: a test or try sets both (false / null before).
package dji.midware.data.manager.P3;

public class a_2 {

    public enum b {
        Inspire, M100, OSMO, P3x, P3w, P3c, P3s
    }

    private static final a_2 instance = new a_2();

    private volatile boolean g;
    private volatile b platformType;

    public static a_2 getInstance() {
        return instance;
    }

    public boolean g() {
        return g;
    }

    public b a() {
        return platformType;
    }

    public void setG(boolean g) {
        this.g = g;
    }

    public void setPlatformType(b platformType) {
        this.platformType = platformType;
    }
}
