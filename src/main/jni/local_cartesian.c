/*
 * Native side of com.daltator.dji.speed.LocalCartesian: latitude/longitude/altitude on the WGS84
 * ellipsoid <-> north/east/down metres about an origin (geodetic -> ECEF -> local NED).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define WGS84_A 6378137.0
#define WGS84_F (1.0 / 298.257223563)
#define WGS84_E2 (WGS84_F * (2.0 - WGS84_F))
#define DEG2RAD (M_PI / 180.0)

typedef struct {
    double origin[3];   /* origin in ECEF */
    double r[3][3];     /* rows: north, east, down unit vectors in ECEF */
} local_cartesian_t;

static void geodetic_to_ecef(double lat, double lon, double h, double ecef[3]) {
    double phi = lat * DEG2RAD, lam = lon * DEG2RAD;
    double sphi = sin(phi), cphi = cos(phi);
    double n = WGS84_A / sqrt(1.0 - WGS84_E2 * sphi * sphi);
    ecef[0] = (n + h) * cphi * cos(lam);
    ecef[1] = (n + h) * cphi * sin(lam);
    ecef[2] = (n * (1.0 - WGS84_E2) + h) * sphi;
}

static void ecef_to_geodetic(const double ecef[3], double *lat, double *lon, double *h) {
    double x = ecef[0], y = ecef[1], z = ecef[2];
    double p = hypot(x, y);
    double phi = atan2(z, p * (1.0 - WGS84_E2));
    double n = WGS84_A;
    int i;
    for (i = 0; i < 10; i++) {
        double sphi = sin(phi);
        n = WGS84_A / sqrt(1.0 - WGS84_E2 * sphi * sphi);
        phi = atan2(z + WGS84_E2 * n * sphi, p);
    }
    n = WGS84_A / sqrt(1.0 - WGS84_E2 * sin(phi) * sin(phi));
    *h = p * cos(phi) + (z + WGS84_E2 * n * sin(phi)) * sin(phi) - n;
    *lat = phi / DEG2RAD;
    *lon = atan2(y, x) / DEG2RAD;
}

static local_cartesian_t *get_instance(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "cdata", "J");
    return (local_cartesian_t *)(intptr_t)(*env)->GetLongField(env, obj, fid);
}

static void set_instance(JNIEnv *env, jobject obj, local_cartesian_t *lc) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "cdata", "J");
    (*env)->SetLongField(env, obj, fid, (jlong)(intptr_t)lc);
}

static void reset(local_cartesian_t *lc, double lat0, double lon0, double h0) {
    double phi = lat0 * DEG2RAD, lam = lon0 * DEG2RAD;
    double sphi = sin(phi), cphi = cos(phi), slam = sin(lam), clam = cos(lam);
    geodetic_to_ecef(lat0, lon0, h0, lc->origin);
    lc->r[0][0] = -sphi * clam; lc->r[0][1] = -sphi * slam; lc->r[0][2] = cphi;
    lc->r[1][0] = -slam;        lc->r[1][1] = clam;         lc->r[1][2] = 0.0;
    lc->r[2][0] = -cphi * clam; lc->r[2][1] = -cphi * slam; lc->r[2][2] = -sphi;
}

static jdoubleArray make_array(JNIEnv *env, const double v[3]) {
    jdoubleArray result = (*env)->NewDoubleArray(env, 3);
    if (result != NULL) {
        (*env)->SetDoubleArrayRegion(env, result, 0, 3, v);
    }
    return result;
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_LocalCartesian_native_1init(JNIEnv *env, jobject obj) {
    local_cartesian_t *lc = calloc(1, sizeof(local_cartesian_t));
    reset(lc, 0.0, 0.0, 0.0);
    set_instance(env, obj, lc);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_LocalCartesian_native_1finalize(JNIEnv *env, jobject obj) {
    free(get_instance(env, obj));
    set_instance(env, obj, NULL);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_LocalCartesian_reset(JNIEnv *env, jobject obj,
                                                 jdouble lat0, jdouble lon0, jdouble h0) {
    reset(get_instance(env, obj), lat0, lon0, h0);
}

/* lat, lon, alt -> north, east, down */
JNIEXPORT jdoubleArray JNICALL
Java_com_daltator_dji_speed_LocalCartesian_forward(JNIEnv *env, jobject obj,
                                                   jdouble lat, jdouble lon, jdouble alt) {
    local_cartesian_t *lc = get_instance(env, obj);
    double ecef[3], ned[3];
    int i;
    geodetic_to_ecef(lat, lon, alt, ecef);
    for (i = 0; i < 3; i++) {
        ecef[i] -= lc->origin[i];
    }
    for (i = 0; i < 3; i++) {
        ned[i] = lc->r[i][0] * ecef[0] + lc->r[i][1] * ecef[1] + lc->r[i][2] * ecef[2];
    }
    return make_array(env, ned);
}

/* north, east, down -> lat, lon, alt */
JNIEXPORT jdoubleArray JNICALL
Java_com_daltator_dji_speed_LocalCartesian_reverse(JNIEnv *env, jobject obj,
                                                   jdouble x, jdouble y, jdouble z) {
    local_cartesian_t *lc = get_instance(env, obj);
    double ecef[3], geo[3];
    int i;
    for (i = 0; i < 3; i++) {
        ecef[i] = lc->origin[i] + lc->r[0][i] * x + lc->r[1][i] * y + lc->r[2][i] * z;
    }
    ecef_to_geodetic(ecef, &geo[0], &geo[1], &geo[2]);
    return make_array(env, geo);
}
