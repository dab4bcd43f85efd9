package com.bravavex.jpdf.recent;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import com.bravavex.jpdf.ui.controls.LabeledButton;

/**
 * A very simple error presentation dialog
 * <p>
 * this class shows the message of an exception and, on demand, its
 * stack trace
 *
 */

public class ErrorDialog extends JDialog {
	private JButton collapseButton = new JButton();
	private JButton expandButton = new LabeledButton();
	private JButton dismissButton = new JButton();
	private JButton closeButton = new LabeledButton();
	private JTextPane messageArea = new JTextPane();
	private JScrollPane messageScroll = new JScrollPane(messageArea);
	private JTextPane detailsArea = new JTextPane();
	private JScrollPane detailsScroll = new JScrollPane(detailsArea);
	private Exception exception;
	private String stackTrace;
	private static final String[] strings;

	/**
	 * Prints the stack trace of the exception and shows it in a modal
	 * dialog owned by the frame of the given component
	 *
	 * @param c a component inside the owner frame
	 * @param e the exception to show
	 */
	public static void show(Component c, Exception e) {
		e.printStackTrace();
		new ErrorDialog(Mnemonics.getFrame(c), "", true, e).setVisible(true);
		e = null;
	}

	public static void show(Exception e) {
		e.printStackTrace();
		new ErrorDialog(e).setVisible(true);
		e = null;
	}

	/**
	 * Creates a modal dialog without owner
	 *
	 * @param e the exception to show
	 */
	private ErrorDialog(Exception e) {
		this(null, "", true, e);
	}

	/**
	 * Creates an object
	 *
	 * @param frame the owner of the dialog
	 * @param title the title to be displayed for the dialog
	 * @param modal whether or not this dialog is modal
	 * @param exception the exception to show
	 */
	private ErrorDialog(Frame frame, String title, boolean modal, Exception exception) {
		super(frame, title, modal);
		try {
			this.exception = exception;
			buildLayout();
		} catch(Exception e) {
			e.printStackTrace(); 
		}
	}

	/**
	 * Handles the Collapse action
	 *
	 */
	final void collapseDetails(ActionEvent e) {
		setSize(new Dimension(600, 200));
		detailsScroll.setVisible(false);
		collapseButton.setVisible(true);
		expandButton.setVisible(true);
	}

	/**
	 * Handles the Expand action
	 *
	 */
	final void expandDetails(ActionEvent e) {
		setSize(new Dimension(600, 400));
		detailsScroll.setVisible(true);
		collapseButton.setVisible(false);
		expandButton.setVisible(false);
	}

	/**
	 * Handles the Dismiss action
	 *
	 */
	final void onDismiss(ActionEvent e) {
		dispose();
	}

	/**
	 * Handles the Close action
	 *
	 */
	final void closeDialog(ActionEvent e) {
		dispose();
	}

	/**
	 * Design the error dialog
	 *
	 */
	private void buildLayout() throws Exception {

		setSize(new Dimension(600, 400));
		getContentPane().setLayout(null);
		setTitle(Messages.localize(strings[2]));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// handles the Collapse action

		collapseButton.setText(Messages.localize(strings[1]));
		collapseButton.setBounds(new Rectangle(380, 125, 105, 25));
		collapseButton.addActionListener(new CollapseListener(this));

		// handles the Expand action

		expandButton.setText(Messages.localize("ErrorDialog.expand"));
		expandButton.setBounds(new Rectangle(500, 125, 90, 25));
		expandButton.addActionListener(new ExpandListener(this));

		// handles the Dismiss action

		dismissButton.setText(Messages.localize(strings[4]));
		dismissButton.setBounds(new Rectangle(380, 335, 105, 25));
		dismissButton.addActionListener(new DismissListener(this));

		// handles the Close action

		closeButton.setBounds(new Rectangle(500, 335, 90, 25));
		closeButton.addActionListener(new CloseListener(this));

		// set bounds on the details area

		detailsScroll.setBounds(new Rectangle(5, 120, 585, 205));

		// set bounds on the error message area

		messageArea.setText(Messages.localize(strings[3]) + '\n' + Messages.localize(strings[5]) + '\n' + exception.getMessage());
		messageScroll.setBounds(new Rectangle(5, 20, 585, 65));

		// lock down error dialog

		messageArea.setEditable(false);
		detailsArea.setEditable(false);

		// get stack trace as a string

		StringWriter s = new StringWriter();
		PrintWriter p =new PrintWriter(s, true);
		try {
			exception.printStackTrace(p);
			stackTrace = s.getBuffer().toString();
		} catch (Exception ex) {
			stackTrace = exception.getMessage();
		}

		messageArea.setBackground(SystemColor.text);
		messageArea.setFont(new Font(strings[0], 0, 12));
		detailsArea.setText(stackTrace);

		// no resizing

		setResizable(false);

		// add the rest of the error panel
		
		getContentPane().add(messageScroll, null);
		getContentPane().add(detailsScroll, null);
		getContentPane().add(closeButton, null);
		getContentPane().add(dismissButton, null);
		getContentPane().add(expandButton, null);
		getContentPane().add(collapseButton, null);

		// install mnemonics

		Mnemonics.install(this);

	}

	static {
		strings = new String[] {
		"a^9>@B", // "Dialog"
		"`E*=]a^9>@B\u0019;=CIV(!J", // "ErrorDialog.collapse"
		"`E*=]a^9>@B\u0019,;[IR", // "ErrorDialog.title"
		"`E*=]a^9>@B\u001957\\VV?7", // "ErrorDialog.message"
		"`E*=]a^9>@B\u0019<;\\H^+!", // "ErrorDialog.dismiss"
		"`E*=]a^9>@B\u0019*7NVX6"} // "ErrorDialog.reason"
		; 

		char[] chars = strings[0].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[0] = new String(chars).intern();

		chars = strings[1].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[1] = new String(chars).intern();

		chars = strings[2].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[2] = new String(chars).intern();

		chars = strings[3].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[3] = new String(chars).intern();

		chars = strings[4].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[4] = new String(chars).intern();

		chars = strings[5].toCharArray();
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 37;
					break;
				case 1:
					s ^= 55;
					break;
				case 2:
					s ^= 88;
					break;
				case 3:
					s ^= 82;
					break;
				default:
					s ^= 47;
			}
			chars[i] = s;
		}
		strings[5] = new String(chars).intern();

	}
}
