package com.mathworks.page.prefs;

import java.util.Vector;

/**
 * One entry per figure handle, held in two parallel static vectors. Index i of sHandles belongs to
 * index i of sCOClass. An entry is dropped when its last listener is removed.
 */
public class COFigureRegistry {
    public static final int APPLIED = 1;
    public static final int RESTORED = 2;

    // Static variable that have all the C.O. figure arrays
    static Vector sHandles = new Vector();
    static Vector sCOClass = new Vector();

    private int fState;

    // Field: fListeners
    // Description: List of class' listeners
    private Vector fListeners = new Vector();


    // Constructor
	public COFigureRegistry(Double handle) {
		// The handle is not kept. Lookup goes only through sHandles.
		super();
        fState = RESTORED;
	}


    // Method: CreateCOFigRegEntry()
    // Description: Create C.O. Figure Registry entry
    static public COFigureRegistry CreateCOFigRegEntry(double handle) {

        COFigureRegistry COFig;
        // Handle 0 is never registered.
        if (handle==0.0) {
            return null;
        }

        // Lookup handle
        Double dHandle = new Double(handle);
        // Double.equals compares values, so a new Double for the same handle finds the existing
        // entry.
        int index=sHandles.indexOf(dHandle);
        if (index==-1) {
            // Create new C.O. registry entry
            // and add it to the global array
            COFig = new COFigureRegistry(dHandle);
            sCOClass.addElement(COFig);
            sHandles.addElement(dHandle);
        }
        else {
            COFig = (COFigureRegistry)sCOClass.elementAt(index);
        }

        return COFig;
    }


    // Method: GetCOFigRegEntry()
    // Description: C.O. Figure Registry entry
    // Note: returns null if no entry is found
    static public COFigureRegistry GetCOFigRegEntry(double handle) {
        if (handle==0.0)
            return null;
        Double dHandle = new Double(handle);
        int index=sHandles.indexOf(dHandle);
        if (index==-1)
            return null;
        return (COFigureRegistry)sCOClass.elementAt(index);
    }

    // Method: removeObsoleteListeners()
    // Description: remove obsolete listeners from C.O. figure entry
    static public void removeObsoleteListeners(COListener listener) {
         for (int cofig=0; cofig<sCOClass.size(); cofig++) {
            COFigureRegistry COClass = (COFigureRegistry)sCOClass.elementAt(cofig);
            if (COClass.getState()==COFigureRegistry.RESTORED) {
                COClass.removeCOFigRegListener(listener);
                // The entry may have been dropped; revisit this index
                if (sCOClass.indexOf(COClass) == -1)
                    cofig--;
            }
        }
    }

    // Method: addCOFigRegListener()
    // Description: Add C.O. figure registry listener
    synchronized public void addCOFigRegListener(COListener listener) {
        // Ensure that listener is not on listener's list
        int index = fListeners.indexOf(listener);
        // Duplicates are ignored, so each listener is notified once per trigger.
        if (index==-1) {
	        fListeners.addElement(listener);
        }
    }


    // Method: removeCOFigRegListener()
    // Description: Remove C.O. figure registry listener
    synchronized public void removeCOFigRegListener(COListener listener) {
        int index = fListeners.indexOf(listener);
        if (index==-1)
            return;
        fListeners.removeElementAt(index);
        // Both vectors are cut at the same index to keep them aligned. The entry object can still
        // be used but is no longer found by lookup.
        if (fListeners.size()==0) {

            // Remove handle from list's handle
            int handleIndex = sCOClass.indexOf(this);

            // Remove handle & class, unless the entry was dropped before
            if (handleIndex != -1) {
                sHandles.removeElementAt(handleIndex);
                sCOClass.removeElementAt(handleIndex);
            }
        }
    }


    // Method: getState()
    // Description: Get C.O. figure registry apply state
    synchronized public int getState() {
        return fState;
    }

    // Method: setState()
    // Description: Set C.O. apply state
    synchronized public void setState(int state) {
        fState=state;
    }


    // Method: COFigRegTrigger()
    // Description: Set C.O. apply state and notify listeners
    public void COFigRegTrigger(int state) {
        // The state is set first, so getState returns the new state inside COChanged. Listeners
        // are called in the order they were added.
        setState(state);
        for (int i=0; i<fListeners.size(); i++)  {
            COListener listener = ((COListener)fListeners.elementAt(i));
            listener.COChanged(state);
        }
    }
}
