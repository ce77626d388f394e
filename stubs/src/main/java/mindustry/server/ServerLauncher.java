// Stand-in for the Mindustry server's launcher: starts the plug-in that plugin.json names, then runs until exit.
package mindustry.server;

import arc.Application;
import arc.Core;
import arc.Events;
import mindustry.game.EventType;
import mindustry.mod.Plugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerLauncher {
    public static void main(String[] args) throws Exception {
        Core.app = new Application();
        Core.app.getListeners().add(new ServerControl());
        // Loads one plug-in from the classpath's plugin.json, unlike the real launcher's mods
        // folder.
        String json = new String(ServerLauncher.class.getResourceAsStream("/plugin.json").readAllBytes());
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        main.find();
        ((Plugin) Class.forName(main.group(1)).getDeclaredConstructor().newInstance()).init();
        Events.fire(new EventType.ServerLoadEvent());
        Core.app.run();
    }
}
