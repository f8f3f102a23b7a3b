/*
 * Kinds of table event: move, show, hide, effect and colour change.
 */
package event.dispatch;

public enum EventType {
    EVENT_MOVE,
    EVENT_SHOW,
    EVENT_HIDE,
    EVENT_EFFECT,
    EVENT_COLOR_CHANGE
}
