package voice;

import log.Logger;

/**
 * The voice module's log: its lines go to the app's log, with the voice prefix on the tag.
 */
public class VoiceLog {

    public static void log(String tag, String msg) {
        Logger.info("Voice-" + tag, msg);
    }
}
