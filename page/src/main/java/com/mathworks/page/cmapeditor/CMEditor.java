package com.mathworks.page.cmapeditor;

import com.mathworks.mwswing.SynchronousInvokeUtility;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * CMEditor is the object which contains all of the parts required to
 * edit objects.  This includes the CMEditModel, the CMEditView, the CMEditFrame,
 * and the MLQue.
 *
 */
public class CMEditor  {

    /** The MVC Model object for the GUI */
    private CMEditModel model;
    /** The MVC View object for the GUI */
    private CMEditView view;
    /** Queue object used for talking to MATLAB.  */
    private MLQue mlq;
    /**
     * Handle to the figure window we are editing
     */
    private Object figure;
    /**
     * Handle to the current object being edited within the figure
     */
    private Object currentObject;
    /**
     * The windows frame we draw in.
     */
    private CMEditFrame win;
    /**
     * The scroll pane holding the view
     */
    private JScrollPane spane;
    /**
     * Auto update flag
     */
    private boolean autoUpdate = true;
    /**
     * Flag that indicates whether hg is using MATLAB classes for graphics
     */
    private volatile boolean fHGUsingMATLABClasses = false;

    /**
     * Resource bundle for java class
     */
    private static ResourceBundle sRes = ResourceBundle.getBundle(
        "com.mathworks.page.cmapeditor.resources.RES_CMEdit");

    /** Creates and shows a standalone editor.
     * @param args command line arguments
     */
    public static void main(final String args[]){
        // init must be called before setVisible. Both queue their work in call order, and the
        // visibility task uses the frame that doInit creates.
        CMEditor cme=new CMEditor();

        cme.init();

        cme.setVisible();
    }

    private boolean disposed = false;

    /**
     * Queued tasks and close check this, so work that arrives after disposal is skipped.
     */
    public boolean isDisposed() {
        return this.disposed;
    }

    /**
     * The flag is set first so pending tasks see it. The view is taken out of the scroll pane
     * before it is disposed. A second call would dereference the nulled fields, so close only
     * calls this while isDisposed is false.
     */
    void dispose(){

        this.disposed = true;

        win.dispose();
        win = null;

        spane.remove(view);
        spane = null;

        view.dispose();
        view = null;

        model.dispose();
        model = null;

        mlq = null;
    }

    /**
     * The UI is built through SynchronousInvokeUtility rather than on the calling thread. The
     * build is skipped if the editor was disposed before the task ran.
     */
    public void init() {
        final Runnable r = new Runnable() {
            public void run() {
                if (!isDisposed()) {
                    doInit();
                }
            }
        };
        SynchronousInvokeUtility.queueSynchronousEvent(new SynchronousInvokeUtility.SynchronousEventAdapter(r));
    }

