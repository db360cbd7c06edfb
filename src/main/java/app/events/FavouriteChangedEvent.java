package app.events;

/** Posted on EventBus when a favourite is added or removed; the screens showing favourites reload. */
public class FavouriteChangedEvent {
}
