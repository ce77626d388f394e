// Stand-in for Arc's log: levels, a replaceable handler, and '@' arguments and '&' colour codes.
package arc.util;

import java.util.function.BiConsumer;

public class Log {
    public enum LogLevel { info, err }

    public static BiConsumer<LogLevel, String> logger = (level, text) -> System.out.println(text);
    private static final String[][] codes = {{"&fr", ColorCodes.reset}, {"&fb", ColorCodes.bold}, {"&lr", ColorCodes.lightRed}, {"&lb", ColorCodes.lightBlue}};

    public static void info(String text, Object... args) {
        logger.accept(LogLevel.info, format(text, args));
    }

    public static void err(String text, Object... args) {
        logger.accept(LogLevel.err, format(text, args));
    }

    public static String format(String text, Object... args) {
        for (Object arg : args) {
            int i = text.indexOf('@');
            if (i >= 0) text = text.substring(0, i) + arg + text.substring(i + 1);
        }
        return formatColors(text, true);
    }

    public static String formatColors(String text, boolean useColors) {
        // Without colours, both the '&' codes and the ANSI codes that they stand for are stripped.
        for (String[] code : codes) text = useColors ? text.replace(code[0], code[1]) : text.replace(code[0], "").replace(code[1], "");
        return text;
    }
}
