package unnamed;

import android.content.Context;

/** 由 {@link Context} 创建 {@link ContextService} 的工厂. */
public final class ContextFactory implements ComponentCreator {
  @Override
  public Object create(rd3 container) {
    // Builds a new ContextService on every call from the Context that container.a returns. Only
    // the factory itself is shared.
    return new ContextService(container.a(Context.class));
  }

  public static final ContextFactory INSTANCE = new ContextFactory();
}
