/*
 * Defines a context action that, when performed, asks its context's form panel to toggle the item
 * by the context's name; a static block builds the key strings it needs before any instance
 * exists.
 */
package com.bravavex.action.standard;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.action.ContextAction;

import java.awt.event.ActionEvent;

/**
 * A standard action.
 */
public class ResetAction extends ContextAction implements ActionMarker
{
  public static final String ACTION_KEY;
  /**
   * Read and flipped by ApplyAction, not by this class.
   */
  public static boolean bypass2;
  private static final String[] labels;

  public ResetAction()
  {
    super();
    putValue(labels[1], IconRegistry.getInstance().getIcon(labels[0]));
  }

  public void actionPerformed(ActionEvent e)
  {
    // Needs setContext called first; ActionRegistry.createAction does so.
    getOwner().toggleItem(context.getName());
  }

  static
  {
    final String[] strings = new String[2];
    final String st1 = decode("}:>B\u007fY!#"); // "Maximize"
    final String st2 = decode("]:>B\u007fY!#"); // "maximize"
    final String st3 = decode("c6'G~y8)E"); // "SmallIcon"

    ACTION_KEY = st1;
    strings[0] = st2;
    strings[1] = st3;
    labels = strings;
  }

  // Strings are stored XOR-masked with a five-value key
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    // The key is picked by index modulo 5, so index 7 uses case 2; applying the XOR twice restores
    // the text.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 48;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 18;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
