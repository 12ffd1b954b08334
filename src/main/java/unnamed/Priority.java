/*
 * Declares four priority levels, listed from LOW through IMMEDIATE.
 */
package unnamed;

public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
