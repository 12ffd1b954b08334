/*
 * Base for a persisted installation entry. valueOf provides a builder preset to ATTEMPT_MIGRATION
 * status with zero token creation time and expiration. The status checks cast this to
 * PersistedInstallationEntry and read its registrationStatus, so they work only on that subtype.
 * The static block builds and discards one such preset entry at class load.
 */
package unnamed;

public abstract class PersistedInstallationBase {
	static {
		PersistedInstallationEntry.Builder builder = new PersistedInstallationEntry.Builder();
		builder.setTokenCreationTime(0L);
		builder.setStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION);
		builder.setTokenExpiration(0L);
		builder.build();
	}

	/**
	 * Returns the preset builder without building it, so callers can override fields before build.
	 */
	public static Builder valueOf() {
		PersistedInstallationEntry.Builder builder = new PersistedInstallationEntry.Builder();
		builder.setTokenCreationTime(0L);
		builder.setStatus(PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION);
		builder.setTokenExpiration(0L);
		return builder;
	}

	public abstract Builder toBuilder();

	 public boolean isRegistrationError() {
		 return ((PersistedInstallationEntry) this).registrationStatus == PersistedInstallation.RegistrationStatus.REGISTER_ERROR;
	 }

	 /**
	  * Both a never-generated entry and one awaiting migration count as needing registration.
	  */
	 public boolean needsRegistration() {
		 PersistedInstallation.RegistrationStatus status = ((PersistedInstallationEntry) this).registrationStatus;
		 return status == PersistedInstallation.RegistrationStatus.NOT_GENERATED || status == PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION;
	 }

	 public boolean isUnregistered() {
		 return ((PersistedInstallationEntry) this).registrationStatus == PersistedInstallation.RegistrationStatus.UNREGISTERED;
	 }

	public abstract static class Builder {
		public abstract Builder setTokenCreationTime(long tokenCreationTime);

		public abstract Builder setStatus(PersistedInstallation.RegistrationStatus registrationStatus);

		public abstract Builder setTokenExpiration(long tokenExpiration);

		public abstract PersistedInstallationBase build();
	}
}
