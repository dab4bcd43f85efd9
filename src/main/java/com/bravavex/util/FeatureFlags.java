/*
 * Boolean constants declared in an interface, so each is implicitly public static final; every
 * initializer is a constant expression evaluating to false, so `if` blocks guarded by them are
 * compile-time constant branches.
 */
package com.bravavex.util;

// Compile-time flags; all of them are disabled.
public interface FeatureFlags {
	boolean enableCache = 0 == 1;
	boolean enableLogging = 1893 < 1838;
	boolean enableTooltips = false;
	boolean enableAutoSave = 0 == 1;
	boolean enableSpellCheck = 2 < 0;
	boolean enableGrid = 1==0;
	boolean enableRulers = 1==0;
	boolean enableZoom = 1==0;
	boolean enableDrag = 1==0;
	boolean enableRotate = 1==0;
	boolean enablePrint = 1==0;
	boolean enableHighlight = 1==0;
	boolean enableSound = 1==0;
	boolean enableAnimation = 1==0;
	boolean enableSnap = 1==0;
	boolean enableNotify = 1==0;
	boolean enableMirror = 1==0;
	boolean enableGuides = 1==0;
}
