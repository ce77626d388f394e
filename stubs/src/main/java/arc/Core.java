// Stand-in for Arc: holds the running application.
package arc;

public class Core {
    public static Application app;
}
