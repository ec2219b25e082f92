package com.ralvalin.trimetgo.trimet_go.events;

/**
 * Posted when a stop is added to the favorites outside the favorites tab, which then reloads.
 */
public class FavoritesChangedEvent {
}
