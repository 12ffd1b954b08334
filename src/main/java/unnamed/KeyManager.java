/*
 * Generic contract that produces primitives of type P from key messages or default values, with
 * key creation and validation steps; each operation may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyManager<P>
{
    int getVersion();
    
    KeyData createKeyData(final DefaultValue p0) throws GeneralSecurityException;
    
    KeyMessage validateKey(final KeyMessage p0) throws GeneralSecurityException;
    
    KeyMessage newKeyData(final DefaultValue p0) throws GeneralSecurityException;
    
    P parseKey(final KeyMessage p0) throws GeneralSecurityException;
    
    P getPrimitive(final DefaultValue p0) throws GeneralSecurityException;
}
