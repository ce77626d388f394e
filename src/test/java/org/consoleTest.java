/*
 * Tests a console class against the stub Mindustry server. The first two tests start
 * ServerLauncher in a child JVM on this test's class path, with a fresh temporary working
 * directory. They type help, a blank line, wrong and exit, then check the coloured stdout and the
 * log file under config/logs. The third test runs in-process: it hands the class a ServerControl
 * and fires the load event. It then swaps the server's private socket writer and checks that an
 * error reaches the socket without colour codes.
 */
package org;

import arc.Application;
import arc.Core;
import arc.Events;
import arc.util.Log;
import mindustry.game.EventType;
import mindustry.server.ServerControl;
import org.junit.Test;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import static org.junit.Assert.*;

public class consoleTest {
    /**
     * Matches a bracketed MM-dd-yyyy HH:mm:ss stamp, like ServerControl's formatter, plus the
     * space after it.
     */
    static final String time = "\\[\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d\\] ";

    static Path serve(String... options) throws Exception {
        Path dir = Files.createTempDirectory("console");
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"));
        builder.command().addAll(java.util.List.of(options));
        builder.command().add("mindustry.server.ServerLauncher");
        Process process = builder.directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().write("help\n\nwrong\nexit\n".getBytes());
        process.getOutputStream().close();
        // Reading to end of stream blocks until the child closes stdout, so the wait below only
        // bounds shutdown.
        String out = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(20, TimeUnit.SECONDS));
        // Exactly two stamped lines, so the blank line and exit must log nothing stamped.
        assertEquals(2, Pattern.compile(time).matcher(out).results().count());
        assertTrue(out, Pattern.compile(time + "\u001B\\[0m\\S*\\[I\\]\\S* Commands: help, exit").matcher(out).find());
        assertTrue(out, Pattern.compile(time + "\u001B\\[0m\u001B\\[91m\u001B\\[1m\\[E\\] Unknown command '\u001B\\[1mwrong\u001B\\[91m\u001B\\[1m'[^\u001B]*\u001B\\[0m").matcher(out).find());
        // The log path is relative because the child's working directory is the temporary one.
        return dir.resolve("config/logs");
    }

    @Test
    public void commandsAreTypedAndLogged() throws Exception {
        String log = Files.readString(Files.list(serve()).findFirst().get());
        // The file must hold only those two lines, stamped, with no ANSI codes left.
        assertTrue(log, Pattern.compile("^" + time + "\\[I\\] Commands: help, exit\n" + time + "\\[E\\] Unknown command 'wrong'[^\n\u001B]*\n$").matcher(log).find());
    }

    @Test
    public void loggingOffWritesNoFile() throws Exception {
        // Administration.Config.logging.bool() treats only the exact string false as off.
        assertFalse(Files.exists(serve("-Dlogging=false")));
    }

    @Test
    public void socketGetsPlainText() {
        System.setProperty("logging", "false");
        Core.app = new Application();
        ServerControl server = new ServerControl();
        console.server = server;
        new console().init();
        Events.fire(new EventType.ServerLoadEvent());
        StringWriter socket = new StringWriter();
        // socketOutput is private, so it is swapped in through the class's reflection helper.
        console.setField("socketOutput", server, new PrintWriter(socket, true));
        Log.err("&lbfailed&fr: @", "boom");
        // Both the &-codes and the ANSI codes are expected to be stripped for the socket.
        assertEquals("failed: boom" + System.lineSeparator(), socket.toString());
        // A field name that ServerControl lacks is expected to fail.
        assertThrows(RuntimeException.class, () -> console.getField(String.class, "none", server));
    }
}
