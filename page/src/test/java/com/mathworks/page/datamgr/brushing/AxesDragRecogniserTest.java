/*
 * Runs a real drag with java.awt.Robot. The mouse is pressed inside a plain panel passed as the
 * axes, and AxesDragRecogniser starts the drag with the brushed data and its variable string. The
 * robot then carries the pointer to a text field, whose text after the drop must be that string.
 * It needs a display the robot can drive.
 */
package com.mathworks.page.datamgr.brushing;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class AxesDragRecogniserTest {
    @Test
    public void dragsTheBrushedPointsAsTheirVariableString() throws Exception {
        JFrame frame = new JFrame();
        JPanel axis = new JPanel();
        JTextField target = new JTextField(20);
        onEdt(() -> {
            axis.setPreferredSize(new Dimension(200, 150));
            frame.getContentPane().add(axis, BorderLayout.CENTER);
            frame.getContentPane().add(target, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
        waitFor("the window", axis::isShowing);
        // The field answers the pointer's arrival some time after it; released before that
        // answer, the drop is refused.
        boolean[] accepted = {false};
        // Registered on the shared default drag source, so it is removed once the drop is done.
        DragSourceListener arrival = new DragSourceAdapter() {
            public void dragEnter(DragSourceDragEvent e) {
                accepted[0] = true;
            }
        };
        DragSource.getDefaultDragSource().addDragSourceListener(arrival);
        Robot robot = new Robot();
        Point from = axis.getLocationOnScreen();
        robot.mouseMove(from.x + 50, from.y + 50);
        // The button is held down before the gesture starts, as a drag needs.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        double[] x = {0.2, 0.5};
        double[] y = {0.5, 0.2};
        // Brushed flags {true, false} go with the x and y arrays; the recogniser keeps the very x
        // array in sXData.
        onEdt(() -> AxesDragRecogniser.dragGestureRecognized(axis, x, y, new boolean[] {true, false}, "y([2 3])"));
        assertSame(x, AxesDragRecogniser.sXData);
        Point to = target.getLocationOnScreen();
        for (int i = 1; i <= 20; i++) {
            // Twenty steps of 30 ms each along a straight line from the press point to 10, 5
            // inside the field; at i = 10 the pointer is halfway.
            robot.mouseMove(from.x + 50 + (to.x + 10 - from.x - 50) * i / 20, from.y + 50 + (to.y + 5 - from.y - 50) * i / 20);
            robot.delay(30);
        }
        waitFor("the field to take the drag", () -> accepted[0]);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        waitFor("the drop", () -> "y([2 3])".equals(target.getText()));
        DragSource.getDefaultDragSource().removeDragSourceListener(arrival);
        onEdt(frame::dispose);
    }
}
