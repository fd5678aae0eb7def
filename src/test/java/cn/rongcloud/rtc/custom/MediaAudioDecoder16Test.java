package cn.rongcloud.rtc.custom;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import cn.rongcloud.rtc.core.voiceengine.AudioBufferStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaAudioDecoder16Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** half a second of a 16-bit mono tone at 8 kHz */
    private static byte[] tone() {
        // 8000 bytes are 4000 16-bit samples, half a second at 8000 Hz mono.
        byte[] pcm = new byte[8000];
        for (int i = 0; i < pcm.length / 2; i++) {
            // A 440 Hz sine scaled to 8000, well inside the short range of ±32767.
            short sample = (short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000);
            // Little-endian: low byte first, then the high byte.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    /** the stream's reads, each with its own deadline so that a blocked read fails the test */
    private static byte[] read(final AudioBufferStream stream, final int frames) throws Exception {
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            // Each read runs on its own thread with a 5-second limit, so a read that blocks throws
            // a TimeoutException instead of hanging the test.
            AudioBufferStream.StreamInfo info = reader.submit(() -> stream.read(frames)).get(5, TimeUnit.SECONDS);
            // A null StreamInfo, meaning no data, is returned as null.
            return info == null ? null : info.data.clone();
        } finally {
            // shutdownNow interrupts a read still blocked after the timeout.
            reader.shutdownNow();
        }
    }

    /** the tone in a file */
    private File toneFile() throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(tone());
        }
        return file;
    }

    /** a decoder of the open tone file: the extractor serves it as a mono track, a pass-through codec decodes it */
    private static MediaAudioDecoder16 initDecoder(FileInputStream in, long length) throws Exception {
        // Registered under the same descriptor, offset and length that init is given below; the
        // samples served are the tone itself.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getFD(), 0, length), MediaFormat.createAudioFormat("audio/raw", 8000, 1), tone());
        // A copying codec with 1024-byte buffers: 8000 bytes come out as seven 1024-byte buffers
        // and one of 832.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(1024, 1024, (input, output) -> output.put(input)));
        MediaAudioDecoder16 decoder = new MediaAudioDecoder16();
        assertTrue(decoder.init(in.getFD(), 0, length));
        return decoder;
    }

    @Test
    public void decodesAnAudioFileIntoTheStreamAndReportsItsEnd() throws Exception {
        byte[] pcm = tone();
        File file = toneFile();
        try (FileInputStream in = new FileInputStream(file)) {
            final int[] playedChannels = new int[1];
            // Records the channel count of the audio the decoder plays.
            ShadowAudioTrack.addAudioDataListener((track, data, format) -> playedChannels[0] = format.getChannelCount());
            MediaAudioDecoder16 decoder = initDecoder(in, file.length());
            assertEquals(8000, decoder.getSampleRate());
            assertEquals(1, decoder.getChannelCount());

            // Rate and channels are the same in and out, so the bytes pass through unchanged.
            final AudioBufferStream stream = new AudioBufferStream(decoder.getSampleRate(), decoder.getChannelCount(), 8000, 1);
            final CountDownLatch end = new CountDownLatch(1);
            decoder.setPcmAvailableListener(new OnPcmAvailableListener() {
                @Override
                public void onPcm(byte[] data) {
                    stream.write(data);
                }

                @Override
                public void onEnd() {
                    end.countDown();
                }
            });
            decoder.start();
            // The end is reported on the decoder's thread; the wait allows up to 10 seconds.
            assertTrue(end.await(10, TimeUnit.SECONDS));

            // 1000-byte reads cross the decoder's 1024-byte buffers; the last one empties the stream exactly
            ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            // Eight reads of 500 mono 16-bit frames are 8 × 1000 bytes, the tone's 8000.
            for (int i = 0; i < 8; i++) {
                decoded.write(read(stream, 500));
            }
            assertArrayEquals(pcm, decoded.toByteArray());
            // A drained stream that is not released answers null at once instead of waiting.
            assertNull(read(stream, 500));
            assertEquals(1, playedChannels[0]);
            decoder.stop();
        }
    }

    @Test
    public void pauseHoldsTheDecodingUntilStartGoesOn() throws Exception {
        File file = toneFile();
        try (FileInputStream in = new FileInputStream(file)) {
            final MediaAudioDecoder16 decoder = initDecoder(in, file.length());
            final ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            final CountDownLatch end = new CountDownLatch(1);
            decoder.setPcmAvailableListener(new OnPcmAvailableListener() {
                @Override
                public void onPcm(byte[] data) {
                    decoded.write(data, 0, data.length);
                    // The size equals this buffer's length only after the first buffer, so the
                    // pause happens once.
                    if (decoded.size() == data.length) {
                        decoder.pause();
                        LockSupport.parkNanos(300_000_000L);  // the pause is taken while this buffer is handed on
                    }
                }

                @Override
                public void onEnd() {
                    end.countDown();
                }
            });
            decoder.start();
            // No end within a second shows the pause holds; only the first 1024 bytes came
            // through.
            assertFalse(end.await(1, TimeUnit.SECONDS));
            assertEquals(1024, decoded.size());

            // Starting again goes on from the pause, so every byte of the tone arrives exactly
            // once.
            decoder.start();
            assertTrue(end.await(10, TimeUnit.SECONDS));
            assertArrayEquals(tone(), decoded.toByteArray());
            decoder.stop();
        }
    }

    @Test
    public void readsTakeTheirFramesAcrossBuffersWithoutWaitingOnAnEmptiedOne() throws Exception {
        // Stereo 16-bit frames are 4 bytes: the writes hold 2 frames and 1 frame.
        AudioBufferStream stream = new AudioBufferStream(8000, 2, 8000, 2);
        stream.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        stream.write(new byte[]{9, 10, 11, 12});
        assertArrayEquals(new byte[]{1, 2, 3, 4}, read(stream, 1));
        // Two frames are taken from the end of the first buffer and all of the second.
        assertArrayEquals(new byte[]{5, 6, 7, 8, 9, 10, 11, 12}, read(stream, 2));
        // Once both buffers are used up, the read returns null without waiting.
        assertNull(read(stream, 1));

        // stereo in, mono out: the left samples
        AudioBufferStream mono = new AudioBufferStream(8000, 2, 8000, 1);
        mono.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        // Frames [1,2|3,4] and [5,6|7,8] give the left samples 1,2 and 5,6.
        assertArrayEquals(new byte[]{1, 2, 5, 6}, read(mono, 2));

        // mono in, stereo out: each sample in both channels
        AudioBufferStream stereo = new AudioBufferStream(8000, 1, 8000, 2);
        stereo.write(new byte[]{1, 2, 3, 4});
        // Each 2-byte mono sample is written to both channels: 2 frames, 8 bytes.
        assertArrayEquals(new byte[]{1, 2, 1, 2, 3, 4, 3, 4}, read(stereo, 2));
        stereo.release();
        // After release a read returns silence, 8 zero bytes for 2 stereo frames, instead of null.
        assertArrayEquals(new byte[8], read(stereo, 2));
    }
}
