package com.mathworks.page.plottool;

import com.mathworks.jmi.Matlab;

/**
 * The plot tool that shows the property panel of the selected objects. The panels ask it which
 * of their common buttons to show, and which kind of graphics objects the host uses.
 */
public class PropertyEditor
{
    private boolean fShowInspectorButton = true;
    private boolean fShowRefreshDataButton = true;

    /**
     * Whether the host's graphics objects are MATLAB classes, whose enumerated properties hold
     * categorical values; otherwise they hold the numbers of their choices. The host answers.
     */
    public static boolean isHGUsingMATLABClasses()
    {
        try {
            Object answer = Matlab.mtFeval("feature", new Object[] {"HGUsingMATLABClasses"}, 1);
            if (answer instanceof Boolean) {
                return (Boolean) answer;
            }
            return answer instanceof Number && ((Number) answer).doubleValue() != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isShowInspectorButton()
    {
        return fShowInspectorButton;
    }

    public boolean isShowRefreshDataButton()
    {
        return fShowRefreshDataButton;
    }
}
