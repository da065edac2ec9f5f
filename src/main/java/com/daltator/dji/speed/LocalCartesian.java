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
     * Convert xyz to latitude, longitude, and altitude
     *
     * @param x local cartesian x coordinate
     * @param y local cartesian y coordinate
     * @param z local cartesian z coordinate
     *
     * @return Array of longitude, latitude and altitude
     */
    public synchronized native double[] reverse(double x, double y, double z);

    /**
     * Convert latitude, longitude, altitude to xyz
     *
     * @param lat Latitude
     * @param lon Longitude
     * @param alt Altitude
     *
     * @return Array of x, y and z local cartesian coordinates
     */
    public synchronized native double[] forward(double lat, double lon, double alt);

    private native void native_init();
    private native void native_finalize();

    private long cdata;
}
