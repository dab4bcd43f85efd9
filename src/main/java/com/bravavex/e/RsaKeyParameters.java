/*
 * An immutable RSA key (modulus and exponent, flagged public or private) that RsaEngine.init
 * accepts as its Marker.
 */
package com.bravavex.e;

import java.math.BigInteger;

/**
    An RSA key: its modulus and its public or private exponent.
*/
public class RsaKeyParameters implements Marker
{
    /**
     * Only stored and returned; RsaEngine uses just the modulus and exponent.
     */
    private final boolean privateKey;
    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKeyParameters(boolean privateKey, BigInteger modulus, BigInteger exponent)
    {
        this.privateKey = privateKey;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public boolean isPrivate()
    {
        return privateKey;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public BigInteger getExponent()
    {
        return exponent;
    }
}
