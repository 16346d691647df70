/*
 * Stand-in for the game's native library (libcocos2dlua): only the pay-result encoder that
 * PayVerifyTask calls. The game's own library encodes the result for its server; this one hands
 * back the string's UTF-8 bytes unchanged.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jbyteArray JNICALL
Java_cylara_klmmx_sdk_base_PayVerifyTask_procPayResult(JNIEnv *env, jclass cls, jstring payResult)
{
    const char *chars = (*env)->GetStringUTFChars(env, payResult, NULL);
    jsize length = (jsize) strlen(chars);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) chars);
    (*env)->ReleaseStringUTFChars(env, payResult, chars);
    return bytes;
}
