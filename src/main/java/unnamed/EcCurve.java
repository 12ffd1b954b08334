package unnamed;

/**
 * The elliptic curves to use with EC keys.
 */
public enum EcCurve {
    NIST_P256,
    NIST_P384,
    NIST_P521
}
