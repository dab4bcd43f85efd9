package com.bravavex.e;

import java.math.BigInteger;

/**
    Raw RSA: each block is taken as an unsigned number and raised to the power of the key's exponent
    modulo its modulus. When encrypting, a block is one byte shorter than the modulus and the result
    is as long as the modulus; when decrypting, the other way round.
*/
public class RsaEngine implements BlockCipher
{
    private RsaKeyParameters key;
    private boolean forEncryption;

    public void init(boolean forEncryption, Marker params)
    {
        if (!(params instanceof RsaKeyParameters))
        {
            throw new StateException("RSA engine needs an RSA key");
        }
        this.forEncryption = forEncryption;
        this.key = (RsaKeyParameters) params;
    }

    private int modulusLength()
    {
        if (key == null)
        {
            throw new StateException("RSA engine not initialised");
        }
        return (key.getModulus().bitLength() + 7) / 8;
    }

    public int getBlockSize()
    {
        return forEncryption ? modulusLength() - 1 : modulusLength();
    }

    public int getKeySize()
    {
        return key == null ? 0 : key.getModulus().bitLength();
    }

    public byte[] processBlock(byte[] in, int inOff, int inLen) throws CipherException
    {
        if (inLen > modulusLength())
        {
            throw new CipherException("input too large for RSA cipher");
        }
        byte[] block = new byte[inLen];
        System.arraycopy(in, inOff, block, 0, inLen);
        BigInteger input = new BigInteger(1, block);
        if (input.compareTo(key.getModulus()) >= 0)
        {
            throw new CipherException("input too large for RSA cipher");
        }
        byte[] output = input.modPow(key.getExponent(), key.getModulus()).toByteArray();
        int length = forEncryption ? modulusLength() : getBlockSize() - 1;
        if (output.length == length)
        {
            return output;
        }
        // drop the sign byte or pad with leading zeros to the block length
        byte[] result = new byte[Math.max(length, 0)];
        if (output.length > length)
        {
            System.arraycopy(output, output.length - length, result, 0, length);
        }
        else
        {
            System.arraycopy(output, 0, result, length - output.length, output.length);
        }
        return result;
    }
}
