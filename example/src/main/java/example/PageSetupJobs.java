package example;

import com.mathworks.jmi.Matlab;
import com.mathworks.jmi.bean.UDDObject;
import com.mathworks.page.export.pagesetup.PageSetupDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * The page setup job: a figure with paper properties, and the host functions through which the
 * dialog reads and applies its page setup. The host keeps the paper's size and the figure's place
 * on it in inches and shows them in the figure's PaperUnits.
 */
class PageSetupJobs {

    private static final String[] PAPER = {"PaperType", "PaperOrientation", "PaperUnits", "PaperSize", "PaperPosition"};

    private static final UDDObject figure = new UDDObject("figure", UDDObject.ROOT);
    private static double[] paperInches = {8.5, 11};
    private static double[] positionInches = {0.25, 2.5, 8, 6};

    static void pageSetup() {
        figure.setPropertyValue("PaperType", "usletter");
        figure.setPropertyValue("PaperOrientation", "portrait");
        figure.setPropertyValue("PaperUnits", "inches");
        show();
        for (String p : PAPER) {
            figure.addObjectPropertyChangeListener(p, e -> System.out.println("host: figure " + e.getPropertyName()
                    + " = " + (e.getNewValue() instanceof double[] ? Arrays.toString((double[]) e.getNewValue()) : e.getNewValue())));
        }
        Matlab.define("getpagesetup", PageSetupJobs::getpagesetup);
        Matlab.define("setpagesetup", PageSetupJobs::setpagesetup);
        PageSetupDialog.showPageSetupDialog(figure.getHandle());
        // The dialog opens from the host thread; the job ends once it has been handed over.
        CountDownLatch opened = new CountDownLatch(1);
        Matlab.whenMatlabReady(opened::countDown);
        try {
            opened.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object getpagesetup(Object[] a, int nargout) {
        check(a[0]);
        Map<String, Object> options = new LinkedHashMap<>();
        for (String p : new String[] {"PaperType", "PaperOrientation", "PaperUnits"}) {
            options.put(p, figure.getPropertyValue(p));
        }
        options.put("PaperSize", paperInches.clone());
        options.put("PaperPosition", positionInches.clone());
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        options.put("defPrinter", printer == null ? "" : printer.getName());
        return options;
    }

    private static Object setpagesetup(Object[] a, int nargout) {
        check(a[0]);
        Map<?, ?> options = (Map<?, ?>) a[1];
        paperInches = ((double[]) options.get("PaperSize")).clone();
        for (String p : new String[] {"PaperType", "PaperOrientation", "PaperUnits"}) {
            figure.setPropertyValue(p, options.get(p));
        }
        show();
        return null;
    }

    /** The host keeps the paper of the job's one figure. */
    private static void check(Object handle) {
        if (UDDObject.fromHandle((Double) handle) != figure) {
            throw new IllegalArgumentException("no figure " + handle);
        }
    }

    /** Sets PaperSize and PaperPosition in PaperUnits; normalized ones are fractions of the paper. */
    private static void show() {
        String units = (String) figure.getPropertyValue("PaperUnits");
        double[] per = units.equals("normalized") ? paperInches
                : new double[] {inch(units), inch(units)};
        figure.setPropertyValue("PaperSize", new double[] {paperInches[0] / per[0], paperInches[1] / per[1]});
        figure.setPropertyValue("PaperPosition", new double[] {positionInches[0] / per[0],
                positionInches[1] / per[1], positionInches[2] / per[0], positionInches[3] / per[1]});
    }

    /** Inches per unit. */
    private static double inch(String units) {
        switch (units) {
            case "centimeters":
                return 1 / 2.54;
            case "points":
                return 1 / 72.0;
            case "pixels":
                return 1 / 96.0;
            default:
                return 1;
        }
    }
}
