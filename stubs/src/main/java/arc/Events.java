// Stand-in for Arc's event bus: listeners by event class.
package arc;

import java.util.ArrayList;
import java.util.function.Consumer;

public class Events {
    private static final ArrayList<Consumer<Object>> listeners = new ArrayList<>();

    public static <T> void on(Class<T> type, Consumer<T> listener) {
        listeners.add(event -> {
            // Matches subclasses, unlike Arc, which matches exact classes.
            if (type.isInstance(event)) listener.accept(type.cast(event));
        });
    }

    public static void fire(Object event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
