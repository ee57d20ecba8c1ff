package persistence;

public interface JobScheduler {
    void flush();

    y5.a_2 getBackend();

    /**
     * Callers supply the long value, job info and text together.
     */
    void scheduleJob(long value, y5.c_2.b_2 jobInfo, String text);
}
