package com.mathworks.page.cmapeditor;

import com.mathworks.hg.util.Callback;

/*
 * Posts colormap editor requests through a Callback and applies the
 * results that come back to the editor.
 */

public class MLQue
{
	/**
	 * Operation codes carried in each posted EventData. The finished overloads accept only
	 * CHOOSE_COLOR and CMAP_STD; any other code fails the assert there when assertions are on, and
	 * is otherwise ignored.
	 */
	public final static int	CMAP_UPDATE			= 1,
			CLIM_UPDATE			= 2,
			CMAP_STD			= 3,
			CMAP_EDITOR_OFF		= 4,
			CHOOSE_COLOR		= 5,
			CURRENT_FIGURE_UPDATE	= 6,
			RESET_ALL_AXES			= 7,
			RESET_CURRENT_AXES		= 8,
			RGB_TO_HSV				= 9,
			HSV_TO_RGB				= 10;

	/**
	 * Handles the single-row result of CHOOSE_COLOR. pargs is passed to the model unchanged.
	 */
	public static void finished(int operation, double[] pargs, CMEditor ed) {  // applies the result of an operation to the editor.
		switch (operation) {
	        case CHOOSE_COLOR:
				// A result can come back after the editor has been disposed, and is dropped in
				// that case.
				if (!ed.isDisposed())
				{
					// Set the color.
				    ed.getModel().setSelectedMarkerColor(pargs);
				}
				break;
			default:
				assert(false);
		}
	}

	public static void finished(int operation, double[][] pargs, CMEditor ed) {  // applies the result of an operation to the editor.
		switch (operation) {
			case CMAP_STD:
				if (!ed.isDisposed())
				{
					// Set the best cmap.
					
				    ed.getModel().deleteCacheFor(ed.getCurrentObject());
				    ed.getModel().setBestColorMapModel(pargs);
					// With auto update off, the new map stays in the editor until the next
					// explicit update.
					if (ed.getAutoUpdate())
					{
					    ed.getModel().sendMatlabUpdate();
					}
				}
				break;
			default:
				assert(false);
		}
	}

	/**
	 * Consecutive indices from 0 to 17 in alphabetical order. Inserting a name shifts every later
	 * value.
	 */
	public final static int	AUTUMN	= 0,
			BONE = AUTUMN + 1, // Bone
			COLORCUBE = BONE + 1, // Colorcube
			COOL = COLORCUBE + 1, //  Cool
			COPPER = COOL + 1, // Copper
			FLAG   = COPPER + 1, // Flag
			GRAY = FLAG + 1, // Gray
			HOT = GRAY + 1, // Hot 
			HSV = HOT + 1, // HSV
			JET = HSV + 1, // Jet
			LINES = JET + 1, // lines
			PARULA = LINES + 1, // parula
			PINK = PARULA + 1, // pink
			PRISM = PINK + 1, // prism
			SPRING = PRISM + 1,  // spring
			SUMMER = SPRING + 1, // summer
			WHITE = SUMMER + 1, // white
			WINTER = WHITE + 1; // winter

/* Informs MATLAB thread to update the Colormap with recent changes. */
	public void MATLAB_UpdateCmap(double[][] pargs, CMEditor ed) {
		assert(pargs[0].length == 3);
		doFeval(pargs, CMAP_UPDATE, ed);
	}

/* Informs MATLAB thread to update the color limits. */
	public void MATLAB_UpdateClim(double[] pargs, CMEditor ed) {
		assert(pargs.length == 2);
		// The new row is replaced by the caller's array, so the posted data is pargs itself, not a
		// copy.
		double[][] data = new double[1][2];
		data[0] = pargs;
		doFeval(data, CLIM_UPDATE, ed);
	}

/* Asks MATLAB thread to choose a color for the selected marker. */
	public void MATLAB_ChooseMarkerColor(double[] pargs, CMEditor ed)
	{
		assert(pargs.length == 3);
		double[][] data = new double[1][3];
		data[0] = pargs;
		doFeval(data, CHOOSE_COLOR, ed);
	}

	public void MATLAB_OffCmapEditor(CMEditor ed) {  // tells MATLAB that the colormap editor is turned off.
		doFeval(null, CMAP_EDITOR_OFF, ed);
	}

	public void MATLAB_setStandardCmap(int cmap, int handlesToUpdate, CMEditor ed) {  // used to set the cmap to matlab standard cmap given.
		// The map index travels as a 1x1 matrix, and handlesToUpdate travels as the result size.
		double[][] data = new double[1][1];
		data[0][0] = cmap;
		doFeval(data, CMAP_STD, handlesToUpdate, ed);
	}

	public void MATLAB_resetallaxes(CMEditor ed) {  // resets all axes.
		doFeval(null, RESET_ALL_AXES, ed);
	}

	public void MATLAB_resetcurrentaxes(CMEditor ed) {  // resets the current axes.
		doFeval(null, RESET_CURRENT_AXES, ed);
	}

	public void MATLAB_UpdateCurrentFigure(CMEditor ed) {  // updates the current figure.
		doFeval(null, CURRENT_FIGURE_UPDATE, ed);
	}

// The callback:
	private Callback	callback	= new Callback();

	public Callback getCallback() {
		return callback;
	}

// Data posted through the callback for one request.
	static class EventData
	{
		private double[][]	arguments;
		private int			operation;
		private int			resultSize;
		private MLQue		source;
		private CMEditor	ed;

		public EventData(double[][] args, int operation, int resultSize,
				MLQue source, CMEditor editor) {
			arguments = args;
			this.operation = operation;
			this.resultSize = resultSize;
			this.source = source;
			ed = editor;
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
			return ed;
		}
	}

	/**
	 * Requests that expect no result use a result size of 0.
	 */
	private void doFeval(double[][] arg, int operation, CMEditor ed) {
		doFeval(arg, operation, 0, ed);
	}

	private void doFeval(double[][] arg, int operation, int ressize,
			CMEditor ed) {
		// The event carries this queue and the editor, along with the arguments.
		callback.postCallback(new EventData(arg, operation, ressize, this, ed)); // post the data
	}
}
