package com.mathworks.page.propertyeditor;

/**
 * A property changer that other changers report to: the changers inserted into it pass it their
 * changes, requests and status.
 */
public interface PropertyChangerBroker extends PropertyChanger
{
    /** Makes this broker the changer's broker. */
    public void insert(PropertyChanger changer);
}
