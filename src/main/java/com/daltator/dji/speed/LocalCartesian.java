package com.daltator.dji.speed;

public class LocalCartesian {
    static {
        System.loadLibrary("local_cartesian");
    }

    public LocalCartesian() {
        native_init();
    }

    @Override
    protected void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    // Reset lat/lon/alt to define our local cartesian coordinates
    public synchronized native void reset(double lat0, double lon0, double h0);

    /**
     * Convert north, east, down to latitude, longitude, and altitude
     *
     * @param x North offset from the origin in metres
     * @param y East offset from the origin in metres
     * @param z Down offset from the origin in metres
     *
     * @return Array of latitude, longitude and altitude
     */
    public synchronized native double[] reverse(double x, double y, double z);

    /**
     * Convert latitude, longitude, altitude to north, east, down
     *
     * @param lat Latitude
     * @param lon Longitude
     * @param alt Altitude
     *
     * @return Array of north, east and down offsets from the origin in metres (WGS84)
     */
    public synchronized native double[] forward(double lat, double lon, double alt);

    private native void native_init();
    private native void native_finalize();

    private long cdata;
}
