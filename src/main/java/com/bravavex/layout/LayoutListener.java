/*
 * An event-listener interface whose single method receives a StateEvent.
 */
package com.bravavex.layout;

import java.util.EventListener;

public interface LayoutListener extends EventListener {
public void layoutChanged(StateEvent e);
}
