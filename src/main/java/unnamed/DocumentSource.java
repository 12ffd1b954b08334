package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** The domain model for a document source. */
public enum DocumentSource {
	Unknown,
	File,
	URL,
	Html,
	Text,
	Stream,
	Bytes,
	LibEntryId;

	/** Returns the name of this source wrapped in angle brackets. */
	public final String toTagString() {
		final String name = name();
		final String tagString = new StringBuilder(name.length() + 2)
				.append('<')
				.append(name)
				.append('>')
				.toString();
		Intrinsics.checkNotNullExpressionValue(tagString, "StringBuilder(name.lengt\u2026pend('>')\n\t\t\t\t.toString()");
		return tagString;
	}

	/**
	 * @return True for the Text, Html and Bytes sources.
	 */
	public final boolean isTextual() {
		return this == Text || this == Html || this == Bytes;
	}
}
