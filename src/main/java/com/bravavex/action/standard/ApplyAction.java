package com.bravavex.action.standard;

import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.action.ContextAction;

import java.awt.event.ActionEvent;

/**
 * A standard action.
 */
public class ApplyAction extends ContextAction implements ActionMarker
{
  public static final String DEFAULT_NAME;
  private static final String[] labels;

  public ApplyAction()
  {
    super();
    boolean bypass = ResetAction.bypass2;
    putValue(labels[0], IconRegistry.getInstance().getIcon(labels[1]));
    if (AbstractPdfObject.counter != 0)
    {
      ResetAction.bypass2 = !bypass;
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    boolean bypass = ResetAction.bypass2;
    this.setEnabled(false);
    getOwner().openDialog(context.getName());
    if (bypass) 
    { 
      AbstractPdfObject.counter ++; 
    }
  }

  static
  {
    final String[] strings = new String[2];
    final String defaultName = decode("*\u0009$_Q\u0006"); // "Detach"
    final String st2 = decode("=\u00011R^'\u000f?P"); // "SmallIcon"
    final String st3 = decode("\n\u0009$_Q\u0006"); // "detach"

    DEFAULT_NAME = defaultName;
    strings[0] = st2;
    strings[1] = st3;
    labels = strings;
  }

  // Strings are stored XOR-masked with a five-value key
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 110;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
