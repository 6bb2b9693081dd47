package ev.player.model;

/** Stand-in for the player module's event that the app is already the latest. */
public class LatestAppEvent {
}
