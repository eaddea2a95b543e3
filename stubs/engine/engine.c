/* Stand-in for the game's native engine: the JNI bodies of MultiplayerHandler's three natives.
   Each only logs its arguments through android.util.Log with the tag "Engine". */
#include <jni.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_talmezo_common_MultiplayerHandler_messageReceivedNATIVE(
    JNIEnv *env, jobject handler, jbyteArray data, jint length, jint playerNo)
{
    char text[256];
    int n = snprintf(text, sizeof text, "messageReceivedNATIVE(%d, %d):", length, playerNo);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    for (jint i = 0; i < length && n < (int) sizeof text - 4; i++)
        n += snprintf(text + n, sizeof text - n, " %02x", (unsigned char) bytes[i]);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_com_talmezo_common_MultiplayerHandler_startMultiplayerGameNATIVE(
    JNIEnv *env, jobject handler, jint playerCount, jint playerNo)
{
    char text[64];
    snprintf(text, sizeof text, "startMultiplayerGameNATIVE(%d, %d)", playerCount, playerNo);
    engine_log(env, text);
}

JNIEXPORT void JNICALL Java_com_talmezo_common_MultiplayerHandler_stopWaitingNATIVE(JNIEnv *env, jobject handler)
{
    engine_log(env, "stopWaitingNATIVE()");
}
