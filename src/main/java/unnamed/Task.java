/*
 * Argument-free unit of work with a single run method, declared separately from Runnable.
 */
package unnamed;

public interface Task {
    void run();
}