    /**
     * The frame and view receive this editor in their constructors. The view is registered as an
     * observer so it hears model changes. Everything is added before pack so the frame sizes to
     * its content.
     */
    private void doInit(){

        win   = new CMEditFrame(sRes.getString("cmedit.cmapeditor"),this);
        win.setName("cmedit.cmapeditor");
        model = new CMEditModel(this);
        view  = new CMEditView(this);
        model.addObserver(view);
        mlq   = new MLQue();
        spane = new JScrollPane(view);
        win.getContentPane().add(spane,BorderLayout.CENTER);

        // Keep the left and right arrow keys from scrolling the pane.
        final InputMap inputMap = spane.getInputMap();
        final KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        final KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        inputMap.remove(right);
        inputMap.remove(left);
        // getInputMap() with no argument returns the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so
        // the edited map is stored back under that same condition.
        spane.setInputMap(JScrollPane.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
        spane.setBorder(BorderFactory.createLoweredBevelBorder());
        win.focusOnOk();

        win.setMinimumSize();
        win.pack();
    }

    /**
     * Get's the Figure that we are viewing.
     */
    public Object getFigure() { return figure; }
    /**
     * Set's the Figure that we are going to view.
     */
    public void setFigure(final Object j) { figure=j; }

    /**
     * Gets the current hg object we are editing within the figure.
     */
    public Object getCurrentObject() { return currentObject; }
    /**
     * Sets the current hg object we are editing within the figure.
     */
    public void setCurrentObject(final Object j) { currentObject=j; }

    public void removeObject(final Object target) {
        getModel().deleteCacheFor(target);
    }

    /**
     * Volatile, so a value set on one thread is seen on another without locking.
     */
    public boolean isHGUsingMATLABClasses() { return fHGUsingMATLABClasses; }

    /**
     * Queued like init, so it runs after an earlier init and does nothing once disposed.
     */
    public void setVisible() {
        final Runnable r = new Runnable() {
            public void run() {
                if (!isDisposed()) {
                    win.setVisible(true);
                }
            }
        };
        SynchronousInvokeUtility.queueSynchronousEvent(new SynchronousInvokeUtility.SynchronousEventAdapter(r));
    }

    /**
     * Get the frame displayed in the window.
     */
    public CMEditFrame getFrame() {
        return win;
    }
    /**
     * Set the frame that the colormap editor is to be displayed in.
     */
    public void setFrame(final CMEditFrame f) {
        win=f;
    }

    /**
     * Get the model: MVC model for the colormap editor.
     * @return CMEditModel - model of the model-view-controller
     */
    public CMEditModel getModel() {
        return model;
    }
    /**
     * Get the view: MVC view for the colormap editor.
     * @return CMEditView - view of the model-view-controller
     */
    public CMEditView getView() {
        return view;
    }

    /**
     * Returns the scrollpane that the colormap editor is contained
     */
    public JScrollPane getScrollPane() {
        return spane;
    }
    /**
     * Returns the Matlab que object
     *
     */
    public MLQue getMatlabQue() {
        return mlq;
    }

    /**
     * Sets the auto update flag.
     */
    public void setAutoUpdate(final boolean b) {
        autoUpdate=b;
    }

    /**
     * Returns whether the colormap editor is on autoupdate or not
     */
    public boolean getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * Hides and disposes on the event dispatch thread. From any other thread it returns before
     * this happens. Both paths check isDisposed, so repeated calls dispose only once.
     */
    public void close(){
        if (SwingUtilities.isEventDispatchThread()) {
            if (!isDisposed()) {
                win.setVisible(false);
                dispose();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!isDisposed()) {
                        win.setVisible(false);
                        dispose();
                    }
                }
            });
        }
    }

    /**
     * Request that the colormap editor window be focused on.
     */
    public void bringToFront() {
        if (SwingUtilities.isEventDispatchThread()) {
            getFrame().requestFocus();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getFrame().requestFocus();
                }
            });
        }

    }

    /**
     * Print a message to standard output.
     */
    public void printstring(final String s) {
        System.out.println(s);
    }

    /**
     * Set the string that lables the current item we are editing.
     */
    public void setCurrentItemLabel(final String title) {
        if (SwingUtilities.isEventDispatchThread()) {
            getFrame().setCurrentItemLabel(title);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getFrame().setCurrentItemLabel(title);
                }
            });
        }

    }

    /**
     * Gets the string that labels the current item we are editing.
     */
    public String getCurrentItemLabel() {
        return getFrame().getCurrentItemLabel();
    }

    /**
     * Enable or disable the reset axes control of the frame
     */
    public void enableResetAxes(final boolean state) {
        if (SwingUtilities.isEventDispatchThread()) {
            getFrame().enableResetAxes(state);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getFrame().enableResetAxes(state);
                }
            });
        }
    }

    /**
     * Notify the colormap editor whether the figure window is using MATLAB classes
     * for the graphics.
     */
    public void setHGUsingMATLABClasses(final boolean usingMATLABClasses) {
        fHGUsingMATLABClasses = usingMATLABClasses;
    }

}
