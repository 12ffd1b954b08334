/*
 * Declares a labelled channel that is opened, written at offsets, flushed and read as bytes.
 */
package unnamed;

public interface Transmitter {
	void open();
    void flush();
	
	void write(long offset, String str);
	byte[] readBytes();
	
	String getLabel();
}
