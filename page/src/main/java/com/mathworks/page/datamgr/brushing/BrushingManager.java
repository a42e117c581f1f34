/*
 * Static helpers for brushing. Two forward a figure label to the MATLAB function
 * datamanager.updateFigUndoMenus, and two put text on the system clipboard. One builds a modal
 * dialog that asks how to combine several selected variables, and the caller reads the choice
 * through getSelectedVariable.
 */
package com.mathworks.page.datamgr.brushing;

import com.mathworks.hg.peer.FigurePeer;
import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.MatlabListener;
import com.mathworks.mwswing.MJButton;
import com.mathworks.mwswing.MJComboBox;
import com.mathworks.mwswing.MJDialog;
import com.mathworks.mwswing.MJFrame;
import com.mathworks.mwswing.MJLabel;
import com.mathworks.mwswing.MJPanel;
import com.mathworks.mwswing.MJRadioButton;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;

public class BrushingManager {

  /**
   * Sends only the label; the redo variant adds "redo" as a second argument to the same MATLAB
   * function.
   */
  public static void updateUndoFigMenus(String figLabel) {
      Object[] args = { figLabel };
      Matlab m = new Matlab();
      m.feval("datamanager.updateFigUndoMenus", args, 0, (MatlabListener) null);
  }

  public static void updateRedoFigMenus(String figLabel) {

      Object[] args = { figLabel, "redo" };
      Matlab m = new Matlab();
      m.feval("datamanager.updateFigUndoMenus", args, 0, (MatlabListener) null);
  }

  /**
   * Each string is followed by a newline, the last one included, so {"a","b"} becomes "a\nb\n".
   * The StringSelection serves as its own clipboard owner.
   */
  public static void copySelectionToClip(String[] selection){
      StringBuffer sb = new StringBuffer();
      for(String s : selection) sb.append(s+"\n");
      StringSelection contents = new StringSelection(sb.toString());
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      cb.setContents(contents, contents);
  }
  
  public static void copySelectionToClip(String selection){
      StringSelection contents = new StringSelection(selection);
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      cb.setContents(contents, contents);
  }
  
  public static MultiVariableSelectionFrame getMultiVariableSelectionFrame(FigurePeer figurePeer, String[] vars){
      return new MultiVariableSelectionFrame(figurePeer, vars);
  }
  
  /**
   * Modal dialog owned by the frame of the figure's axis component. "Pick one" is selected by
   * default. OK has no listener attached here and is exposed through getOKButton, while Cancel
   * only disposes the dialog.
   */
  static class MultiVariableSelectionFrame extends MJDialog{
      public MJButton fOKBtn;
      MJRadioButton fStackBtn, fPickBtn;
      MJComboBox fVarComb;
      
      public MultiVariableSelectionFrame(FigurePeer figurePeer, String[] arrayVars){
          super(MJFrame.getFrame(figurePeer.getAxisComponent()), "Process Multiple Selected Variables", true);
          setLocationRelativeTo( MJFrame.getFrame(figurePeer.getAxisComponent()) );
          MJPanel p = new MJPanel();
          p.add(new MJLabel("How do you want to combine multiple variable selections?"));
          getContentPane().add(p, BorderLayout.NORTH);
          
          MJPanel center = new MJPanel(new GridLayout(2,1,0,0) );
          // The ButtonGroup makes the two radio buttons mutually exclusive.
          ButtonGroup bgroup = new ButtonGroup();
          fVarComb = new MJComboBox(arrayVars);
          fPickBtn = new MJRadioButton("Pick one: ");
          fPickBtn.setSelected(true);
          fStackBtn = new MJRadioButton("horzcat all selected variables");
          bgroup.add(fPickBtn);
          bgroup.add(fStackBtn);
          MJPanel pickPanel = new MJPanel( new BorderLayout() );
          pickPanel.setBorder( BorderFactory.createEmptyBorder(0,5,0,0) );
          MJPanel pp = new MJPanel();
          pp.setBorder( BorderFactory.createEmptyBorder(0,5,0,0) );
          pp.add(fPickBtn); pp.add(fVarComb);
          pickPanel.add(pp, BorderLayout.WEST);
          
          
          pp = new MJPanel();
          pp.setBorder( BorderFactory.createEmptyBorder(0,5,0,0) );
          MJPanel stackPanel = new MJPanel( new BorderLayout() );
          stackPanel.setBorder( BorderFactory.createEmptyBorder(0,5,0,0) );
          pp.add(fStackBtn);
          stackPanel.add(pp, BorderLayout.WEST);
          
          center.add(pickPanel);
          center.add(stackPanel);
          getContentPane().add(center, BorderLayout.CENTER);
          
          MJPanel south = new MJPanel(new BorderLayout(5,5));
          MJPanel ps = new MJPanel();
          fOKBtn = new MJButton("OK");
          MJButton cancelBtn = new MJButton("Cancel");
          cancelBtn.addActionListener(new ActionListener(){
              public void actionPerformed(ActionEvent evt){
                  dispose();
              }
          });
          ps.add(fOKBtn); ps.add(cancelBtn);
          south.add(ps, BorderLayout.EAST);
          
          getContentPane().add(south, BorderLayout.SOUTH);
          
          pack();
      }
      
      public MJButton getOKButton(){
          return fOKBtn;
      }
      
      /**
       * Returns -1 when horzcat is chosen; otherwise returns the index of the variable picked in
       * the combo box, which follows the order of arrayVars.
       */
      public int getSelectedVariable(){
          if(fStackBtn.isSelected()) return -1;
          return fVarComb.getSelectedIndex();
      }
      
  }
  
}
