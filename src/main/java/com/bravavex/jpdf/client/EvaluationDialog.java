package com.bravavex.jpdf.client;

import com.bravavex.jpdf.license.ActivationClient;
import com.bravavex.jpdf.license.BuyLinkListener;
import com.bravavex.jpdf.license.EmailValidator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * The evaluation (licence) dialog: this copy is unlicensed. The user may activate a licence key,
 * which is sent to the licence server (its address is the system property jpdf.license.server),
 * or buy one. The server's answer is shown; no answer unlocks anything: the copy stays unlicensed.
 */
public class EvaluationDialog extends JDialog {

    private final JTextField emailField = new JTextField(24);
    private final JTextField keyField = new JTextField(24);
    private final JTextArea status = new JTextArea(4, 32);
    private final JButton activateButton = new JButton("Activate");

    public EvaluationDialog(Frame owner) {
        super(owner, "Evaluation version", true);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel("This is an unlicensed evaluation copy."), BorderLayout.NORTH);

        JPanel form = new JPanel(new GridLayout(2, 2, 4, 4));
        form.add(new JLabel("E-mail address:"));
        form.add(emailField);
        form.add(new JLabel("Licence key:"));
        form.add(keyField);
        JPanel center = new JPanel(new BorderLayout(4, 4));
        center.add(form, BorderLayout.NORTH);
        status.setEditable(false);
        status.setLineWrap(true);
        status.setWrapStyleWord(true);
        status.setName("status");
        center.add(status, BorderLayout.CENTER);
        content.add(center, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                activate();
            }
        });
        JButton buy = new JButton("Buy");
        buy.addActionListener(new BuyLinkListener(this));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(activateButton);
        buttons.add(buy);
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows a message in the dialog's status area. */
    public void showStatus(String message) {
        status.setText(message);
    }

    /** The message shown last. */
    public String getStatus() {
        return status.getText();
    }

    /** Checks the e-mail address, then sends the key to the licence server and shows its answer. */
    void activate() {
        try {
            EmailValidator.validate(emailField.getText().trim());
        } catch (Exception ex) {
            showStatus(ex.getMessage());
            return;
        }
        final String key = keyField.getText().trim();
        if (key.length() == 0) {
            showStatus("Enter a licence key");
            return;
        }
        activateButton.setEnabled(false);
        showStatus("Contacting the licence server...");
        new SwingWorker<String, Object>() {
            protected String doInBackground() {
                return describe(new ActivationClient().activate(key));
            }

            protected void done() {
                activateButton.setEnabled(true);
                try {
                    showStatus(get());
                } catch (Exception ex) {
                    showStatus(ex.toString());
                }
            }
        }.execute();
    }

    /**
     * The message for the answer of an activation. Every answer is a refusal: the copy stays an
     * evaluation copy whatever the server says.
     */
    static String describe(String answer) {
        if (answer == null || answer.length() == 0)
            return "The licence server refused the activation.";
        if (answer.startsWith("Could not reach") || answer.startsWith("The licence server address")
                || answer.startsWith("The licence key could not"))
            return answer;
        return "The activation was refused: " + answer;
    }
}
