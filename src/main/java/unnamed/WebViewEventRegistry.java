/*
 * Forwards handler registration and event dispatch to an underlying registry while recording each
 * added event and handler pair. unregisterAll can therefore remove exactly the handlers added
 * through this wrapper. The notification methods route through JsBridgeUtils with this object as
 * the sender.
 */
package unnamed;

import com.google.android.gms.ads.internal.gmsg.zzv;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps an EventRegistry and remembers the handlers added through it so they can all be unregistered at once.
 */
@KeepAnnotation() public final class WebViewEventRegistry  implements MessageSender, HandlerRegistrar {
	public final EventRegistry registry;
	/**
	 * SimpleEntry compares by key and value, so adding the same event and handler twice stores one
	 * entry.
	 */
	public final HashSet<AbstractMap.SimpleEntry<String, zzv<? super EventRegistry>>> handlers;

	public WebViewEventRegistry(EventRegistry registry) {
		this.registry = registry;
		this.handlers = new HashSet();
	}

	@Override
	public final void dispatch(String event) {
		this.registry.dispatch(event);
	}

	@Override
	public final void notifyEvent(String event, String data) {
		JsBridgeUtils.notifyEvent(this, event, data);
	}

	@Override
	public final void addHandler(String event, zzv<? super EventRegistry> handler) {
		this.registry.addHandler(event, handler);
		this.handlers.add(new AbstractMap.SimpleEntry(event, handler));
	}

	@Override
	public final void notifyEvent(String event, Map data) {
		JsBridgeUtils.notifyEvent(this, event, data);
	}

	@Override
	public final void notifyEvent(String event, JSONObject data) {
		JsBridgeUtils.notifyEvent(this, event, data);
	}

	@Override
	public final void removeHandler(String event, zzv<? super EventRegistry> handler) {
		this.registry.removeHandler(event, handler);
		// A newly built entry equal to the stored one is enough for HashSet removal.
		this.handlers.remove(new AbstractMap.SimpleEntry(event, handler));
	}

	@Override
	public final void dispatchEvent(String event, JSONObject data) {
		JsBridgeUtils.dispatchEvent(this, event, data);
	}

	@Override
	public final void unregisterAll() {
		Iterator iterator = this.handlers.iterator();

		while (iterator.hasNext()) {
			AbstractMap.SimpleEntry s = (AbstractMap.SimpleEntry) iterator.next();
			// Both branches produce the same prefix, with the handler's description appended when
			// it is non-empty.
			String handlerName = String.valueOf(((zzv) s.getValue()).toString());
			String message;
			if (handlerName.length() != 0) {
				message = "Unregistering eventhandler: ".concat(handlerName);
			} else {
				message = new String("Unregistering eventhandler: ");
			}

			JsBridgeUtils.logVerbose(message);
			this.registry.removeHandler((String) s.getKey(), (zzv) s.getValue());
		}

		// The set is cleared after the loop rather than inside it, so iteration never runs over a
		// set being modified.
		this.handlers.clear();
	}
}
