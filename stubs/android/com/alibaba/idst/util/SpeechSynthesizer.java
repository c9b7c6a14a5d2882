/*
 * Stand-in for the cloud speech SDK's synthesis request (see NlsClient): it takes its settings
 * and start() answers -1, since no speech service is reachable from here.
 */
package com.alibaba.idst.util;

public class SpeechSynthesizer {
    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void setText(String text) {
    }

    public void setSampleRate(String sampleRate) {
    }

    public void setFormat(String format) {
    }

    public int start() {
        return -1;
    }

    public void stop() {
    }
}
