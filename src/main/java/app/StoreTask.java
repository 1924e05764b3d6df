/*
 * Callbacks for a SQLite-backed event store; kind selects the apply branch, and arg1 to arg3 hold
 * different objects per use. a() logs one event and persists it by passing a kind 3 task to
 * store.c, then calls scheduler.a.a with the event's context. In apply, kind 2 turns cursor rows
 * into persisted events and rebuilds chunked payloads. Kind 3 inserts an event with its context,
 * chunks and metadata unless the database is at its size limit. Any other kind groups
 * dropped-event counts by source into a metrics record. onBillingResult forwards a billing result
 * to a kind 0 PurchaseFlowTask.
 */
package app;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import r.e_2;

public final class StoreTask implements w.b, v.f_2 {
    /**
     * 2 reads events, 3 inserts one event, and any other value reads dropped-event counts; a() and
     * onBillingResult ignore it.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public StoreTask(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Here arg1 is the scheduler, arg2 the event's context and arg3 the event.
     */
    @Override
    public Object a() {
        t.a scheduler = (t.a)this.arg1;
        v.h_2 store = scheduler.d;
        store.getClass();
        o.j_2 context = (o.j_2)this.arg2;
        o.i event = (o.i)this.arg3;
        String tag = "TRuntime.SQLiteEventStore";
        // The message is built only when debug logging is enabled for the tag.
        if(Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, "Storing event with priority=" + context.c + ", name=" + event.a + " for destination " + context.a);
        }

