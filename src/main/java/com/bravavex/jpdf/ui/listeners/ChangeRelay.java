/*
 * Relays property changes among a set of AWT components: register adds this relay as a listener on
 * each component and keeps it in a list, and propertyChange hands each event on to the other
 * listed components. Both paths read the shared static ValueHolder.count, which the constructor
 * raises when AbstractPdfObject.counter is non-zero.
 */
package com.bravavex.jpdf.ui.listeners;

import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.util.DebugLog;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public final class ChangeRelay implements PropertyChangeListener {

   private ArrayList components;

   private static final String[] messages = { "ChangeRelay".intern(), "Only property change listeners can be registered".intern() };

   public ChangeRelay() {
      int count = ValueHolder.count;
      components = new ArrayList(5);
      if (AbstractPdfObject.counter != 0) {
         count++;
         ValueHolder.count = count;
      }
   }

   public void propertyChange(PropertyChangeEvent e) {
      int count = ValueHolder.count;
      Object src = e.getSource();
      int i = components.size();
      boolean advance;
      if (count != 0) {
         ++AbstractPdfObject.counter;
         advance = false;
      } else {
         advance = true;
      }

      // forwards the event to every registered listener except its source, last first
      while (true) {
         if (advance) {
            if (--i < 0) {
               return;
            }
         }

         PropertyChangeListener listener = (PropertyChangeListener) components.get(i);
         Object target = src;
         // The first comparison is against the event's source, so the component that raised the
         // event gets no call, while every other one is called once.
         while (listener != target) {
            target = e;
            if (count == 0) {
               listener.propertyChange(e);
               break;
            }
         }
         advance = true;
      }
   }

   public void register(Component component) {
      int count = ValueHolder.count;
      if (count == 0) {
         if (!(component instanceof PropertyChangeListener)) {
            DebugLog.logMessage(messages[0], messages[1]);
            return;
         }

         component.addPropertyChangeListener(this);
         components.add(component);
         return;
      }

      // A non-zero count rejects every component and logs the same message as for a non-listener.
      DebugLog.logMessage(messages[0], messages[1]);
   }
}
