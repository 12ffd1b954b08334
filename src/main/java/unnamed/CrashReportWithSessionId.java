/*
 * Immutable value that pairs a crash report with a session id; both must be non-null, and
 * equality, hashing and the text form all come from these two fields.
 */
package unnamed;

public final class CrashReportWithSessionId extends CrashReport {
    public final Report report;
    public final String sessionId;

    public CrashReportWithSessionId(final Report report, final String sessionId) {
        // Rejecting nulls here lets equals and hashCode dereference both fields without checks.
        if (report == null) {
            throw new NullPointerException("Null report");
        }
        this.report = report;
        if (sessionId == null) {
            throw new NullPointerException("Null sessionId");
        }
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CrashReport) {
            final CrashReport that = (CrashReport) o;
            return (this.report.equals(((CrashReportWithSessionId) that).report))
                    && (this.sessionId.equals(((CrashReportWithSessionId) that).sessionId));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Multiplying by 1000003 and then XOR-ing in each field's hash mixes report first and
        // sessionId second, so the order of the fields affects the result.
        h *= 1000003;
        h ^= this.report.hashCode();
        h *= 1000003;
        h ^= this.sessionId.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CrashlyticsReportWithSessionId{"
                + "report=" + report
                + ", "
                + "sessionId=" + sessionId
                + "}";
    }

}
