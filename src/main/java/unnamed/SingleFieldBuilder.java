package unnamed;

/**
 * Builder stub for a single message field; all of its methods throw.
 */
public class SingleFieldBuilder
        <MType extends Message, BType extends Message.Builder, IType extends Logger4>
        implements Message.BuilderParent {

    public MType build() {
        throw null;
    }

    public MType buildPartial() {
        throw null;
    }

    public SingleFieldBuilder<MType, BType, IType> mergeFrom(MType message) {
        throw null;
    }

}
