/*
 * Describes a message that reports its serialized size, writes itself to a ProtoOutput and returns
 * its bytes.
 */
package unnamed;

import java.io.IOException;

public interface ProtoMessage extends gt1 {
   byte[] toByteArray();

   DefaultValue getDefaultValue();

   int getSerializedSize();

   MessageField getFirstField();

   MessageField getSecondField();

   void writeTo(ProtoOutput output) throws IOException;
}
