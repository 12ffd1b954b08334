package unnamed;

import java.net.MalformedURLException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a plain-text feedback report from the constructor values plus app, user and device
 * details, then posts it as one form field. Any failure is only logged, and the result is always
 * Unit.INSTANCE.
 */
public final class FeedbackReport extends Lambda implements Function0 {
    public static final String SERVER_PROPERTY = "reedy.feedback.server";

    @Override
	public final Object invoke() {
        try {
            // Presized to 8 KiB because device and Crashlytics details are appended after the
            // user's text.
            StringBuilder builder = new StringBuilder(8 * 1024);
            builder.append(description);
            builder.append("\n\n\n-- general info --");
            builder.append("\nFeedback type:  " + feedbackType);
            builder.append("\nOrigin:  " + origin);
            builder.append("\nRating:  " + rating);
            builder.append("\ncom.example.reader:  3.2.4 (51)");
            builder.append("\nUser ID:  " + AppRegistry.getApplication().getUserId());
            builder.append("\nPremium state:  " + AnalyticsTrackerKt.getUserStatusCode());
            builder.append("\nSystem date:  " + UriUtils.INSTANCE.dateFromMillis(System.currentTimeMillis()));
            CommonUtils.appendDeviceInfo(builder);
            CommonUtils.appendCrashlyticsFields(builder);

            // Reads the connection class's static state; the value itself is unused
            Object companion = HttpConnection.Companion;
            // The property (set by a run or test, see stubs/) sends the report to another server.
            String url = System.getProperty(SERVER_PROPERTY, "feedback.reader.example/send");

			Intrinsics.checkNotNullParameter(url, "url");
            ParsedUrl it = UrlUtilsKt.parseUrl(url);
            if (it == null) {
				// Thrown inside the try, so it ends in the catch log rather than reaching the
				// caller.
				throw new MalformedURLException("Invalid URL: " + url);
            }
            HttpConnection connection = new HttpConnection(it);
            // The whole report travels in a single field named "text".
            connection.setFormFields(AppUtilsKt.singletonMap(new Pair("text", builder.toString())));
            connection.load();
            Logger.info("sendFeedback", "Feedback sending result from server (" + connection.getResponseCode()
											+ "): " + connection.readBody());
        } catch (Throwable e) {
            // Contact and description are logged so the user's message still appears in the log if
            // sending fails.
            Logger.error("sendFeedback",
					(CharSequence) StringBuilders.of("Cannot send feedback (").append(contact).append("): ").append(description).toString(), e);
        }
        return Unit.INSTANCE;
    }

    public FeedbackReport(String description,
								   String feedbackType,
								   String origin,
								   int rating,
									String contact) {
        super(0);
        this.description = description;
        this.feedbackType = feedbackType;
        this.origin = origin;
        this.rating = rating;
        this.contact = contact;
    }

    public final String description;

    public final String feedbackType;

    public final String origin;

    public final int rating;

    public final String contact;
}
