// Stand-in for the host's window library: a modal message (style 1: OK) or question
// (style 2: OK and Cancel, style 3: Yes and No). Building it shows it and waits for an answer;
// getReply() then tells which button was pressed, counted from 1, or 0 if it was closed.
package com.mathworks.mwt.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

public class MWAlert extends Dialog {
    private int fReply = 0;
    private final CountDownLatch fAnswered = new CountDownLatch(1);

    public MWAlert(Frame parent, String title, String message, int style) {
        super(parent, title, true);
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        String[] labels = style == 3 ? new String[] {"Yes", "No"}
                : style == 2 ? new String[] {"OK", "Cancel"} : new String[] {"OK"};
        for (int i = 0; i < labels.length; i++) {
            final int reply = i + 1;
            Button b = new Button(labels[i]);
            b.addActionListener(e -> {
                fReply = reply;
                dispose();
            });
            buttons.add(b);
        }
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(parent);
        if (EventQueue.isDispatchThread()) {
            setVisible(true);
        } else {
            EventQueue.invokeLater(() -> setVisible(true));
            try {
                fAnswered.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void dispose() {
        super.dispose();
        fAnswered.countDown();
    }

    public int getReply() {
        return fReply;
    }
}
