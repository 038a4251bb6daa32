package app.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * A weighted reward pool: on completion, getPicks entries are drawn from getEntries by weight and
 * their commands run.
 */
public class RewardPool {

    private final String id;
    private int picks;
    private final List<PoolEntry> entries = new ArrayList<>();

    public RewardPool(String id, int picks) {
        this.id = id;
        this.picks = picks;
    }

    public String getId() { return id; }

    public int getPicks() { return picks; }
    public void setPicks(int picks) { this.picks = picks; }

    public List<PoolEntry> getEntries() { return entries; }

    /**
     * One command of a pool with its weight (1 or more).
     */
    public static class PoolEntry {

        private final String command;
        private final int weight;

        public PoolEntry(String command, int weight) {
            this.command = command;
            this.weight = weight;
        }

        public String getCommand() { return command; }
        public int getWeight() { return weight; }
    }
}
