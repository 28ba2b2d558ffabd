package com.welvavia.rtc.api;

/**
 * Settings for the texture buffer.
 */
public class TextureConfig {
    /**
     * The type of the texture.
     */
    public Constants.TextureType textureType = Constants.TextureType.TextureOES;
    /**
     * Off by default, and the texture type defaults to TextureOES.
     */
    public boolean useHardwareBuffer = false;
}
