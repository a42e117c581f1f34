// Stand-in for the host's window library: ties buttons to numbered commands of a target. A
// pressed button sends its command to the target while the command is enabled; enabling or
// disabling a command enables or disables its buttons.
package com.mathworks.mwt.command;

import java.awt.Button;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MWCommandCenter {
    private final MWCommandTarget fTarget;
    private final Map<Integer, List<Component>> fSources = new ConcurrentHashMap<>();
    private final Set<Integer> fEnabled = ConcurrentHashMap.newKeySet();

    public MWCommandCenter(MWCommandTarget target) {
        fTarget = target;
    }

    /** The count of commands is a hint from the host; any command number works. */
    public MWCommandCenter(MWCommandTarget target, int commandCount) {
        this(target);
    }

    public void addCommandSource(Component source, final int command) {
        fSources.computeIfAbsent(command, c -> new CopyOnWriteArrayList<>()).add(source);
        source.setEnabled(fEnabled.contains(command));
        if (source instanceof Button) {
            ((Button) source).addActionListener(e -> {
                if (fEnabled.contains(command)) {
                    fTarget.doCommand(command);
                }
            });
        }
    }

    public void setCommandEnabled(int command, boolean enabled) {
        if (enabled) {
            fEnabled.add(command);
        } else {
            fEnabled.remove(command);
        }
        for (Component source : fSources.getOrDefault(command, new ArrayList<>())) {
            source.setEnabled(enabled);
        }
    }
}
