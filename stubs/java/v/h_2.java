// Stand-in for the transport runtime (com.google.android.datatransport:transport-runtime); not that library's code.
package v;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import java.util.function.Supplier;

/** The SQLite event store and its guard: clock b, config d, namespace e. */
public final class h_2 implements w.c_2 {
  public static final l.b f = new l.b("proto");
  private static final String[] SCHEMA = {
    "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER,"
        + " next_request_ms INTEGER, extras TEXT)",
    "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER,"
        + " uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, num_attempts INTEGER, inline BOOLEAN)",
    "CREATE TABLE event_payloads (event_id INTEGER, sequence_num INTEGER, bytes BLOB)",
    "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)",
    "CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER)",
    "CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)",
  };

  public interface Clock {
    long a();
  }

  private final SQLiteDatabase db;
  public final Clock b;
  public final a d;
  public final Supplier<String> e;

  /** Creates the schema in db; the metrics window starts at the clock's current time. */
  public h_2(SQLiteDatabase db, Clock clock, a config, Supplier<String> namespace) {
    this.db = db;
    this.b = clock;
    this.d = config;
    this.e = namespace;
    for (String sql : SCHEMA) {
      db.execSQL(sql);
    }
    db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.a()});
  }

  public SQLiteDatabase a() {
    return db;
  }

  /** The row id of context, or null when it has none. */
  public static Long b(SQLiteDatabase database, o.j_2 context) {
    String extras = context.b == null ? "" : Base64.encodeToString(context.b, Base64.DEFAULT);
    try (Cursor cursor = database.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?"
        + " AND IFNULL(extras, '') = ?", new String[]{context.a, String.valueOf(y.a.a(context.c)), extras})) {
      return cursor.moveToFirst() ? cursor.getLong(0) : null;
    }
  }

  /** Runs function on the database in a transaction. */
  public Object c(f_2 function) {
    db.beginTransaction();
    try {
      Object result = function.apply(db);
      db.setTransactionSuccessful();
      return result;
    } finally {
      db.endTransaction();
    }
  }

  /** Adds count to the dropped count of source for reason. */
  public void e(long count, r.d_2 reason, String source) {
    c(database -> {
      SQLiteStatement update = db.compileStatement("UPDATE log_event_dropped SET events_dropped_count ="
          + " events_dropped_count + ? WHERE log_source = ? AND reason = ?");
      update.bindLong(1, count);
      update.bindString(2, source);
      update.bindLong(3, reason.a);
      if (update.executeUpdateDelete() == 0) {
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?)", new Object[]{source, reason.a, count});
      }
      return null;
    });
  }

  /** Runs section in a transaction. */
  public Object f(w.b section) {
    return c(database -> section.a());
  }
}
