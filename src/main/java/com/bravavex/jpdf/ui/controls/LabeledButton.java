package com.bravavex.jpdf.ui.controls;

import com.bravavex.jpdf.ui.Localizer;
import javax.swing.JButton;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.Mnemonics;

/**
 * <p>Title: a JButton with mnemonic and icon</p>
 */

public final class LabeledButton extends JButton {
    private static final String strings[] = new String[]{
      // mnemonic
      unscramble("(5B\u000cJ$nY\u0013\u000b'.S\u0015J$)U"), // "button.ok.mnemonic"
      // text
      unscramble("(5B\u000cJ$nY\u0013"), // "button.ok"
      // icon
      unscramble("%+") // "ok"
    };

    public LabeledButton() {
        setText(Localizer.localize(strings[1]));       // localized button text
        setMnemonic(Mnemonics.getMnemonic(Localizer.localize(strings[0]))); // mnemonic key
    	setIcon(IconRegistry.getInstance().getIcon(strings[2])); // icon
    }

    // strings are stored XOR-scrambled with a five-value key
    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 37;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
