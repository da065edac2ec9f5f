// Stand-in for the drone maker's SDK: the obfuscated exposure-mode type dji.midware.data.model.P3.a_2 that the
// camera's shot-parameters push reports, with the constants the camera parameter ranges compare against.
// Kept under its obfuscated name; nothing is decoded.
package dji.midware.data.model.P3;

public enum a_2 {
    M, A, S
}
