package com.bravavex.e;

/**
    The interface that a block cipher conforms to.
 */
public interface BlockCipher 
{
    /**
        initialise the cipher.
        
        @param forEncryption mode flag for the cipher.
        @param params the parameters for the cipher.
    */
    public void init(
        boolean         forEncryption,
        Marker      params);

    /**
        Return the block size for this cipher.

    */
    public int getBlockSize();
    /**
        Return the key size for this cipher.
    */
    public int getKeySize();

    public byte[] processBlock(byte[] in, int inOff, int inLen) throws CipherException;
}
