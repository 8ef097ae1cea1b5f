package com.milatro.video;

/**
 * Options for a new MilatroStream.
 */
public class MilatroStreamConfig {
    public boolean audio;
}
