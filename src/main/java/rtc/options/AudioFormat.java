/*
 * Audio format settings whose constructor defaults to a 48 kHz sample rate, a mono channel and the
 * default profile quality, all in public mutable fields.
 */
package rtc.options;

import com.welvavia.rtc.api.Constants;

public class AudioFormat {

    public Constants.PanoAudioSampleRate sampleRate;

    public Constants.PanoAudioChannel channelMode;

    public Constants.PanoAudioProfileQuality profile;

    public AudioFormat(){
        sampleRate = Constants.PanoAudioSampleRate.AudioSampleRate48KHz;
        channelMode = Constants.PanoAudioChannel.Mono;
        profile = Constants.PanoAudioProfileQuality.Default;
    }
}
