package unnamed;

/** How a growable array picks its new length (HPPC ArraySizingStrategy); the list grows itself from the policy's fields. */
public interface ArraySizing {
}
