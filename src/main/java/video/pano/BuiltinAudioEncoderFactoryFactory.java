/*
 * Creates the built-in audio encoder factory in native code and returns its handle as a long.
 */
package video.pano;

public class BuiltinAudioEncoderFactoryFactory implements AudioEncoderFactoryProvider {
    @Override
    public long create()
    {
        return nativeCreateBuiltinAudioEncoderFactory();
    }

    private static native long nativeCreateBuiltinAudioEncoderFactory();
}
