/*
 * Holds three on/off switches for fill, stroke and clip plus an integer level, all read and
 * written through plain accessors with no checks.
 */
package com.bravavex.jpdf.render;

/**
 * Rendering state flags for PDF operations.
 */
public class RenderState {
    private boolean fillEnabled;
    private boolean strokeEnabled;
    private boolean clipEnabled;
    /**
     * setLevel accepts any int; nothing here bounds it.
     */
    private int level;

    /**
     * Delegating to reset makes a new instance start from the same defaults that reset restores:
     * every switch on and level 0.
     */
    public RenderState() {
        reset();
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isFillEnabled() {
        return this.fillEnabled;
    }

    public boolean isStrokeEnabled() {
        return this.strokeEnabled;
    }

    public boolean isClipEnabled() {
        return this.clipEnabled;
    }

    public void reset() {
        this.fillEnabled = true;
        this.strokeEnabled = true;
        this.clipEnabled = true;
        this.level = 0;
    }

    public void setFillEnabled(boolean fill) {
        this.fillEnabled = fill;
    }

    public void setStrokeEnabled(boolean stroke) {
        this.strokeEnabled = stroke;
    }

    public void setClipEnabled(boolean clip) {
        this.clipEnabled = clip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
