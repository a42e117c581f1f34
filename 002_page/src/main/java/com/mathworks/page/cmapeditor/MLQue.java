/*
 * Builds requests for the MATLAB side as EventData records posted through one Callback per MLQue,
 * and applies returned results to an editor's model through the static finished overloads. Each
 * public request method packs its input into a double[][], picks an operation code and goes
 * through doFeval, which stamps this queue as the source. The finished overloads handle
 * CHOOSE_COLOR (one row) and CMAP_STD (a matrix), do nothing once the editor is disposed, and
 * reach assert(false) for any other code.
 */
package com.mathworks.page.cmapeditor;

import com.mathworks.hg.util.Callback;

/**
* The MLQue is the object issuing callbacks for updating the
* model. Each request is posted as an EventData through the
* Callback returned by getCallback().
*/

class MLQue {
    public static final int CMAP_UPDATE = 1; 
    public static final int CLIM_UPDATE = 2;
    public static final int CMAP_STD    = 3;
    public static final int CMAP_EDITOR_OFF= 4;
    public static final int CHOOSE_COLOR = 5;
    public final static int AUTUMN=0;
    public final static int BONE=1;
    public final static int COLORCUBE=2;
    public final static int COOL=3;
    public final static int COPPER=4;
    public final static int FLAG=5;
    public final static int GRAY=6;
    public final static int HOT=7;
    public final static int HSV=8;
    public final static int JET=9;
    public final static int LINES=10;
    public final static int PINK=11;
    public final static int PRISM=12;
    public final static int SPRING=13;
    public final static int SUMMER=14;
    public final static int VGA=15;
    public final static int WHITE=16;
    public final static int WINTER=17;
    
   
    /**
     * Only CHOOSE_COLOR is accepted, and its result becomes the selected marker colour; any other
     * code reaches assert(false), which throws only when assertions are enabled and otherwise
     * falls through silently.
     */
    public static void finished(int type, double[] result, CMEditor editor) {
        switch (type) {
        case CHOOSE_COLOR:
            if (!editor.isDisposed())
                editor.getModel().setSelectedMarkerColor(result);
            break;
        default:
            assert(false);
        }
    }

    public static void finished(int type, double[][] result, CMEditor editor) {
        switch (type) {
        case CMAP_STD:
            if (!editor.isDisposed()) {
                // The model must hold the new map before sendMatlabUpdate runs, or the update
                // would push the previous colormap back to MATLAB.
                editor.getModel().setBestColorMapModel(result);
                if (editor.getAutoUpdate())
                    editor.getModel().sendMatlabUpdate();
            }
            break;
        default:
            assert(false);
        }
    }
    
    
    /** 
	 * Callback for CMAP_UPDATE
	 * @param cmap colormap with 3 columns (RGB)
	 */
    public void MATLAB_UpdateCmap(double[][] cmap, CMEditor editor) {
        // Only the first row's width is checked, and an empty cmap throws
        // ArrayIndexOutOfBoundsException here before the assert is evaluated.
        assert(cmap[0].length == 3);
        doFeval(cmap, CMAP_UPDATE, editor);
    }

    /** 
	 * Callback for CLIM_UPDATE
	 * @param clim [cmin,cmax]
	 */
    public void MATLAB_UpdateClim(double[] clim, CMEditor editor) {
        assert(clim.length == 2);
        // The pair is wrapped as a single row so every request carries the same double[][] shape;
        // for example, {0, 1} becomes {{0, 1}}. The caller's array itself becomes that row.
        double[][] data = new double[1][2];
        data[0] = clim;
        doFeval(data, CLIM_UPDATE, editor);
    }

    /** 
	 * Callback for CHOOSE_COLOR
	 * @param defaultColor initial [r,g,b] color
	 */
    public void MATLAB_ChooseMarkerColor(double[] defaultColor, CMEditor editor) {
        assert(defaultColor.length == 3);
        // Same one-row wrapping as for clim, e.g. {1, 0, 0} becomes {{1, 0, 0}}.
        double[][] data = new double[1][3];
        data[0] = defaultColor;
        doFeval(data, CHOOSE_COLOR, editor);
    }

    /** 
	 * Callback for CMAP_EDITOR_OFF
	 */
    public void MATLAB_OffCmapEditor(CMEditor editor) {
        // No arguments are sent, so receivers of this operation must accept a null argument
        // matrix.
        doFeval(null, CMAP_EDITOR_OFF, editor);
    }

    /** 
	 * Callback for CMAP_STD; the VGA colormap always has 16 entries
	 * @param type one of the standard colormap constants
	 */
    public void MATLAB_setStandardCmap(int type, int resultSize, CMEditor editor) {
        // The caller's size is overridden for VGA only, e.g. a request for 64 entries with type
        // VGA is posted with 16.
        if (type == VGA)
            resultSize = 16;
        double[][] data = new double[1][1];
        // The colormap code travels as a double in a 1x1 matrix, e.g. JET is sent as {{9.0}}.
        data[0][0] = type;
        doFeval(data, CMAP_STD, resultSize, editor);
    }

    /**
     * One Callback is shared by every request from this queue, so a listener registered through
     * getCallback sees all operations and must switch on getOperation.
     */
    private Callback cb = new Callback();
    
    public Callback getCallback() {
        return cb;
    }
    
    /**
     * Class for storing argument datas for callback (order as in constructor)
     */
    static class EventData {
        private double[][] arguments;
        private int operation;
        /**
         * Only CMAP_STD requests carry a nonzero size; the other operations post 0.
         */
        private int resultSize;
        private MLQue source;
        private CMEditor editor;
        
        
        public EventData(double[][] arguments, int operation, int resultSize, 
                MLQue source, CMEditor editor) {
            this.arguments = arguments;
            this.operation = operation;
            this.resultSize = resultSize;
            this.source = source;
            this.editor = editor;
        }

        public double[][] getArguments() {
            return arguments;
        }
        
        public int getOperation() {
            return operation;
        }
        
        public int getResultSize() {
            return resultSize;
        }
        
        public MLQue getSource() {
            return source;
        }
        
        public CMEditor getEditor() {
            return editor;
        }
    }
    
    /**
     * Defaults resultSize to 0 for operations that do not ask for a sized result.
     */
    private void doFeval(double[][] arguments, int operation, CMEditor editor) { 
        doFeval(arguments, operation, 0, editor);
    }
    
    private void doFeval(double[][] arguments, int operation, int resultSize, CMEditor editor) {
        cb.postCallback(new EventData(arguments,operation,resultSize,this,editor));
    }
}
