/*
 * Encrypts a string block by block with an RsaEngine, keyed from a decimal modulus and exponent
 * read from the jpdf.license.modulus and jpdf.license.exponent system properties, with built-in
 * defaults. encrypt builds a new key and engine on each call, encryptBlocks feeds the message
 * bytes through the engine in block-sized pieces, and the joined output is turned into text by
 * ByteEncoder. One instance is created when the class loads and is shared through getInstance.
 * checkFlag is linked with AbstractPdfObject.counter: encrypt raises checkFlag while the counter
 * is nonzero, and EmailValidator raises the counter while checkFlag is nonzero.
 */
package com.bravavex.jpdf.license;

import com.bravavex.crypto.ByteEncoder;
import com.bravavex.e.RsaEngine;
import com.bravavex.e.RsaKeyParameters;
import com.bravavex.jpdf.model.AbstractPdfObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public final class RsaEncryptor
{
    private static final RsaEncryptor INSTANCE;
    public static final String modulus;
    public static final String exponent;
    public static int checkFlag;
    
    public static RsaEncryptor getInstance() {
        return RsaEncryptor.INSTANCE;
    }
    
    private RsaEncryptor() {
    }
    
    /**
     * The bytes use the platform default charset. Example: with a block size of 100, a 250-byte
     * message yields two full blocks and one last block of 50 bytes, each passed to processBlock
     * separately. The initial stream size of three times the input is only a capacity hint.
     */
    private String encryptBlocks(final RsaEngine cipher, final String message) throws IOException {
        final byte[] inBytes = message.getBytes();
        final int nBlocks = inBytes.length / cipher.getBlockSize();
        final int rem = inBytes.length % cipher.getBlockSize();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(inBytes.length * 3);
        final byte[] block = new byte[cipher.getBlockSize()];
        for (int i = 0; i < nBlocks; ++i) {
            System.arraycopy(inBytes, i * cipher.getBlockSize(), block, 0, block.length);
            bos.write(cipher.processBlock(block, 0, block.length));
        }
        // the remaining bytes form a shorter last block
        if (rem > 0) {
            final byte[] lastBlock = new byte[rem];
            System.arraycopy(inBytes, nBlocks * cipher.getBlockSize(), lastBlock, 0, lastBlock.length);
            bos.write(cipher.processBlock(lastBlock, 0, lastBlock.length));
        }
        return new String(ByteEncoder.encode(bos.toByteArray()));
    }
    
    public String encrypt(final String message) throws IOException {
        // flag is read before encryption, so each call sets checkFlag to at most one more than its
        // value on entry.
        int flag = RsaEncryptor.checkFlag;
        final RsaEngine cipher = new RsaEngine();
        final RsaKeyParameters key = this.buildKey(RsaEncryptor.modulus, RsaEncryptor.exponent);
        cipher.init(true, key);
        final String encryptBlocks = this.encryptBlocks(cipher, message);
        if (AbstractPdfObject.counter != 0) {
            ++flag;
            RsaEncryptor.checkFlag = flag;
        }
        return encryptBlocks;
    }
    
    private RsaKeyParameters buildKey(final String modulus, final String exponent) {
        // Both settings are parsed as base-10 integers, so a non-numeric property value throws
        // NumberFormatException here, and encrypt does not catch it.
        final BigInteger mod = new BigInteger(modulus);
        final BigInteger exp = new BigInteger(exponent);
        return new RsaKeyParameters(false, mod, exp);
    }
    
    static {
        // the public key of the licence server (a setting; by default the key of the stand-in server)
        modulus = System.getProperty("jpdf.license.modulus", "137205196696013558459458921431243314653324210306223117947304937146777914349826826273409053198087114700900435645991858874203787991462456579962984715513818671489130057657515953735665182986256712712991977589513175876235952723164512981363292055348392544262842869508530971402523620512655744684240801632746090811779").intern();
        // The exponent defaults to 65537. Both key settings are read only once, when the class is
        // loaded, so later changes to the properties have no effect.
        exponent = System.getProperty("jpdf.license.exponent", "65537").intern();
        INSTANCE = new RsaEncryptor();
    }
}
