// Stand-in for the Mindustry server's events.
package mindustry.game;

public class EventType {
    public static class ServerLoadEvent {
    }
}
