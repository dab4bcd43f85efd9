package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.OperandStack;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.objects.PdfDictObject;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.objects.PdfResources;
import com.bravavex.jpdf.objects.PdfValue;
import com.bravavex.jpdf.parser.ContentParser;
import com.bravavex.jpdf.parser.ParseModeException;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.util.PdfDictionary;
import com.bravavex.util.ByteList;
import com.bravavex.util.Log;
import com.bravavex.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class PdfObject extends OperatorBase {
    private static final String[] messages;
    protected Renderable context = null;
    public static PdfDictionary classRegistry;
    static Class cachedClass01;
    static Class cachedClass02;
    static Class cachedClass03;
    static Class cachedClass04;
    static Class cachedClass05;
    static Class cachedClass06;
    static Class cachedClass07;
    static Class cachedClass08;
    static Class cachedClass09;
    static Class cachedClass10;
    static Class cachedClass11;
    static Class cachedClass12;
    static Class cachedClass13;
    static Class cachedClass14;
    static Class cachedClass15;
    static Class cachedClass16;
    static Class cachedClass17;
    static Class cachedClass18;
    static Class cachedClass19;
    static Class cachedClass20;
    static Class cachedClass21;
    static Class cachedClass22;
    static Class cachedClass23;
    static Class cachedClass24;
    static Class cachedClass25;
    static Class cachedClass26;
    static Class cachedClass27;
    static Class cachedClass28;
    static Class cachedClass29;
    static Class cachedClass30;
    static Class cachedClass31;
    static Class cachedClass32;
    static Class cachedClass33;
    static Class cachedClass34;
    static Class cachedClass35;
    static Class cachedClass36;
    static Class cachedClass37;
    static Class cachedClass38;
    static Class cachedClass39;
    static Class cachedClass40;
    static Class cachedClass41;
    static Class cachedClass42;
    static Class cachedClass43;
    static Class cachedClass44;
    static Class cachedClass45;
    static Class cachedClass46;
    static Class cachedClass47;
    static Class cachedClass48;
    static Class cachedClass49;
    static Class cachedClass50;
    static Class cachedClass51;
    static Class cachedClass52;
    static Class cachedClass53;
    static Class cachedClass54;
    static Class cachedClass55;
    static Class cachedClass56;
    static Class cachedClass57;
    static Class cachedClass58;
    static Class cachedClass59;
    static Class cachedClass60;
    static Class cachedClass61;
    static Class cachedClass62;
    static Class cachedClass63;
    static Class cachedClass64;
    static Class cachedClass65;
    static Class cachedClass66;
    static Class cachedClass67;
    static Class cachedClass68;
    static Class cachedClass69;

    static {
        String[] strings = new String[7];
        strings[0] = xorToString(toXorChars(""));
        strings[1] = xorToString(toXorChars(""));
        strings[2] = xorToString(toXorChars(""));
        strings[3] = xorToString(toXorChars(""));
        strings[4] = xorToString(toXorChars(""));
        strings[5] = xorToString(toXorChars(""));
        strings[6] = xorToString(toXorChars(""));
        messages = strings;

        // Maps operator keywords to the classes implementing them; classes are loaded once and cached.
        classRegistry = new PdfDictionary(70);
        String key;
        try {
            if (cachedClass01 == null) cachedClass01 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass01);
            if (cachedClass02 == null) cachedClass02 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass02);
            if (cachedClass03 == null) cachedClass03 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass03);
            if (cachedClass04 == null) cachedClass04 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass04);
            if (cachedClass05 == null) cachedClass05 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass05);
            key = xorToString(toXorChars(""));
            if (cachedClass06 == null) cachedClass06 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass06);
            key = xorToString(toXorChars(""));
            if (cachedClass07 == null) cachedClass07 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass07);
            key = xorToString(toXorChars(""));
            if (cachedClass08 == null) cachedClass08 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass08);
            if (cachedClass09 == null) cachedClass09 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass09);
            if (cachedClass10 == null) cachedClass10 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass10);
            if (cachedClass11 == null) cachedClass11 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass11);
            if (cachedClass12 == null) cachedClass12 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass12);
            key = xorToString(toXorChars(""));
            if (cachedClass13 == null) cachedClass13 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass13);
            if (cachedClass14 == null) cachedClass14 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass14);
            if (cachedClass15 == null) cachedClass15 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass15);
            if (cachedClass16 == null) cachedClass16 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass16);
            if (cachedClass17 == null) cachedClass17 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass17);
            if (cachedClass18 == null) cachedClass18 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass18);
            if (cachedClass19 == null) cachedClass19 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass19);
            if (cachedClass20 == null) cachedClass20 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass20);
            if (cachedClass21 == null) cachedClass21 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass21);
            if (cachedClass21 == null) cachedClass21 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass21);
            key = xorToString(toXorChars(""));
            if (cachedClass22 == null) cachedClass22 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass22);
            if (cachedClass23 == null) cachedClass23 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass23);
            key = xorToString(toXorChars(""));
            if (cachedClass24 == null) cachedClass24 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass24);
            if (cachedClass25 == null) cachedClass25 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass25);
            key = xorToString(toXorChars(""));
            if (cachedClass26 == null) cachedClass26 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass26);
            if (cachedClass27 == null) cachedClass27 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass27);
            if (cachedClass28 == null) cachedClass28 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass28);
            key = xorToString(toXorChars(""));
            if (cachedClass29 == null) cachedClass29 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass29);
            key = xorToString(toXorChars(""));
            if (cachedClass30 == null) cachedClass30 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass30);
            key = xorToString(toXorChars(""));
            if (cachedClass31 == null) cachedClass31 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass31);
            key = xorToString(toXorChars(""));
            if (cachedClass32 == null) cachedClass32 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass32);
            key = xorToString(toXorChars(""));
            if (cachedClass33 == null) cachedClass33 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass33);
            key = xorToString(toXorChars(""));
            if (cachedClass34 == null) cachedClass34 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass34);
            key = xorToString(toXorChars(""));
            if (cachedClass35 == null) cachedClass35 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass35);
            key = xorToString(toXorChars(""));
            if (cachedClass36 == null) cachedClass36 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass36);
            key = xorToString(toXorChars(""));
            if (cachedClass37 == null) cachedClass37 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass37);
            key = xorToString(toXorChars(""));
            if (cachedClass38 == null) cachedClass38 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass38);
            key = xorToString(toXorChars(""));
            if (cachedClass39 == null) cachedClass39 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass39);
            key = xorToString(toXorChars(""));
            if (cachedClass40 == null) cachedClass40 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass40);
            key = xorToString(toXorChars(""));
            if (cachedClass41 == null) cachedClass41 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass41);
            key = xorToString(toXorChars(""));
            if (cachedClass42 == null) cachedClass42 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass42);
            key = xorToString(toXorChars(""));
            if (cachedClass43 == null) cachedClass43 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass43);
            key = xorToString(toXorChars(""));
            if (cachedClass44 == null) cachedClass44 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass44);
            key = xorToString(toXorChars(""));
            if (cachedClass45 == null) cachedClass45 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass45);
            key = xorToString(toXorChars(""));
            if (cachedClass46 == null) cachedClass46 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass46);
            key = xorToString(toXorChars(""));
            if (cachedClass47 == null) cachedClass47 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass47);
            key = xorToString(toXorChars(""));
            if (cachedClass48 == null) cachedClass48 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass48);
            key = xorToString(toXorChars(""));
            if (cachedClass49 == null) cachedClass49 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass49);
            key = xorToString(toXorChars(""));
            if (cachedClass50 == null) cachedClass50 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass50);
            if (cachedClass51 == null) cachedClass51 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass51);
            if (cachedClass52 == null) cachedClass52 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass52);
            key = xorToString(toXorChars(""));
            if (cachedClass53 == null) cachedClass53 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass53);
            key = xorToString(toXorChars(""));
            if (cachedClass54 == null) cachedClass54 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass54);
            key = xorToString(toXorChars(""));
            if (cachedClass55 == null) cachedClass55 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass55);
            key = xorToString(toXorChars(""));
            if (cachedClass56 == null) cachedClass56 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass56);
            key = xorToString(toXorChars(""));
            if (cachedClass55 == null) cachedClass55 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass55);
            key = xorToString(toXorChars(""));
            if (cachedClass56 == null) cachedClass56 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass56);
            key = xorToString(toXorChars(""));
            if (cachedClass57 == null) cachedClass57 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass57);
            key = xorToString(toXorChars(""));
            if (cachedClass58 == null) cachedClass58 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass58);
            if (cachedClass59 == null) cachedClass59 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass59);
            if (cachedClass60 == null) cachedClass60 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass60);
            if (cachedClass61 == null) cachedClass61 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass61);
            if (cachedClass62 == null) cachedClass62 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put("", cachedClass62);
            key = xorToString(toXorChars(""));
            if (cachedClass63 == null) cachedClass63 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass63);
            key = xorToString(toXorChars(""));
            if (cachedClass64 == null) cachedClass64 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass64);
            key = xorToString(toXorChars(""));
            if (cachedClass65 == null) cachedClass65 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass65);
            key = xorToString(toXorChars(""));
            if (cachedClass66 == null) cachedClass66 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass66);
            key = xorToString(toXorChars(""));
            if (cachedClass67 == null) cachedClass67 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass67);
            key = xorToString(toXorChars(""));
            if (cachedClass68 == null) cachedClass68 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass68);
            key = xorToString(toXorChars(""));
            if (cachedClass69 == null) cachedClass69 = Class.forName(xorToString(toXorChars("")));
            classRegistry.put(key, cachedClass69);
        } catch (ClassNotFoundException cne) {
            throw new NoClassDefFoundError(cne.getMessage());
        }
    }

    public final void setContext(Renderable renderable) {
        this.context = renderable;
    }

    protected final static void writeDouble(OutputStream out, double d) throws IOException {
        if (!debugFlag) {
            if (Math.rint(d) == d) {
                writeInt(out, (int) d);

            } else {
                writeString(out, String.valueOf(d));
            }
        }
        if (!debugFlag) return;
        writeString(out, String.valueOf(d));
    }

    protected final static void writeFloat(OutputStream out, float f) throws IOException {
        if (!debugFlag) {
            if (Math.rint(f) == f) {
                writeInt(out, (int) f);

            } else {
                writeString(out, String.valueOf(f));
            }
        }
        if (!debugFlag) return;
        writeString(out, String.valueOf(f));
    }

    protected final static void writeInt(OutputStream out, int i) throws IOException {
        writeString(out, String.valueOf(i));
    }

    protected final static void writeLong(OutputStream out, long l) throws IOException {
        writeString(out, String.valueOf(l));
    }

    protected final static void writeObject(OutputStream out, PdfValue o) throws PdfException, IOException {
        ByteList array = new ByteList();
        o.writeTo(array);
        int i = 0;
        while (i < array.size()) {
            out.write(array.byteAt(i));
            i++;
        }
    }

    protected final static void writeString(OutputStream out, String s) throws IOException {
        int l = s.length();
        for (int i = 0; i < l; i++) {
            out.write(s.charAt(i));
        }
    }

    protected final String formatDouble(double d) {
        return StringUtil.formatNumber(d);
    }

    protected final String formatFloat(float f) {
        return StringUtil.formatNumber(f);
    }

    public void readBody(ContentParser parser)
            throws PdfException, IOException {
    }

    public void setFromContext(OperandStack stack)
            throws PdfException, IOException {
    }

    protected final PdfDictObject requireDictionary(OperandStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfDictObject))
                throw new PdfException((new StringBuffer(messages[3])).append(getTypeName()).append("").toString());
        return (PdfDictObject) o;
    }

    protected final int requireBooleanFlag(OperandStack stack)
            throws PdfException {
        boolean f = debugFlag;
        Object o = stack.pop();
        if (f || o instanceof PdfNumber) {
            PdfNumber b = (PdfNumber) o;
            boolean bool = b.isInteger();
            if (f) {
                return bool ? 1 : 0;
            }
            if (bool) {
                return b.intValue();
            }
        }
        throw new PdfException((new StringBuffer(messages[5])).append(getTypeName()).append("").toString());
    }

    protected final PdfName requireReference(OperandStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfName))
                throw new PdfException((new StringBuffer(messages[2])).append(getTypeName()).append("").toString());
        return (PdfName) o;
    }

    protected final float requireFloat(OperandStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfNumber))
                throw new PdfException((new StringBuffer(messages[0])).append(getTypeName()).append("").toString());
        return ((PdfNumber) o).floatValue();
    }

    protected final float clampFloat(OperandStack stack, float min, float max)
            throws PdfException {
        boolean f = debugFlag;
        float d = requireFloat(stack);
        int i = d < min ? -1 : d == min ? 0 : 1;
        if (!f) {
            if (i < 0) {
                return min;
            }
            i = d > max ? 1 : d == max ? 0 : -1;
        }
        if (i > 0) {
            return max;
        }
        return d;
    }

    protected final PdfArray requireArray(OperandStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfArray))
                throw new PdfException((new StringBuffer(messages[1])).append(getTypeName()).append("").toString());
        return (PdfArray) o;
    }

    protected final PdfValue requireNumberOrReference(OperandStack stack)
            throws PdfException {
        boolean f = debugFlag;
        Object o = stack.pop();
        boolean bool = o instanceof PdfNumber;
        if (!f) {
            if (bool)
                return (PdfNumber) o;
            bool = o instanceof PdfName;
        }
        if (!bool)
            throw new PdfException((new StringBuffer(messages[6])).append(getTypeName()).append("").toString());
        return (PdfName) o;
    }

    public final void parse(ContentParser parser)
            throws PdfException, IOException, ParseModeException {
        try {
            execute(parser);
            readBody(parser);
        } catch (ParseModeException e) {

            readBody(parser);
            throw e;
        }
    }

    public final String toString() {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            write(buf);
            return StringUtil.fromBytes(buf.toByteArray());

        } catch (Exception e) {

            e.printStackTrace();
            return e.toString();
        }
    }

    protected void execute(ContentParser parser)
            throws ParseModeException {
        int mode = parser.mode;
        // modes 0 and 6 are accepted, any other mode is rejected
        if (!debugFlag) {
            if (mode == 0) return;
        }
        if (mode != 6)
            throw new ParseModeException(getTypeName(), mode);
    }

    public abstract String getTypeName();

    public void write(OutputStream out)
            throws IOException, PdfException {
        writeString(out, getTypeName());
    }

    protected PdfValue resolveEntry(PdfName key, PdfName defaultRef)
            throws PdfException, IOException {
        return context.lookup(key, defaultRef);
    }

    public final Renderable getContext() {
        return context;
    }

    public int getObjectNumber() {
        return -1;
    }

    public PdfResources getOwnerResources() {
        if (!debugFlag) {
            if (context == null) return null;
        }
        return context.getResources();
    }

    public static PdfObject createByName(String opname) {
        Class cls = (Class) classRegistry.get(opname);
        Object instance = cls;
        if (!debugFlag) {
            if (instance == null) return null;
            try {
                instance = cls.newInstance();
            } catch (Exception e) {
                Log.logMessage(messages[4], e.toString());
                return null;
            }
        }
        try {
            return (PdfObject) instance;
        } catch (Exception e) {
            Log.logMessage(messages[4], e.toString());
        }
        return null;
    }

    private static char[] toXorChars(String input) {
        char[] r = input.toCharArray();
        if (r.length < 2)
            r[0] = (char) (r[0] ^ 0xa);
        return r;
    }

    private static String xorToString(char[] xorChars) {
        for (int i = 0; i < xorChars.length; i++) {
            xorChars[i] = (char) (xorChars[i] ^ (
                    (i % 5 == 0) ? 125 : ((i % 5 == 1) ? 32 : ((i % 5 == 2) ? 60 : ((i % 5 == 3) ? 108 : 10)))
            ));
        }
        return new String(xorChars).intern();
    }
}
