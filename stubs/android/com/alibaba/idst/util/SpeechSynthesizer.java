/*
 * Stand-in for the cloud speech SDK's synthesis request (see NlsClient): it keeps what it is
 * given, and start() answers -1, since no speech service is reachable from here.
 */
package com.alibaba.idst.util;

public class SpeechSynthesizer {
    private final SpeechSynthesizerCallback callback;
    private String token, appkey, text, sampleRate, format;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int start() {
        return -1;
    }

    public void stop() {
    }
}
