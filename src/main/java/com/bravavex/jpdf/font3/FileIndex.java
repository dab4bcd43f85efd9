package com.bravavex.jpdf.font3;

import com.bravavex.util.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Establece el indice de ruta para las fuentes
 */
final class FileIndex extends HashMap{

    private static final char SEPARATOR = ';';

    private static final String[] strings = new String[]{
	decode("\u0002_3{\u0012*R:f") /* "FileIndex" */,
	decode("\u0010^:>=+X+>2*R:f{'W1p40\u0016={{6S>z") /* "The font index cannot be read" */
    };

    // Deshace el XOR de las cadenas con la clave de cinco posiciones
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FileIndex()
    {
    }

    public FileIndex(File file) throws IOException
    {
        boolean skipCheck = JpdfFont.isBreak;
        if(!file.exists())
            return;
        BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
        try {
            for(String line = bufferedReader.readLine(); skipCheck || line != null; line = bufferedReader.readLine()) {
                StringTokenizer stringtokenizer = new StringTokenizer(line, ";");
                String fontName = stringtokenizer.nextToken();
                int fontIndex = Integer.parseInt(stringtokenizer.nextToken());
                String path = stringtokenizer.nextToken();
                File fontFile = new File(path);
                if(fontFile.isFile())
                    store(fontName, fontIndex, fontFile);
                skipCheck = false;
            }

        }
        catch(IOException ioexception) {
            bufferedReader.close();
            DebugLog.logError(strings[0], strings[1]);
        }
    }

    public void clear()
    {
        super.clear();
    }

    File find(String name, int index)
    {
        return (File)get(new CacheKey(this, name.toLowerCase(), index));
    }

    void store(String name, int index, File file)
    {
        put(new CacheKey(this, name.toLowerCase(), index), file);
    }

    public void save(File file) throws IOException
    {
        boolean skipCheck = JpdfFont.isBreak;
        FileWriter filewriter = new FileWriter(file);
        for(Iterator iterator = keySet().iterator(); skipCheck || iterator.hasNext();) {
            CacheKey cachekey = (CacheKey)iterator.next();
            File fontFile = find(cachekey.name, cachekey.index);
            filewriter.write(cachekey.name + ';' + cachekey.index + ';' + fontFile.getAbsolutePath() + "\n");
            skipCheck = false;
        }

        filewriter.close();
    }
}
