// Stand-in for Arc's application: its listeners, and a loop that runs posted tasks until exit.
package arc;

import arc.struct.Seq;

import java.util.concurrent.LinkedBlockingQueue;

public class Application {
    private final Seq<ApplicationListener> listeners = new Seq<>();
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private boolean running = true;

    public Seq<ApplicationListener> getListeners() {
        return listeners;
    }

    public void post(Runnable task) {
        tasks.add(task);
    }

    public void exit() {
        post(() -> running = false);
    }

    public void run() throws InterruptedException {
        while (running) tasks.take().run();
    }
}
