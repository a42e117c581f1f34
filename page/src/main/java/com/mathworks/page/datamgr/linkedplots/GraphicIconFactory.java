package com.mathworks.page.datamgr.linkedplots;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
 * Creates small colored icons for line and scatter graphics.
 */
public class GraphicIconFactory {
	
	public static ImageIcon createLineIcon(Color c) {
		return new LineIcon(c);		
	}
	
	public static ImageIcon createScatterIcon(Color c) {
		return new ScatterIcon(c);
	}
	
	/**
	 * Paints itself instead of loading an image, and reports a fixed size of 20 by 16.
	 */
	private static class LineIcon extends ImageIcon {
		public Color fColor;
		public LineIcon(Color c) {
			fColor = c;
		}
		
		/* (non-Javadoc)
		 * Draws a short horizontal line in the icon color.
		 * @see javax.swing.ImageIcon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(fColor);
			// Two adjacent rows, 8 and 9, give a 2-pixel-thick stroke from x 3 to 20, offset
			// by the icon's x and y.
			g.drawLine(x+3,y+8,x+20,y+8);
			g.drawLine(x+3,y+9,x+20,y+9);
		}	
		
		
		/* (non-Javadoc)
		 * @see javax.swing.ImageIcon#getIconHeight()
		 */
		public int getIconHeight() {
			return 16;
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.ImageIcon#getIconWidth()
		 */
		public int getIconWidth() {
			return 20;
		}
	}
	
	private static class ScatterIcon extends ImageIcon {
		public Color fColor;
		public ScatterIcon(Color c) {
			fColor = c;
		}
		
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(fColor);
			// Five 2x2 dots spread over the 20 by 16 area.
			g.drawOval(x+3,y+2,2,2);g.drawOval(x+5,y+15,2,2);g.drawOval(x+9,y+7,2,2);g.drawOval(x+14,y+14,2,2);g.drawOval(x+17,y+2,2,2);
		}	
		public int getIconHeight() {
			return 16;
		}
		public int getIconWidth() {
			return 20;
		}
	}

}
