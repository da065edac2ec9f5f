// Stand-in for the drone SDK's dji.midware.data.config.P3.DeviceType: the device on the aircraft
// a request is addressed to.
package dji.midware.data.config.P3;

public enum DeviceType {
    GIMBAL
}
