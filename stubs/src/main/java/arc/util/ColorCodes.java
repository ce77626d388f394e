// Stand-in for Arc: ANSI colour codes.
package arc.util;

public class ColorCodes {
    public static final String reset = "\u001B[0m", bold = "\u001B[1m", lightRed = "\u001B[91m", lightBlue = "\u001B[94m", lightBlack = "\u001B[90m";
}
