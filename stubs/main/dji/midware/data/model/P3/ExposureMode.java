// Stand-in for the drone maker's SDK: the exposure-mode type that the camera's shot-parameters push reports,
// with the constants the camera parameter ranges compare against. Nothing is decoded.
package dji.midware.data.model.P3;

public enum ExposureMode {
    M, A, S
}
