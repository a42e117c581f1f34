// Stand-in for the host's record-list widgets: told the value the user typed into a field of a
// record (F2 in a RecordlistTable); it decides what the edit does.
package com.mathworks.widgets.recordlist;

public interface IEditingObserver {
    void recordEdited(int record, int field, Object value);
}
