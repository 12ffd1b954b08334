package unnamed;

/**
 * Creates a {@link ComponentDescriptor} for a {@link ComponentContext}.
 */
public interface ComponentFactory {

  /**
   * Creates a new {@link ComponentDescriptor}.
   *
   * @param componentContext the context to create it for
   * @return the created descriptor
   */
  ComponentDescriptor create(ComponentContext componentContext);
}
