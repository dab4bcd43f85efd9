package com.bravavex.action;

import com.bravavex.jpdf.model.AbstractPdfObject;

import java.util.ArrayList;

import javax.swing.Action;

public class ActionList extends ArrayList implements ActionCollection
{
  private ArrayList listeners = null;
  private static final String nullMessage;

  static
  {
    nullMessage = decode("$\u0015:\"\u0018\u0013\u00096m\u0017\u0003]>p\u001cP\u0013*n\u0015"); // "The actions are null"
  }

  public ActionList()
  {
    super();
  }

  public ActionList(Action[] actions)
  {
    super();
    boolean bypass = ContextAction.bypass;
    if (!bypass) {
      if (actions == null)
      {
        throw new RuntimeException(nullMessage);
      }
    }
    int i = actions.length - 1;
    boolean check = !bypass;
    while (true)
    {
      if (check)
      {
        if (i >= 0)
        {
          check = false;
          continue;
        }
        if (!bypass)
        {
          if (AbstractPdfObject.counter != 0)
          {
            ContextAction.bypass = !bypass;
          }
          return;
        }
      }
      else
      {
        addAction(actions[i]);
      }
      i--;
      check = true;
    }
  }

  public Action findByClass(Class clazz)
  {
    boolean bypass = ContextAction.bypass;
    int i = 0;
    boolean check = !bypass;
    while (true)
    {
      if (check)
      {
        if (i >= size())
        {
          return null;
        }
        check = false;
        continue;
      }
      Object item = get(i);
      Object found = item.getClass();
      if (!bypass) {
        if (found != clazz)
        {
          i++;
          check = true;
          continue;
        }
        found = item;
      }
      return (Action) found;
    }
  }

  public Action getAction(int index)
  {
    return (Action) get(index);
  }

  public int count()
  {
    return size();
  }

  public void addAction(Action action)
  {
    add(action);
    fireChanged();
  }

  public void insertAction(Action action, int index)
  {
    add(index, action);
    fireChanged();
  }

  public void removeAction(Action action)
  {
    remove(action);
    fireChanged();
  }

  public void clearActions()
  {
    removeAll(this);
    fireChanged();
  }

  public void addListener(ActionListListener actionListListener)
  {
    boolean bypass = ContextAction.bypass;
    if (!bypass) {
      if (listeners == null) {
        listeners = new ArrayList();
      }
    }
    listeners.add(actionListListener);
  }

  public void removeListener(ActionListListener actionListListener)
  {
    boolean bypass = ContextAction.bypass;
    if (!bypass) {
      if (listeners == null) {
        return;
      }
    }
    listeners.remove(actionListListener);
  }

  private void fireChanged()
  {
    boolean bypass = ContextAction.bypass;
    if (listeners != null)
    {
      for (int i = 0; (bypass && i == 0) || (i < listeners.size()); i++)
      {
        ((ActionListListener) listeners.get(i)).onListChanged(this);
      }
    }
  }

  public boolean isEmptyAt(int index)
  {
    return (getAction(index) == ActionCollection.EMPTY);
  }

  public String toString()
  {
    boolean bypass = ContextAction.bypass;
    String s = "";
    int i = 0;
    boolean check = true;
    if (bypass)
    {
      AbstractPdfObject.counter ++;
      check = false;
    }
    while (true)
    {
      String next;
      if (check)
      {
        if (i < size())
        {
          check = false;
          continue;
        }
        next = s + "";
        if (!bypass)
        {
          return next;
        }
      }
      else
      {
        if (i > 0)
        {
          s = s + "";
        }
        next = s + get(i);
      }
      s = next;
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
          key = 112;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 121;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
