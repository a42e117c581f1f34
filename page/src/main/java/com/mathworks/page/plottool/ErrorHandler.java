package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabEvent;
import com.mathworks.page.plottool.propertyeditor.PropertyEditorResources;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tells the user, in a dialog, of an error raised by the host or by the Java code of the plot
 * tools. It may be called from any thread; the dialog is shown on the event thread.
 */
public class ErrorHandler
{
    /**
     * Shows the host's last error, for a request made at the given place.
     */
    public static void showMatlabError(String where, Matlab matlab)
    {
        Object message;
        try {
            message = Matlab.mtFeval("lasterr", null, 1);
        } catch (Exception e) {
            message = e.getMessage();
        }
        show(MessageFormat.format(PropertyEditorResources.getBundle().getString("error.matlab"), where, message), null);
    }

    /**
     * Shows the error of a request that ended with the event, made at the given place.
     */
    public static void showMatlabError(String where, MatlabEvent event, Matlab matlab)
    {
        if (event.getException() == null || event.getException().getMessage() == null) {
            showMatlabError(where, matlab);
            return;
        }
        show(MessageFormat.format(PropertyEditorResources.getBundle().getString("error.matlab"), where,
                event.getException().getMessage()), null);
    }

    /**
     * Shows an exception thrown at the given place.
     */
    public static void showJavaException(String where, Exception e)
    {
        show(MessageFormat.format(PropertyEditorResources.getBundle().getString("error.java"), where,
                e.getMessage() != null ? e.getMessage() : e.toString()), null);
    }

    /**
     * Shows a message over the given component.
     */
    public static void showSimpleError(String message, Component parent)
    {
        show(message, parent);
    }

    private static void show(final String message, final Component parent)
    {
        System.out.println("error: " + message);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(parent, message,
                        PropertyEditorResources.getBundle().getString("error.title"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
