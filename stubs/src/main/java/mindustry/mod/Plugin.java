// Stand-in for the Mindustry server's plug-in base class.
package mindustry.mod;

public abstract class Plugin {
    public void init() {
    }
}
