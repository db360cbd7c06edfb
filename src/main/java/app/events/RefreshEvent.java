package app.events;

/** Posted on EventBus when a channel's state changed, so the screens showing it reload. */
public class RefreshEvent {
}
