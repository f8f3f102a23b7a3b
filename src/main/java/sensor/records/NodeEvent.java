/*
 * Maps numeric event codes to named node events, and each constant holds its own code. The static
 * lookup object turns a code back into a constant by scanning every constant, with NODE_EVENT_NONE
 * as the fallback.
 */
package sensor.records;

public enum NodeEvent {
    NODE_EVENT_AUTO_PAUSE(2),
    NODE_EVENT_AUTO_RESUME(3),
    NODE_EVENT_NONE(-1),
    NODE_EVENT_PAUSE(4),
    NODE_EVENT_RESUME(5),
    NODE_EVENT_SECOND_HALF(7),
    NODE_EVENT_START(1),
    NODE_EVENT_STOP(6);

    public static final NodeEventLookup lookup = new NodeEventLookup(null);
    
    public final static class NodeEventLookup {

        public NodeEventLookup(ConstructorMarker marker) {
            this();
        }

        public NodeEventLookup() {}

        // returns the matching event, or NODE_EVENT_NONE when no code matches
        public final NodeEvent fromCode(int code) {
            // A code with no match yields NODE_EVENT_NONE, whatever the constant order.
            NodeEvent event = NodeEvent.NODE_EVENT_NONE;
            
            for (NodeEvent e : NodeEvent.values()) {
                // The codes are distinct, so at most one constant matches. For example, code 4
                // gives NODE_EVENT_PAUSE, and code 0 matches nothing, which leaves
                // NODE_EVENT_NONE.
                if (e.getCode() == code) {
                    event = e;
                    break;
                }
            }
            
            return event;
        }
    }

    public final int code;

    private NodeEvent(final int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
