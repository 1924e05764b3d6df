/*
 * Stand-in for the game's native engine (a renderer that is not rebuilt here), not its code.
 * It implements the 18 native methods of app.NativeBridge and hands each call with its arguments
 * to engine.EngineCalls.record, in order, so a run or a test can read them from Java.
 * a3 answers from the last mask that a7 received; a9 reads the int at the given index of the buffer.
 */
#include <jni.h>
#include <stdarg.h>

static jint last_mask;

static jobject box(JNIEnv *env, const char *cls, const char *sig, ...) {
  va_list args;
  va_start(args, sig);
  jclass c = (*env)->FindClass(env, cls);
  jobject boxed = (*env)->CallStaticObjectMethodV(env, c, (*env)->GetStaticMethodID(env, c, "valueOf", sig), args);
  va_end(args);
  return boxed;
}
#define BOOL(v) box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jboolean) (v))
#define INT(v) box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", (jint) (v))
#define LONG(v) box(env, "java/lang/Long", "(J)Ljava/lang/Long;", (jlong) (v))
#define FLOAT(v) box(env, "java/lang/Float", "(F)Ljava/lang/Float;", (jdouble) (v))

/* Records name with count arguments, each a jobject. */
static void record(JNIEnv *env, const char *name, int count, ...) {
  va_list args;
  va_start(args, count);
  jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
  for (int i = 0; i < count; ++i) {
    (*env)->SetObjectArrayElement(env, array, i, va_arg(args, jobject));
  }
  va_end(args);
  jclass calls = (*env)->FindClass(env, "engine/EngineCalls");
  jmethodID method = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
  (*env)->CallStaticVoidMethod(env, calls, method, (*env)->NewStringUTF(env, name), array);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_app_NativeBridge_##name

NATIVE(a0)(JNIEnv *env, jclass cls, jobject assets, jstring internal, jstring external, jfloat dpiX, jfloat dpiY,
           jboolean emulator, jstring locale) {
  record(env, "a0", 7, assets, internal, external, FLOAT(dpiX), FLOAT(dpiY), BOOL(emulator), locale);
}
NATIVE(a1)(JNIEnv *env, jclass cls) { record(env, "a1", 0); }
NATIVE(a2)(JNIEnv *env, jclass cls, jobject surface) { record(env, "a2", 1, surface); }

JNIEXPORT jboolean JNICALL Java_app_NativeBridge_a3(JNIEnv *env, jclass cls, jint controller, jboolean pad) {
  record(env, "a3", 2, INT(controller), BOOL(pad));
  return (last_mask >> controller) & 1;
}

NATIVE(a4)(JNIEnv *env, jclass cls) { record(env, "a4", 0); }
NATIVE(a5)(JNIEnv *env, jclass cls, jlong callback) { record(env, "a5", 1, LONG(callback)); }
NATIVE(a6)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y, jint button) {
  record(env, "a6", 4, INT(id), FLOAT(x), FLOAT(y), INT(button));
}
NATIVE(a7)(JNIEnv *env, jclass cls, jint mask) {
  last_mask = mask;
  record(env, "a7", 1, INT(mask));
}
NATIVE(a8)(JNIEnv *env, jclass cls, jboolean active) { record(env, "a8", 1, BOOL(active)); }

JNIEXPORT jint JNICALL Java_app_NativeBridge_a9(JNIEnv *env, jclass cls, jobject buffer, jint index, jint length) {
  record(env, "a9", 3, buffer, INT(index), INT(length));
  jint *ints = (*env)->GetDirectBufferAddress(env, buffer);
  return ints != NULL && index >= 0 && index < length ? ints[index] : 0;
}

NATIVE(a10)(JNIEnv *env, jclass cls, jlong handle, jobject value) { record(env, "a10", 2, LONG(handle), value); }
NATIVE(a11)(JNIEnv *env, jclass cls, jlong handle, jobject value) { record(env, "a11", 2, LONG(handle), value); }
NATIVE(a12)(JNIEnv *env, jclass cls, jlong callback, jobject text) { record(env, "a12", 2, LONG(callback), text); }
NATIVE(a13)(JNIEnv *env, jclass cls, jobject data, jint callback, jlong handle) {
  record(env, "a13", 3, data, INT(callback), LONG(handle));
}
NATIVE(a14)(JNIEnv *env, jclass cls, jlong handle, jobjectArray buffers) { record(env, "a14", 2, LONG(handle), buffers); }
NATIVE(a15)(JNIEnv *env, jclass cls, jlong handle, jint value) { record(env, "a15", 2, LONG(handle), INT(value)); }
NATIVE(a16)(JNIEnv *env, jclass cls, jlong handle, jint value) { record(env, "a16", 2, LONG(handle), INT(value)); }
NATIVE(a17)(JNIEnv *env, jclass cls, jobject value) { record(env, "a17", 1, value); }
