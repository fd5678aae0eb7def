/*
 * Moves 16-bit PCM from a writer to a reader through a pool of ten direct 48000-byte buffers that
 * cycle between two bounded queues. write fills a free buffer, converting the channel count, and
 * queues it as filled. read drains filled buffers into arrays of whole frames and returns emptied
 * buffers to the free queue. Each side blocks when its queue is empty, so the pool limits how far
 * writing can run ahead of reading, and after each public read a listener gets the running
 * playback time.
 */
package cn.rongcloud.rtc.core.voiceengine;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioBufferStream {

    private static final int MAX_BUFFER_SIZE = 10;
    private static final int BUFFER_CAPACITY = 48000;
    private static final int PCM_TYPE_DEFAULT = 2;



    /**
     * Running total in milliseconds, advanced once per public read and never reset.
     */
    private long currentSampleTime = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_MIX, MODE_REPLACE})
    public @interface AudioMode {}
    public static final int MODE_MIX = 1;
    public static final int MODE_REPLACE = 2;

    private int audioMode = MODE_MIX;
    private int pcmType = PCM_TYPE_DEFAULT;

    private int inSampleRate;
    private int outSampleRate;
    private int inChannelCount;
    private int outChannelCount;

    /**
     * Free buffers waiting for write; each pooled buffer sits in one of the two queues unless a
     * read or write call is holding it.
     */
    private LinkedBlockingDeque<ByteBuffer> inputBufferQueue = new LinkedBlockingDeque<>(MAX_BUFFER_SIZE);
    /**
     * Filled, flipped buffers in write order; a partly read buffer goes back to the head so its
     * rest is read next.
     */
    private LinkedBlockingDeque<ByteBuffer> outputBufferQueue = new LinkedBlockingDeque<>(MAX_BUFFER_SIZE);

    private OnAudioReadListener mOnAudioReadListener = null;

    /**
     * Shared by every public read, so each call overwrites the data and mode the previous caller
     * got.
     */
    private StreamInfo streamInfo = new StreamInfo();

    public AudioBufferStream(int inSampleRate, int inChannelCount, int outSampleRate, int outChannelCount){
        this.inSampleRate = inSampleRate;
        this.inChannelCount = inChannelCount;
        this.outSampleRate = outSampleRate;
        this.outChannelCount = outChannelCount;

        for (int i = 0; i < MAX_BUFFER_SIZE; i++) {
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(BUFFER_CAPACITY);
            inputBufferQueue.add(byteBuffer);
        }
    }

    public void setOnAudioReadListener(OnAudioReadListener listener) {
        this.mOnAudioReadListener = listener;
    }

    public void setAudioMode(@AudioMode int mode){
        this.audioMode = mode;
    }

    /**
     * Returns null without blocking when nothing is queued; the inner read can still block on take
     * if it needs more bytes than the queued buffers hold.
     */
    public StreamInfo read(int readFrameNum) {
        if(outputBufferQueue.isEmpty()) {
            return null;
        }
        byte[] bytes = read(readFrameNum, true);
        streamInfo.data = bytes;
        streamInfo.mode = audioMode;
        return streamInfo;
    }

    private byte[] read(int readFrameNum, boolean callOutSide) {
        // Two bytes per sample per channel: stereo gives 4, so a request for 480 frames asks for
        // 1920 bytes.
        final int frameSize = outChannelCount * 2;
        byte[] bufferResult = new byte[readFrameNum * frameSize];
        try {
            ByteBuffer outputBuffer = outputBufferQueue.take();
            // Only strictly more than wanted keeps the buffer at the head; an exact fit goes to
            // the branch below and the buffer is recycled.
            if(outputBuffer.remaining() > bufferResult.length){
                outputBuffer.get(bufferResult, 0, bufferResult.length);
                outputBufferQueue.offerFirst(outputBuffer);
            }else {
                int len = outputBuffer.remaining();
                outputBuffer.get(bufferResult, 0, len);
                inputBufferQueue.put(outputBuffer);
                // For example, 1920 bytes wanted with 1200 left leaves 720 bytes, or 180 stereo
                // frames, which come from the next buffer; the inner call passes false so the
                // listener fires only once per public read.
                int lastFrameNum = (bufferResult.length - len) / frameSize;
                if (lastFrameNum > 0) {
                    byte[] lastBuffer = read(lastFrameNum, false);
                    System.arraycopy(lastBuffer, 0, bufferResult, len, lastBuffer.length);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        if(callOutSide && mOnAudioReadListener != null){
            // Integer division truncates: 480 frames at 48000 Hz add 10 ms.
            int millis = readFrameNum * 1000 / outSampleRate;
            currentSampleTime += millis;
            mOnAudioReadListener.onAudioRead(currentSampleTime);
        }
        return bufferResult;
    }

    public void write(byte[] buffer) {
        try {
            // Blocks until a read frees a buffer when all ten are waiting in the filled queue.
            ByteBuffer byteBuffer = inputBufferQueue.take();
            byteBuffer.clear();
            if(outChannelCount > inChannelCount){
                buffer = fillChannel(buffer);
            }else if(outChannelCount < inChannelCount){
                buffer = splitChannel(buffer);
            }
            // The converted chunk must fit the 48000-byte capacity, or ByteBuffer.put throws
            // BufferOverflowException.
            byteBuffer.put(buffer);
            byteBuffer.flip();
            outputBufferQueue.put(byteBuffer);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public void release() {
        // Pushes one buffer of silence; when write will double it by duplicating channels, half
        // the capacity is passed so the result still fits.
        write(new byte[outChannelCount > inChannelCount ? BUFFER_CAPACITY >> 1 : BUFFER_CAPACITY]);
    }

    private byte[] splitChannel(ByteBuffer input) {
        byte[] result = new byte[input.limit() >> 1];
        int j = 0;
        for (int i = 0; i < input.limit(); i += 4) {
            result[j] = input.get(i);
            result[j + 1] = input.get(i + 1);
            j += 2;
        }
        return result;
    }

    /**
     * Keeps the first 2-byte sample of each 4-byte frame, turning two channels into one: 8 bytes
     * give 4.
     */
    private byte[] splitChannel(byte[] input) {
        byte[] result = new byte[input.length >> 1];
        int j = 0;
        for (int i = 0; i < input.length; i += 4) {
            result[j] = input[i];
            result[j + 1] = input[i + 1];
            j += 2;
        }
        return result;
    }

    private byte[] fillChannel(ByteBuffer input) {
        byte[] result = new byte[input.limit() << 1];
        int j = 0;
        for (int i = 0; i < input.limit(); i += 2) {
            result[j] = input.get(i);
            result[j + 1] = input.get(i + 1);
            result[j + 2] = input.get(i);
            result[j + 3] = input.get(i + 1);
            j += 4;
        }
        return result;
    }

    /**
     * Writes each 2-byte sample twice, turning one channel into two: 4 bytes give 8.
     */
    private byte[] fillChannel(byte[] input) {
        byte[] result = new byte[input.length << 1];
        int j = 0;
        for (int i = 0; i < input.length; i += 2) {
            result[j] = input[i];
            result[j + 1] = input[i + 1];
            result[j + 2] = input[i];
            result[j + 3] = input[i + 1];
            j += 4;
        }
        return result;
    }

    public interface OnAudioReadListener {
        void onAudioRead(long currentSampleTime);
    }

    public static class StreamInfo{
        public byte[] data;
        public int mode;
    }
}
