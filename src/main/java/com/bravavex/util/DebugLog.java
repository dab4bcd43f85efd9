/*
 * Sends info, debug and error messages to a logger object found by reflection, or prints them to
 * System.err with a prefix when no logger is found. The static block decodes and loads the two
 * parameter classes before any lookup runs, and strings holds the reflected class, method and
 * label names. lookupLogger tries reflection only while the public flag available is true; it
 * starts false and any failure clears it. logDebug and the dumps of bytes, floats and paths do
 * nothing unless enabled is true.
 */
package com.bravavex.util;

import com.bravavex.jpdf.model.PdfNames;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.PrintStream;
import java.lang.reflect.Method;

public
final class DebugLog {
	public static boolean enabled = false;
	public static boolean available = false;
	private static Class loggerClass;
	private static Class[] factoryParamTypes;
	private static Class loggerFactoryClass;
	private static Class[] writeParamTypes;
	static {
		{
			// The class is loaded once by its decoded name and cached in loggerClass. If it is
			// missing, loading DebugLog fails with NoClassDefFoundError.
			Class cls = loggerClass;
			if (cls == null) {
				String str = decodeString( 
										  splitChars("N\030cDyH\030{Byw\015gL9C") ); // "java.lang.String"
				try {
					cls = Class.forName(str);
				}
				catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError( exception.getMessage() );
				}
				loggerClass = cls;
			}
			Class[] paramTypes = new Class[1];
			paramTypes[0] = cls;
			// factoryParamTypes is the single-parameter list that lookupLogger uses to find the
			// factory method.
			factoryParamTypes = paramTypes;
		}
		{
			Class cls = loggerFactoryClass;
			if (cls == null) {
				String str = decodeString( 
										  splitChars("N\030cDyH\030{Byk\033\177@4P") ); // "java.lang.Object"
				try {
					cls = Class.forName(str);
				}
				catch (ClassNotFoundException exception) {
					throw new NoClassDefFoundError( exception.getMessage() );
				}
				loggerFactoryClass = cls;
			}
			Class[] paramTypes = new Class[1];
			paramTypes[0] = cls;
			// writeParamTypes is the single-parameter list that logMessage, logDebug and logError
			// use to find the write method they call.
			writeParamTypes = paramTypes;
		}
	}
	
	/**
	 * The entries are used by index: 0, 4 and 5 are write method names; 2, 3 and 6 are System.err
	 * prefixes; 1 is the default logger name; 7 and 8 are the factory class and method; 9 to 12
	 * label path segments.
	 */
	private static final String[] strings = {
		decodeString( splitChars("M\027sJ") ), // "info"
		decodeString( splitChars("G\026x\0135V\030cD!A\001") ), // "com.bravavex"
		decodeString( splitChars("m7Sjm\004") ), // "INFO: "
		decodeString( splitChars("`<Wp\020\036Y") ), // "DEBUG: "
		decodeString( splitChars("@\034wP0") ), // "debug"
		decodeString( splitChars("A\013gJ%") ), // "error"
		decodeString( splitChars("a+Gj\005\036Y") ), // "ERROR: "
		decodeString( splitChars("K\013r\0136T\030vM2\012\025zBcNWYJ0C\034g") ), // "org.apache.log4j.Logger"
		decodeString( splitChars("C\034ai8C\036pW") ), // "getLogger"
		decodeString( splitChars("I\026c@\003K") ), // "moveTo"
		decodeString( splitChars("U\014tA\003K") ), // "quadTo"
		decodeString( splitChars("G\014gS2p\026") ), // "curveTo"
		decodeString( splitChars("H\020{@\003K") ) // "lineTo"
	};

	/**
	 * The normal paths in this class, and in the classes that read guard, run when guard is 0.
	 */
	public static int guard = 0;
	public static int level = 0;

	public static void logMessage(String name, String message) {
		String str = name;
		// A null name falls back to strings[1], which is then used both for the lookup and in the
		// System.err line.
		if (str == null)
			str = strings[1];
		Object logger = lookupLogger(str);
		if (logger == null) {
			PrintStream err = System.err;
			StringBuffer buffer = new StringBuffer().append(strings[2]);
			// The fallback line is the prefix, then the name, a space and the message.
			buffer = buffer.append(str).append(' ').append(message);
			err.println(buffer.toString());
		} else {
			Class[] paramTypes = writeParamTypes;
			String methodName = strings[0];
			try {
				// The method is looked up on the logger's runtime class. Any reflection failure is
				// printed as a stack trace and the message is not written anywhere.
				Method method = logger.getClass().getMethod(methodName, paramTypes);
				Object[] args = new Object[1];
				args[0] = message;
				method.invoke(logger, args);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	private static Object lookupLogger(String name) {
		Object logger;
		if (available) {
			try {
				String str = strings[7];
				Class cls = Class.forName(str);
				Class[] paramTypes = factoryParamTypes;
				String methodName = strings[8];
				Method method = cls.getMethod(methodName, paramTypes);
				Object[] args = new Object[1];
				args[0] = name;
				// The factory method is static, so invoke gets null as its target.
				logger = method.invoke(null, args);
				available = true;
			} catch (Exception exception) {
				exception.printStackTrace();
				logger = null;
				// Clearing available sends every later message straight to System.err without
				// trying reflection again.
				available = false;
			}
		} else {
			logger = null;
		}
		return logger;
	}

	public static void logDebug(String name, String message) {
		// Debug output is dropped unless enabled is true, while logMessage and logError always
		// write.
		if (!enabled)
			return;
		Object logger = name;
		if (guard == 0) {
			String loggerName = name;
			if (loggerName == null)
				loggerName = strings[1];
			logger = lookupLogger(loggerName);
			if (logger == null) {
				PrintStream err = System.err;
				StringBuffer buffer = new StringBuffer().append(strings[3]);
				buffer = buffer.append(loggerName).append(' ').append(message);
				err.println(buffer.toString());
				return;
			}
		}
		Class[] paramTypes = writeParamTypes;
		String methodName = strings[4];
		try {
			Method method = logger.getClass().getMethod(methodName, paramTypes);
			Object[] args = new Object[1];
			args[0] = message;
			method.invoke(logger, args);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void dumpArea(Area area) {
		// The iterator applies PdfNames.pathTransform to every coordinate it returns.
		PathIterator iterator = area.getPathIterator( PdfNames.pathTransform );
		dumpPathIterator(iterator);
	}

	public static void dumpPath(GeneralPath path) {
		PathIterator iterator = path.getPathIterator( PdfNames.pathTransform );
		dumpPathIterator(iterator);
	}

	private static void dumpPathIterator(PathIterator iterator) {
		float[] coords = new float[6];
		if (guard != 0) {
			// the guarded path only advances and, once done, keeps dumping
			while (true) {
				iterator.next();
				if (iterator.isDone()) {
					dumpFloats(strings[12], coords);
					dumpFloats(strings[11], coords);
					dumpFloats(strings[10], coords);
				}
			}
		}
		while (!iterator.isDone()) {
			// currentSegment fills coords and returns the segment type. All six floats are logged
			// for every segment, so a move or line, which sets only the first two, also shows
			// zeros or values left from an earlier curve.
			switch (iterator.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				dumpFloats(strings[9], coords);
				break;
			case PathIterator.SEG_LINETO:
				dumpFloats(strings[12], coords);
				break;
			case PathIterator.SEG_QUADTO:
				dumpFloats(strings[10], coords);
				break;
			case PathIterator.SEG_CUBICTO:
				dumpFloats(strings[11], coords);
				break;
			// SEG_CLOSE carries no coordinates and lands here, so it is not logged.
			default:
				break;
			}
			iterator.next();
		}
	}

	public static void dumpBytes(String name, byte[] bytes) {
		if (!enabled)
			return;
		StringBuffer buffer = new StringBuffer();
		// The text starts with a space and every value is followed by one. For example, bytes {10,
		// -1} give " a ff ".
		buffer.append(' ');
		if (guard != 0) {
			// the guarded path reads the first byte unchecked and never stops
			for (int i = 0; ; i++)
				if (i == 0 || i < bytes.length) {
					buffer.append(Integer.toHexString(bytes[i] & 0xFF));
					buffer.append(' ');
				}
		}
		for (int i = 0; i < bytes.length; i++) {
			// Masking gives the unsigned value, so -1 prints as ff rather than ffffffff; hex
			// digits are not zero-padded.
			int j = bytes[i] & 0xFF;
			buffer.append(Integer.toHexString(j));
			buffer.append(' ');
		}
		logDebug(name, buffer.toString());
	}

	public static void dumpFloats(String name, float[] values) {
		if (!enabled)
			return;
		StringBuffer buffer = new StringBuffer();
		buffer.append(' ');
		if (guard != 0) {
			// the guarded path reads the first value unchecked and never stops
			for (int i = 0; ; i++)
				if (i == 0 || i < values.length) {
					buffer.append(values[i]);
					buffer.append(' ');
				}
		}
		for (int i = 0; i < values.length; i++) {
			buffer.append(values[i]);
			buffer.append(' ');
		}
		logDebug(name, buffer.toString());
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static void logError(String name, String message) {
		Object logger = name;
		// Same flow as logDebug, but errors are written whether or not enabled is set.
		if (guard == 0) {
			String loggerName = name;
			if (loggerName == null)
				loggerName = strings[1];
			logger = lookupLogger(loggerName);
			if (logger == null) {
				PrintStream err = System.err;
				StringBuffer buffer = new StringBuffer().append(strings[6]);
				buffer = buffer.append(loggerName).append(' ').append(message);
				err.println(buffer.toString());
				return;
			}
		}
		Class[] paramTypes = writeParamTypes;
		String methodName = strings[5];
		try {
			Method method = logger.getClass().getMethod(methodName, paramTypes);
			Object[] args = new Object[1];
			args[0] = message;
			method.invoke(logger, args);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private static char[] splitChars(String text) {
		char[] chars = text.toCharArray();
		// Only a one-character string is changed here, by an XOR with 'W'; longer strings pass
		// through unchanged.
		if (chars.length < 2)
			chars[0] = (char)(chars[0] ^ 'W');
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int j = chars[i];
			int k;
			// The key repeats every five positions, so index 0 and index 5 both use 36, and any
			// index with a remainder of 4 uses 87.
			switch (i % 5) {
			default:
				k = 87;
				break;
			case 0:
				k = 36;
				break;
			case 1:
				k = 121;
				break;
			case 2:
				k = 21;
				break;
			case 3:
				k = 37;
			}
			chars[i] = (char)(j ^ k);
		}
		String str = new String(chars);
		// Interning returns the canonical String, so equal decoded names share one instance.
		return str.intern();
	}
}
