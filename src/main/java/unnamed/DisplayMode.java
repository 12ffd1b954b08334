/*
 * Four display modes, each carrying an int value equal to its declaration position.
 */
package unnamed;

public enum DisplayMode {

    MODE_0(0),
    MODE_1(1),
    MODE_2(2),
    MODE_3(3);

    public int value;

    DisplayMode(int value) {
        this.value = value;
    }
}
