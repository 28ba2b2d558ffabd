/*
 * Creates the built-in audio decoder factory in native code and returns its handle as a long.
 */
package video.pano;

public class BuiltinAudioDecoderFactoryFactory implements AudioDecoderFactoryProvider {
    @Override
    public long create()
    {
        return nativeCreateBuiltinAudioDecoderFactory();
    }

    private static native long nativeCreateBuiltinAudioDecoderFactory();
}
