/*
 * Stand-in for a cloud speech service's SDK, which no registry serves. No service is reachable
 * from here: every request it makes fails to start (see SpeechSynthesizer.start).
 */
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer();
    }

    public void release() {
    }
}
