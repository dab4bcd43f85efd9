package com.bravavex.e;

/**
    Marker type for the parameters passed to {@link BlockCipher#init}.
*/
public interface Marker
{}
