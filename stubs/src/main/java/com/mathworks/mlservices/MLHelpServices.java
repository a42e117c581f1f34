// Stand-in for the host's help services: the help browser, opened at a topic of a product's map
// of help topics.
package com.mathworks.mlservices;

public class MLHelpServices {
    /** The map file of a product's help section. */
    public static String getMapfileName(String product, String section) {
        return product + "/" + section + ".map";
    }

    public static void displayTopic(String mapFile, String topic) {
        System.out.println("host: help browser shows " + topic + " of " + mapFile);
    }
}
