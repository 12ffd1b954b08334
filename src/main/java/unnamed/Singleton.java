/*
 * Creates one shared instance on the first getInstance call. synchronized makes racing first calls
 * receive the same object.
 */
package unnamed;

public class Singleton {

    public static Singleton instance;

    /**
     *
     * Защита от мультипоточности
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }
}
