/*
 * Checks the page setup dialog. OK sends the figure number and an options map to the host's
 * setpagesetup. The shown size follows unit changes and the orientation choices, the paper type is
 * matched from the size, and a "<custom>" entry comes and goes. A dialog is either opened through
 * showPageSetupDialog, which reads its options from the host's getpagesetup, or built directly by
 * open; @After disposes the dialog's owner.
 */
package com.mathworks.page.export.pagesetup;

import static com.mathworks.page.Gui.*;
import static org.junit.Assert.*;

import com.mathworks.jmi.Matlab;
import com.mathworks.mwt.MWCheckbox;
import com.mathworks.mwt.MWChoice;
import com.mathworks.mwt.MWTextField;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

public class PageSetupDialogTest {
    private PageSetupDialog dialog;

    @After
    public void close() {
        onEdt(() -> dialog.getOwner().dispose());
    }

    /**
     * The option keys the dialog reads, with US letter type, inches, the given size and
     * orientation, and a fixed paper position.
     */
    private static Map<String, Object> options(double w, double h, String orientation) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("PaperType", "usletter");
        o.put("PaperOrientation", orientation);
        o.put("PaperUnits", "inches");
        o.put("PaperSize", new double[] {w, h});
        o.put("PaperPosition", new double[] {0.25, 2.5, 8, 6});
        o.put("defPrinter", "");
        return o;
    }

    private void open(double w, double h, String orientation) {
        onEdt(() -> dialog = new PageSetupDialog(1, options(w, h, orientation)));
    }

    private <T extends Component> T named(Class<T> type, String name) {
        // Answers the first component of the type with the given name, and throws if there is
        // none.
        return all(dialog, type).stream().filter(c -> name.equals(c.getName())).findFirst().get();
    }

    private void choose(String choiceName, String item) {
        MWChoice c = named(MWChoice.class, choiceName);
        for (int i = 0; i < c.getItemCount(); i++) {
            if (c.getItem(i).equals(item)) {
                // Written out in full because this class's own choose method hides the statically
                // imported one of the same name.
                com.mathworks.page.Gui.choose(c, i);
                return;
            }
        }
        fail("no item " + item);
    }

    private String size() {
        return named(MWTextField.class, "width").getText() + " x " + named(MWTextField.class, "height").getText();
    }

    private void type(String field, String text) {
        MWTextField f = named(MWTextField.class, field);
        onEdt(() -> {
            f.setText(text);
            // The action event commits the typed text as if Enter were pressed.
            f.dispatchEvent(new ActionEvent(f, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    private String paperType() {
        return named(MWChoice.class, "PaperTypes").getSelectedItem();
    }

    @Test
    public void okHandsTheChoicesToTheHostForTheFigure() {
        List<Object[]> set = new CopyOnWriteArrayList<>();
        Matlab.define("getpagesetup", (a, n) -> options(8.5, 11, "portrait"));
        Matlab.define("setpagesetup", (a, n) -> set.add(a));
        // The figure number 4 comes back as 4.0 in the first argument to setpagesetup.
        PageSetupDialog.showPageSetupDialog(4);
        // The dialog is found by scanning the showing windows.
        waitFor("the dialog", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PageSetupDialog && w.isShowing()) {
                    dialog = (PageSetupDialog) w;
                }
            }
            return dialog != null;
        });
        assertEquals("usletter", paperType());
        choose("PaperTypes", "a4");
        check(named(MWCheckbox.class, "Landscape"), true);
        click(button(dialog, "OK"));
        waitFor("the options", () -> set.size() == 1);
        assertFalse(dialog.isShowing());
        assertEquals(4.0, set.get(0)[0]);
        Map<?, ?> o = (Map<?, ?>) set.get(0)[1];
        assertEquals("a4", o.get("PaperType"));
        assertEquals("landscape", o.get("PaperOrientation"));
        assertEquals("inches", o.get("PaperUnits"));
        // A4 in landscape gives width 11.6929 and height 8.2677 inches.
        assertArrayEquals(new double[] {11.6929, 8.2677}, (double[]) o.get("PaperSize"), 1e-9);
    }

    @Test
    public void changingUnitsConvertsTheShownSizeBothWays() {
        open(8.5, 11, "portrait");
        choose("PaperUnits", "centimeters");
        // 8.5 × 2.54 = 21.59 and 11 × 2.54 = 27.94 centimeters.
        assertEquals("21.59 x 27.94", size());
        choose("PaperUnits", "points");
        // At 72 points to the inch: 8.5 × 72 = 612 and 11 × 72 = 792.
        assertEquals("612 x 792", size());
        choose("PaperUnits", "normalized");
        assertFalse(named(MWTextField.class, "width").isEnabled());
        // In normalized units the width field is disabled and the height reads about 1.
        assertEquals(1, Double.parseDouble(named(MWTextField.class, "height").getText()), 0.01);
        choose("PaperUnits", "inches");
        // Back in inches, the size shows two decimals again and the paper type is still US letter.
        assertEquals("8.50 x 11.00", size());
        assertTrue(named(MWTextField.class, "width").isEnabled());
        assertEquals("usletter", paperType());
    }

    @Test
    public void aSecondDialogLeavesTheFirstItsUnitsDecimals() {
        open(8.5, 11, "portrait");
        choose("PaperUnits", "points");
        // The first dialog is set to points, and a second one opens in inches. Typing 600 into the
        // first still shows whole points, so each dialog keeps its own format.
        PageSetupDialog first = dialog;
        open(8.5, 11, "portrait");
        PageSetupDialog second = dialog;
        dialog = first;
        type("width", "600");
        assertEquals("600 x 792", size());
        onEdt(() -> second.getOwner().dispose());
    }

    @Test
    public void thePaperTypeIsFoundBySizeWithinATenthOfAnInch() {
        // 11.05 x 8.45 is within a tenth of an inch of 11 x 8.5, so US letter is found.
        open(11.05, 8.45, "landscape");
        assertEquals("usletter", paperType());
        close();
        // 8.35 is 0.15 from 8.5, which makes it custom. Typing 8.46, which is 0.04 off, finds US
        // letter again.
        open(8.35, 11, "portrait");
        assertEquals("<custom>", paperType());
        assertEquals("<custom>", all(dialog, PSTabPaper.class).get(0).getPaperType());
        type("width", "8.46");
        assertEquals("usletter", paperType());
        // The custom entry itself is resolved by size when the options are read.
        choose("PaperTypes", "<custom>");
        assertEquals("usletter", all(dialog, PSTabPaper.class).get(0).getPaperType());
    }

    @Test
    public void aTypedSizeOfNoTypeSelectsTheCustomEntryOnce() {
        open(8.5, 11, "portrait");
        // A width of 9 matches no paper type and adds "<custom>" as the ninth item. Typing a
        // second unmatched size does not add another one, and choosing uslegal removes it, leaving
        // eight items.
        type("width", "9");
        assertEquals("<custom>", paperType());
        type("height", "12");
        MWChoice types = named(MWChoice.class, "PaperTypes");
        assertEquals(9, types.getItemCount());
        assertEquals("<custom>", types.getItem(8));
        choose("PaperTypes", "uslegal");
        assertEquals("8.50 x 14.00", size());
        assertEquals(8, types.getItemCount());
    }

    @Test
    public void orientationSwapsWidthAndHeightOnlyAcrossPortrait() {
        open(8.5, 11, "portrait");
        // Landscape swaps 8.5 x 11 to 11 x 8.5, and switching to rotated keeps that order. A4
        // chosen while rotated shows 11.69 x 8.27, and choosing portrait swaps it back.
        check(named(MWCheckbox.class, "Landscape"), true);
        assertEquals("11.00 x 8.50", size());
        check(named(MWCheckbox.class, "Rotated"), true);
        assertEquals("11.00 x 8.50", size());
        choose("PaperTypes", "a4");
        assertEquals("11.69 x 8.27", size());
        check(named(MWCheckbox.class, "Portrait"), true);
        assertEquals("8.27 x 11.69", size());
        assertEquals("a4", paperType());
    }
}
