/*
 * Checks, under Robolectric, how VoiceRecorder drives its MediaRecorder: the first test reads that
 * recorder's shadow through the private recorder field, and the second swaps in FailingRecorder so
 * start or stop throws. FailingRecorder's static fields are the only link between that shadow and
 * the test, so the switch is set before startRecording and the shadow is read after it.
 */
package com.velvinia.vioce.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import com.velvinia.vioce.player.support.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Robolectric's MediaRecorder is a shadow that records nothing, so this checks that the recorder is set up to
 * record the microphone into the named file and is running between start and stop; no bytes get written.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {

    @Test
    public void startRecordsMicrophoneToTheNamedFileUntilStop() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.3gp");
        VoiceRecorder recorder = new VoiceRecorder();
        recorder.setOutputFile(out);

        assertTrue(recorder.startRecording());
        // Ties the test to a private field named recorder; renaming that field makes
        // getDeclaredField throw NoSuchFieldException and the test errors.
        Field f = VoiceRecorder.class.getDeclaredField("recorder");
        f.setAccessible(true);
        ShadowMediaRecorder shadow = shadowOf((MediaRecorder) f.get(recorder));
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(out.getAbsolutePath(), shadow.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());

        recorder.stopRecording();
        // recording is read directly from another package, so it has to stay public.
        assertFalse(recorder.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    /** A recorder whose start or stop fails, as with the microphone busy or not allowed. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        static boolean failStart;
        /**
         * The shadow of the MediaRecorder whose start ran most recently, so the test can reach it
         * without reflection.
         */
        static FailingRecorder last;

        @Implementation
        @Override
        protected void start() {
            last = this;
            // Throwing before super.start leaves the shadow short of STATE_RECORDING, so the
            // release asserted afterwards has to come from VoiceRecorder.
            if (failStart) throw new IllegalStateException("microphone busy");
            super.start();
        }

        @Implementation
        @Override
        protected void stop() {
            // Every stop throws and never calls super.stop, so the release checked at the end must
            // come from VoiceRecorder despite the exception.
            throw new IllegalStateException("no valid audio data");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aFailedStartOrStopStillReleasesTheRecorder() {
        VoiceRecorder recorder = new VoiceRecorder();
        recorder.setOutputFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.3gp"));

        FailingRecorder.failStart = true;
        assertFalse(recorder.startRecording());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());

        FailingRecorder.failStart = false;
        // A retry on the same VoiceRecorder must succeed after the failed start; last is
        // overwritten by this start, so the final check looks at this shadow.
        assertTrue(recorder.startRecording());
        recorder.stopRecording();
        assertFalse(recorder.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, FailingRecorder.last.getState());
    }
}
