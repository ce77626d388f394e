// Stand-in for the Mindustry server's settings: logging is on unless -Dlogging=false.
package mindustry.net;

public class Administration {
    public enum Config {
        logging;

        public boolean bool() {
            return !"false".equals(System.getProperty(name()));
        }
    }
}
