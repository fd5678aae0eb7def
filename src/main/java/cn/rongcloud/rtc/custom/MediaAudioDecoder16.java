/*
 * Decodes the first audio track of a file-descriptor range with MediaExtractor and MediaCodec,
 * plays the 16-bit PCM through a streaming AudioTrack, and passes each decoded chunk to a
 * listener. init builds all of these on a private handler thread, and start, pause and stop post
 * their work to that same thread. start launches a DecodeTask thread that runs a synchronous loop,
 * feeding samples to the codec and draining its output. Once that loop ends, the decode thread
 * stops and releases the codec, track and extractor. Calls go in this order: init, then
 * setPcmAvailableListener, then start, and finally stop.
 */
package cn.rongcloud.rtc.custom;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.rongcloud.rtc.core.ThreadUtils;
import cn.rongcloud.rtc.utils.FinLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaAudioDecoder16 extends MediaDecoder {

    private static final String TAG = "MediaAudioDecoder";

    private MediaExtractor mAudioExtractor = null;

    private MediaCodec mAudioCodec = null;

    private MediaFormat mAudioFormat = null;

    private OnPcmAvailableListener mOnPcmAvailableListener;

    private AudioTrack audioTrack = null;

    private Handler handler;

    private HandlerThread handlerThread;

    private DecodeTask mDecodeTask;

    /**
     * When true, reaching the end of the data seeks back to the start instead of signalling end of
     * stream, so playback loops.
     */
    private boolean repeat = false;

    public MediaAudioDecoder16(){
        handlerThread = new HandlerThread("AudioDecoder");
    }

    @Override
    public boolean init(FileDescriptor fd, final long offset, final long len) {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        ThreadUtils.invokeAtFrontUninterruptibly(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    mDecodeTask = new DecodeTask();
                    mAudioExtractor = new MediaExtractor();
                    mAudioExtractor.setDataSource(fd, offset, len);
                    // When no audio track is found, mAudioCodec stays null, so init returns false
                    // and quits the thread.
                    final int audioTrackIndex = selectAudioTrack(mAudioExtractor);
                    if (audioTrackIndex < 0) {
                        FinLog.d(TAG, "Audio track not found, index=" + audioTrackIndex);
                        mAudioExtractor.release();
                    } else {
                        mAudioFormat = mAudioExtractor.getTrackFormat(audioTrackIndex);
                        final String mime = mAudioFormat.getString(MediaFormat.KEY_MIME);
                        mAudioCodec = MediaCodec.createDecoderByType(mime);
                        mAudioCodec.configure(mAudioFormat, null, null, 0);
                        int sampleRate = mAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        // A channel count of 1 maps to mono; any other count is treated as stereo.
                        int channelConfig = mAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1
                                ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                        // The track gets the smallest buffer AudioTrack accepts for this rate,
                        // layout and 16-bit PCM; it starts playing now and then waits for data
                        // from the decode loop.
                        int audioTrackBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, audioTrackBufferSize, AudioTrack.MODE_STREAM);
                        audioTrack.play();
                    }
                } catch (IOException e) {
                    FinLog.d(TAG, "Init failed: " + e.getMessage());
                    mAudioExtractor.release();
                    if (mAudioCodec != null) {
                        mAudioCodec.release();
                    }
                }
            }
        });

        // Success is judged only by whether a decoder was created; on failure the handler thread
        // is shut down.
        if (mAudioCodec == null) {
            handlerThread.quit();
        }
        return mAudioCodec != null;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setAudioDecoderCallback(){
        // Asynchronous form of the decode loop: the codec asks for input and offers output through
        // these callbacks, where DecodeTask instead polls for them.
        mAudioCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
                final ByteBuffer buffer = codec.getInputBuffer(index);
                if (buffer != null) {
                    buffer.clear();
                    // readSampleData returns a negative size at the end of the data; with repeat,
                    // the extractor is rewound and this input index is not queued in this call.
                    int size = mAudioExtractor.readSampleData(buffer, 0);
                    if (size >= 0) {
                        codec.queueInputBuffer(index, 0, buffer.limit(),
                                mAudioExtractor.getSampleTime(),
                                mAudioExtractor.getSampleFlags());

                        mAudioExtractor.advance();
                    } else {
                        if(repeat){
                            mAudioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        }else{
                            codec.queueInputBuffer(index, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                final ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null) {
                    final byte[] pcm = new byte[buffer.remaining()];
                    buffer.get(pcm);
                    // The whole buffer has already been copied into pcm; position and limit are
                    // then reset from info so that AudioTrack receives the decoded range in
                    // blocking mode.
                    buffer.position(info.offset);
                    buffer.limit(info.size);
                    audioTrack.write(buffer, buffer.limit(), AudioTrack.WRITE_BLOCKING);
                    // An end-of-stream buffer only triggers onEnd; in the else branch the listener
                    // gets the copy and the buffer is returned to the codec.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if(mOnPcmAvailableListener != null){
                            mOnPcmAvailableListener.onEnd();
                        }
                    } else {
                        if(mOnPcmAvailableListener != null){
                            mOnPcmAvailableListener.onPcm(pcm);
                        }
                        codec.releaseOutputBuffer(index, false);
                    }
                }
            }

            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {

            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {

            }
        });
    }

    public int getChannelCount(){
        // Returns -1 before init, or when no audio track was found and the format stayed null.
        return mAudioFormat == null ? -1 : mAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public int getSampleRate(){
        return mAudioFormat == null ? -1 : mAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    @Override
    public void start() {
        // handler is null before init and again after stop has run, so calls in either state
        // throw.
        if(handler == null){
            throw new IllegalStateException("Have not call init.");
        }
        if(mOnPcmAvailableListener == null){
            throw new IllegalArgumentException("It's necessary to set an OnPcmAvailableListener");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A live thread means the session is paused, so clearing the flag resumes it;
                // otherwise this is the first start, and both the codec and the decode thread are
                // started.
                if (mDecodeTask.isAlive()) {
                    mDecodeTask.paused = false;
                    return;
                }
                mAudioCodec.start();
                mDecodeTask.start();
            }
        });
    }

    public void pause() {
        if(handler == null){
            throw new IllegalStateException("Have not call init.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // While this flag is set, the decode loop sleeps in 10 ms steps; the codec and
                // track stay started.
                mDecodeTask.paused = true;
            }
        });
    }

    @Override
    public void stop() {
        if(handler == null){
            throw new IllegalStateException("Have not call init.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDecodeTask.stopDecode();
                // If the decode thread never started, its cleanup will never run, so resources are
                // released here; a running thread releases them itself once it sees keepAlive
                // false.
                if (mDecodeTask.getState() == Thread.State.NEW) {
                    mAudioCodec.release();
                    audioTrack.release();
                    mAudioExtractor.release();
                }
                mOnPcmAvailableListener = null;
                handler.getLooper().quit();
                handler = null;
            }
        });
    }

    public void setPcmAvailableListener(OnPcmAvailableListener pcmAvailableListener) {
        mOnPcmAvailableListener = pcmAvailableListener;
    }

    /**
     * Picks the first track whose MIME type contains audio/ and selects it so readSampleData reads
     * only that track; returns -1 when no track matches.
     */
    private int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        Log.i(TAG, "selectAudioTrack: " + numTracks);
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.contains("audio/")) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    private class DecodeTask extends Thread {

        /**
         * These flags are volatile because pause, start and stop write them on the handler thread
         * while the decode thread reads them.
         */
        private volatile boolean keepAlive = true;

        private volatile boolean paused = false;

        @Override
        public void run() {
            while (keepAlive) {
                if (paused) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
                // A timeout of 0 polls: a negative index means no input buffer is free right now,
                // and the loop moves on to draining output.
                final int inputIndex = mAudioCodec.dequeueInputBuffer(0);
                if (inputIndex >= 0) {
                    ByteBuffer buffer = mAudioCodec.getInputBuffers()[inputIndex];
                    if (buffer != null) {
                        buffer.clear();
                        int size = mAudioExtractor.readSampleData(buffer, 0);
                        // At the end of the data with repeat on, the extractor rewinds and reads
                        // again at once, so end of stream is queued only if the reread also finds
                        // no data.
                        if (size < 0 && repeat) {
                            mAudioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            size = mAudioExtractor.readSampleData(buffer, 0);
                        }
                        if (size >= 0) {
                            mAudioCodec.queueInputBuffer(inputIndex, 0, size,
                                    mAudioExtractor.getSampleTime(),
                                    mAudioExtractor.getSampleFlags());
                            mAudioExtractor.advance();
                        } else {
                            mAudioCodec.queueInputBuffer(inputIndex, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Waits up to 10000 microseconds, or 10 ms, for decoded output; negative results
                // such as try-again are skipped below.
                int outIndex = mAudioCodec.dequeueOutputBuffer(info, 10000);
                // The end-of-stream flag ends the loop before any data in that final buffer is
                // used.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (mOnPcmAvailableListener != null) {
                        mOnPcmAvailableListener.onEnd();
                    }
                    break;
                }
                if (outIndex >= 0) {
                    final ByteBuffer buffer = mAudioCodec.getOutputBuffers()[outIndex];
                    if (buffer != null) {
                        byte[] bytes = new byte[buffer.remaining()];
                        buffer.get(bytes);
                        // Writes the chunk to the track before handing the same bytes to the
                        // listener, then returns the buffer to the codec.
                        audioTrack.write(bytes, 0, bytes.length);
                        if(mOnPcmAvailableListener != null){
                            mOnPcmAvailableListener.onPcm(bytes);
                        }
                        mAudioCodec.releaseOutputBuffer(outIndex, true);
                    }
                }
            }

            // Reached on stop, on end of stream or on an interrupt while paused; this thread
            // releases the codec, track and extractor, which stop only does itself when the thread
            // never started.
            mAudioCodec.stop();
            mAudioCodec.release();
            audioTrack.stop();
            audioTrack.release();
            mAudioExtractor.release();
        }

        public void stopDecode() {
            // Takes effect at the next loop check, so one more pass of feeding and draining can
            // still run.
            keepAlive = false;
        }
    }
}
