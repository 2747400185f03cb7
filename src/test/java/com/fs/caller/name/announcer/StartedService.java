package com.fs.caller.name.announcer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the service start that a receiver asked for, as Android would, and brings its engine up. */
final class StartedService {

    private StartedService() {
    }

    /** The next service start asked for, or null when there was none. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Runs the start in CallAnnouncerService and returns its engine once that has spoken. */
    static TextToSpeech speak(Intent start) {
        CallAnnouncerService service = Robolectric.buildService(CallAnnouncerService.class, start)
                .create().startCommand(0, 1).get();
        shadowOf(service.t2sConverter).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service.t2sConverter;
    }
}
