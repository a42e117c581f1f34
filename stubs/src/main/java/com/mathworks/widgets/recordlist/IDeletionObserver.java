// Stand-in for the host's record-list widgets: told when the user asks to delete records (the
// Delete key in a RecordlistTable); it decides whether and how they go.
package com.mathworks.widgets.recordlist;

public interface IDeletionObserver {
    void deleteRecords(int[] records);
}
