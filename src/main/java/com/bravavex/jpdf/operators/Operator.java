package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.CodedException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class Operator extends OperatorBase {
    private static final String[] messages;
    protected Renderable context = null;
    public static java.util.HashMap classRegistry;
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
        strings[0] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk]NI\u0001h\u0018R\u001c\u0003z\u0018R]\u0002n]FS\u001e*\u0012PY\u001ek\u0009ONL")); // "expected a number operand for operator "
        strings[1] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk]SH\u001ec\u0013G\u001c\u0003z\u0018R]\u0002n]FS\u001e*\u0012PY\u001ek\u0009ONL")); // "expected a string operand for operator "
        strings[2] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk]N]\u0001o]OL\u0009x\u001cNXLl\u0012R\u001c\u0003z\u0018R]\u0018e\u000f\u0000")); // "expected a name operand for operator "
        strings[3] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk\u0013\u0000]\u001ex\u001cY\u001c\u0003z\u0018R]\u0002n]FS\u001e*\u0012PY\u001ek\u0009ONL")); // "expected an array operand for operator "
        strings[4] = xorToString(toXorChars("2PY\u001ek\u0009ON")); // "Operator"
        strings[5] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk\u0013\u0000U\u0002~\u0018GY\u001e*\u0012PY\u001ek\u0013D\u001c\ne\u000f\u0000S\u001co\u000fAH\u0003x]")); // "expected an integer operand for operator "
        strings[6] = xorToString(toXorChars("\u0018XL\u0009i\u0009EXLk]NI\u0001h\u0018R\u001c\u0003x]N]\u0001o]OL\u0009x\u001cNXLl\u0012R\u001c\u0003z\u0018R]\u0018e\u000f\u0000")); // "expected a number or name operand for operator "
        messages = strings;

        // Maps operator keywords to the classes implementing them; classes are loaded once and cached.
        classRegistry = new java.util.HashMap(70);
        String key;
        try {
            if (cachedClass01 == null) cachedClass01 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009fP\r~\u0013EO\u001f"))); // SetFlatness
            classRegistry.put("w", cachedClass01);
            if (cachedClass02 == null) cachedClass02 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009lU\u0002o7OU\u0002"))); // SetLineJoin
            classRegistry.put("J", cachedClass02);
            if (cachedClass03 == null) cachedClass03 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009cT\rx\u001cCH\u0009x.P]\u000fc\u0013G"))); // SetCharacterSpacing
            classRegistry.put("j", cachedClass03);
            if (cachedClass04 == null) cachedClass04 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009lU\u0002o*IX\u0018b"))); // SetLineWidth
            classRegistry.put("M", cachedClass04);
            if (cachedClass05 == null) cachedClass05 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012(k\u000eHs\u001c"))); // DashOp
            classRegistry.put("d", cachedClass05);
            key = xorToString(toXorChars("\u000fI")); // "ri"
            if (cachedClass06 == null) cachedClass06 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012>o\u000eOI\u001ei\u0018oL\u0009x\u001cTS\u001e"))); // ResourceOperator
            classRegistry.put(key, cachedClass06);
            key = xorToString(toXorChars("\u001aS")); // "gs"
            if (cachedClass07 == null) cachedClass07 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012+x\u001cPT\u0005i\u000esH\r~\u0018oL"))); // GraphicsStateOp
            classRegistry.put(key, cachedClass07);
            key = xorToString(toXorChars("\u001eM")); // "cm"
            if (cachedClass08 == null) cachedClass08 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009m]\u0018x\u0014X"))); // SetMatrix
            classRegistry.put(key, cachedClass08);
            if (cachedClass09 == null) cachedClass09 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?c\u0013GP\u0009D\u0008M^\u0009x2P"))); // SingleNumberOp
            classRegistry.put("i", cachedClass09);
            if (cachedClass10 == null) cachedClass10 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012.o\u001aIR<k\u0009Hs\u001c"))); // BeginPathOp
            classRegistry.put("q", cachedClass10);
            if (cachedClass11 == null) cachedClass11 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY<k\u0009Hs\u001c"))); // ClosePathOp
            classRegistry.put("Q", cachedClass11);
            if (cachedClass12 == null) cachedClass12 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!e\u000bEh\u0003E\r"))); // MoveToOp
            classRegistry.put("m", cachedClass12);
            key = xorToString(toXorChars("\u000fE")); // "re"
            if (cachedClass13 == null) cachedClass13 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012-z\rER\u0008X\u0018CH\rd\u001aLY"))); // AppendRectangle
            classRegistry.put(key, cachedClass13);
            if (cachedClass14 == null) cachedClass14 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012 c\u0013Eh\u0003"))); // LineTo
            classRegistry.put("l", cachedClass14);
            if (cachedClass15 == null) cachedClass15 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/\u007f\u000fVY8e"))); // CurveTo
            classRegistry.put("c", cachedClass15);
            if (cachedClass16 == null) cachedClass16 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/\u007f\u000fVY8e+\u0012"))); // CurveToV2
            classRegistry.put("v", cachedClass16);
            if (cachedClass17 == null) cachedClass17 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/\u007f\u000fVY8e+"))); // CurveToV
            classRegistry.put("y", cachedClass17);
            if (cachedClass18 == null) cachedClass18 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY<k\u0009H"))); // ClosePath
            classRegistry.put("h", cachedClass18);
            if (cachedClass19 == null) cachedClass19 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011L}\u0002n8NX<k\u0009H"))); // FillAndEndPath
            classRegistry.put("S", cachedClass19);
            if (cachedClass20 == null) cachedClass20 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY-d\u0019sH\u001ee\u0016El\r~\u0015"))); // CloseAndStrokePath
            classRegistry.put("s", cachedClass20);
            if (cachedClass21 == null) cachedClass21 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY<k\u0009H}\u0002n;IP\u0000D\u0012Nf\u0009x\u0012"))); // ClosePathAndFillNonZero
            classRegistry.put("f", cachedClass21);
            if (cachedClass21 == null) cachedClass21 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY<k\u0009H}\u0002n;IP\u0000D\u0012Nf\u0009x\u0012"))); // ClosePathAndFillNonZero
            classRegistry.put("F", cachedClass21);
            key = xorToString(toXorChars("\u001b\n")); // "f*"
            if (cachedClass22 == null) cachedClass22 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011Ly\u001ao\u0013oX\u0008Z\u001cTT/b\u0018CW\u0009n"))); // FillEvenOddPathChecked
            classRegistry.put(key, cachedClass22);
            if (cachedClass23 == null) cachedClass23 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011Ll\r~\u0015oL"))); // FillPathOp
            classRegistry.put("B", cachedClass23);
            key = xorToString(toXorChars("?\n")); // "B*"
            if (cachedClass24 == null) cachedClass24 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011Ly\u001ao\u0013oX\u0008Z\u001cTT"))); // FillEvenOddPath
            classRegistry.put(key, cachedClass24);
            if (cachedClass25 == null) cachedClass25 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY*c\u0011Lr\u0003d'EN\u0003E\r"))); // CloseFillNonZeroOp
            classRegistry.put("b", cachedClass25);
            key = xorToString(toXorChars("\u001f\n")); // "b*"
            if (cachedClass26 == null) cachedClass26 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0012SY*c\u0011Ly\u001ao\u0013oX\u0008E\r"))); // CloseFillEvenOddOp
            classRegistry.put(key, cachedClass26);
            if (cachedClass27 == null) cachedClass27 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012)d\u0019p]\u0018b"))); // EndPath
            classRegistry.put("n", cachedClass27);
            if (cachedClass28 == null) cachedClass28 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0014Pr\u0003d'EN\u0003"))); // ClipNonZero
            classRegistry.put("W", cachedClass28);
            key = xorToString(toXorChars("*\n")); // "W*"
            if (cachedClass29 == null) cachedClass29 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/f\u0014Py\u001ao\u0013oX\u0008"))); // ClipEvenOdd
            classRegistry.put(key, cachedClass29);
            key = xorToString(toXorChars("?t")); // "BT"
            if (cachedClass30 == null) cachedClass30 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012.o\u001aIR8o\u0005T"))); // BeginText
            classRegistry.put(key, cachedClass30);
            key = xorToString(toXorChars("8t")); // "ET"
            if (cachedClass31 == null) cachedClass31 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012)d\u0019tY\u0014~2P"))); // EndTextOp
            classRegistry.put(key, cachedClass31);
            key = xorToString(toXorChars(")C")); // "Tc"
            if (cachedClass32 == null) cachedClass32 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009fP\r~\u0013EO\u001f8"))); // SetFlatness2
            classRegistry.put(key, cachedClass32);
            key = xorToString(toXorChars(")W")); // "Tw"
            if (cachedClass33 == null) cachedClass33 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009wS\u001en.P]\u000fc\u0013G"))); // SetWordSpacing
            classRegistry.put(key, cachedClass33);
            key = xorToString(toXorChars(")Z")); // "Tz"
            if (cachedClass34 == null) cachedClass34 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012 c\u0013Ek\u0005n\u0009Hs\u001c"))); // LineWidthOp
            classRegistry.put(key, cachedClass34);
            key = xorToString(toXorChars(")l")); // "TL"
            if (cachedClass35 == null) cachedClass35 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009mU\u0018o\u000flU\u0001c\u0009"))); // SetMiterLimit
            classRegistry.put(key, cachedClass35);
            key = xorToString(toXorChars(")F")); // "Tf"
            if (cachedClass36 == null) cachedClass36 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009fS\u0002~2P\u000e"))); // SetFontOp2
            classRegistry.put(key, cachedClass36);
            key = xorToString(toXorChars(")R")); // "Tr"
            if (cachedClass37 == null) cachedClass37 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009lU\u0002o>AL"))); // SetLineCap
            classRegistry.put(key, cachedClass37);
            key = xorToString(toXorChars(")S")); // "Ts"
            if (cachedClass38 == null) cachedClass38 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009lU\u0002o*IX\u0018bO"))); // SetLineWidth2
            classRegistry.put(key, cachedClass38);
            key = xorToString(toXorChars(")D")); // "Td"
            if (cachedClass39 == null) cachedClass39 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!e\u000bEs\u001co\u000fAH\u0003x"))); // MoveOperator
            classRegistry.put(key, cachedClass39);
            key = xorToString(toXorChars(")d")); // "TD"
            if (cachedClass40 == null) cachedClass40 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012#l\u001bSY\u0018E\rEN\r~\u0012R"))); // OffsetOperator
            classRegistry.put(key, cachedClass40);
            key = xorToString(toXorChars(")M")); // "Tm"
            if (cachedClass41 == null) cachedClass41 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/e\u0013C]\u0018G\u001cTN\u0005r2P"))); // ConcatMatrixOp
            classRegistry.put(key, cachedClass41);
            key = xorToString(toXorChars(")\n")); // "T*"
            if (cachedClass42 == null) cachedClass42 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012\"o\u0005Tp\u0005d\u0018oL"))); // NextLineOp
            classRegistry.put(key, cachedClass42);
            key = xorToString(toXorChars(")J")); // "Tj"
            if (cachedClass43 == null) cachedClass43 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012+x\u001cPT\u0005i\u000esH\r~\u0018oL^"))); // GraphicsStateOp2
            classRegistry.put(key, cachedClass43);
            key = xorToString(toXorChars(")j")); // "TJ"
            if (cachedClass44 == null) cachedClass44 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012-x\u000fAE?b\u0012Wh\u0009r\u0009oL"))); // ArrayShowTextOp
            classRegistry.put(key, cachedClass44);
            key = xorToString(toXorChars("\u0019\u0010")); // "d0"
            if (cachedClass45 == null) cachedClass45 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!e\u000bEh\u0009r\u0009pS\u001fc\u0009IS\u0002"))); // MoveTextPosition
            classRegistry.put(key, cachedClass45);
            key = xorToString(toXorChars("\u0019\u0011")); // "d1"
            if (cachedClass46 == null) cachedClass46 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009tY\u0014~0AH\u001ec\u0005"))); // SetTextMatrix
            classRegistry.put(key, cachedClass46);
            key = xorToString(toXorChars(">s")); // "CS"
            if (cachedClass47 == null) cachedClass47 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?~\u000fOW\u0009Z\u001cTH\u0009x\u0013oL"))); // StrokePatternOp
            classRegistry.put(key, cachedClass47);
            key = xorToString(toXorChars("\u001eS")); // "cs"
            if (cachedClass48 == null) cachedClass48 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011Ll\r~\u0009EN\u0002E\r"))); // FillPatternOp
            classRegistry.put(key, cachedClass48);
            key = xorToString(toXorChars("0")); // "G"
            if (cachedClass49 == null) cachedClass49 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?~\u000fOW\u0009M\u000fAE#z"))); // StrokeGrayOp
            classRegistry.put(key, cachedClass49);
            key = xorToString(toXorChars("\u0010")); // "g"
            if (cachedClass50 == null) cachedClass50 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011L{\u001ek\u0004oL"))); // FillGrayOp
            classRegistry.put(key, cachedClass50);
            if (cachedClass51 == null) cachedClass51 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009fS\u0002~"))); // SetFont
            classRegistry.put("RG", cachedClass51);
            if (cachedClass52 == null) cachedClass52 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011Ln\u000bh2P"))); // FillRgbOp
            classRegistry.put("rg", cachedClass52);
            key = xorToString(toXorChars("\u000eH")); // "sh"
            if (cachedClass53 == null) cachedClass53 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009p]\u0018~\u0018RR"))); // SetPattern
            classRegistry.put(key, cachedClass53);
            key = xorToString(toXorChars("8i")); // "EI"
            if (cachedClass54 == null) cachedClass54 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011L\u007f\u0003f\u0012Rs\u001co\u000fAH\u0003x"))); // FillColorOperator
            classRegistry.put(key, cachedClass54);
            key = xorToString(toXorChars(".c")); // "SC"
            if (cachedClass55 == null) cachedClass55 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012<k\u0009TY\u001ed;IP\u0000E\r"))); // PatternFillOp
            classRegistry.put(key, cachedClass55);
            key = xorToString(toXorChars("\u000eC")); // "sc"
            if (cachedClass56 == null) cachedClass56 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009p]\u0018~\u0018RR/e\u0011ON#z"))); // SetPatternColorOp
            classRegistry.put(key, cachedClass56);
            key = xorToString(toXorChars(".cr")); // "SCN"
            if (cachedClass55 == null) cachedClass55 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012<k\u0009TY\u001ed;IP\u0000E\r"))); // PatternFillOp
            classRegistry.put(key, cachedClass55);
            key = xorToString(toXorChars("\u000eCR")); // "scn"
            if (cachedClass56 == null) cachedClass56 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009p]\u0018~\u0018RR/e\u0011ON#z"))); // SetPatternColorOp
            classRegistry.put(key, cachedClass56);
            key = xorToString(toXorChars("<")); // "K"
            if (cachedClass57 == null) cachedClass57 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012/g\u0004K\u007f\u0003f\u0012Rs\u001c"))); // CmykColorOp
            classRegistry.put(key, cachedClass57);
            key = xorToString(toXorChars("\u001c")); // "k"
            if (cachedClass58 == null) cachedClass58 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0011L\u007f\u0001s\u0016oL"))); // FillCmykOp
            classRegistry.put(key, cachedClass58);
            if (cachedClass59 == null) cachedClass59 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!e\u000bEr\u0009r\u0009lU\u0002o.HS\u001bE\r"))); // MoveNextLineShowOp
            classRegistry.put("'", cachedClass59);
            if (cachedClass60 == null) cachedClass60 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!e\u000bEo\u0004e\ntY\u0014~2P"))); // MoveShowTextOp
            classRegistry.put("\"", cachedClass60);
            if (cachedClass61 == null) cachedClass61 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u00124E\u001fJY\u000f~2PY\u001ek\u0009ON"))); // XObjectOperator
            classRegistry.put("Do", cachedClass61);
            if (cachedClass62 == null) cachedClass62 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?o\u0009fS\u0002~2P"))); // SetFontOp
            classRegistry.put("MP", cachedClass62);
            key = xorToString(toXorChars("9p")); // "DP"
            if (cachedClass63 == null) cachedClass63 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012!k\u000fKY\u0008I\u0012NH\u0009d\u0009oL"))); // MarkedContentOp
            classRegistry.put(key, cachedClass63);
            key = xorToString(toXorChars("?m\u007f")); // "BMC"
            if (cachedClass64 == null) cachedClass64 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u00124E\u001fJY\u000f~2P"))); // XObjectOp
            classRegistry.put(key, cachedClass64);
            key = xorToString(toXorChars("?d\u007f")); // "BDC"
            if (cachedClass65 == null) cachedClass65 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012.o\u001aIR!k\u000fKY\u0008I\u0012NH\u0009d\u0009pN\u0003z\u0018RH\u0005o\u000e"))); // BeginMarkedContentProperties
            classRegistry.put(key, cachedClass65);
            key = xorToString(toXorChars("8m\u007f")); // "EMC"
            if (cachedClass66 == null) cachedClass66 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012\"e2PY\u001ek\u0013Ds\u001c"))); // NoOperandOp
            classRegistry.put(key, cachedClass66);
            key = xorToString(toXorChars("?x")); // "BX"
            if (cachedClass67 == null) cachedClass67 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?~\u000fIR\u000bE\rEN\r~\u0012R}"))); // StringOperatorA
            classRegistry.put(key, cachedClass67);
            key = xorToString(toXorChars("8x")); // "EX"
            if (cachedClass68 == null) cachedClass68 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012?~\u000fIR\u000bE\rEN\r~\u0012R~"))); // StringOperatorB
            classRegistry.put(key, cachedClass68);
            key = xorToString(toXorChars("-s")); // "PS"
            if (cachedClass69 == null) cachedClass69 = Class.forName(xorToString(toXorChars("\u001eOQBh\u000fAJ\r|\u0018X\u0012\u0006z\u0019F\u0012\u0003z\u0018R]\u0018e\u000fS\u0012*c\u0005EX\"k\u0010Es\u001c"))); // FixedNameOp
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

    protected final static void writeObject(OutputStream out, PdfObject o) throws PdfException, IOException {
        ByteBuilder array = new ByteBuilder();
        o.write(array);
        int i = 0;
        while (i < array.getCount()) {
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

    // rounds to the precision written into content streams (three decimals)
    protected final double formatDouble(double d) {
        return Math.rint(d * 1000d) / 1000d;
    }

    protected final float formatFloat(float f) {
        return (float) (Math.rint(f * 1000d) / 1000d);
    }

    public void readBody(GraphicsState parser)
            throws PdfException, IOException {
    }

    public void setFromContext(MarkedStack stack)
            throws PdfException, IOException {
    }

    protected final PdfArray requireDictionary(MarkedStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfArray))
                throw new PdfException((new StringBuffer(messages[3])).append(getTypeName()).append("").toString());
        return (PdfArray) o;
    }

    protected final int requireBooleanFlag(MarkedStack stack)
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

    protected final PdfName requireReference(MarkedStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfName))
                throw new PdfException((new StringBuffer(messages[2])).append(getTypeName()).append("").toString());
        return (PdfName) o;
    }

    protected final float requireFloat(MarkedStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfNumber))
                throw new PdfException((new StringBuffer(messages[0])).append(getTypeName()).append("").toString());
        return ((PdfNumber) o).toFloat();
    }

    protected final float clampFloat(MarkedStack stack, float min, float max)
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

    protected final PdfString requireArray(MarkedStack stack)
            throws PdfException {
        Object o = stack.pop();
        if (!debugFlag)
            if (!(o instanceof PdfString))
                throw new PdfException((new StringBuffer(messages[1])).append(getTypeName()).append("").toString());
        return (PdfString) o;
    }

    protected final PdfObject requireNumberOrReference(MarkedStack stack)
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

    public final void parse(GraphicsState parser)
            throws PdfException, IOException, CodedException {
        try {
            execute(parser);
            readBody(parser);
        } catch (CodedException e) {

            readBody(parser);
            throw e;
        }
    }

    public final String toString() {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            write(buf);
            return new String(buf.toByteArray(), "ISO-8859-1");

        } catch (Exception e) {

            e.printStackTrace();
            return e.toString();
        }
    }

    protected void execute(GraphicsState parser)
            throws CodedException {
        int mode = parser.mode;
        // modes 0 and 6 are accepted, any other mode is rejected
        if (!debugFlag) {
            if (mode == 0) return;
        }
        if (mode != 6)
            throw new CodedException(getTypeName(), mode);
    }

    public abstract String getTypeName();

    public void write(OutputStream out)
            throws IOException, PdfException {
        writeString(out, getTypeName());
    }

    protected PdfObject resolveEntry(PdfName key, PdfName defaultRef)
            throws PdfException, IOException {
        PdfObject value = context.getNestedValue(key, defaultRef);
        if (value != null && PdfNames.XOBJECT.sameHash(key)) {
            // an XObject is an image, a stencil mask or a form, after its subtype
            value = TypeConverter.getInstance().convert(value, Constants.FORM_WIDGET);
        }
        return value;
    }

    public final Renderable getContext() {
        return context;
    }

    public int getObjectNumber() {
        return -1;
    }

    public PdfDocument getOwnerResources() {
        if (!debugFlag) {
            if (context == null) return null;
        }
        return context.getDocument();
    }

    public static Operator createByName(String opname) {
        Class cls = (Class) classRegistry.get(opname);
        Object instance = cls;
        if (!debugFlag) {
            if (instance == null) return null;
            try {
                instance = cls.newInstance();
            } catch (Exception e) {
                DebugLog.logMessage(messages[4], e.toString());
                return null;
            }
        }
        try {
            return (Operator) instance;
        } catch (Exception e) {
            DebugLog.logMessage(messages[4], e.toString());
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
