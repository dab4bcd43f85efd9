package com.bravavex.jpdf;

import com.bravavex.util.ByteBuilder;
import com.bravavex.util.RandomAccessBuffer;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileBuffer implements ByteReader {
    private static final int READ_MODE = 0;
    private static final int WRITE_MODE = 1;

    private static final String[] decodedStrings;

    private RandomAccessBuffer stream = null;
    private File file;
    private int state;

    protected FileBuffer() {

    }

    public FileBuffer(File file) throws IOException {
        this(file, true);
    }

    public FileBuffer(File file, boolean mustExist) throws IOException {
        open(file, mustExist);
    }

    public void writeChunks(ArrayList chunks) throws IOException {
        if (stream == null) {
            throw new IOException(decodedStrings[5]);
        }
        // A read-only stream is reopened for writing before appending
        if (state == READ_MODE) {
            reopenForWriting();
        }
        stream.seek(stream.length());
        for (int i = 0; i < chunks.size(); i++) {
            ByteBuilder chunk = (ByteBuilder) chunks.get(i);
            stream.write(chunk.getBuffer(), 0, chunk.getCount());
        }
    }

    private void reopenForWriting() throws IOException {
        stream.close();
        stream = new RandomAccessBuffer(file, decodedStrings[3], 2048);
        state = WRITE_MODE;
    }

    public void closeWriter() throws IOException {
        if (stream == null) {
            return;
        }
        stream.close();
        stream = null;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public InputStream toInputStream() throws IOException {
        return new FileInputStream(file);
    }

    protected void open(File file, boolean mustExist) throws IOException {
        this.file = file;
        if (mustExist && (!file.exists() || !file.isFile())) {
            throw new IOException(decodedStrings[1] + file + decodedStrings[2]);
        }
    }

    public int length() {
        return (int) file.length();
    }

    public void seek(int position) throws IOException {
        if (stream == null) {
            reset();
        }
        stream.seek(position);
    }

    public byte[] getBytes() throws IOException {
        byte[] bytes = new byte[length()];
        InputStream in = toInputStream();
        try {
            int n = 0;
            while (n < bytes.length) {
                int count = in.read(bytes, n, bytes.length - n);
                if (count < 0) {
                    break;
                }
                n += count;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    public void reset() throws IOException {
        if (stream != null) {
            throw new IOException(decodedStrings[4]);
        }
        if (!file.exists()) {
            stream = new RandomAccessBuffer(file, decodedStrings[3], 1024);
            state = WRITE_MODE;
        }
        else {
            stream = new RandomAccessBuffer(file, "r", 1024);
            state = READ_MODE;
        }
    }

    public int read() throws IOException {
        if (stream == null) {
            reset();
        }
        try {
            return stream.readUnsignedByte();
        } catch (EOFException ex) {
            return -1;
        }
    }

    public void read(byte[] bytes, int lim) throws IOException {
        int n = 0;
        while (--lim >= 0) {
            bytes[n++] = (byte) read();
        }
    }

    public void writeByte(int b) throws IOException {
        if (stream != null) {
            // a read-only stream is reopened for writing at the same position
            if (state == READ_MODE) {
                long position = stream.getFilePointer();
                reopenForWriting();
                stream.seek(position);
            }
            stream.writeByte(b);
            return;
        }
        throw new IOException(decodedStrings[0]);
    }

    static {
        // Decode the masked string table in place
        String[] decoded = {
                "_!j\u0002Wb%j\u0002XxiaME+&\u007fG_+/`P\u0011|;fVXe.".intern(), // "The file is not open for writing"
                "M cG\u0011".intern(), // "File "
                "+-`GB+'`V\u0011n1fQE".intern(), // " does not exist"
                "y>".intern(), // "rw"
                "_!j\u0002Wb%j\u0002XxinNCn(k[\u0011d9jL".intern(), // "The file is already open"
                "_!j\u0002Wb%j\u0002XxiaME+&\u007fG_".intern(), // "The file is not open"
        };
        String[] ss = decoded;
        int n = decoded.length;
        int n2 = 0;
        while (n > n2) {
            String string = ss[n2];
            char[] cArray = string.toCharArray();
            int n3 = cArray.length;
            int n4 = 0;
            while (n3 > n4) {
                char[] cArray2 = cArray;
                int n5 = n4;
                char c = cArray2[n5];
                int n6 = n4 % 5;
                int n7 = n6 != 0 ? (n6 != 1 ? (n6 != 2 ? (n6 != 3 ? 49 : 34) : 15) : 73) : 11;
                cArray2[n5] = (char) (c ^ n7);
                n4 = n4 + 1;
            }
            ss[n2] = new String(cArray).intern();
            n = ss.length;
            n2 = n2 + 1;
        }
        decodedStrings = decoded;
    }
}
