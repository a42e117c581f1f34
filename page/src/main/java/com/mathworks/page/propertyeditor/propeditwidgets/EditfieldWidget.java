package com.mathworks.page.propertyeditor.propeditwidgets;

import com.mathworks.mwt.MWLabel;
import com.mathworks.mwt.MWTextField;
import com.mathworks.page.utils.MatlabData;

import java.awt.Component;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.regex.Pattern;

/**
 * A text field for a property. The text typed is sent when the user presses Enter or leaves the
 * field, as the kind of value the widget was made for; text that is not such a value puts the
 * shown text back and says why in the status line.
 */
public class EditfieldWidget extends PropEditWidget implements ActionListener, FocusListener {

    /** The kind of value the property takes: whatever kind it was shown with. */
    public static final int AUTO = 0;
    /** A string. */
    public static final int STRING = 1;
    /** A list of strings, written one after another with "|" between (one a line in an area). */
    public static final int STRING_ARRAY = 2;
    /** One number. */
    public static final int DOUBLE = 3;
    /** A vector of numbers. */
    public static final int DOUBLE_ARRAY = 4;
    /** A vector of numbers, each greater than the one before (tick positions). */
    public static final int INCREASING_DOUBLE_ARRAY = 5;

    /** Control reference. */
    protected TextComponent fControl;

    /** Prompt label reference. */
    protected MWLabel fPrompt;

    private final int fType;
    private boolean fHasPrompt = true;
    private Object fValue;
    private String fShownText = "";

    public EditfieldWidget(String property) {
        this(property, AUTO);
    }

    public EditfieldWidget(String property, int type) {
        super(property);
        fType = type;
        fPrompt = MakeLabel();
        fControl = makeTextComponent();
        fillPanel();
        makeToolTip(fControl);
    }

    /** Makes the text component and starts listening to it. */
    protected TextComponent makeTextComponent() {
        MWTextField field = new MWTextField(20);
        field.addActionListener(this);
        listenTo(field);
        return field;
    }

    protected void listenTo(TextComponent text) {
        text.setFont(CONTROL_FONT);
        text.addFocusListener(this);
    }

    /** The text put between the strings of a list. */
    protected String getSeparator() {
        return "|";
    }

    public Component getWidget() {
        return fControl;
    }

    public Component getPrompt() {
        return fPrompt;
    }

    public boolean isHasPrompt() {
        return fHasPrompt;
    }

    public void setHasPrompt(boolean hasPrompt) {
        fHasPrompt = hasPrompt;
        fillPanel();
    }

    public void setPromptString(String prompt) {
        fPrompt.setText(prompt);
    }

    public void initialize(Object value) {
        fValue = value;
        if (value instanceof String[]) {
            showText(String.join(getSeparator(), (String[]) value));
        } else {
            showText(MatlabData.convertToText(value));
        }
    }

    /** The objects have different values: the field is left empty until the user types one. */
    public void initializeMultiple(Object[] values) {
        fValue = values[0];
        showText("");
    }

    protected void showText(String text) {
        fShownText = text;
        fControl.setText(text);
    }

    /**
     * The value the text stands for, as the kind of value this widget was made for.
     *
     * @throws Exception with a message for the user if the text is not such a value
     */
    protected Object convertFromText(String text) throws Exception {
        int type = fType;
        if (type == AUTO) {
            type = fValue instanceof double[] || fValue instanceof Number ? DOUBLE_ARRAY
                    : fValue instanceof String[] ? STRING_ARRAY : STRING;
        }
        switch (type) {
            case STRING_ARRAY:
                return text.split(Pattern.quote(getSeparator()), -1);
            case DOUBLE:
                double[] number = MatlabData.str2num(text);
                if (number.length != 1) {
                    throw new Exception(getResString("editfield.error.one_number"));
                }
                return new Double(number[0]);
            case DOUBLE_ARRAY:
                return MatlabData.str2num(text);
            case INCREASING_DOUBLE_ARRAY:
                double[] values = MatlabData.str2num(text);
                for (int i = 1; i < values.length; i++) {
                    if (values[i] <= values[i - 1]) {
                        throw new Exception(getResString("editfield.error.increasing"));
                    }
                }
                return values;
            default:
                return text;
        }
    }

    /** Sends the text typed, if it changed. */
    protected void updateFromText() {
        String text = fControl.getText();
        if (text.equals(fShownText)) {
            return;
        }
        try {
            Object value = convertFromText(text);
            fShownText = text;
            propertyChanged(value);
        } catch (Exception e) {
            fControl.setText(fShownText);
            setStatusText(e.getMessage());
        }
    }

    public void actionPerformed(ActionEvent e) {
        updateFromText();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        updateFromText();
    }
}
