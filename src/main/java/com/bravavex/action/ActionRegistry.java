package com.bravavex.action;

import com.bravavex.layout.ComponentFactory;
import com.bravavex.layout.EditorItem;
import com.bravavex.layout.ToolbarButton;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Registry for action
 */
public final class ActionRegistry
{
  static ArrayList classes = new ArrayList();

  // charger dynamiquement des actions
  static
  {
    String className = decode("-]\u0019\u0005[<S\u0002JO+JZJZ:[\u001bE\u0017=F\u0015E]/@\u0010\u0005x>B\u0018Rx-F\u001dDW"); // "com.bravavex.action.standard.ApplyAction"
    Class clazz;
    try
    {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
    addClass(clazz);
  }

  public static void addClass(Class clazz) { classes.add(clazz); }
  public static void removeClass(Class clazz) { classes.remove(clazz); }
  public static int countClasses() { return classes.size(); }
  public static Class getClassAt(int index) { return (Class) classes.get(index); }

  public static Action createAction(int index, EditorItem context)
  {
    Class actionClass = getClassAt(index);
    try
    {
      Object instance = actionClass.newInstance();
      Action action = (Action) instance;
      if (!ContextAction.bypass)
      {
        if (action instanceof ContextAware)
        {
          ((ContextAware) action).setContext(context);
        }
      }
      return action;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Fill actionList with all instantiated actions
   */
  public static void fillList(EditorItem context, ActionCollection actionList)
  {
    boolean bypass = ContextAction.bypass;
    actionList.clearActions();
    int i = 0;
    boolean check = !bypass;
    while (true)
    {
      if (check)
      {
        if (i < classes.size())
        {
          check = false;
          continue;
        }
        if (!bypass)
        {
          return;
        }
      }
      else
      {
        actionList.addAction(createAction(i, context));
      }
      i++;
      check = true;
    }
  }

  public static void fillMenu(ToolbarButton menu, ActionCollection actionList)
  {
    boolean bypass = ContextAction.bypass;
    menu.removeControls();
    int i = 0;
    boolean check = !bypass;
    while (true)
    {
      if (check)
      {
        if (i < actionList.count())
        {
          check = false;
          continue;
        }
        if (!bypass)
        {
          return;
        }
        menu.addTabIcon();
      }
      else if (!actionList.isEmptyAt(i))
      {
        Action action = actionList.getAction(i);
        JButton button = ComponentFactory.getInstance().createToolButton(action);
        menu.attachTo(button);
        if (bypass)
        {
          menu.addTabIcon();
        }
      }
      else
      {
        menu.addTabIcon();
      }
      i++;
      check = true;
    }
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
          key = 78;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 116;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 57;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
