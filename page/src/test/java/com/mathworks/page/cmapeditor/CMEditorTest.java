/*
 * Tests the colormap editor by sending mouse and key events straight to its view and reading both
 * the model and the requests posted to its MLQue. open() builds and shows the editor, then listens
 * on the queue's callback so posted gathers each EventData. requests() turns what has gathered
 * into a string of operation codes and empties the list. MLQue.finished hands results back to the
 * editor. The map has 64 entries with nodes at 0, 21, 42 and 63, as the first assertNodes after an
 * insert shows.
 */
package com.mathworks.page.cmapeditor;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CMEditorTest {
    /** A height inside the row of node markers below the strip. */
    private static final int MARKERS = 70;

    private final List<MLQue.EventData> posted = new CopyOnWriteArrayList<>();
    private CMEditor editor;
    private CMEditModel model;
    private CMEditView view;

    @Before
    public void open() {
        editor = new CMEditor();
        editor.init();
        editor.setVisible();
        settle();
        onEdt(() -> editor.getMatlabQue().getCallback().addListener(d -> posted.add((MLQue.EventData) d)));
        model = editor.getModel();
        view = editor.getView();
    }

    @After
    public void close() {
        editor.close();
        settle();
    }

    private void mouse(int id, int index, int clicks) {
        // Events land at the centre of colormap entry index at the marker height; clicks is 1 for
        // presses and 0 for drags and releases.
        onEdt(() -> view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                view.centerOf(index), MARKERS, clicks, false, MouseEvent.BUTTON1)));
    }

    private void key(int code) {
        onEdt(() -> view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    private void press(String label) {
        onEdt(() -> all(editor.getFrame(), AbstractButton.class).stream()
                .filter(b -> b.getText().equals(label)).findFirst().get().doClick());
    }

    private void typeLimits(String min, String max) {
        onEdt(() -> {
            List<JTextField> fields = all(editor.getFrame(), JTextField.class);
            fields.get(0).setText(min);
            fields.get(1).setText(max);
            // postActionEvent on the max field acts like pressing Enter in it, after both limits
            // are typed.
            fields.get(1).postActionEvent();
        });
    }

    /** The requests posted since the last call, as operation codes. */
    private String requests() {
        // Settles first so requests posted by queued work are counted.
        settle();
        StringBuilder s = new StringBuilder();
        for (MLQue.EventData e : posted) {
            s.append(e.getOperation());
        }
        posted.clear();
        return s.toString();
    }

    private void assertNodes(int... indices) {
        // Every edit must keep the map at 64 entries; node indices are compared in order.
        assertEquals(64, model.getColorMap().length);
        int[] actual = new int[model.getNodeCount()];
        for (int n = 0; n < actual.length; n++) {
            actual[n] = model.getNodeIndex(n);
        }
        assertArrayEquals(indices, actual);
    }

    @Test
    public void draggingANodeSendsTheNewMap() {
        // Dragging node 1 from entry 21 to 31 and releasing posts CMAP_UPDATE with the full map;
        // entry 31 gets the node's colour, and entry 21, now between nodes, differs from it in
        // green by more than 0.01.
        mouse(MouseEvent.MOUSE_PRESSED, 21, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, 31, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 31, 0);
        settle();
        MLQue.EventData last = posted.get(posted.size() - 1);
        assertEquals(MLQue.CMAP_UPDATE, last.getOperation());
        double[][] map = last.getArguments();
        assertEquals(64, map.length);
        assertArrayEquals(model.getNodeColor(1), map[31], 0);
        assertNotEquals(map[31][1], map[21][1], 0.01);
    }

    @Test
    public void insertMoveAndDeleteKeepTheLengthAndOrder() {
        double[][] before = model.getColorMap();
        // Pressing where no node is inserts one at 30 without changing any colour beyond 1e-12.
        mouse(MouseEvent.MOUSE_PRESSED, 30, 1);
        assertNodes(0, 21, 30, 42, 63);
        for (int i = 0; i < before.length; i++) {
            assertArrayEquals(before[i], model.getColorMap()[i], 1e-12);
        }
        // Twenty right steps would reach 50, but the node stops at 41, one short of its neighbour
        // at 42.
        for (int i = 0; i < 20; i++) {
            key(KeyEvent.VK_RIGHT);
        }
        assertNodes(0, 21, 41, 42, 63);
        mouse(MouseEvent.MOUSE_PRESSED, 41, 1);
        // Dragging toward 5 likewise stops at 22, one past the node at 21.
        mouse(MouseEvent.MOUSE_DRAGGED, 5, 0);
        assertNodes(0, 21, 22, 42, 63);
        // Delete removes the dragged node and selects node 1.
        key(KeyEvent.VK_DELETE);
        assertNodes(0, 21, 42, 63);
        assertEquals(1, model.getSelectedNode());
        // The last node, at 63, neither moves left nor is deleted.
        mouse(MouseEvent.MOUSE_PRESSED, 63, 1);
        key(KeyEvent.VK_LEFT);
        key(KeyEvent.VK_DELETE);
        assertNodes(0, 21, 42, 63);
    }

    @Test
    public void withAutoUpdateOffEditsWaitForApply() {
        // Turns auto update off.
        press("Auto update");
        mouse(MouseEvent.MOUSE_PRESSED, 21, 1);
        key(KeyEvent.VK_RIGHT);
        typeLimits("-2", "5");
        // A 64-entry gray ramp, row i being i/63 in each channel, fed back as a standard-map
        // result.
        double[][] gray = new double[64][];
        for (int i = 0; i < 64; i++) {
            gray[i] = new double[] {i / 63.0, i / 63.0, i / 63.0};
        }
        onEdt(() -> MLQue.finished(MLQue.CMAP_STD, gray, editor));
        // With auto update off, the node move, the limits and the loaded map post nothing, though
        // the model takes the gray map with just its two end nodes.
        assertEquals("", requests());
        assertNodes(0, 63);
        press("Apply");
        // Apply posts the map, then the limits.
        assertEquals("" + MLQue.CMAP_UPDATE + MLQue.CLIM_UPDATE, requests());
        press("Auto update");
        mouse(MouseEvent.MOUSE_PRESSED, 30, 1);
        key(KeyEvent.VK_RIGHT);
        typeLimits("0", "1");
        // With auto update on again, the same kinds of edit post at once.
        assertEquals("" + MLQue.CMAP_UPDATE + MLQue.CLIM_UPDATE, requests());
    }

    @Test
    public void aResultAfterTheEditorClosedIsDropped() {
        // Cancel posts CMAP_EDITOR_OFF and disposes the editor; results for a colour choice and a
        // standard map arriving later must post nothing.
        press("Cancel");
        assertEquals("" + MLQue.CMAP_EDITOR_OFF, requests());
        assertTrue(editor.isDisposed());
        onEdt(() -> {
            MLQue.finished(MLQue.CHOOSE_COLOR, new double[] {1, 0, 0}, editor);
            MLQue.finished(MLQue.CMAP_STD, new double[][] {{0, 0, 0}, {1, 1, 1}}, editor);
        });
        assertEquals("", requests());
    }
}
