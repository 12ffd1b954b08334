/*
 * Node that keeps its text in c, writes p() unchanged as its opening output and nothing as its
 * closing output, and reports the node name #data.
 */
package unnamed;

import java.io.IOException;

public class DataNode2 extends nf4 {
    public DataNode2(String str) {
        this.c = str;
    }

    @Override
    public void b(Appendable appendable, int i, jf4.a settings) throws IOException {
        appendable.append(p());
    }

    @Override
    public void c(Appendable appendable, int i, jf4.a settings) {
    }

    @Override
    public String i() {
        return "#data";
    }

    @Override
    public of4 clone() {
        return (DataNode2) super.clone();
    }

    @Override
    public String toString() {
        return j();
    }
}
