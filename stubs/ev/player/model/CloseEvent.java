package ev.player.model;

/** Stand-in for the player module's event that closes the home screen. */
public class CloseEvent {
}
