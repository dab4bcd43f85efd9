package com.bravavex.jpdf.recent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import javax.swing.JMenu;

import com.bravavex.util.IoUtil;

/**
 * This class handles the inner workings of the list of recently
 * visited files.  It is used to populate the recent menu items in the
 * main frame and handles the updating and persistance of these menu
 * items.
 */

public final class RecentFiles {
    private static final String[] strings;
    MenuHost host;
    JMenu menu;
    private static int maxEntries;
    private static final int MAX_LABEL_LENGTH = 50;
    static ArrayList names;
    static ArrayList paths;
    private static File storageFile;

    /**
     * Constructs a recent files management object
     *
     * @param mh a reference to the host of this object
     */
    public RecentFiles(MenuHost mh) {
        host = mh;
        storageFile = new File(IoUtil.getTempDir(), strings[1]);
        menu = mh.getMenu();
    }

    /**
     * 
     * Loads the current list of recently visited files
     *
     */
    public final void load() {

        // load the file containing the list

        if (storageFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(storageFile);
                ObjectInputStream ois = openList(fis);
                int length = ois.readInt();
                if (length > maxEntries) length = maxEntries;

                if (length > 0) {
                    menu.addSeparator();
                }

                for (int i = 0; i < length; i++) {
                    names.add(ois.readObject());
                    paths.add(ois.readObject());
                    RecentMenuItem rmi = new RecentMenuItem(this, 
                                                          (i + 1) + 
                                                          strings[0] + 
                                                          (String)names.get(i));
                    rmi.setToolTipText((String)paths.get(i));
                    rmi.addActionListener(new RecentItemListener(this, i));
                    menu.add(rmi);
                }
                ois.close();
                fis.close();
            } catch (Exception e) {
                System.err.println(strings[2] + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a stream over the stored list that only yields strings
     * and primitive values
     */
    private static ObjectInputStream openList(FileInputStream fis) throws IOException {
        return new ObjectInputStream(fis) {
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(),
                        "unexpected class in recent files list");
            }

            protected Class resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException {
                throw new InvalidClassException(
                        "unexpected proxy class in recent files list");
            }
        };
    }

    /**
     *
     * Adds a file to the list of recently visited files.
     *
     * Items are removed from the menu bar, added to the list and then
     * replaced in the menu again
     *
     */
    public final void addRecent(String path) {

        int removeIndex = -1;
        int matchIndex = -1;

        // look for the path among the recent entries

        for (int i = 0; i < paths.size(); i++) {
            if (((String)paths.get(i)).equals(path)) {
                matchIndex = i;
                removeIndex = menu.getItemCount() - names.size() + i;
                break;
            }
        }

        // remove the duplicate path from the menu

        if (matchIndex >= 0) {
            if (removeIndex >= 0) {
                menu.remove(removeIndex);
                paths.remove(matchIndex);
                names.remove(matchIndex);
                if (names.isEmpty()) menu.remove(removeIndex - 1);
            }

            // add the path again

            addRecent(path);
        } // end if - path exists in menu
        else {

            // remove the menu items

            int anchor = 0;

            int length = names.size();

            if (length == 0) {

                // add a separator

                menu.addSeparator();
            } else {
                anchor = menu.getItemCount() - 1;
            }

            for (int i = 0; i < names.size(); i++) {
                menu.remove(anchor--);
            }

            // drop the oldest entry when the list is full

            if (length == maxEntries) {
                names.remove(maxEntries - 1);
                paths.remove(maxEntries - 1);
            }

            // add the shortened path at the top

            names.add(0, Mnemonics.shorten(path, MAX_LABEL_LENGTH));
            paths.add(0, path);

            for (int i = 0; i < names.size(); i++) {
                RecentMenuItem rmi = new RecentMenuItem(this, 
                                                        (i + 1) + strings[0] + 
                                                        (String)names.get(i));
                rmi.setToolTipText((String)paths.get(i));
                rmi.addActionListener(new RecentItemListener(this, i));
                menu.add(rmi);
            }
        } // end recycle path
    }

    /**
     * Save the list of recently visited objects
     *
     */
    public void save() {
        try {

            // save the list as we have it

            FileOutputStream fos = new FileOutputStream(storageFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            int length = names.size();
            oos.writeInt(length);
            for (int i = 0; i < length; i++) {
                oos.writeObject(names.get(i));
                oos.writeObject(paths.get(i));
            }
            oos.flush();
            oos.close();
            fos.close();
        } catch (Exception e) {
            System.err.println(strings[3] + e);
            e.printStackTrace();
        }
    }

    static {
        strings = new String[] {
            "#l", "{%k^\u0014\u007fb|L\u0012h\"z", "N-`G\u001eyl|L\u0010ilzA\u0014->kJ\u0014c8.O\u0018a)}\u0013Q", "N-`G\u001eyl}H\u0007hlzA\u0014->kJ\u0014c8.O\u0018a)}\u0013Q"}; // ". ", "viewer.recent", "Cannot read the recent files: ", "Cannot save the recent files: "
        char[] chars = strings[0].toCharArray();
        for (int i = 0, isize = chars.length; i < isize; i++) {
            char s = chars[i];

            switch (i % 5) {
            case 0:
                s ^= 13;
                break;
            case 1:
                s ^= 76;
                break;
            case 2:
                s ^= 14;
                break;
            case 3:
                s ^= 41;
                break;
            default:
                s ^= 113;
            }
            chars[i] = s;
        }
        strings[0] = new String(chars).intern();

        chars = strings[1].toCharArray();
        for (int i = 0, isize = chars.length; i < isize; i++) {
            char s = chars[i];

            switch (i % 5) {
            case 0:
                s ^= 13;
                break;
            case 1:
                s ^= 76;
                break;
            case 2:
                s ^= 14;
                break;
            case 3:
                s ^= 41;
                break;
            default:
                s ^= 113;
            }
            chars[i] = s;
        }
        strings[1] = new String(chars).intern();

        chars = strings[2].toCharArray();
        for (int i = 0, isize = chars.length; i < isize; i++) {
            char s = chars[i];

            switch (i % 5) {
            case 0:
                s ^= 13;
                break;
            case 1:
                s ^= 76;
                break;
            case 2:
                s ^= 14;
                break;
            case 3:
                s ^= 41;
                break;
            default:
                s ^= 113;
            }
            chars[i] = s;
        }
        strings[2] = new String(chars).intern();

        chars = strings[3].toCharArray();
        for (int i = 0, isize = chars.length; i < isize; i++) {
            char s = chars[i];

            switch (i % 5) {
            case 0:
                s ^= 13;
                break;
            case 1:
                s ^= 76;
                break;
            case 2:
                s ^= 14;
                break;
            case 3:
                s ^= 41;
                break;
            default:
                s ^= 113;
            }
            chars[i] = s;
        }
        strings[3] = new String(chars).intern();

        maxEntries = 9;
        names = new ArrayList(maxEntries);
        paths = new ArrayList(maxEntries);

    }
}
