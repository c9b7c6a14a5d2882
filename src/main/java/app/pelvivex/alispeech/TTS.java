/*
 * Offers two speech paths. speak plays a prerecorded PCM asset through the shared AudioPlayer,
 * while alispeak sends text to an NlsClient synthesizer whose callback appends each returned audio
 * chunk to the static sumData and, on completion, writes all of sumData to a file. The player is
 * static and replaced by each constructor, and clear stops that player and releases this
 * instance's client.
 */
package app.pelvivex.alispeech;

import android.os.Environment;

import app.pelvivex.meal.MainActivity;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * 阿里语音合成
 */
public class TTS {
    /**
     * Static, so every TTS instance plays through the player made by the most recent constructor.
     */
    private static AudioPlayer audioPlayer; //声音播放类

    //阿里
    private static final String AppKey = "YOUR_APP_KEY";
    private static final String AppToken = "YOUR_APP_TOKEN";
    /**
     * Collects synthesized chunks across all requests; nothing in this class resets it, so each
     * completed synthesis writes all audio received so far.
     */
    public static byte[] sumData = new byte[0];

    private NlsClient client;
    private SpeechSynthesizer speechSynthesizer;

    public TTS() {
        client = new NlsClient();//交互客户端
        audioPlayer = new AudioPlayer();//声音播放类
    }

    public void clear() {
        audioPlayer.stop();
        client.release();
    }

    /**
     * Overwrites a.pcm under PelviVexErpApp on external storage with all collected audio. Skipped
     * when storage is not mounted, and errors are only logged.
     */
    private static void byteAudioToFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File saveDir = new File(Environment.getExternalStorageDirectory(), File.separator + "PelviVexErpApp" + File.separator);
            File saveFile = new File(saveDir.getPath(), "a.pcm");
            OutputStream output;
            BufferedOutputStream bufferedOutput;
            try {
                output = new FileOutputStream(saveFile);
                bufferedOutput = new BufferedOutputStream(output);
                bufferedOutput.write(sumData);
                bufferedOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void speak(String MsgID) {
        // An empty id is ignored; otherwise the asset pcm/<MsgID>.pcm is read whole and queued,
        // and a missing asset is only logged.
        if (MsgID.equals("")) {
            return;
        }
        try {
            InputStream is = MainActivity.INSTANCE.getAssets().open("pcm" + File.separator + MsgID + ".pcm");
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            audioPlayer.setAudioData(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /****************************************************阿里********************************************/
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Builds a new array: for lengths 3 and 2 the result has 5 bytes, bt1 at indexes 0 to 2
        // and bt2 at 3 to 4. Each call copies both inputs, so appending chunk by chunk costs time
        // that grows with the total collected.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        int i = 0;
        for (byte bt : bt1) {
            bt3[i] = bt;
            i++;
        }
        for (byte bt : bt2) {
            bt3[i] = bt;
            i++;
        }
        return bt3;
    }

    public void alispeak(String s) //阿里语音接口
    {
        if (s.equals("")) {
            return;
        }
        // Each request gets its own callback and synthesizer; the callback holds the synthesizer
        // weakly and uses it to stop the request on completion or failure.
        MyCallback callback = new MyCallback();
        speechSynthesizer = client.createSynthesizerRequest(callback);
        callback.setSynthesizer(speechSynthesizer);
        speechSynthesizer.setToken(AppToken);
        speechSynthesizer.setAppkey(AppKey);
        speechSynthesizer.setText(s);
        // Rate and format match AudioPlayer's 16 kHz PCM, though audio from this path goes to
        // sumData and the file rather than to the player.
        speechSynthesizer.setSampleRate("16000");
        speechSynthesizer.setFormat("pcm");
        // A negative start result is logged and the request is stopped.
        if (speechSynthesizer.start() < 0) {
            System.out.println("---启动语音合成失败！");
            speechSynthesizer.stop();
            return;
        }
    }

    private static class MyCallback implements SpeechSynthesizerCallback {
        private WeakReference<SpeechSynthesizer> synthesizerWeakReference;

        public void setSynthesizer(SpeechSynthesizer speechSynthesizer) {
            synthesizerWeakReference = new WeakReference<>(speechSynthesizer);
        }

        @Override
        public void onSynthesisStarted(String taskId, int status) {
        }

        @Override
        public void onBinaryReceived(byte[] data, int status) {
            // Each chunk is appended to the static buffer shared by all requests.
            sumData = byteMerger(sumData, data);
        }

        @Override
        public void onMetaInfo(String jsonMetaInfo, int status) {
        }

        @Override
        public void onSynthesisCompleted(String taskId, int status) {
            // The file is overwritten with all of sumData before the synthesizer is stopped.
            byteAudioToFile();
            synthesizerWeakReference.get().stop();
        }

        @Override
        public void onTaskFailed(String taskId, int status) {
            System.out.println("--语音合成调用失败 OnTaskFailed " + taskId + ": " + status);
            // stop synthesizer
            synthesizerWeakReference.get().stop();
        }

        @Override
        public void onChannelClosed(String msg, int status) {
        }
    }
}
