/*
 * Replaces the game server's console input with a JLine line reader and its log output with a
 * logger that prints above the prompt. init calls main, which builds the terminal and reader,
 * finds the ServerControl listener, keeps it in a static field and gives it a Runnable that reads
 * commands. Once the server has loaded, main copies ServerControl's static dateTime formatter by
 * reflection and installs the logger. The logger uses server and dateTime on every call, so both
 * must be set before any line is logged. It prints each line above the prompt, writes it to a file
 * when logging is on and copies it to socketOutput when that writer is set.
 */
package org;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.util.ColorCodes;
import arc.util.Log;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import mindustry.game.EventType;
import mindustry.mod.Plugin;
import mindustry.net.Administration;
import mindustry.server.ServerControl;

import org.jline.reader.LineReader;
import org.jline.reader.LineReaderBuilder;
import org.jline.reader.UserInterruptException;
import org.jline.terminal.Terminal;
import org.jline.terminal.TerminalBuilder;

public class console extends Plugin {

    /**
     * Stays null until a ServerControl is found among the app listeners; if several match, the
     * last one is kept.
     */
    static ServerControl server;
    /**
     * Copied from ServerControl's static field of the same name at server load; used for every log
     * timestamp.
     */
    private static DateTimeFormatter dateTime;

    public static void main(String[] args) {
        try {
            // The reader shares this terminal, so printAbove can redraw the prompt and any
            // half-typed input below each log line.
            Terminal terminal = TerminalBuilder.builder().system(true).build();
            LineReader reader = LineReaderBuilder
                    .builder()
                    .terminal(terminal)
                    .build();

            Core.app.getListeners().each(listener -> {
                if (!(listener instanceof ServerControl serverControl)) return;

                console.server = serverControl;

                // Each matching listener gets its own Runnable, but every Runnable sends commands
                // to the static server.
                serverControl.serverInput = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (true) {
                                String cmd;
                                try {
                                    cmd = reader.readLine("> ");
                                } catch (UserInterruptException e) {
                                    // An interrupt drops the half-typed line and gives a new prompt.
                                    continue;
                                }
                                // Empty lines are dropped; others are posted with Core.app.post,
                                // so they run on the application thread and not on this reading
                                // thread.
                                if (!cmd.equals("")) {
                                    Core.app.post(() -> server.handleCommandString(cmd));
                                }
                            }
                        } catch (Exception e) {
                            // Any other exception from readLine, including the end of input, ends this
                            // loop by being rethrown.
                            throw new RuntimeException(e);
                        }
                    }
                };
            });

            // The logger is installed only at server load, so lines logged earlier go through
            // whichever logger was already set.
            Events.on(EventType.ServerLoadEvent.class, event -> {
                try {
                    // Read with a null owner, so dateTime must be a static field of ServerControl.
                    Field f = ServerControl.class.getDeclaredField("dateTime");
                    f.setAccessible(true);
                    dateTime = (DateTimeFormatter) f.get(null);
                } catch (NoSuchFieldException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                Log.logger = (level, text) -> {
                    if (level == Log.LogLevel.err) {
                        // Replacing each reset code keeps the whole error line in light red bold,
                        // even after inline colour resets.
                        text = text.replace(ColorCodes.reset, ColorCodes.lightRed + ColorCodes.bold);
                    }
                    // The tag comes from the server's tags array indexed by level ordinal; for
                    // example, a level with ordinal 3 uses tags[3]. The appended "&fr" closes the
                    // line's formatting.
                    String result = ColorCodes.bold + ColorCodes.lightBlack + "[" + dateTime.format(LocalDateTime.now()) + "] " + ColorCodes.reset + Log.format(getField(String[].class, "tags", server)[level.ordinal()] + " " + text + "&fr");
                    reader.printAbove(result);
                    // The config flag is read on every call, so switching file logging takes
                    // effect on the next line.
                    if (Administration.Config.logging.bool()) {
                        try {
                            Method method = server.getClass().getDeclaredMethod("logToFile", String.class);
                            method.setAccessible(true);
                            // The file line takes a fresh timestamp and the same tag and text,
                            // formatted by formatColors with false.
                            method.invoke(server, "[" + dateTime.format(LocalDateTime.now()) + "] " + Log.formatColors(getField(String[].class, "tags", server)[level.ordinal()] + " " + text + "&fr", false));
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (NoSuchMethodException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // Socket write failures are reported by exception class name only.
                    if (getField(PrintWriter.class, "socketOutput", server) != null) {
                        try {
                            getField(PrintWriter.class, "socketOutput", server).println(Log.formatColors(text + "&fr", false));
                        } catch (Throwable e) {
                            Log.err("Error occurred logging to socket: @", e.getClass().getSimpleName());
                        }
                    }

                };
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * main ignores the argument array.
     */
    public void init() {
        main(new String[]{""});
    }

    // Reads a declared (possibly private) field of the owner's own class via reflection
    public static <T> T getField(Class<T> type, String field, Object owner) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            // The cast is unchecked, so a wrong type only fails where the caller uses the value.
            return (T) f.get(owner);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Like getField, only fields declared on the owner's runtime class are found, and any failure
     * is rethrown as a RuntimeException.
     */
    public static <T> void setField(String field, Object owner, Object setting) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, setting);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
