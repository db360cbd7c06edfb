/*
 * A daemon Timer samples the device's total sent and received byte counters each second and hands
 * every registered listener the difference from the previous sample. Listeners can be added or
 * removed from any thread while the timer thread reports.
 */
package app.utils;

import android.net.TrafficStats;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Measures the device's upload and download speed once a second (android.net.TrafficStats) and
 * reports it to its listeners, on its own thread.
 */
public class P2PManager {
    public enum Mode {ALL}

    private final List<SpeedListener> listeners = new CopyOnWriteArrayList<>();
    private Timer timer;

    public P2PManager(Mode mode) {
    }

    public void start() {
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            // Captured when start builds the task, so the first report, one second later, covers
            // the bytes since start.
            private long sent = TrafficStats.getTotalTxBytes();
            private long received = TrafficStats.getTotalRxBytes();

            @Override
            public void run() {
                long nowSent = TrafficStats.getTotalTxBytes();
                long nowReceived = TrafficStats.getTotalRxBytes();
                for (SpeedListener listener : listeners) {
                    // With the one-second period the difference stands for bytes per second; for
                    // example, counters going from 5,000 to 6,500 report 1,500.
                    listener.onSpeedChanged(nowSent - sent, nowReceived - received);
                }
                sent = nowSent;
                received = nowReceived;
            }
        }, 1000, 1000);
    }

    public void stop() {
        timer.cancel();
    }

    public void register(SpeedListener listener) {
        listeners.add(listener);
    }

    public void unregister(SpeedListener listener) {
        listeners.remove(listener);
    }
}
