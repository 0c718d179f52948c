package event;

/**
 * Posted on the event bus when a download manager has nothing left to run: the download service
 * stops itself if that start id is its latest start.
 */
public class StopServiceEvent {
    private final int startId;

    public StopServiceEvent(int startId) {
        this.startId = startId;
    }

    public int getStartId() {
        return startId;
    }
}
