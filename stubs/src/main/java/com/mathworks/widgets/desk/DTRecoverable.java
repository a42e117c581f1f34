// Stand-in for the host's desktop library: marks a client whose state the desktop saves with its
// layout and restores from it.
package com.mathworks.widgets.desk;

public interface DTRecoverable {
}
