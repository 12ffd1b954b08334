/*
 * Protocol-buffer style message with four fields: repeated bytes field 1 (entries), bytes field 2
 * (payload), and validated int32 fields 3 (priority) and 4 (category). mergeFrom reads tagged
 * fields until the input ends or the superclass declines a tag. computeSerializedSize counts
 * exactly the bytes that writeTo emits for the same state. Null fields and null entry elements are
 * left out of both size and output, and superclass content comes after the known fields.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedMessage extends ExtendableProto<ChunkedMessage> {
    public Integer priority;
    public Integer category;
    public byte[][] entries= ProtoUtil.EMPTY_BYTES_ARRAY;
    public byte[] payload=null;
    @Override
    public final ProtoMessage mergeFrom(CodedInput dv1Obj) throws IOException {
        while(true){
            int tag=dv1Obj.readTag();
            // A tag of 0 marks the end of the input.
            if (tag==0) return this;
            // 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
            if(tag==10){
                // Counts the run of consecutive field-1 records starting here so the array grows
                // once. For example, 2 existing entries and 3 incoming ones give an array of 5
                // with the old entries copied to the front.
                int enterysize=ProtoUtil.getRepeatedFieldArrayLength(dv1Obj,10);
                int unique=entries==null?0:entries.length;
                byte[][] tempnewentries=new byte[enterysize+unique][];
                if(unique!=0){
                    System.arraycopy(entries,0,tempnewentries,0,unique);
                }
                // Every element but the last is followed by reading the next field-1 tag. The last
                // read stops before the following tag, so the outer loop reads it.
                while(unique<tempnewentries.length-1){
                    tempnewentries[unique]=dv1Obj.readBytes();
                    dv1Obj.readTag();
                    unique++;
                }
                tempnewentries[unique]=dv1Obj.readBytes();
                entries=tempnewentries;
            }
            else if(tag==18){
                    // 18 is field 2, length-delimited; if it repeats, only the last payload is
                    // kept.
                    payload=dv1Obj.readBytes();
            }
            else if(tag==24){
               // 24 is field 3 as a varint. The start position is saved so a rejected value can be
               // rewound and kept as an unknown field rather than lost.
               int old=dv1Obj.getPosition();
               try {
                   int tempuniqueId3=dv1Obj.readInt32();

                   // A value outside the accepted set throws IllegalArgumentException before
                   // assignment, so priority keeps its previous value.
                   EnumChecks.checkPriority(tempuniqueId3);
                   priority=tempuniqueId3;
               }
               catch (IllegalArgumentException tempobj){
                   dv1Obj.rewind(old,dv1Obj.base);
                   parseUnknownField(dv1Obj, tag);
               }
            }
            else if(tag==32){
                // 32 is field 4, handled like priority: a rejected value is rewound and kept as an
                // unknown field.
                int old=dv1Obj.getPosition();
                try {
                    int tempuniqueId=dv1Obj.readInt32();
                    EnumChecks.checkCategory(tempuniqueId);
                    category=tempuniqueId;
                }
                catch (IllegalArgumentException tempobj){
                    dv1Obj.rewind(old,dv1Obj.base);
                    parseUnknownField(dv1Obj, tag);

                }
            }
            else{
                // Tags not handled here go to the superclass; a false result ends parsing and
                // returns the message as read so far.
                if (!super.parseUnknownField(dv1Obj, tag)) {
                    return this;
                }
            }
        }
    }

    @Override
    public final int computeSerializedSize(){
        // Starts from the superclass's size, so its content written at the end of writeTo is
        // counted.
        int tempsize= super.computeSerializedSize();
        if(entries!=null && entries.length>0){
            int tempsize1=0,tempit2=0;
            // Null elements are skipped here just as in writeTo, keeping the computed size equal
            // to the written bytes.
            for(int tempcount=0;tempcount<entries.length;tempcount++){
                byte[] tempb=entries[tempcount];
                if(tempb!=null){
                    tempsize1++;
                    int tempsizeit=tempb.length;
                    // Each element costs its length plus a varint length prefix. For example, a
                    // 200-byte entry needs a 2-byte prefix, giving 202.
                    tempsizeit+=CodedOutput.computeVarint32Size(tempsizeit);
                    tempit2+=tempsizeit;
                }
            }
            // Adds one tag byte per non-null element, since field 1's tag value 10 fits in a
            // single varint byte.
            tempsize=tempsize+tempit2+tempsize1*1;
        }
        if(payload!=null){
            byte[] tempb=payload;
            tempsize+=CodedOutput.computeBytesSize(2,tempb);
        }
        if(priority !=null){
            tempsize= StringBuilders.addInt32Size((Integer)priority,3,tempsize);

        }
        if(category !=null){
            tempsize= StringBuilders.addInt32Size((Integer)category,4,tempsize);

        }
        return tempsize;
    }
    public ChunkedMessage(){
        // -1 marks the serialized size as not yet computed.
        cachedSize=-1;
    }
    @Override
    public final void writeTo(CodedOutput protoWriter) throws IOException{
        if(entries!=null&& entries.length>0){
            for(int tempcount=0;tempcount<entries.length;tempcount++){
                byte[] tempb=entries[tempcount];
                if(tempb!=null){
                    protoWriter.writeBytes(1,tempb);
                }
            }
        }
        if(payload!=null){
            protoWriter.writeBytes(2,payload);
        }
        if(priority !=null){
            protoWriter.writeInt32(3, priority);
        }
        if(category !=null){
            protoWriter.writeInt32(4, category);
        }
        // Superclass content is written last, after all known fields, matching the size
        // computation.
        super.writeTo(protoWriter);
    }
}
