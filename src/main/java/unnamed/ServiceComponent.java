/*
 * A singleton factory that builds a qo3 from the container's so3 dependency and ro3.b().
 */
package unnamed;

public final class ServiceComponent implements ud3 {
    public static final ServiceComponent INSTANCE = new ServiceComponent();

    @Override
    public Object a(rd3 container) {
        return new qo3(container.d(so3.class), ro3.b());
    }
}
