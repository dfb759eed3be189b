package app.layout.order2;

// Stand-in for the spacing computation that owns Slot, SlackComparator, NetResultComparator and
// PositionComparator (all package-private): a minimum spare space and a value per node.

import java.util.HashMap;
import java.util.Map;

class SpacingConfig {
    double minimumSpare;
    final States states = new States();

    static double getMinimumSpare(SpacingConfig config) {
        return config.minimumSpare;
    }

    static States states(SpacingConfig config) {
        return config.states;
    }

    /** The value of every node. */
    static class States {
        final Map values = new HashMap();

        State get(Object node) {
            State s = (State) values.get(node);
            return s != null ? s : new State();
        }
    }

    static class State {
        double value;

        double getValue() {
            return value;
        }
    }
}
