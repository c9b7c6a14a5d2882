/*
 * Plays 16 kHz mono 16-bit PCM chunks in the order they are queued. setAudioData only enqueues,
 * while a background thread started in the constructor polls the queue, starts the track when
 * needed and writes each chunk in stream mode. stop ends that loop and drops pending audio, and
 * the thread releases the track once the loop exits.
 */
package app.pelvivex.alispeech;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 将字节音频播放
 */
public class AudioPlayer {
    private final int SAMPLE_RATE = 16000;
    private AudioTrack audioTrack;
    private int iMinBufSize;
    private LinkedBlockingQueue<byte[]> audioQueue;
    private boolean playing = false;
    private Thread ttsPlayerThread;
    private byte[] tempData;

    AudioPlayer() {
        audioQueue = new LinkedBlockingQueue<>();
        iMinBufSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The stream buffer is ten times the platform minimum for this rate, channel count and
        // encoding.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, iMinBufSize * 10, AudioTrack.MODE_STREAM);
        playing = true;

        ttsPlayerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (playing) {
                    // poll returns null at once on an empty queue; the thread then sleeps 20 ms
                    // and checks again, so new audio starts within about that delay.
                    tempData = audioQueue.poll();
                    if (tempData == null) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // play is called only when the track is not already playing, which also
                    // restarts it on the next chunk after stopPlay paused it.
                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        audioTrack.play();
                    }
                    audioTrack.write(tempData, 0, tempData.length);
                }
                // Release runs on the playback thread after the loop, so no write from this loop
                // follows it.
                audioTrack.release();
            }
        });
        ttsPlayerThread.start();
    }

    public void setAudioData(byte[] data) {
        audioQueue.offer(data);
    }

    public void stop() {
        // Ends the loop, then drops pending audio; the thread releases the track as it ends.
        // Nothing sets playing back to true, so the player is single-use.
        release();
        stopPlay();
    }

    public void release() {
        playing = false;
    }

    public void stopPlay() {
        // Drops queued chunks, pauses and discards what the track still holds; the loop keeps
        // running and resumes on the next queued chunk.
        audioQueue.clear();
        audioTrack.pause();
        audioTrack.flush();
    }
}
