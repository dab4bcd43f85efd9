/*
 * Holds shared static state: the list of open AppWindow instances and the tab label that
 * TabLabel.setSelected marks as selected. closeAll closes each window and then nulls the list, and
 * register recreates it on its next call.
 */
package com.bravavex.layout;

import java.util.ArrayList;

/**
 * Maintains the global registry of open windows and the currently
 * selected tab label.
 */
public class FrameRegistry {

    static ArrayList windows = new ArrayList();
    static ToolbarButton selected = null;

    static void register(AppWindow window) {
        if (windows == null) windows = new ArrayList();
        windows.add(window);
    }

    static void unregister(AppWindow window) {
        if (windows == null) return;
        windows.remove(window);
    }

    public static void closeAll() {
        if (windows == null) {
            windows = null;
            return;
        }
        // Loops over an array snapshot, so a close call that changes the list cannot disturb the
        // loop.
        Object[] list = windows.toArray();
        for (int i = 0; i < list.length; i++) {
            ((AppWindow) list[i]).close();
        }
        windows = null;
    }

}
