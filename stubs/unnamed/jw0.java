package unnamed;

/** Stand-in for the Google Analytics v4 SDK's base of its client objects: it holds the shared context. */
public abstract class jw0 {
  public final JobContext d;

  public jw0(JobContext context) {
    this.d = context;
  }
}
