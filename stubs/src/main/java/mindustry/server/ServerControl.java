// Stand-in for the Mindustry server's control: its commands, console input, log tags and log file.
package mindustry.server;

import arc.ApplicationListener;
import arc.Core;
import arc.Events;
import arc.util.Log;
import mindustry.game.EventType;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;

import static java.nio.file.StandardOpenOption.*;

public class ServerControl implements ApplicationListener {
    private static DateTimeFormatter dateTime = DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss");
    private String[] tags = {"&lb&fb[I]&fr", "&lr&fb[E]"};
    private PrintWriter socketOutput;
    /**
     * Null unless assigned, unlike the real server, whose default reads standard input.
     */
    public Runnable serverInput;

    public ServerControl() {
        Events.on(EventType.ServerLoadEvent.class, event -> {
            Thread input = new Thread(serverInput);
            input.setDaemon(true);
            input.start();
        });
    }

    public void handleCommandString(String line) {
        // Only help and exit exist here, unlike the real server.
        if (line.equals("help")) Log.info("Commands: help, exit");
        else if (line.equals("exit")) Core.app.exit();
        else Log.err("Unknown command '&fb@&fr'. Type 'help' for help.", line);
    }

    private void logToFile(String text) {
        try {
            Path logs = Files.createDirectories(Path.of("config", "logs"));
            Files.writeString(logs.resolve("log-0.txt"), text + "\n", CREATE, APPEND);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
