/*
 * Deprecated generic contract for a custom event that can be destroyed and reports its additional-
 * and server-parameter classes.
 */
package unnamed;

@Deprecated
public interface MediationCustomEvent<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS extends MediationServerParameters> {

    void destroy();

    Class<ADDITIONAL_PARAMETERS> getAdditionalParametersType();

    Class<SERVER_PARAMETERS> getServerParametersType();
}
