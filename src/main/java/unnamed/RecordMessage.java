/*
 * A message record with a name, a start time, a duration and a repeated list of MeasurementItem.
 * Presence of the three scalar fields is tracked as bits in zzc. The item list starts as a shared
 * default and is swapped for a writable list before any edit. Builder edits a wrapped message b
 * through the static helpers, and a() dispatches the generic operations such as creating
 * instances, builders, schema info and the parser.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class RecordMessage extends yr2<RecordMessage, RecordMessage.Builder> implements kt2 {
    // Field names are resolved by name through the message schema.
    public int zzc;
    /**
     * Written only by the builder's setStartMillis and setDurationMillis. Whether they were set is
     * kept in zzc, not in their values.
     */
    public long zzf;
    public long zzg;
    public int zzh;
    /**
     * Starts as the shared wt2.d list (see the instance initializer). Every write path calls
     * ensureItemsMutable first.
     */
    public fs2<MeasurementItem> zzd;
    public String zze;

    /**
     * Points zzd back at the shared default instead of clearing in place, so a list obtained
     * earlier keeps its elements.
     */
    public static void clearItems(RecordMessage message) {
        message.zzd = (fs2<MeasurementItem>) (fs2) wt2.d;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.e();
    }

    public final String getName() {
        return zze;
    }

    /**
     * Bit 2 is set by setStartMillis, bit 1 by setName and bit 4 by setDurationMillis. If only the
     * name and duration were set, zzc is 5 and this returns false.
     */
    public final boolean hasStartMillis() {
        return (zzc & 2) != 0;
    }

    /**
     * When zza() reports false, the list returned by yr2.a(items) replaces zzd, so the set, add
     * and remove that follow write to that list rather than the one held before.
     */
    public final void ensureItemsMutable() {
        fs2<MeasurementItem> items = zzd;
        if (!items.zza()) {
            zzd = yr2.a(items);
        }
    }

    /**
     * Returns the list itself, unwrapped, unlike Builder.getItemsList.
     */
    public final List<MeasurementItem> getItemsList() {
        return zzd;
    }

    /**
     * i must be a valid index into the list. The list's set decides what happens otherwise.
     */
    public static void setItems(RecordMessage message, int i, MeasurementItem measurementItem) {
        message.ensureItemsMutable();
        message.zzd.set(i, measurementItem);
    }

    public static void addItems(RecordMessage message, MeasurementItem measurementItem) {
        message.ensureItemsMutable();
        message.zzd.add(measurementItem);
    }

    public static void addAllItems(RecordMessage message, Iterable iterable) {
        message.ensureItemsMutable();
        mq2.a(iterable, message.zzd);
    }

    public static void removeItems(RecordMessage message, int i) {
        message.ensureItemsMutable();
        message.zzd.remove(i);
    }

    /**
     * Before each write, a setter checks c. If c is set, it calls d() and clears c, so d() runs
     * once before a run of writes until c is set again.
     */
    public static final class Builder extends yr2.b<RecordMessage, Builder> implements kt2 {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * The argument is ignored. This form exists so that case 2 of a() can call new
         * Builder(null).
         */
        public Builder(ListFieldMap map) {
            super(DEFAULT_INSTANCE);
        }

        public final String getName() {
            return ((RecordMessage) b).zze;
        }

        public final long getStartMillis() {
            return ((RecordMessage) b).zzf;
        }

        public final long getDurationMillis() {
            return ((RecordMessage) b).zzg;
        }

        public final List<MeasurementItem> getItemsList() {
            // A read-only view of the list held at call time. If a later edit swaps in a new list
            // through ensureItemsMutable, this view keeps showing the old one.
            return Collections.unmodifiableList(((RecordMessage) b).zzd);
        }

        public final int getItemsCount() {
            return ((RecordMessage) b).zzd.size();
        }

        public final MeasurementItem getItems(int i) {
            return ((RecordMessage) b).zzd.get(i);
        }

        /**
         * Sets presence bit 1 and stores the name as given. No null check is made here.
         */
        public final Builder setName(String name) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage message = b;
            message.zzc |= 1;
            message.zze = name;
            return this;
        }

        public final Builder setStartMillis(long startMillis) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage message = b;
            message.zzc |= 2;
            message.zzf = startMillis;
            return this;
        }

        public final Builder setDurationMillis(long durationMillis) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage message = b;
            message.zzc |= 4;
            message.zzg = durationMillis;
            return this;
        }

        public final Builder setItems(int i, MeasurementItem measurementItem) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage.setItems(b, i, measurementItem);
            return this;
        }

        /**
         * The builder is turned into a message by f(), and that result is appended to the list.
         */
        public final Builder addItems(MeasurementItem.Builder builder) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage.addItems(b, (MeasurementItem) (yr2) builder.f());
            return this;
        }

        public final Builder removeItems(int i) {
            if (c) {
                d();
                c = false;
            }
            RecordMessage.removeItems(b, i);
            return this;
        }

    }

    /**
     * method is 1-based: ListFieldMap.ordinalMap[method - 1] picks the case, so method 0 indexes
     * -1 and throws. Case 1 is a new instance, 2 a new builder, 3 schema info, 4 the default
     * instance, 5 the lazily created parser, 6 the byte 1, and 7 null. Any other case throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object a(int method, Object arg0, Object arg1) {
        switch (ListFieldMap.ordinalMap[method - 1]) {
            case 1:
                return new RecordMessage();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr = {"", "", MeasurementItem.class, "", "", "", ""};
                return new vt2(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                rt2<RecordMessage> measurementsParser = parser;
                // Double-checked creation. The volatile parser field is read again under the class
                // lock, so at most one parser is stored and other threads see it fully built.
                if (measurementsParser == null) {
                    synchronized (RecordMessage.class) {
                        measurementsParser = parser;
                        if (measurementsParser == null) {
                            measurementsParser = new yr2.a<>(DEFAULT_INSTANCE);
                            parser = measurementsParser;
                        }
                    }
                }
                return measurementsParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final RecordMessage DEFAULT_INSTANCE;
    public static volatile rt2<RecordMessage> parser;

    static {
        RecordMessage recordMessage = new RecordMessage();
        DEFAULT_INSTANCE = recordMessage;
        // Registers the default instance in yr2.zzd under this class, in the static initializer,
        // before any caller can reach DEFAULT_INSTANCE.
        yr2.zzd.put(RecordMessage.class, recordMessage);
    }

    {
        // Runs for every instance, including DEFAULT_INSTANCE, so a fresh message has an empty
        // name and the shared empty item list.
        zzd = (fs2<MeasurementItem>) (fs2) wt2.d;
        zze = "";
    }
}
