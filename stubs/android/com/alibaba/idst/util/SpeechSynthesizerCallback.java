/*
 * Stand-in for the cloud speech SDK's callback interface (see NlsClient).
 */
package com.alibaba.idst.util;

public interface SpeechSynthesizerCallback {
    void onSynthesisStarted(String taskId, int status);

    void onBinaryReceived(byte[] data, int status);

    void onMetaInfo(String jsonMetaInfo, int status);

    void onSynthesisCompleted(String taskId, int status);

    void onTaskFailed(String taskId, int status);

    void onChannelClosed(String msg, int status);
}
