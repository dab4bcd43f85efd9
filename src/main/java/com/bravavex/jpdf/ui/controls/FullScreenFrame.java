/*
 * A borderless, screen-sized frame that can enter and leave the graphics device's exclusive
 * full-screen mode, with a lazily built close button whose listener leaves that mode.
 * setFullScreen(true) attaches an optional key adapter to the whole component tree and shows the
 * window, full-screen when the device supports it. setFullScreen(false) reverses these steps, then
 * hides and disposes the frame. Platform calls go through reflection, and failures there are
 * ignored, except a missing Window class.
 */
package com.bravavex.jpdf.ui.controls;

import com.bravavex.jpdf.ui.Localizer;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public final class FullScreenFrame extends JFrame {
    private JButton closeButton;
    private KeyAdapter keyAdapter = null;
    
    public FullScreenFrame() {
        super();
        // Runs before the frame is ever shown, since setUndecorated is only accepted while the
        // frame is not yet displayable.
        applyUndecorated(true);
        
        // create the close button that leaves full-screen mode
        getCloseButton();

        // initialize the window bounds to fill the screen
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(0, 0, d.width, d.height);
        // keep the window at a fixed size
        setResizable(false);
    }
    
    /**
     * Walks the tree depth-first so every component present now gets the listener; components
     * added afterward do not, so content should be in place before entering full screen.
     */
    private void addKeyListenerRecursive(final Component c, final KeyListener l) {
        c.addKeyListener(l);
        if (!(c instanceof Container)) {
            return;
        }
        final Component[] components = ((Container)c).getComponents();
        for (int i = 0; i < components.length; ++i) {
            this.addKeyListenerRecursive(components[i], l);
        }
    }
    
    /**
     * Mirrors the add walk, so it reaches only components still in the tree when full screen is
     * left.
     */
    private void removeKeyListenerRecursive(final Component c, final KeyListener l) {
        c.removeKeyListener(l);
        if (!(c instanceof Container)) {
            return;
        }
        final Component[] components = ((Container)c).getComponents();
        for (int i = 0; i < components.length; ++i) {
            this.removeKeyListenerRecursive(components[i], l);
        }
    }
    
    /**
     * Built on the first call and cached, so the constructor's call and every later caller share
     * one button, which callers place in the layout themselves.
     */
    public JButton getCloseButton() {
        if (this.closeButton == null) {
            this.closeButton = new JButton(Localizer.localize("fullScreen.close".intern()));
            this.closeButton.addActionListener(new ExitListener(this));
        }
        return this.closeButton;
    }
    
    public void setFullScreen(final boolean flag) {
        final GraphicsDevice defaultScreenDevice = this.getGraphicsConfiguration().getDevice();
        if (flag) {
            // The adapter is read at this moment, so it must be set with setKeyAdapter before
            // entering; the adapter stored at exit is the one that gets removed.
            if (this.keyAdapter != null) {
                this.addKeyListenerRecursive(this, this.keyAdapter);
            }
            // Without device support the frame is only shown at the screen-sized bounds set in the
            // constructor.
            if (this.supportsFullScreen(defaultScreenDevice)) {
                this.setDeviceFullScreen(defaultScreenDevice, this);
                this.validate();
            } else {
                this.setVisible(true);
            }
            // Focus is requested so key events reach the attached adapter.
            this.requestFocus();
            return;
        }
        if (this.keyAdapter != null) {
            this.removeKeyListenerRecursive(this, this.keyAdapter);
        }
        if (this.supportsFullScreen(defaultScreenDevice)) {
            // Passing null to setFullScreenWindow ends exclusive mode on the device.
            this.setDeviceFullScreen(defaultScreenDevice, null);
            this.validate();
        }
        // Leaving ends with the frame hidden and its native resources released.
        this.setVisible(false);
        this.dispose();
    }
    
    private void applyUndecorated(final boolean flag) {
        // Boolean.TYPE selects setUndecorated(boolean); a missing method or a rejected call is
        // ignored and the decorations stay.
        final Class[] parameterTypes = { Boolean.TYPE };
        try {
            this.getClass().getMethod("setUndecorated".intern(), parameterTypes).invoke(this, new Boolean(flag));
        }
        catch (Exception ex) {}
    }
    
    private void setDeviceFullScreen(final GraphicsDevice graphicsDevice, final Frame frame) {
        // The Window class is loaded once into the static cache so the lookup matches
        // setFullScreenWindow(Window); any failure of the call itself is ignored.
        final Class[] parameterTypes = { null };
        if (FullScreenFrame.windowClass == null) {
            try {
                FullScreenFrame.windowClass = Class.forName("java.awt.Window".intern());
            }
            catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
        }
        parameterTypes[0] = FullScreenFrame.windowClass;
        try {
            graphicsDevice.getClass().getMethod("setFullScreenWindow".intern(), parameterTypes).invoke(graphicsDevice, frame);
        }
        catch (Exception ex2) {}
    }
    
    public boolean supportsFullScreen(final GraphicsDevice graphicsDevice) {
        try {
            // Any reflection failure or a non-Boolean result counts as unsupported, so callers
            // fall back to a plain visible window.
            final Object invoke = graphicsDevice.getClass().getMethod("isFullScreenSupported".intern(), (Class[])null).invoke(graphicsDevice, (Object[])null);
            if (invoke != null && invoke instanceof Boolean) {
                return ((Boolean)invoke).booleanValue();
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    public void setKeyAdapter(final KeyAdapter keyAdapter) {
        this.keyAdapter = keyAdapter;
    }
    
    /**
     * Lazily filled cache of the Window class, shared by all instances.
     */
    static Class windowClass;
}
