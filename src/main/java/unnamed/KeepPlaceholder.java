/*
 * Empty class whose only content is the KeepAnnotation marker.
 */
package unnamed;

@KeepAnnotation
public class KeepPlaceholder {}
