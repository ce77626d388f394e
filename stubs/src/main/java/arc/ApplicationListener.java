// Stand-in for Arc: the type of a part that the application holds.
package arc;

public interface ApplicationListener {
}