        ((Long)store.c(new StoreTask(store, event, context, 3))).getClass();
        scheduler.a.a(context, 1, false);
        return null;
    }

    @Override
    public Object apply(Object input) {
        switch(this.kind) {
            case 2: {
                Cursor cursor = (Cursor)input;
                v.h_2 store = (v.h_2)this.arg1;
                store.getClass();
                // Columns are read by index: 0 event id, 1 transport name, 2 and 3 into builder.d
                // and builder.e, 4 encoding name, 5 inline payload, 6 optional code and 7 inline
                // flag. The cursor's query must supply them in this order.
                while(cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    o.h_2 builder = new o.h_2();
                    builder.f = new HashMap<>();
                    String transportName = cursor.getString(1);
                    // A null transport name aborts the read with NullPointerException, and rows
                    // already added to arg2 stay there.
                    if(transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    builder.a = transportName;
                    builder.d = cursor.getLong(2);
                    builder.e = cursor.getLong(3);
                    if(inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding name falls back to v.h_2.f; the chunked branch does the
                        // same.
                        l.b encoding = encodingName == null ? v.h_2.f : new l.b(encodingName);
                        byte[] payload = cursor.getBlob(5);
                        builder.c = new o.l_2(encoding, payload);
                    }
                    else {
                        String encodingName = cursor.getString(4);
                        l.b encoding = encodingName == null ? v.h_2.f : new l.b(encodingName);
                        // Chunks are read in sequence_num order, so joining them restores the byte
                        // order kind 3 wrote.
                        Cursor payloadCursor = store.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                new String[]{String.valueOf(eventId)}, null, null, "sequence_num");
                        byte[] payload;
                        try {
                            ArrayList chunks = new ArrayList<>();
                            int totalLength = 0;
                            // Two passes are made: the first collects chunks and sums their
                            // lengths to size the array once, the second copies each chunk at a
                            // running offset. Chunks of 4 and 2 bytes give a 6-byte payload, with
                            // the second chunk at offset 4.
                            while(payloadCursor.moveToNext()) {
                                byte[] chunk = payloadCursor.getBlob(0);
                                chunks.add(chunk);
                                totalLength += chunk.length;
                            }

                            payload = new byte[totalLength];
                            int offset = 0;
                            for(int index = 0; index < chunks.size(); ++index) {
                                byte[] chunk = (byte[])chunks.get(index);
                                System.arraycopy(chunk, 0, payload, offset, chunk.length);
                                offset += chunk.length;
                            }
                        }
                        finally {
                            // The payload cursor is closed even if reading or copying throws.
                            payloadCursor.close();
                        }
                        builder.c = new o.l_2(encoding, payload);
                    }

                    // Column 6 is copied only when it is not SQL NULL; otherwise builder.b is left
                    // unset.
                    if(!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6);
                    }

                    o.i event = builder.b();
                    o.j_2 context = (o.j_2)this.arg3;
                    // Every entry pairs its row's event id with the single shared context in arg3.
                    v.b persisted = new v.b(eventId, context, event);
                    ((ArrayList)this.arg2).add(persisted);
                }

                return null;
            }
            case 3: {
                SQLiteDatabase database = (SQLiteDatabase)input;
                v.h_2 store = (v.h_2)this.arg1;
                // Database size is page_size times page_count; for example, 4096-byte pages times
                // 250 pages is 1,024,000 bytes.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                v.a config = store.d;
                long maxSize = config.a;
                o.i event = (o.i)this.arg2;
                String transportName = event.a;
                Long result;
                // Once the size reaches config.a, nothing is written: store.e is called with 1,
                // CACHE_FULL and the transport name, and -1 is returned.
                if(dbSize >= maxSize) {
                    store.e(1L, r.d_2.CACHE_FULL, transportName);
                    result = -1L;
                }
                else {
                    o.j_2 context = (o.j_2)this.arg3;
                    // An existing context row is reused. Otherwise a new one is inserted with
                    // next_request_ms 0, and Base64-encoded extras when they are present.
                    Long existingContextId = v.h_2.b(database, context);
                    long contextId;
                    if(existingContextId != null) {
                        contextId = existingContextId;
                    }
                    else {
                        ContentValues contextValues = new ContentValues();
                        contextValues.put("backend_name", context.a);
                        contextValues.put("priority", Integer.valueOf(y.a.a(context.c)));
                        contextValues.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = context.b;
                        if(extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, Base64.DEFAULT));
                        }

                        contextId = database.insert("transport_contexts", null, contextValues);
                    }

                    o.l_2 payload = event.c;
                    byte[] bytes = payload.b;
                    int maxBlobSize = config.e;
                    // Payloads up to config.e bytes are stored inline in events.payload; larger
                    // ones get an empty inline payload and are split into chunks below.
                    boolean inline = bytes.length <= maxBlobSize;

                    ContentValues eventValues = new ContentValues();
                    eventValues.put("context_id", Long.valueOf(contextId));
                    eventValues.put("transport_name", transportName);
                    eventValues.put("timestamp_ms", Long.valueOf(event.d));
                    eventValues.put("uptime_ms", Long.valueOf(event.e));
                    eventValues.put("payload_encoding", payload.a.a);
                    eventValues.put("code", event.b);
                    eventValues.put("num_attempts", Integer.valueOf(0));
                    eventValues.put("inline", Boolean.valueOf(inline));
                    eventValues.put("payload", inline ? bytes : new byte[0]);
                    // Chunk and metadata rows reference insertedId, so the event row must be
                    // inserted first.
                    long insertedId = database.insert("events", null, eventValues);
                    if(!inline) {
                        // Large payloads are stored as numbered chunks.
                        int chunkCount = (int)Math.ceil((double)bytes.length / maxBlobSize);
                        for(int sequence = 1; sequence <= chunkCount; ++sequence) {
                            // Chunk k covers bytes (k-1)*limit up to the smaller of k*limit and
                            // the length. For example, 2500 bytes with a limit of 1000 gives 3
                            // chunks: bytes 0 to 999, 1000 to 1999 and 2000 to 2499.
                            byte[] chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insertedId));
                            chunkValues.put("sequence_num", Integer.valueOf(sequence));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }

                    // Each metadata entry of the event becomes its own event_metadata row.
                    Iterator iterator = Collections.unmodifiableMap(event.f).entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insertedId));
                        metadataValues.put("name", (String)entry.getKey());
                        metadataValues.put("value", (String)entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }

                    result = insertedId;
                }

                return result;
            }
            default: {
                Cursor cursor = (Cursor)input;
                v.h_2 store = (v.h_2)this.arg1;
                store.getClass();
                HashMap droppedBySource = (HashMap)this.arg2;
                // Each row gives a source, a reason code and a count. Rows for the same source
                // share one list, with one (count, reason) entry per row, so two rows for source s
                // give s two entries.
                while(cursor.moveToNext()) {
                    String source = cursor.getString(0);
                    int reasonCode = cursor.getInt(1);
                    // Code 0 and any code outside 1 to 6 map to REASON_UNKNOWN; an out-of-range
                    // code is also logged.
                    r.d_2 reason = r.d_2.REASON_UNKNOWN;
                    if(reasonCode != 0) {
                        if(reasonCode == 1) {
                            reason = r.d_2.MESSAGE_TOO_OLD;
                        }
                        else if(reasonCode == 2) {
                            reason = r.d_2.CACHE_FULL;
                        }
                        else if(reasonCode == 3) {
                            reason = r.d_2.PAYLOAD_TOO_BIG;
                        }
                        else if(reasonCode == 4) {
                            reason = r.d_2.MAX_RETRIES_REACHED;
                        }
                        else if(reasonCode == 5) {
                            reason = r.d_2.INVALID_PAYLOD;
                        }
                        else if(reasonCode == 6) {
                            reason = r.d_2.SERVER_ERROR;
                        }
                        else {
                            common.Helpers.logError("SQLiteEventStore",
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    reasonCode);
                        }
                    }

                    long count = cursor.getLong(2);
                    if(!droppedBySource.containsKey(source)) {
                        droppedBySource.put(source, new ArrayList<>());
                    }

                    ((List)droppedBySource.get(source)).add(new e_2(count, reason));
                }

                r.a metrics = (r.a)this.arg3;
                Iterator iterator = droppedBySource.entrySet().iterator();
                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String source = (String)entry.getKey();
                    List dropped = Collections.unmodifiableList((List)entry.getValue());
                    r.f_2 sourceMetrics = new r.f_2(source, dropped);
                    metrics.c.add(sourceMetrics);
                }

                // The time window runs from the stored last_metrics_upload_ms to the store clock's
                // current time, and is read inside a transaction.
                long now = store.b.a();
                SQLiteDatabase database = store.a();
                database.beginTransaction();
                r.h_2 timeWindow;
                try {
                    Cursor stateCursor = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]);
                    try {
                        // This assumes global_log_event_state holds at least one row, since
                        // getLong is read right after moveToNext.
                        stateCursor.moveToNext();
                        long lastUploadMs = stateCursor.getLong(0);
                        timeWindow = new r.h_2(lastUploadMs, now);
                    }
                    finally {
                        stateCursor.close();
                    }
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }

                metrics.b = timeWindow;
                // The storage metrics pair the current size, computed as in kind 3, with the limit
                // from v.a.f.a, not with the store's own config.
                long pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long dbSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                long maxSize = v.a.f.a;
                r.g_2 storageMetrics = new r.g_2(dbSize, maxSize);
                metrics.d = new r.c_2(storageMetrics);
                metrics.e = store.e.get();
                // The record copies the metrics fields and wraps the per-source list as
                // unmodifiable.
                return new r.b(metrics.b, Collections.unmodifiableList(metrics.c), metrics.d, metrics.e);
            }
        }
    }

    /**
     * Here arg1 is the manager, arg2 the purchase and arg3 the Callback; a kind 0 PurchaseFlowTask
     * handles the result on the UI thread.
     */
    public void onBillingResult(k.e_2 billingResult) {
        PurchaseManager manager = (PurchaseManager)this.arg1;
        manager.getClass();
        Activity activity = MainActivity.instance;
        Callback callback = (Callback)this.arg3;
        Purchase purchase = (Purchase)this.arg2;
        activity.runOnUiThread(new PurchaseFlowTask(manager, billingResult, purchase, callback));
    }
}
