// Stand-in for Arc's list.
package arc.struct;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Unlike Arc's own Seq, this extends ArrayList.
 */
public class Seq<T> extends ArrayList<T> {
    public void each(Consumer<? super T> consumer) {
        forEach(consumer);
    }
}
