/*
 * Stand-in for the native eCompass libraries that SensorData loads (Unico01 and
 * MEMSAlgLib_eCompass), which are outside binaries that cannot be had here. Built twice by the
 * build: with -DUNICO01 it gives libUnico01.so with the eCompassLib* calls, without it
 * libMEMSAlgLib_eCompass.so with the MEMSAlgLib* calls. Only the calls SensorData makes exist.
 *
 * Each sample (accelerometer in mg, magnetometer in mG) updates a hard-iron calibration and
 * returns the tilt-compensated heading of the magnetometer vector less the offset, in degrees,
 * 0 <= h < 360, or NaN when gravity or the field is zero. Per axis the minimum and maximum since
 * Init are kept; an axis is covered once max - min reaches the current field magnitude, and its
 * offset is then (max + min) / 2, else 0. The rating is the number of covered axes.
 */
#include <jni.h>
#include <math.h>

static double min_field[3], max_field[3];
static int samples, covered_axes;

static void init(void)
{
    samples = 0;
    covered_axes = 0;
}

static double calibrate(double ax, double ay, double az, double mx, double my, double mz)
{
    double m[3] = { mx, my, mz }, offset[3];
    double field = sqrt(mx * mx + my * my + mz * mz);
    int i;

    for (i = 0; i < 3; i++) {
        if (samples == 0 || m[i] < min_field[i])
            min_field[i] = m[i];
        if (samples == 0 || m[i] > max_field[i])
            max_field[i] = m[i];
    }
    samples++;

    covered_axes = 0;
    for (i = 0; i < 3; i++) {
        offset[i] = 0;
        if (max_field[i] - min_field[i] >= field) {
            offset[i] = (max_field[i] + min_field[i]) / 2;
            covered_axes++;
        }
    }

    if ((ax == 0 && ay == 0 && az == 0) || field == 0)
        return NAN;

    mx -= offset[0];
    my -= offset[1];
    mz -= offset[2];

    /* roll about X and pitch about Y from gravity, then the field rotated into the level plane */
    double roll = atan2(ay, az);
    double pitch = atan2(-ax, ay * sin(roll) + az * cos(roll));
    double bx = mx * cos(pitch) + (my * sin(roll) + mz * cos(roll)) * sin(pitch);
    double by = mz * sin(roll) - my * cos(roll);
    double heading = atan2(by, bx) * 180.0 / M_PI;

    if (heading < 0)
        heading += 360.0;
    if (heading >= 360.0)
        heading -= 360.0;
    return heading;
}

#ifdef UNICO01

JNIEXPORT void JNICALL Java_com_st_mems_bluemotionlogger_SensorData_eCompassLibInit(JNIEnv *env, jobject self)
{
    init();
}

JNIEXPORT jdouble JNICALL Java_com_st_mems_bluemotionlogger_SensorData_eCompassLibStartCalibration(JNIEnv *env, jobject self,
        jfloat acc_x, jfloat acc_y, jfloat acc_z, jfloat mag_x, jfloat mag_y, jfloat mag_z)
{
    return calibrate(acc_x, acc_y, acc_z, mag_x, mag_y, mag_z);
}

JNIEXPORT jint JNICALL Java_com_st_mems_bluemotionlogger_SensorData_eCompassLibGetCalibrationRating(JNIEnv *env, jobject self)
{
    return covered_axes;
}

#else

JNIEXPORT void JNICALL Java_com_st_mems_bluemotionlogger_SensorData_MEMSAlgLibInit(JNIEnv *env, jobject self)
{
    init();
}

JNIEXPORT jfloat JNICALL Java_com_st_mems_bluemotionlogger_SensorData_MEMSAlgLibStartCalibration(JNIEnv *env, jobject self,
        jint acc_x, jint acc_y, jint acc_z, jint mag_x, jint mag_y, jint mag_z)
{
    return (jfloat) calibrate(acc_x, acc_y, acc_z, mag_x, mag_y, mag_z);
}

JNIEXPORT jint JNICALL Java_com_st_mems_bluemotionlogger_SensorData_MEMSAlgLibGetCalibrationRating(JNIEnv *env, jobject self)
{
    return covered_axes;
}

#endif
